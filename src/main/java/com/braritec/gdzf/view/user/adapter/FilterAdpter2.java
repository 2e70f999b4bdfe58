/*
 * Shows one thumbnail per FilterEffect, each rendering the same background Bitmap through a
 * GPUImageFilter built by GPUImageFilterTools for that effect's type, with its title below. A dot
 * and the selected text state mark each effect whose isSelect flag is set. A tap on a thumbnail
 * only forwards its position to the OnItemClickListener; the adapter changes no selection state
 * itself.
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

public class FilterAdpter2 extends RecyclerView.Adapter<FilterAdpter2.ViewHolder> {

    private LayoutInflater layoutInflater;
    List<FilterEffect> filterUris;
    Context mContext;
    private Bitmap background;
    private int selectFilter = 0; // 当前选中滤镜
    OnItemClickListener onItemClickListener;


    public FilterAdpter2(Context mContext, List<FilterEffect> filterUris, Bitmap background) {
        this.filterUris = filterUris;
        this.mContext = mContext;
        this.background = background;
        layoutInflater = LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_bottom_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        FilterEffect filterUri = filterUris.get(position);
        // Every row is given the same Bitmap instance; only the filter differs between rows.
        holder.filteredImg.setImage(background);

        holder.filterName.setText(filterUri.getTitle());

        // Both branches set the selected state and the dot, so a recycled row never keeps another
        // effect's highlight.
        if (filterUri.isSelect()) {
            holder.filterName.setSelected(true);
            holder.imageDot.setVisibility(View.VISIBLE);
        } else {
            holder.filterName.setSelected(false);
            holder.imageDot.setVisibility(View.INVISIBLE);
        }

        // A new filter object is created on every bind rather than reused per type.
        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(mContext, filterUri.getType());
        holder.filteredImg.setFilter(filter);
        holder.filteredImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        if (filterUris.size() == 0) {
            return 0;
        } else {
            return filterUris.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        GPUImageView filteredImg;
        TextView filterName;
        ImageView imageDot;

        public ViewHolder(View itemView) {
            super(itemView);

            filteredImg = (GPUImageView) itemView.findViewById(R.id.small_filter);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
            imageDot = (ImageView) itemView.findViewById(R.id.image_dot_orange);


        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    /**
     * The click handlers read this field at click time, so rows bound before this call still reach
     * the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
