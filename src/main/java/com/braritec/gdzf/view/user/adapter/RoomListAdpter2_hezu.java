/*
 * Lists the bedrooms of one shared listing, identified by id, as item2_room_list rows, each
 * showing bedroom number, area, price and on-shelf state. type chooses the price unit: "4" shows
 * per-day texts and anything else per-month. A room whose switch is "0" is off the shelf, so its
 * area and price are masked with "***" and a mask layer is shown. Shelf actions are not done here:
 * each tap builds a MsgUpAndDownRoom carrying the listing id, the room order and an up/down flag
 * and posts it on the default EventBus for subscribers to handle.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.MyRoomResult;
import com.braritec.gdzf.view.user.message.MsgUpAndDownRoom;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomListAdpter2_hezu extends RecyclerView.Adapter<RoomListAdpter2_hezu.ViewHolder> {
    Context context;
    private List<MyRoomResult.ChildBean> list;
    private LayoutInflater layoutInflater;
    String id;
    String type;

    /**
     * id is the listing all rows belong to and is copied into every posted message; type must be
     * non-null because every bind compares it.
     */
    public RoomListAdpter2_hezu(Context context, List<MyRoomResult.ChildBean> list, String id, String type) {
        this.context = context;
        this.list = list;
        this.id = id;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item2_room_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both the title and the clickable room label read "卧室" plus room_order, e.g. room_order
        // "2" gives "卧室2".
        holder.tvName.setText("卧室" + list.get(position).getRoom_order());
        holder.tvRoom.setText("卧室" + list.get(position).getRoom_order());
        // Area and price are written first and are overwritten with "***" below when the room is
        // off the shelf.
        holder.tvMianji.setText(list.get(position).getRoom_area() + ("m²"));
        holder.tvPrice.setText(list.get(position).getRoom_price());

        // e.g. type "4" gives "元/天" and the per-day VIP string, and type "1" gives "元/月".
        if (type.equals("4")) {
            holder.tv2Price.setText("元/天");
            holder.tv2VipPrice.setText(R.string.vip_day);
        } else {
            holder.tv2Price.setText("元/月");
            holder.tv2VipPrice.setText(R.string.vip_month);
        }
        // Both VIP views are hidden on every bind, whatever the unit text set just above.
        holder.tvVipPrice.setVisibility(View.GONE);
        holder.tv2VipPrice.setVisibility(View.GONE);

        // "0" renders the room as off the shelf: button text 上架, masked values, unit hidden and
        // the down icon hidden. "1" renders it as on the shelf: button text 下架, unit and down icon
        // shown, and mask hidden. switchX must be non-null, and other values leave the row as last
        // bound.
        String strSwitch = list.get(position).getSwitchX();
        if (strSwitch.equals("0")) {
            list.get(position).getSwitch_off();
            holder.tvUpDown.setText("上架");
            holder.tvMianji.setText(("***"));
            holder.tvPrice.setText(("***"));
            holder.tv2Price.setVisibility(View.GONE);
            holder.llMask.setVisibility(View.VISIBLE);
            holder.imageDown.setVisibility(View.GONE);
            holder.llEndTime.setVisibility(View.GONE);
            holder.imageStatus.setImageResource(R.mipmap.chuzu0);
        } else if (strSwitch.equals("1")) {
            holder.tvUpDown.setText("下架");
            holder.tv2Price.setVisibility(View.VISIBLE);
            holder.llMask.setVisibility(View.GONE);
            holder.imageDown.setVisibility(View.VISIBLE);
            holder.llEndTime.setVisibility(View.GONE);
            holder.imageStatus.setImageResource(R.mipmap.chuzu1);
        }

        // The down icon always posts up=false for this room, whatever its current state.
        holder.imageDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgUpAndDownRoom msgUpAndDownRoom = new MsgUpAndDownRoom();
                msgUpAndDownRoom.setUp(false);
                msgUpAndDownRoom.setId(id);
                msgUpAndDownRoom.setRoom_order(list.get(position).getRoom_order());
                EventBus.getDefault().post(msgUpAndDownRoom);

            }
        });
        // Tapping the room label always posts up=true, asking for this room to be put on the
        // shelf.
        holder.tvRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgUpAndDownRoom msgUpAndDownRoom = new MsgUpAndDownRoom();
                msgUpAndDownRoom.setUp(true);
                msgUpAndDownRoom.setId(id);
                msgUpAndDownRoom.setRoom_order(list.get(position).getRoom_order());
                EventBus.getDefault().post(msgUpAndDownRoom);
            }
        });
        // The posted direction follows strSwitch as it was at bind time. After the state changes,
        // the row must be rebound for the button to flip. Taps are dropped whenever
        // ClickUtils.isClickAllowed() returns false.
        holder.tvUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // e.g. a room bound with switch "0" posts up=true (put on), and one bound with "1"
                // posts up=false (take off).
                if (strSwitch.equals("0")) {
                    //上架
                    MsgUpAndDownRoom msgUpAndDownRoom = new MsgUpAndDownRoom();
                    msgUpAndDownRoom.setUp(true);
                    msgUpAndDownRoom.setId(id);
                    msgUpAndDownRoom.setRoom_order(list.get(position).getRoom_order());
                    EventBus.getDefault().post(msgUpAndDownRoom);
                } else if (strSwitch.equals("1")) {
                    //下架
                    MsgUpAndDownRoom msgUpAndDownRoom = new MsgUpAndDownRoom();
                    msgUpAndDownRoom.setUp(false);
                    msgUpAndDownRoom.setId(id);
                    msgUpAndDownRoom.setRoom_order(list.get(position).getRoom_order());
                    EventBus.getDefault().post(msgUpAndDownRoom);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Both branches return the same size; list must be non-null, since size() is called
        // unguarded.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Holds the row's child views, found once per inflated row. llStatus and tvEndTime are looked
     * up but not written by this adapter's binding.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMianji;
        TextView tvPrice;
        TextView tv2Price;
        TextView tvVipPrice;
        TextView tv2VipPrice;
        TextView tvUpDown;
        ImageView imageDown;
        ImageView imageStatus;
        LinearLayout llStatus;
        LinearLayout llEndTime;
        TextView tvEndTime;
        LinearLayout llMask;
        View view;
        TextView tvRoom;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item2_room_list);
            tvMianji = itemView.findViewById(R.id.tv_mianji_item2_room_list);
            tvPrice = itemView.findViewById(R.id.tv_price_item2_room_list);
            tv2Price = itemView.findViewById(R.id.tv2_price_item2_room_list);
            tvVipPrice = itemView.findViewById(R.id.tv_vip_price_item2_room_list);
            tv2VipPrice = itemView.findViewById(R.id.tv2_vip_price_item2_room_list);
            tvUpDown = itemView.findViewById(R.id.tv_updown_item2_room_list);
            imageDown = itemView.findViewById(R.id.image_down_item2_room_list);
            imageStatus = itemView.findViewById(R.id.image_status_item2_room_list);
            llStatus = itemView.findViewById(R.id.ll_up_down_item2_room_list);
            llEndTime = itemView.findViewById(R.id.ll_up_item2_room_list);
            tvEndTime = itemView.findViewById(R.id.tv_end_time_item2_room_list);
            llMask = itemView.findViewById(R.id.ll_mask_item2_room_list);
            tvRoom = itemView.findViewById(R.id.tv_room_num_item2_room_list);

        }
    }
}
