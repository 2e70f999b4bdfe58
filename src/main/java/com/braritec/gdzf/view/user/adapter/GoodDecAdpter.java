/*
 * Shows each string in the list as an image in an item_good_dec row, loading it with Glide from
 * AppValue.APP_URL followed by the entry as a relative path.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;

import java.util.List;

public class GoodDecAdpter extends RecyclerView.Adapter<GoodDecAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * Relative image paths, one per row, kept by reference from the constructor.
     */
    private List<String> list;


    public GoodDecAdpter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_good_dec, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String url = list.get(position);
        // Null or empty entries only clear the image, so no request is ever built from the bare base URL.
        if (!TextUtils.isEmpty(url))
            Glide.with(context).load(AppValue.APP_URL + url).into(holder.imageView);
        else
            Glide.with(context).load((String) null).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; both branches return its size.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * Holds the RoundedImageView found once per inflated row, which Glide loads into on each bind.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = (RoundedImageView) view.findViewById(R.id.image_item_good_dec);
        }
    }


}
