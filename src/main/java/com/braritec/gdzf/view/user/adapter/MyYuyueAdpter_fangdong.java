/*
 * Shows each YuyueResult row as a room card with image, verification mark, rent and property
 * labels, size, layout, floor, address and price, plus a nested list of that row's child items
 * shown by MyYuyueAdpter2. onBindViewHolder hands all field binding to setRoomInfo, then wires the
 * card click that opens RoomDetail2Activity with the row's hid. Holders are recycled, so
 * setRoomInfo resets the visibilities it varies by type before branching. The nested RecyclerView
 * gets its layout manager once per holder, while a fresh child adapter is attached on every bind.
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
import com.braritec.gdzf.view.httpresult.YuyueResult;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;

import java.util.List;

public class MyYuyueAdpter_fangdong extends RecyclerView.Adapter<MyYuyueAdpter_fangdong.ViewHolder> {

    /**
     * Used for inflating, Glide, resources, nested layout managers and starting the detail screen.
     * The card click adds no FLAG_ACTIVITY_NEW_TASK, so this must be an Activity context.
     */
    Context context;
    private List<YuyueResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public MyYuyueAdpter_fangdong(Context context, List<YuyueResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;

        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_yuyue, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull MyYuyueAdpter_fangdong.ViewHolder holder, final int position) {

        // Fields are bound first; the click listener below is replaced on each bind so a recycled
        // card opens the room at its current position.
        setRoomInfo(list.get(position),holder,position);

        holder.llRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {

                    Intent intent = new Intent(context, RoomDetail2Activity.class);
                    // The row's hid, not its id, is sent under the key "id".
                    intent.putExtra("id", list.get(position).getHid());
                    context.startActivity(intent);
                }


            }
        });



    }

    @Override
    public int getItemCount() {
        // The empty check returns the same value as list.size().
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * 初始化房间信息
     *
     * @param sub
     * @param holder
     * @param position
     */
    private void setRoomInfo(YuyueResult.DataBean.ResultBean sub, ViewHolder holder, int position) {
        // The server's image path is appended to AppValue.APP_URL, so it must be relative to that
        // base. Glide cancels any load still pending for this view when a new one starts, so a
        // recycled card does not show a former room's image.
        Glide.with(context).load(AppValue.APP_URL + sub.getList_image()).into(holder.imageViewRoom);

        //是否认证
        String isCheck = sub.getCheck_status();
        // Only check status "2" shows the verification mark; every other value hides it.
        if (isCheck.equals("2")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            holder.imageRenzheng.setVisibility(View.GONE);
        }

        holder.tvName.setText(sub.getName());
        String type = sub.getType();

        // Rent types "0" and "1" pick text and colour; any other value leaves the label from the
        // holder's earlier bind.
        if (sub.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));

        } else if (sub.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }

        //面积
        holder.tvMianji.setText(sub.getArea() + "㎡");
        //房间格局
        holder.tvShiweiting.setText(sub.getRoom() + "室" + sub.getParlour() + "厅" + sub.getToilet() + "卫");
        // Levels "1" to "3" give a prefix; anything else leaves it empty, so level "5" with
        // height_num "12" shows "/12层".
        String heightLevel = "";
        String height_level = sub.getHeight_level();
        if (height_level.equals("1")) {
            heightLevel = "低";
        } else if (height_level.equals("2")) {
            heightLevel = "中";
        } else if (height_level.equals("3")) {
            heightLevel = "高";
        }
        holder.tvLouceng.setText(heightLevel + "/" + sub.getHeight_num() + "层");

        //地址
        holder.tvAddress.setText(sub.getLocal_name() + "·" + sub.getHot_name());
        //价格
        if (type.equals("4")) {
            // Type "4" gets the per-day unit and every other type the per-month one.
            holder.tv2VipPrice.setText(R.string.vip_day);
            holder.tv2Price.setText("元/天");
        } else {
            holder.tv2VipPrice.setText(R.string.vip_month);
            holder.tv2Price.setText("元/月");
        }

        //租赁类型
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        // These are reset to visible before the type branch because types "5", "6" and "7" hide
        // some of them. Without the reset, a recycled holder would keep them hidden for other
        // types.
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
        // Each known type sets text, background and colour; a type outside "1" to "7" keeps the
        // label of a previous bind.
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

        }else if (type.equals("5")) {
            holder.tvLeixing.setText("写字楼");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
            // Types "5" and "6" drop the layout text and its separator but keep area and floor.
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);

        }else if (type.equals("6")) {
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);

        }else if (type.equals("7")) {
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));

            // Type "7" hides layout, floor and the area separator, and overwrites tvMianji,
            // already filled with the area above, with a parking position: park type "1" gives one
            // text and every other value gives the other.
            String park_type = sub.getPark_type();
            holder.viewMianji.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);

            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);

            if (park_type.equals("1")){
                holder.tvMianji.setText("地上");
            }else {
                holder.tvMianji.setText("地下");
            }

        }


        // The VIP label placed in tv2VipPrice by the type branch above is shown only when
        // vprice_set is "1".
        holder.tvPrice.setText(sub.getPrice());
        //会员价判断
        String vprice_set = sub.getVprice_set();
        // A vprice_set outside "0" and "1" keeps the VIP visibility from the holder's previous
        // bind.
        if (vprice_set.equals("0")) {
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        } else if (vprice_set.equals("1")) {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(sub.getVip_price());
        }

        // This local list shadows the adapter's field, so list here means the child items. Each
        // bind attaches a new MyYuyueAdpter2, replacing the nested view's old adapter.
        List<YuyueResult.DataBean.ResultBean.ChildItemBean> list=sub.getChild_item();
        MyYuyueAdpter2 myYuyueAdpter=new MyYuyueAdpter2(context,list);
        holder.recyclerView.setAdapter(myYuyueAdpter);


    }

    /**
     * Declared as an inner class so it can reach the outer context for the nested layout manager.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageViewRoom;
        ImageView imageRenzheng, imageOverdue;
        TextView tvZhengzu, tvName, tvMianji, tvShiweiting, tvLouceng, tvAddress, tvDistance, tvLeixing,
                tvPrice, tv2Price, tvVipPrice, tv2VipPrice;
        View viewMianji,viewShiweiting;
        RecyclerView recyclerView;
        TextView tvNum;
        LinearLayout llRoom;

        public ViewHolder(View view) {
            super(view);

            imageViewRoom = (RoundedImageView) view.findViewById(R.id.image_room_item_my_yuyue);
            imageRenzheng = (ImageView) view.findViewById(R.id.image_renzheng_item_my_yuyue);
            imageOverdue = (ImageView) view.findViewById(R.id.image_overdue_item_my_yuyue);
            tvZhengzu = (TextView) view.findViewById(R.id.tv_zhengzu_item_my_yuyue);
            tvName = (TextView) view.findViewById(R.id.tv_name_item_my_yuyue);
            tvMianji = (TextView) view.findViewById(R.id.tv_mianji_item_my_yuyue);
            tvShiweiting = (TextView) view.findViewById(R.id.tv_shiweiting_item_my_yuyue);
            tvLouceng = (TextView) view.findViewById(R.id.tv_louceng_item_my_yuyue);

            viewMianji = (View) view.findViewById(R.id.view_mianji_item_my_yuyue);
            viewShiweiting = (View) view.findViewById(R.id.view_shiweiting_item_my_yuyue);

            tvAddress = (TextView) view.findViewById(R.id.tv_address_item_my_yuyue);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance_item_my_yuyue);
            tvLeixing = (TextView) view.findViewById(R.id.tv_leixing_item_my_yuyue);
            tvPrice = (TextView) view.findViewById(R.id.tv_price_item_my_yuyue);
            tv2Price = (TextView) view.findViewById(R.id.tv2_price_item_my_yuyue);
            tvVipPrice = (TextView) view.findViewById(R.id.tv_vip_price_item_my_yuyue);
            tv2VipPrice = (TextView) view.findViewById(R.id.tv2_vip_price_item_my_yuyue);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycel_item_my_yuyue);
            // Set once per holder; binds only swap the adapter, so the nested list always lays out
            // vertically.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            tvNum = (TextView) view.findViewById(R.id.tv_num_my_yuyue);

            llRoom = (LinearLayout) view.findViewById(R.id.ll_room_item_yuyue);
        }
    }


}
