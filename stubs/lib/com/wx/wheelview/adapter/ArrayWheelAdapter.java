// Stand-in for the unserved WheelView library: shows each item's toString() as a centred text row.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.BLACK);
            textView.setSingleLine(true);
        }
        T item = mList.get(position);
        textView.setText(item == null ? "" : item.toString());
        return textView;
    }
}
