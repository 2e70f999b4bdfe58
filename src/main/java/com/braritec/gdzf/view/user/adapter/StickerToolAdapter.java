/*
 * Shows a list of Addon entries in an AdapterView, one icon per row. getView inflates
 * item_bottom_tool only when no recycled row is passed in. It caches the two ImageViews in an
 * EffectHolder kept as the view's tag, then hands the row to showItem to fill. showItem hides the
 * background and loads the icon through ImageLoaderUtils.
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

public class StickerToolAdapter extends BaseAdapter {

	/**
	 * Held by reference and read directly by getCount and getItem, so it must not be null.
	 */
	List<Addon> filterUris;
	Context mContext;

	public StickerToolAdapter(Context context, List<Addon> filterUris) {

		this.filterUris = filterUris;
		this.mContext = context;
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
		// The id is the row position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EffectHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_tool, null);
			holder = new EffectHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.effect_image);
			holder.container = (ImageView) convertView.findViewById(R.id.effect_background);

			convertView.setTag(holder);
		} else {
			holder = (EffectHolder) convertView.getTag();
		}
		return showItem(convertView, holder, (Addon) getItem(position));
	}

	private View showItem(View view, EffectHolder holder, Addon addon) {

		// Set on every bind, so a recycled row never keeps an earlier visibility for the
		// background.
		holder.container.setVisibility(View.GONE);
		// The addon's id is turned into a string by concatenating it with "" and used as the image
		// key; an id of 12 becomes "12".
		ImageLoaderUtils.displayDrawableImage("" + addon.getId(), holder.logo, null);

		return view;
	}

	/**
	 * Stored as the row's tag so that recycled rows skip findViewById.
	 */
	class EffectHolder {
		ImageView logo;
		ImageView container;
	}
}
