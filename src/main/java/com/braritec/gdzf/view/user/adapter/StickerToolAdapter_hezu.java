/*
 * Supplies a list of Addon items to an AdapterView and shows each one as an image that
 * ImageLoaderUtils loads from the addon's id. getView reuses the recycled view and keeps an
 * EffectHolder in its tag, so the child views are looked up only when a view is first inflated.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ImageLoaderUtils;
import com.braritec.gdzf.view.Bean.Addon;

import java.util.List;

/**
 * StickerToolAdapter_hezu
 */

public class StickerToolAdapter_hezu extends BaseAdapter {

    Context mContext;
    List<Addon> filterUris;

    public StickerToolAdapter_hezu(Context context, List<Addon> filterUris) {
        this.filterUris = filterUris;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so the list must be non-null.
        return filterUris.size();
    }

    @Override
    public Object getItem(int position) {
        return filterUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        View view = conView;
        EffectHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_tool, null);
            holder = new EffectHolder();
            holder.logo = (ImageView) view.findViewById(R.id.effect_image);
            holder.container = (ImageView) view.findViewById(R.id.effect_background);
            // Storing the holder in the tag is what lets the else branch recover it from a
            // recycled view. A view without this tag would fail the cast.
            view.setTag(holder);
        } else {
            holder = (EffectHolder) view.getTag();
        }
        return showItem(view, holder, (Addon) getItem(position));
    }

    private View showItem(View view, EffectHolder holder, Addon addon) {
        // The background image is hidden for every item.
        holder.container.setVisibility(View.GONE);
        // The numeric id is turned into text by concatenation, for example 7 becomes "7", and that
        // string is passed to ImageLoaderUtils with null as the last argument.
        ImageLoaderUtils.displayDrawableImage(addon.getId() + "", holder.logo, null);
        return view;
    }

    class EffectHolder {
        ImageView logo;
        ImageView container;
    }
}
