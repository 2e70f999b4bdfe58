/*
 * Lists room results, each row showing the room's photo, a check badge, the rent kind, the
 * property kind, area, layout, floor, address and the price of its first child item. Below these,
 * a nested RecyclerView lists every child item through HetongUnvalidAdpter2. onBindViewHolder
 * passes each row to setRoomInfo to fill it and sets a click on the room block that opens
 * RoomDetailActivity_Hezu with the room's hid. The role flag and the room's type string are passed
 * into the nested adapter, so they decide the child rows' labels and units. Each holder gets its
 * layout manager once, when it is created, and a new nested adapter on every bind.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.UnvalidContractBean;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;

import java.util.List;

public class HetongUnvalidAdpter_hezu extends RecyclerView.Adapter<HetongUnvalidAdpter_hezu.ViewHolder> {
    Context context;
    private List<UnvalidContractBean.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Set by the constructor and never changed afterwards. It is not used in this class's own
     * rows; it is only forwarded to each nested HetongUnvalidAdpter2.
     */
    private boolean isFangdong = true;


    public HetongUnvalidAdpter_hezu(Context context, List<UnvalidContractBean.DataBean.ResultBean> list, boolean isFandong) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFandong;
        layoutInflater = LayoutInflater.from(context);
    }



    @NonNull
    @Override
    public HetongUnvalidAdpter_hezu.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HetongUnvalidAdpter_hezu.ViewHolder(layoutInflater.inflate(R.layout.item_hetong_fangdong, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final HetongUnvalidAdpter_hezu.ViewHolder holder, final int position) {

        // The position is passed too, because setRoomInfo fetches the child item list through it.
        setRoomInfo(list.get(position), holder, position);

        // Only the room block opens the room detail screen. Rows in the nested list have their own
        // listener, which opens the contract detail screen instead.
        holder.llRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                intent.putExtra("id", list.get(position).getHid());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * This is a non-static inner class, so the constructor can reach the adapter's context to
     * build the nested list's layout manager.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageViewRoom;
        ImageView imageRenzheng;
        LinearLayout llRoom;
        TextView tvZhengzu, tvName, tvMianji, tvLeixing, tvShiweiting, tvLouceng, tvAddress, tvDistance, tvPrice, tvVipPrice;
        View viewMianji, viewShiweiting;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewRoom = (RoundedImageView) itemView.findViewById(R.id.image_room_item_hetong_fangdong);
            imageRenzheng = (ImageView) itemView.findViewById(R.id.image_renzheng_item_hetong_fangdong);
            tvZhengzu = (TextView) itemView.findViewById(R.id.tv_zhengzu_item_hetong_fangdong);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_hetong_fangdong);
            tvMianji = (TextView) itemView.findViewById(R.id.tv_mianji_item_hetong_fangdong);
            tvLeixing = (TextView) itemView.findViewById(R.id.tv_leixing_item_hetong_fangdong);
            viewMianji = (View) itemView.findViewById(R.id.view_mianji_item_hetong_fangdong);
            tvShiweiting = (TextView) itemView.findViewById(R.id.tv_shiweiting_item_hetong_fangdong);
            viewShiweiting = (View) itemView.findViewById(R.id.view_shiweiting_item_hetong_fangdong);
            tvLouceng = (TextView) itemView.findViewById(R.id.tv_louceng_item_hetong_fangdong);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_hetong_fangdong);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance_item_hetong_fangdong);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_hetong_fangdong);

            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item_hetong_fangdong);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycle_item_hetong_fangdong);
            // Set once per inflated row, so recycled holders keep their layout manager and
            // setRoomInfo only swaps in a new adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            llRoom = (LinearLayout) itemView.findViewById(R.id.ll_room_item_hetong_fangdong);


        }
    }


    private void setRoomInfo(final UnvalidContractBean.DataBean.ResultBean roomBean, HetongUnvalidAdpter_hezu.ViewHolder holder, int position) {

        // Recycled holders may have hidden these views while showing a type "5", "6" or "7" room,
        // so every bind first makes them visible again.
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);

        // getList_image is treated as a path relative to AppValue.APP_URL. Glide loads the image
        // into the view asynchronously.
        Glide.with(context).load(AppValue.APP_URL + roomBean.getList_image()).into(holder.imageViewRoom);
        // The badge appears only when getCheck_status is "2"; any other value hides it.
        if (roomBean.getCheck_status().equals("2")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            holder.imageRenzheng.setVisibility(View.GONE);
        }

        holder.tvName.setText(roomBean.getName());

        String type = roomBean.getType();
        if (roomBean.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));

        } else if (roomBean.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }

        holder.tvMianji.setText(roomBean.getArea() + "㎡");

        // Built from three counts, e.g. room 2, parlour 1, toilet 1 gives "2室1厅1卫".
        holder.tvShiweiting.setText(roomBean.getRoom() + "室" + roomBean.getParlour() + "厅" + roomBean.getToilet() + "卫");

        // Levels "1", "2" and "3" map to the low, middle and high characters, and any other level
        // gives an empty prefix. For example, level "2" with height 18 shows "中/18层", while level
        // "9" shows "/18层".
        String height_level = roomBean.getHeight_level();
        String string = "";
        if (height_level.equals("1")) {
            string = "低";
        } else if (height_level.equals("2")) {
            string = "中";
        } else if (height_level.equals("3")) {
            string = "高";
        }
        holder.tvLouceng.setText(string + "/" + roomBean.getHeight_num() + "层");

        holder.tvAddress.setText(roomBean.getLocal_name() + "·" + roomBean.getHot_name());

        // The type string selects the label, background and colour. Types "5" and "6" hide the
        // layout text and its divider, and type "7" replaces the area text with the parking
        // location.
        if (type.equals("1")) {
            holder.tvLeixing.setText("住宅");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {
            holder.tvLeixing.setText("公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {
            holder.tvLeixing.setText("长租公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {
            holder.tvLeixing.setText("民宿");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
        } else if (type.equals("5")) {
            holder.tvLeixing.setText("写字楼");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));


            String park_type = roomBean.getPark_type();

            // INVISIBLE keeps the two dividers' space, while GONE fully collapses the layout and
            // floor texts.
            holder.viewMianji.setVisibility(View.INVISIBLE);
            holder.viewShiweiting.setVisibility(View.INVISIBLE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);

            // Only park_type "1" shows the above-ground text; every other value, including
            // unexpected ones, shows the underground text.
            if (park_type.equals("1")) {
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }
        // Uses only the first child item's prices. The child list must hold at least one item,
        // because get(0) on an empty list throws IndexOutOfBoundsException.
        holder.tvPrice.setText(roomBean.getChild_item().get(0).getPrice());

        holder.tvVipPrice.setText(roomBean.getChild_item().get(0).getVip_price());

        // This reads the same element as roomBean, through the field; the local name shadows the
        // field from here on.
        List<UnvalidContractBean.DataBean.ResultBean.ChildItemBean> list = this.list.get(position).getChild_item();
        // The room's type is passed on, so a type "4" room gets per-day units in its child rows.
        HetongUnvalidAdpter2 adapter2 = new HetongUnvalidAdpter2(context, list,isFangdong,type);
        holder.recyclerView.setAdapter(adapter2);

    }


}
