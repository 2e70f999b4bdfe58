/*
 * Grid adapter that shows one cell per RoommateBean, one per room of a shared rental. getView
 * inflates a cell or reuses one through its ViewHolder tag, then labels it as a bedroom by
 * position. It picks the image and status text from the bean's switch_off value and marks the room
 * label selected from isSelect(). Taps on the image or the room label go to the onItemClick
 * listener as the cell's position. The listener is read at click time, so setOnItemClick can be
 * called before or after the grid is shown.
 */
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
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.RoommateBean;

import java.util.List;

public class HeZuGridViewAdapter_hezu extends BaseAdapter {
    Context context;
    private List<RoommateBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Read inside each click handler rather than captured at bind time, so replacing it affects
     * cells that are already on screen.
     */
    onItemClick onItemClick;

    /**
     * Receives the adapter position of the tapped cell, which callers use to index the same list
     * given to the constructor.
     */
    public interface onItemClick {
        void onItemClick(int p);
    }

    public HeZuGridViewAdapter_hezu(Context context, List<RoommateBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The constructor keeps the caller's list reference, so changes to that list show up only
        // after the caller notifies the adapter. A null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so callers tell cells apart by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_hezu_grid, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.tv_item_hezu_grid);
            viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.image_item_hezu_grid);
            viewHolder.textRoom = (TextView) convertView.findViewById(R.id.tv_item_room_hezu);
            // The holder is stored as the view's tag so that recycled cells skip the findViewById
            // lookups above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

            // Position 0 gets the master-bedroom label and the others get the second-bedroom label
            // plus position + 1. For example, position 1 shows 次卧2 and position 2 shows 次卧3.
            if (position == 0) {
                viewHolder.textRoom.setText("主卧");
            } else {
                viewHolder.textRoom.setText("次卧" + (position + 1));
            }
            // Listeners are replaced on every bind, so a recycled cell reports the position it
            // currently shows, not the one it was created for.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs only when ClickUtils.isClickAllowed() returns true and a
                    // listener has been set. With none set, taps do nothing.
                    if (ClickUtils.isClickAllowed()) {
                        if (onItemClick != null) {
                            onItemClick.onItemClick(position);
                        }
                    }
                }
            });
            viewHolder.textRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        if (onItemClick != null) {
                            onItemClick.onItemClick(position);
                        }
                    }
                }
            });

        // A null or empty switch_off takes the else branch, which shows 待租 and the orange logo.
        // Otherwise the room image is loaded from AppValue.APP_URL plus the header path, or
        // cleared by loading null.
        String switch_off = list.get(position).getSwitch_off();
        if (!TextUtils.isEmpty(switch_off)) {
            if (!TextUtils.isEmpty(list.get(position).getRoom_headerimg())) {
                Glide.with(context).load(AppValue.APP_URL + list.get(position).getRoom_headerimg()).into(viewHolder.imageView);
            } else {
                Glide.with(context).load((String) null).into(viewHolder.imageView);
            }
            // "0" shows 自住 and "2" shows 已租, both keeping the room image. "1" shows 已租 and then
            // loads the gray logo into the same view, replacing the room image. Any other
            // non-empty value leaves the text as the recycled cell had it.
            if (switch_off.equals("0")) {
                viewHolder.text.setText("自住");
            } else if (switch_off.equals("1")) {
                {
                    viewHolder.text.setText("已租");
                    Glide.with(context).load(R.drawable.logo_gray).into(viewHolder.imageView);
                }
            } else if (switch_off.equals("2")) {
                viewHolder.text.setText("已租");
            }
        } else {
            viewHolder.text.setText("待租");
            Glide.with(context).load(R.drawable.logo_orange).into(viewHolder.imageView);
        }
        // Both branches set the state, so a recycled cell never keeps the previous row's
        // selection.
        if(list.get(position).isSelect()){
            viewHolder.textRoom.setSelected(true);
        }else {
            viewHolder.textRoom.setSelected(false);
        }
        return convertView;
    }

    /**
     * Caches the three views that getView rewrites on every call.
     */
    class ViewHolder {
        RoundedImageView imageView;
        TextView text;
        TextView textRoom;
    }


    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
