/*
 * Shows a list of PeitaoBean entries, each with an image and a name. The image comes from a
 * drawable resource id that is stored as a string in the bean and parsed on every bind, then
 * loaded through Glide with the shared AppManager options.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.PeitaoBean;

import java.util.List;

public class PeitaoAdpter extends RecyclerView.Adapter<PeitaoAdpter.ViewHolder> {
    Context context;
    private List<PeitaoBean> list;
    private LayoutInflater layoutInflater;

    public PeitaoAdpter(Context context, List<PeitaoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_peitao, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // getUri must hold a decimal int string, because Integer.valueOf throws
        // NumberFormatException on anything else. Passing an Integer makes Glide treat the value
        // as a resource id, not a URL.
        Glide.with(context).load(Integer.valueOf(list.get(position).getUri())).apply(AppManager.requestOptions).into(holder.imageView);
        holder.tvName.setText(list.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // The zero branch gives the same value as list.size().
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            imageView=view.findViewById(R.id.image_peitao_item);
            tvName=view.findViewById(R.id.tv_name_peitao_item);
        }
    }
}
