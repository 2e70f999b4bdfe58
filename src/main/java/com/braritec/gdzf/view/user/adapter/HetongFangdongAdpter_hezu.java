/*
 * RecyclerView adapter for a contract list grouped by room. Each row describes one room (image,
 * verification badge, rent mode, property type, area, layout, floor and address). Each row also
 * embeds a nested RecyclerView whose HetongFangdongAdpter2 lists that room's contracts.
 * onBindViewHolder hands all filling to setRoomInfo and then makes the room block open
 * RoomDetailActivity_Hezu. The constructor's isFangdong flag goes to every nested adapter, and
 * each room's type code becomes the nested adapter's unit selector.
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
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.Hetong_FangdongBean;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;

import java.util.List;

public class HetongFangdongAdpter_hezu extends RecyclerView.Adapter<HetongFangdongAdpter_hezu.ViewHolder> {

    private List<Hetong_FangdongBean.DataBean.ResultBean> list;

    private LayoutInflater layoutInflater;
    Context context;
    /**
     * The initial value is always overwritten by the constructor. The flag is read only when
     * setRoomInfo builds each nested adapter.
     */
    private boolean isFangdong = true;

    public HetongFangdongAdpter_hezu(Context context, List<Hetong_FangdongBean.DataBean.ResultBean> list, boolean isFangdong) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFangdong;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_hetong_fangdong, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // setRoomInfo also builds the nested contract list, so every bind, including a rebind of a
        // recycled holder, creates a fresh child adapter.
        setRoomInfo(list.get(position), holder, position);
        holder.llRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the room detail only when ClickUtils.isClickAllowed() returns true, passing
                // the bound row's hid as "id".
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                    intent.putExtra("id", list.get(position).getHid());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(). A null list throws here.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageViewRoom;
        ImageView imageRenzheng;
        TextView tvZhengzu;
        TextView tvName;
        TextView tvMianji;
        TextView tvLeixing;
        View viewMianji;
        TextView tvShiweiting;
        View viewShiweiting;
        TextView tvLouceng;
        TextView tvAddress;
        TextView tvDistance;
        TextView tvPrice;
        TextView tvVipPrice;
        /**
         * Shows this room's contracts. Its adapter is replaced on every bind.
         */
        RecyclerView recyclerView;
        LinearLayout llRoom;

        public ViewHolder(View view) {
            super(view);
            imageViewRoom = (RoundedImageView) view.findViewById(R.id.image_room_item_hetong_fangdong);
            imageRenzheng = (ImageView) view.findViewById(R.id.image_renzheng_item_hetong_fangdong);
            tvZhengzu = (TextView) view.findViewById(R.id.tv_zhengzu_item_hetong_fangdong);
            tvName = (TextView) view.findViewById(R.id.tv_name_item_hetong_fangdong);
            tvMianji = (TextView) view.findViewById(R.id.tv_mianji_item_hetong_fangdong);
            tvLeixing = (TextView) view.findViewById(R.id.tv_leixing_item_hetong_fangdong);
            viewMianji = (View) view.findViewById(R.id.view_mianji_item_hetong_fangdong);
            tvShiweiting = (TextView) view.findViewById(R.id.tv_shiweiting_item_hetong_fangdong);
            viewShiweiting = (View) view.findViewById(R.id.view_shiweiting_item_hetong_fangdong);
            tvLouceng = (TextView) view.findViewById(R.id.tv_louceng_item_hetong_fangdong);
            tvAddress = (TextView) view.findViewById(R.id.tv_address_item_hetong_fangdong);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance_item_hetong_fangdong);
            tvPrice = (TextView) view.findViewById(R.id.tv_price_item_hetong_fangdong);
            tvVipPrice = (TextView) view.findViewById(R.id.tv_vip_price_item_hetong_fangdong);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycle_item_hetong_fangdong);
            // Set once per holder because a RecyclerView needs a layout manager before it can lay
            // out items, and one manager cannot be attached to two lists.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            llRoom = (LinearLayout) view.findViewById(R.id.ll_room_item_hetong_fangdong);
        }


    }


    /**
     * Fills every room field of a holder and then attaches the nested contract adapter. It first
     * makes visible the four views that the type branches below may hide, so a holder recycled
     * from a type "5", "6" or "7" row shows them again.
     */
    private void setRoomInfo(Hetong_FangdongBean.DataBean.ResultBean bean, ViewHolder holder, int position) {
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
        // The model is a concatenation, so a null image path is sent as the base URL followed by
        // the text "null".
        Glide.with(context).load(AppValue.APP_URL + bean.getList_image()).into(holder.imageViewRoom);
        // check_status must be non-null. Only "2" shows the verification badge, and every other
        // value hides it.
        String check_status = bean.getCheck_status();//2：已认证
        if (check_status.equals("2")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            holder.imageRenzheng.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.getName());
        String type = bean.getType();//1.住宅; 2.公寓;3. 长租公寓;4.民宿;5.写字楼;6.商铺;7.车位
        String rent_type = bean.getRent_type();//0整租，1合租
        // For "1" the name is rebuilt with the room order and area. For example, name "A", room
        // order 2 and area 30 give "A-房间2-30m²". "0" keeps the plain name, and any other value
        // leaves the rent-mode label as the recycled holder had it.
        if (rent_type.equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        } else if (rent_type.equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
            holder.tvName.setText(bean.getName() + "-房间" + bean.getRoom_order() + "-" + bean.getArea() + "m\u00b2");
        }
        // Type "7" later overwrites this area text with the parking position.
        holder.tvMianji.setText(bean.getArea() + "㎡");//面积
        holder.tvShiweiting.setText(bean.getRoom() + "室" + bean.getParlour() + "厅" + bean.getToilet() + "卫");//房间数
        String height_level = bean.getHeight_level();//公寓楼层1低 2中 3高
        String s = "";
        // Levels "1", "2" and "3" map to 低, 中 and 高, and any other value gives an empty prefix.
        // For example, level "5" with height_num 12 shows "/12层".
        if (height_level.equals("1")) {
            s = "低";
        } else if (height_level.equals("2")) {
            s = "中";
        } else if (height_level.equals("3")) {
            s = "高";
        }
        holder.tvLouceng.setText(s + "/" + bean.getHeight_num() + "层");//楼层
        holder.tvAddress.setText(bean.getLocal_name() + "·" + bean.getHot_name());//地址


        // Types "5" and "6" hide the layout text and its divider. Type "7" blanks both dividers
        // and hides the layout and floor. A type outside "1" to "7" leaves the type tag as the
        // recycled holder had it.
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

            // A park_type of "1" shows 地上, and any other non-null value shows 地下. A null park_type
            // throws at equals.
            String park_type = bean.getPark_type();//1地上 2地下
            // INVISIBLE keeps each divider's space while GONE collapses the text views, so the row
            // keeps its spacing.
            holder.viewMianji.setVisibility(View.INVISIBLE);
            holder.viewShiweiting.setVisibility(View.INVISIBLE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            if (park_type.equals("1")) {
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }


        // list.get(position) is the same element as bean, because onBindViewHolder passes
        // list.get(position) in as bean.
        List<Hetong_FangdongBean.DataBean.ResultBean.ChildItemBean> child_item = list.get(position).getChild_item();

        // The room's property type becomes the child's unit selector. For example, a type "4" room
        // shows its contracts priced per day.
        HetongFangdongAdpter2 adpter2 = new HetongFangdongAdpter2(context, child_item, isFangdong, type);
        holder.recyclerView.setAdapter(adpter2);
    }
}
