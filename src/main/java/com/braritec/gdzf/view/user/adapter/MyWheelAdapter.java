/*
 * Supplies text rows for a wheel view from the String items in mList, which is inherited from
 * BaseWheelAdapter.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class MyWheelAdapter extends BaseWheelAdapter<String> {

	private Context mContext;
	public MyWheelAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A new row is inflated and tagged only when no view is given for reuse; a reused row gets
		// its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = mList.get(position);
		holder.textView.setText(item);
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
	}
}
