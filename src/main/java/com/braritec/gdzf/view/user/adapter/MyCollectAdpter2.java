/*
 * Turns each saved room into one row: a cover from AppValue.APP_URL and a badge when check_status
 * is "1". The row also shows the rent kind, area, room counts, floor, address, type name and both
 * prices. Coded server values are mapped to labels here, with unknown codes shown as empty text. A
 * tap on the row sends the bound position to the listener set by setOnItemClick.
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

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.MyCollectResult;

import java.util.List;

/**
 * Binds the rooms the user saved (MyCollectResult items) into item_my_collect rows, like
 * SelfRoomAdpter does for the user's own rooms; a tap reports the row's position.
 */
public class MyCollectAdpter2 extends RecyclerView.Adapter<MyCollectAdpter2.ViewHolder> {

    /**
     * Type names indexed by the numeric type code; slot 0 is empty, so the codes start at 1.
     */
    private static final String[] TYPES = {"", "住宅", "公寓", "长租公寓", "民宿", "写字楼", "商铺", "车位"};

    Context context;
    private List<MyCollectResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Uses the listener type of RoomListAdpter; it is optional, and taps are dropped while it is
     * null.
     */
    RoomListAdpter.OnItemClickListener onItemClickListener;

    public MyCollectAdpter2(Context context, List<MyCollectResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClick(RoomListAdpter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        MyCollectResult.DataBean.ResultBean room = list.get(position);
        Glide.with(context).load(AppValue.APP_URL + room.getList_image()).apply(AppManager.requestOptions).into(holder.imageRoom);
        holder.imageRenzheng.setVisibility("1".equals(room.getCheck_status()) ? View.VISIBLE : View.GONE);
        holder.tvName.setText(room.getName());
        // Only "1" counts as shared; any other value, null included, is shown as whole rent.
        holder.tvZhengzu.setText("1".equals(room.getRent_type()) ? "合租" : "整租");
        holder.tvMianji.setText(room.getArea() + "㎡");
        holder.tvShiweiting.setText(room.getRoom() + "室" + room.getParlour() + "厅" + room.getToilet() + "卫");
        // Floor level codes 1, 2 and 3 map to the three labels; anything else gives empty text.
        // The line then reads "/12层" for a 12-floor building with an unknown level.
        String level = "1".equals(room.getHeight_level()) ? "低" : "2".equals(room.getHeight_level()) ? "中"
                : "3".equals(room.getHeight_level()) ? "高" : "";
        holder.tvLouceng.setText(level + "/" + room.getHeight_num() + "层");
        holder.tvAddress.setText(room.getLocal_name() + "·" + room.getTitle());
        int type;
        // A non-numeric or null type falls back to 0, which the range check below turns into empty
        // text.
        try {
            type = Integer.parseInt(room.getType());
        } catch (NumberFormatException e) {
            type = 0;
        }
        // Codes outside 1 to 7 show nothing: "3" picks TYPES[3], while "8" or "0" give empty text.
        holder.tvLeixing.setText(type > 0 && type < TYPES.length ? TYPES[type] : "");
        holder.tvPrice.setText(room.getPrice());
        holder.tvVipPrice.setText(room.getVip_price());
        // The click uses the position captured at bind time.
        holder.llItem.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageRoom;
        ImageView imageRenzheng;
        TextView tvZhengzu;
        TextView tvName;
        TextView tvMianji;
        TextView tvShiweiting;
        TextView tvLouceng;
        TextView tvAddress;
        TextView tvLeixing;
        TextView tvPrice;
        TextView tvVipPrice;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imageRoom = itemView.findViewById(R.id.image_room_item_my_collect);
            imageRenzheng = itemView.findViewById(R.id.image_renzheng_item_my_collect);
            tvZhengzu = itemView.findViewById(R.id.tv_zhengzu_item_my_collect);
            tvName = itemView.findViewById(R.id.tv_name_item_my_collect);
            tvMianji = itemView.findViewById(R.id.tv_mianji_item_my_collect);
            tvShiweiting = itemView.findViewById(R.id.tv_shiweiting_item_my_collect);
            tvLouceng = itemView.findViewById(R.id.tv_louceng_item_my_collect);
            tvAddress = itemView.findViewById(R.id.tv_address_item_my_collect);
            tvLeixing = itemView.findViewById(R.id.tv_leixing_item_my_collect);
            tvPrice = itemView.findViewById(R.id.tv_price_item_my_collect);
            tvVipPrice = itemView.findViewById(R.id.tv_vip_price_item_my_collect);
            llItem = itemView.findViewById(R.id.ll_item_my_colect);
        }
    }
}
