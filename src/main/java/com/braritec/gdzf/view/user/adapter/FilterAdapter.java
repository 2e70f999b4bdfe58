/*
 * Feeds a list widget with one preview cell per FilterEffect. Each bound cell loads the shared
 * background bitmap into its GPUImageView and applies the filter built from the item's type, and
 * the item's select flag drives the name's selected state and the dot. The adapter holds the
 * caller's list, so a new pick shows only after the caller flips the flags and asks the list to
 * redraw.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.GPUImageFilterTools;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Strip of filter previews of the filter sheet: each cell shows the same background bitmap
 * through one filter, with its name, and a dot under the picked one.
 */
public class FilterAdapter extends BaseAdapter {
    /**
     * The caller's own list; its size is the cell count, and positions index it directly.
     */
    List<FilterEffect> filterUris;
    Context mContext;
    /**
     * One bitmap is shared by every cell, so only the applied filter makes the cells differ.
     */
    private Bitmap background;

    public FilterAdapter(Context context, List<FilterEffect> filterUris, Bitmap bitmap) {
        this.filterUris = filterUris;
        this.mContext = context;
        this.background = bitmap;
    }

    @Override
    public int getCount() {
        return filterUris.size();
    }

    @Override
    public Object getItem(int position) {
        return filterUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EffectHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder keeps the three child views so a recycled cell
            // skips the lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_filter, null);
            holder = new EffectHolder();
            holder.filteredImg = convertView.findViewById(R.id.small_filter);
            holder.filterName = convertView.findViewById(R.id.filter_name);
            holder.imageDot = convertView.findViewById(R.id.image_dot_orange);
            convertView.setTag(holder);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }

        FilterEffect filterUri = (FilterEffect) getItem(position);
        holder.filteredImg.setImage(background);
        holder.filterName.setText(filterUri.getTitle());

        // A recycled cell may still show the previous item's state, so both states are set.
        if (filterUri.isSelect()) {
            holder.filterName.setSelected(true);
            holder.imageDot.setVisibility(View.VISIBLE);
        } else {
            holder.filterName.setSelected(false);
            holder.imageDot.setVisibility(View.INVISIBLE);
        }
        // A new filter object is built on every bind from the item's type, so a recycled cell
        // never keeps the filter of the item it showed before.
        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(mContext, filterUri.getType());
        holder.filteredImg.setFilter(filter);
        return convertView;
    }

    class EffectHolder {
        GPUImageView filteredImg;
        TextView filterName;
        ImageView imageDot;
    }
}
