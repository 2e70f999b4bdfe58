/*
 * Shows each RoomBean as a centered text cell built in code. Its name is the text, and its select
 * flag sets both the view's selected state and its text color.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.RoomBean;

import java.util.List;

/**
 * The room types of the publish screen's grid: one cell per type, the chosen one marked selected
 * (and drawn in the app's yellow).
 */
public class RoomTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<RoomBean> list;

    public RoomTypeAdapter(Context context, List<RoomBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // Any recycled view that is a TextView is reused. Padding, gravity, text, state and color
        // are all set again, so nothing of the earlier item remains.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // A padding of 10 dp gives, for example, 20 px at density 2.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setGravity(Gravity.CENTER);
        RoomBean bean = list.get(position);
        cell.setText(bean.getName());
        cell.setSelected(bean.isSelect());
        cell.setTextColor(bean.isSelect() ? context.getResources().getColor(R.color.base_color_yellow) : Color.DKGRAY);
        return cell;
    }
}
