/*
 * Builds the same filter-preview rows for a RecyclerView. onCreateViewHolder inflates
 * item_bottom_filter into a ViewHolder that finds its three views once, and onBindViewHolder fills
 * them for a position. Each bind puts the shared background bitmap into the GPUImageView, sets the
 * title and selection styling from the item, applies a filter built from the item's type, and
 * connects a tap on the image to the optional OnItemClickListener. Nothing here changes isSelect,
 * so for the dot to move, the listener's owner has to update the items and notify the adapter.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.GPUImageFilterTools;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterAdpter2_hezu extends RecyclerView.Adapter<FilterAdpter2_hezu.ViewHolder> {
    List<FilterEffect_hezu> filterUris;
    Context mContext;
    private Bitmap background;
    private int selectFilter = 0;
    private LayoutInflater layoutInflater;
    OnItemClickListener onItemClickListener;

    public FilterAdpter2_hezu(Context context,List<FilterEffect_hezu> filterUris,Bitmap bitmap) {
        this.filterUris=filterUris;
        this.mContext = context;
        this.background=bitmap;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false lets the XML layout params resolve against
        // the RecyclerView and leaves attaching the view to it.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_bottom_filter,viewGroup ,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        FilterEffect_hezu filterUri = filterUris.get(position);
        holder.filteredImg.setImage(background);
        holder.filterName.setText(filterUri.getTitle());

        if (filterUri.isSelect()) {
            holder.filterName.setSelected(true);
            holder.imageDot.setVisibility(View.VISIBLE);
        } else {
            holder.filterName.setSelected(false);
            holder.imageDot.setVisibility(View.INVISIBLE);
        }
        // A fresh filter is created per bind from the item's type, so rebinding a recycled holder
        // never keeps the previous item's filter.
        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(mContext,filterUri.getType());

        holder.filteredImg.setFilter(filter);

        // Each bind replaces the image's click listener with one that captured this bind's
        // position; until setOnItemClickListener is called, taps are ignored because of the null
        // check.
        holder.filteredImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so the list must be non-null.
        if (filterUris.size() == 0) {
            return 0;
        } else {
            return filterUris.size();
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    /**
     * Looks up the row's views once per inflated item so that binds reuse them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        GPUImageView filteredImg;
        TextView filterName;
        ImageView imageDot;

        public ViewHolder(View itemView) {
            super(itemView);
            filteredImg = (GPUImageView) itemView.findViewById(R.id.small_filter);
            filterName =  (TextView) itemView.findViewById(R.id.filter_name);
            imageDot = (ImageView) itemView.findViewById(R.id.image_dot_orange);
        }
    }

}
