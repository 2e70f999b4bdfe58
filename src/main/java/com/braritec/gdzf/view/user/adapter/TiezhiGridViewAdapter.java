/*
 * Each cell is a plain ImageView built in code, with no layout file. A recycled cell is reused and
 * only its picture is replaced. A new cell is sized and padded once, when it is created.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braritec.gdzf.view.Bean.Addon;

import java.util.List;

/**
 * Grid of the stickers offered by the sticker sheet: one square cell with the sticker's picture
 * per Addon, in list order.
 */
public class TiezhiGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<Addon> list;

    public TiezhiGridViewAdapter(Context context, List<Addon> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // This dereferences the list directly, so the constructor needs a non-null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view recycled through this adapter is one it created as an
        // ImageView.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // A 72 dp square is converted to pixels: at density 2.0 the side is 144 px and the
            // padding 18 px; at 1.5 the side is 108 px and the padding 13 px, after truncation.
            int side = (int) (72 * context.getResources().getDisplayMetrics().density);
            int pad = side / 8;
            imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
            imageView.setPadding(pad, pad, pad, pad);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The Addon's id is used directly as a drawable resource id.
        imageView.setImageResource(list.get(position).getId());
        return imageView;
    }
}
