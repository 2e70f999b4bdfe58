/*
 * Turns each contract result in the list into a RecyclerView row that shows a room's photo, area,
 * layout, floor, address, type badge and first-item prices. setRoomInfo fills the row, and then a
 * nested RecyclerView gets a new HetongUnvalidAdpter2 built from that row's child items, the
 * isFangdong flag and the type code. A tap on the room block opens RoomDetail2Activity and passes
 * the item's hid as the "id" extra. The context given to the constructor is used for inflating
 * rows, loading images, reading resources and starting the activity.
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
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;

import java.util.List;

public class HetongUnvalidAdpter extends RecyclerView.Adapter<HetongUnvalidAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<UnvalidContractBean.DataBean.ResultBean> list;
    /**
     * The default is always overwritten by the constructor, and the value is handed unchanged to
     * every nested adapter.
     */
    private boolean isFangdong = true;

    public HetongUnvalidAdpter(Context context, List<UnvalidContractBean.DataBean.ResultBean> list,boolean isFangdong) {
        this.context = context;
        this.list = list;
        this.isFangdong=isFangdong;
        // The inflater is built once here and reused for every row that onCreateViewHolder
        // creates.
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve, while
        // leaving it to RecyclerView to attach the row.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_hetong_fangdong, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener is set again on each bind because holders are recycled. It looks the item
        // up at click time using the position captured at this bind.
        setRoomInfo(list.get(position), holder, position);
        holder.llRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoomDetail2Activity.class);
                intent.putExtra("id", list.get(position).getHid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list gives 0 rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * Visibilities are reset to VISIBLE first because a recycled holder may have hidden views for
     * a type 5, 6 or 7 item. Without the reset, a later type 1 row would stay hidden.
     * check_status, rent_type, height_level, type and park_type are compared with equals, so each
     * of them must be non-null.
     */
    private void setRoomInfo(UnvalidContractBean.DataBean.ResultBean resultBean, ViewHolder holder, int position) {
        holder.viewMianji.setVisibility(View.VISIBLE);
        // For a type 7 item this area text is replaced further down.
        holder.tvMianji.setText(resultBean.getArea() + "㎡");
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
        Glide.with(context).load(AppValue.APP_URL + resultBean.getList_image()).into(holder.imageViewRoom);
        // Only a check_status of "2" shows imageRenzheng; any other value hides it.
        if (resultBean.getCheck_status().equals("2")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            holder.imageRenzheng.setVisibility(View.GONE);
        }
        holder.tvName.setText(resultBean.getName());
        String type = resultBean.getType();

        // Only rent_type "0" and "1" set this text. Any other value leaves whatever text a
        // recycled holder already had.
        if (resultBean.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        } else if (resultBean.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }
        // For example, room 2, parlour 1 and toilet 1 give "2室1厅1卫".
        holder.tvShiweiting.setText(resultBean.getRoom() + "室" + resultBean.getParlour() + "厅" + resultBean.getToilet() + "卫");
        String height_level = resultBean.getHeight_level();
        String heightStr = "";
        // Levels "1", "2" and "3" map to 低, 中 and 高, and any other value gives an empty prefix.
        // For example, level "2" with height_num "18" shows "中/18层", while an unknown level shows
        // "/18层".
        if (height_level.equals("1")) {
            heightStr = "低";
        } else if (height_level.equals("2")) {
            heightStr = "中";
        } else if (height_level.equals("3")) {
            heightStr = "高";
        }

        holder.tvLouceng.setText(heightStr + "/" + resultBean.getHeight_num() + "层");
        holder.tvAddress.setText(resultBean.getLocal_name() + "·" + resultBean.getHot_name());

        // Type codes "1" to "7" each pick a label, background and text colour. Any other code
        // leaves the badge as a recycled holder had it. Types 5 and 6 also hide the layout text
        // and its separator.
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
            String park_type = resultBean.getPark_type();
            // INVISIBLE keeps the separators' space in the row, while GONE on the layout and floor
            // texts collapses them.
            holder.viewMianji.setVisibility(View.INVISIBLE);
            holder.viewShiweiting.setVisibility(View.INVISIBLE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            // Only park_type "1" shows 地上; every other value shows 地下 in the area field.
            if (park_type.equals("1")) {
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }

        // Both prices come from the first child item, so child_item must hold at least one entry
        // or get(0) throws.
        holder.tvPrice.setText(resultBean.getChild_item().get(0).getPrice());
        holder.tvVipPrice.setText(resultBean.getChild_item().get(0).getVip_price());

        // This reads the same item as resultBean. A new nested adapter is built on every bind, so
        // the child list shown always matches the current item.
        List<UnvalidContractBean.DataBean.ResultBean.ChildItemBean> childItemBeanList = list.get(position).getChild_item();
        HetongUnvalidAdpter2 adpter = new HetongUnvalidAdpter2(context, childItemBeanList,isFangdong,type);
        holder.recyclerView.setAdapter(adpter);
    }


    /**
     * The holder is an inner class so it can use the adapter's context. It looks up every view
     * once when the row is inflated.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageViewRoom;
        TextView tvName, tvMianji, tvLeixing, tvShiweiting, tvLouceng, tvAddress, tvDistance, tvPrice, tvVipPrice, tvZhengzu;
        ImageView imageRenzheng;
        View viewShiweiting, viewMianji;
        RecyclerView recyclerView;
        LinearLayout llRoom;

        public ViewHolder(View view) {
            super(view);
            imageViewRoom = (RoundedImageView) view.findViewById(R.id.image_room_item_hetong_fangdong);
            imageRenzheng = view.findViewById(R.id.image_renzheng_item_hetong_fangdong);
            tvZhengzu = view.findViewById(R.id.tv_zhengzu_item_hetong_fangdong);
            tvName = view.findViewById(R.id.tv_name_item_hetong_fangdong);
            tvMianji = view.findViewById(R.id.tv_mianji_item_hetong_fangdong);
            tvLeixing = view.findViewById(R.id.tv_leixing_item_hetong_fangdong);
            viewMianji = view.findViewById(R.id.view_mianji_item_hetong_fangdong);
            tvShiweiting = view.findViewById(R.id.tv_shiweiting_item_hetong_fangdong);
            viewShiweiting = view.findViewById(R.id.view_shiweiting_item_hetong_fangdong);
            tvLouceng = view.findViewById(R.id.tv_louceng_item_hetong_fangdong);
            tvAddress = view.findViewById(R.id.tv_address_item_hetong_fangdong);
            tvDistance = view.findViewById(R.id.tv_distance_item_hetong_fangdong);
            tvPrice = view.findViewById(R.id.tv_price_item_hetong_fangdong);
            tvVipPrice = view.findViewById(R.id.tv_vip_price_item_hetong_fangdong);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycle_item_hetong_fangdong);
            // The nested list gets its vertical LinearLayoutManager once, at holder creation, so
            // later binds only need to swap its adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            llRoom = view.findViewById(R.id.ll_room_item_hetong_fangdong);
        }
    }
}
