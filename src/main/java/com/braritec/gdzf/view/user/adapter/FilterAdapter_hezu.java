/*
 * Supplies rows for a list widget in which every row shows the same background bitmap through a
 * different GPUImage filter, together with that filter's title and a dot for the selected entry.
 * getView inflates a row only when no recycled view is offered, keeps its three child views in an
 * EffectHolder stored as the view tag, and then rebinds the image, title, selection state and a
 * newly created filter on every call. The list and bitmap are kept by reference, so the caller
 * owns them and must call notifyDataSetChanged after changing them.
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

public class FilterAdapter_hezu extends BaseAdapter {
    List<FilterEffect_hezu> filterUris;
    Context mContext;
    private Bitmap background;
    /**
     * Stored and returned through the accessor pair, but getView does not read it; the highlight
     * comes from each item's isSelect flag.
     */
    private int selectFilter = 0;


    public FilterAdapter_hezu(Context context,List<FilterEffect_hezu> filterUris,Bitmap bitmap) {
        this.filterUris=filterUris;
        this.mContext = context;
        this.background=bitmap;
    }


    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
    }

    public int getSelectFilter() {
        return selectFilter;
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
            // With a null parent the layout_ attributes of the row's root are not resolved against
            // the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_filter, null);
            holder = new EffectHolder();
            holder.filteredImg = convertView.findViewById(R.id.small_filter);
            holder.filterName = convertView.findViewById(R.id.filter_name);
            holder.imageDot = convertView.findViewById(R.id.image_dot_orange);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // are not repeated.
            holder = (EffectHolder) convertView.getTag();
        }

        FilterEffect_hezu filterUri = (FilterEffect_hezu) getItem(position);
        holder.filteredImg.setImage(background);
        holder.filterName.setText(filterUri.getTitle());

        // Both branches set the title state and the dot visibility because a recycled row may
        // still show the previous item's selection; INVISIBLE keeps the dot's space, so titles
        // stay in place.
        if (filterUri.isSelect()) {
            holder.filterName.setSelected(true);
            holder.imageDot.setVisibility(View.VISIBLE);
        } else {
            holder.filterName.setSelected(false);
            holder.imageDot.setVisibility(View.INVISIBLE);
        }
        // A new filter object is built on every bind from the item's type, and the GPUImageView
        // then renders the background through it.
        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(mContext,filterUri.getType());

        holder.filteredImg.setFilter(filter);
        return convertView;
    }


    class EffectHolder {
        GPUImageView filteredImg;
        TextView filterName;
        ImageView imageDot;
    }
}
