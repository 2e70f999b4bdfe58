/*
 * Feeds PhotoItem entries to an AbsListView as square image cells whose side is
 * DistanceUtil.getCameraAlbumWidth(). Views are recycled through a GalleryHolder stored as each
 * view's tag. Every cell loads its item's local image URI with ImageLoaderUtils.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.DistanceUtil;
import com.braritec.gdzf.utils.ImageLoaderUtils;
import com.braritec.gdzf.view.Bean.PhotoItem;

import java.util.List;

/**
 * 图库适配器
 */
public class GalleryAdapter extends BaseAdapter {
    public static GalleryHolder holder;
    private Context mContext;
    private List<PhotoItem> values;

    public GalleryAdapter(Context context, List<PhotoItem> values) {
        mContext = context;
        this.values = values;
    }

    public int getCount() {
        return values.size();
    }

    public Object getItem(int i) {
        return values.get(i);
    }

    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        int measureWidth = DistanceUtil.getCameraAlbumWidth();
        GalleryHolder holder;
        if (view == null) {
            // Only a new cell gets inflated and sized; a recycled view returns its holder from the
            // tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, null);
            holder = new GalleryHolder();
            holder.sample = (ImageView) view.findViewById(R.id.gallery_sample_image);
            // The size is applied only at creation, so a reused cell keeps the width measured when
            // it was first built.
            AbsListView.LayoutParams ll = new AbsListView.LayoutParams(measureWidth, measureWidth);
            holder.sample.setLayoutParams(ll);
            view.setTag(holder);
        } else {
            holder = (GalleryHolder) view.getTag();
        }
        PhotoItem photoItem = (PhotoItem) getItem(position);
        String imageUri = photoItem.getImageUri();
        // The third argument is passed as null.
        ImageLoaderUtils.displayLocalImage(imageUri, holder.sample, null);
        return view;
    }

    class GalleryHolder {
        ImageView sample;
    }
}
