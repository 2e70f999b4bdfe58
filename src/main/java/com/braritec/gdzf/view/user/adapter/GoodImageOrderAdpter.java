/*
 * Binds a list of relative picture paths to rounded image cells. Each path is appended to
 * AppValue.APP_URL and loaded with Glide using the shared AppManager.requestOptions, and a tap on
 * a picture goes to the listener set through setOnItemClickListener.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The pictures of the goods of one order, side by side; each entry is a path under AppValue.APP_URL.
 * A tap on a picture reports its position to the listener.
 */
public class GoodImageOrderAdpter extends RecyclerView.Adapter<GoodImageOrderAdpter.ViewHolder> {
    private final Context context;
    private final List<String> list;
    private final LayoutInflater layoutInflater;
    /**
     * Optional; until it is set, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public GoodImageOrderAdpter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_good_image_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // No separator is added, so each entry must already fit onto the end of AppValue.APP_URL.
        Glide.with(context).load(AppValue.APP_URL + list.get(position)).apply(AppManager.requestOptions).into(holder.image);
        // The click reports the position captured at bind time, which stays right only while list
        // changes come with notifications that rebind the rows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_item_good_image_order);
        }
    }
}
