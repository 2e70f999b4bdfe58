package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.RoommateBean;

import java.util.List;

/**
 * Grid of the rooms of a shared house on the room detail: each cell shows whether the room is
 * lived in by its owner, rented or to let, its occupant's head image and its name; a tap on the
 * image or name goes to the listener given to setOnItemClick with the cell's position.
 */
public class HeZuGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<RoommateBean> list;
    private onItemClick onItemClick;

    public interface onItemClick {
        void onItemClick(int position);
    }

    public HeZuGridViewAdapter(Context context, List<RoommateBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hezu_grid, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_item_hezu_grid);
        RoundedImageView imageView = (RoundedImageView) convertView.findViewById(R.id.image_item_hezu_grid);
        TextView textRoom = (TextView) convertView.findViewById(R.id.tv_item_room_hezu);
        RoommateBean bean = list.get(position);

        textRoom.setText(position == 0 ? "主卧" : "次卧" + (position + 1));
        // switch "1": a room to let; otherwise switch_off tells who lives there.
        if ("1".equals(bean.getSwitchX())) {
            text.setText("待租");
            Glide.with(context).load(R.drawable.logo_orange).into(imageView);
        } else if ("0".equals(bean.getSwitch_off())) {
            text.setText("自住");
        } else {
            text.setText("已租");
        }
        if (!"1".equals(bean.getSwitchX()) && !TextUtils.isEmpty(bean.getRoom_headerimg())) {
            Glide.with(context).load(AppValue.APP_URL + bean.getRoom_headerimg()).into(imageView);
        } else if (!"1".equals(bean.getSwitchX())) {
            Glide.with(context).load((String) null).into(imageView);
        }
        View.OnClickListener click = v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(position);
            }
        };
        imageView.setOnClickListener(click);
        textRoom.setOnClickListener(click);
        return convertView;
    }
}
