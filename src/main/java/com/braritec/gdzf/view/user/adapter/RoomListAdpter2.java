/*
 * Shows the rooms inside one listing as rows with room number, area, price and an up/down button,
 * and reports button taps through EventBus. The constructor takes the room list, the listing id
 * and the listing type. onBindViewHolder fills each row and sets its price unit from the type. A
 * tap posts a MessageUpAndDownRoom carrying the listing id and the room order, so whichever
 * EventBus subscriber receives it performs the change.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.MyRoomResult;
import com.braritec.gdzf.view.user.message.MessageUpAndDownRoom;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomListAdpter2 extends RecyclerView.Adapter<RoomListAdpter2.ViewHolder> {


    Context context;
    private LayoutInflater layoutInflater;
    private List<MyRoomResult.ChildBean> list;
    /**
     * id is the parent listing's id and goes into every posted message. type picks the price unit
     * shown in every row.
     */
    String id, type;

    public RoomListAdpter2(Context context, List<MyRoomResult.ChildBean> list, String id, String type) {
        this.context = context;
        this.list = list;
        this.id = id;
        this.type = type;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item2_room_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Only the last row hides its divider. Both branches are needed because recycled holders
        // keep the previous visibility.
        if (i == list.size() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        viewHolder.tvName.setText("卧室" + list.get(i).getRoom_order());
        viewHolder.tvMianji.setText(list.get(i).getRoom_area() + "m²");
        viewHolder.tvPrice.setText(list.get(i).getRoom_price());
        // Type "4" shows per-day units (元/天 and vip_day). Every other type shows per-month units.
        if (type.equals("4")) {
            viewHolder.tv2Price.setText("元/天");
            viewHolder.tv2VipPrice.setText(R.string.vip_day);
        } else {
            viewHolder.tv2Price.setText("元/月");
            viewHolder.tv2VipPrice.setText(R.string.vip_month);
        }
        // Both VIP price views are hidden on every bind, so the VIP unit text set above is never
        // visible.
        viewHolder.tvVipPrice.setVisibility(View.GONE);
        viewHolder.tv2VipPrice.setVisibility(View.GONE);
        String strSwitch = list.get(i).getSwitchX();
        // switchX "0" means the room is off the shelf: the button offers 上架, area and price are
        // replaced by 已租, and the unit is hidden. "1" offers 下架 and shows the unit again.
        if(strSwitch.equals("0")) {
            list.get(i).getSwitch_off();
            viewHolder.tvUpDown.setText("上架");
            viewHolder.tvMianji.setText("已租");
            viewHolder.tvPrice.setText("已租");
            viewHolder.tv2Price.setVisibility(View.GONE);
        } else if (strSwitch.equals("1")) {
            viewHolder.tvUpDown.setText("下架");
            viewHolder.tv2Price.setVisibility(View.VISIBLE);
        }
        viewHolder.tvUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted only when ClickUtils.isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                    // The posted message follows the switch value read at bind time: "0" posts
                    // setUp(true) and "1" posts setUp(false). Other values post nothing.
                    if (strSwitch.equals("0")) {
                        MessageUpAndDownRoom messageUpAndDownRoom = new MessageUpAndDownRoom();
                        messageUpAndDownRoom.setUp(true);
                        messageUpAndDownRoom.setId(id);
                        messageUpAndDownRoom.setRoom_order(list.get(i).getRoom_order());
                        EventBus.getDefault().post(messageUpAndDownRoom);
                    }  else if (strSwitch.equals("1")) {
                        MessageUpAndDownRoom messageUpAndDownRoom = new MessageUpAndDownRoom();
                        messageUpAndDownRoom.setUp(false);
                        messageUpAndDownRoom.setId(id);
                        messageUpAndDownRoom.setRoom_order(list.get(i).getRoom_order());
                        EventBus.getDefault().post(messageUpAndDownRoom);
                    }

            }
        });

    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvMianji, tvPrice, tv2Price, tvVipPrice, tv2VipPrice, tvUpDown;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item2_room_list);
            tvMianji = (TextView) itemView.findViewById(R.id.tv_mianji_item2_room_list);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item2_room_list);
            tv2Price = (TextView) itemView.findViewById(R.id.tv2_price_item2_room_list);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item2_room_list);
            tv2VipPrice = (TextView) itemView.findViewById(R.id.tv2_vip_price_item2_room_list);
            tvUpDown = (TextView) itemView.findViewById(R.id.tv_updown_item2_room_list);
            view = itemView.findViewById(R.id.view_item2_room_list);
        }
    }
}
