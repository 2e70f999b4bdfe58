/*
 * Turns each appointment record in the list into one row of the item_my_yuyue_ke layout and wires
 * three tap actions for that row. onBindViewHolder first calls setRoomInfo, which fills in every
 * visible field: image, badges, labels, prices, rental count and status. It then adds click
 * listeners. Two of them post EventBus messages (MessageGetPhone carrying the record id,
 * MessageTixing carrying the house id) for some other subscriber to handle. The third opens
 * RoomDetail2Activity for the house. The adapter keeps the caller's list itself rather than a
 * copy.
 */
package com.braritec.gdzf.view.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.YuyueResult2;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.message.MessageGetPhone;
import com.braritec.gdzf.view.user.message.MessageTixing;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyYuyueAdpter_fangke extends RecyclerView.Adapter<MyYuyueAdpter_fangke.ViewHolder> {

    /**
     * Used for Glide, for resource lookups and for startActivity; starting an activity from a
     * non-Activity context without FLAG_ACTIVITY_NEW_TASK fails on Android.
     */
    Context context;
    /**
     * Must not be null: getItemCount and every bind call list methods on it directly.
     */
    private List<YuyueResult2.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public MyYuyueAdpter_fangke(Context context, List<YuyueResult2.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyYuyueAdpter_fangke.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new MyYuyueAdpter_fangke.ViewHolder(layoutInflater.inflate(R.layout.item_my_yuyue_ke, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyYuyueAdpter_fangke.ViewHolder holder, final int position) {
        // The listeners below capture this bind-time position and look the record up again when
        // tapped, not at bind time.
        setRoomInfo(list.get(position), holder, position);

        holder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap handler here acts only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    MessageGetPhone messageGetPhone = new MessageGetPhone();
                    // Sends the appointment record's own id (getId), whereas the other two actions
                    // use the house id (getHid).
                    messageGetPhone.setId(list.get(position).getId());
                    EventBus.getDefault().post(messageGetPhone);
                }
            }
        });
        holder.tvTixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    MessageTixing messageTixing = new MessageTixing();
                    // The reminder message identifies the house by getHid plus its version_num, so
                    // a re-listed house is told apart from earlier rentals.
                    messageTixing.setId(list.get(position).getHid());
                    messageTixing.setVersion_num(list.get(position).getVersion_num());
                    // room_order is only set for rent_type "1"; for any other value the message
                    // goes out without it. getRent_type() must not be null here.
                    if (list.get(position).getRent_type().equals("1")) {  //合租
                        messageTixing.setRoom_order(list.get(position).getRoom_order());
                    }
                    EventBus.getDefault().post(messageTixing);
                }
            }
        });
        holder.llRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, RoomDetail2Activity.class);
                    // The detail screen receives the house id under the "id" key, not the
                    // appointment id.
                    intent.putExtra("id", list.get(position).getHid());
                    context.startActivity(intent);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list simply yields 0 rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * Looks up each row's views once, when the row is inflated; every id must exist in
     * item_my_yuyue_ke, otherwise the field is null and binding throws.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageViewRoom;
        ImageView imageRenzheng, imageOverdue;
        TextView tvZhengzu, tvName, tvMianji, tvShiweiting, tvLouceng;
        View viewMianji, viewShiweiting;
        TextView tvAddress, tvDistance, tvLeixing;
        TextView tvPrice, tv2Price, tvVipPrice, tv2VipPrice;
        TextView tvNum, tvName2, tvTime, tvStatus, tvTixing, tvPhone;
        LinearLayout llRoom;

        public ViewHolder(View view) {
            super(view);
            imageViewRoom = view.findViewById(R.id.image_room_item_my_yuyue_ke);
            imageRenzheng = view.findViewById(R.id.image_renzheng_item_my_yuyue_ke);
            imageOverdue = view.findViewById(R.id.image_overdue_item_my_yuyue_ke);
            tvZhengzu = view.findViewById(R.id.tv_zhengzu_item_my_yuyue_ke);
            tvName = view.findViewById(R.id.tv_name_item_my_yuyue_ke);
            tvMianji = view.findViewById(R.id.tv_mianji_item_my_yuyue_ke);
            tvShiweiting = view.findViewById(R.id.tv_shiweiting_item_my_yuyue_ke);
            tvLouceng = view.findViewById(R.id.tv_louceng_item_my_yuyue_ke);
            viewMianji = view.findViewById(R.id.view_mianji_item_my_yuyue_ke);
            viewShiweiting = view.findViewById(R.id.view_shiweiting_item_my_yuyue_ke);
            tvAddress = view.findViewById(R.id.tv_address_item_my_yuyue_ke);
            tvDistance = view.findViewById(R.id.tv_distance_item_my_yuyue_ke);
            tvLeixing = view.findViewById(R.id.tv_leixing_item_my_yuyue_ke);
            tvPrice = view.findViewById(R.id.tv_price_item_my_yuyue_ke);
            tv2Price = view.findViewById(R.id.tv2_price_item_my_yuyue_ke);
            tvVipPrice = view.findViewById(R.id.tv_vip_price_item_my_yuyue_ke);
            tv2VipPrice = view.findViewById(R.id.tv2_vip_price_item_my_yuyue_ke);
            tvNum = view.findViewById(R.id.tv_num_my_yuyue_ke);
            tvName2 = view.findViewById(R.id.tv_name2_item_my_yuyue_ke);
            tvTime = view.findViewById(R.id.tv_time_item_my_yuyue_ke);
            tvStatus = view.findViewById(R.id.tv_status_item_my_yuyue_ke);
            tvTixing = view.findViewById(R.id.tv_tixing_item_my_yuyue_ke);
            tvPhone = view.findViewById(R.id.tv_phone_item_my_yuyue_ke);
            llRoom = view.findViewById(R.id.ll_room_yuyue_ke);

        }


    }

    /**
     * 设置每一项的详细信息
     */
    private void setRoomInfo(YuyueResult2.DataBean.ResultBean bean, ViewHolder holder, int position) {
        // The server returns a relative image path, which is appended to AppValue.APP_URL to form
        // the full URL Glide loads.
        Glide.with(context).load(AppValue.APP_URL + bean.getList_image()).into(holder.imageViewRoom);
        //是否显示认证图标
        if (bean.getCheck_status().equals("2")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            holder.imageRenzheng.setVisibility(View.GONE);
        }
        //小区名字
        holder.tvName.setText(bean.getName());
        // type is read once because it drives both the price unit label and the type badge further
        // down.
        String type = bean.getType();
        if (bean.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        } else if (bean.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }
        // For example, area "45" shows as "45㎡". For type "7" this text is later replaced.
        holder.tvMianji.setText(bean.getArea() + "㎡");
        // For example, room 2, parlour 1, toilet 1 gives "2室1厅1卫".
        holder.tvShiweiting.setText(bean.getRoom() + "室" + bean.getParlour() + "厅" + bean.getToilet() + "卫");
        String height_level = bean.getHeight_level();
        String louceng = "";
        // height_level "1"/"2"/"3" becomes a low/middle/high prefix; any other value leaves it
        // empty. For example, level "2" with height_num "18" gives "中/18层", and an unknown level
        // gives "/18层".
        if (height_level.equals("1")) {
            louceng = "低";
        } else if (height_level.equals("2")) {
            louceng = "中";
        } else if (height_level.equals("3")) {
            louceng = "高";
        }
        holder.tvLouceng.setText(louceng + "/" + bean.getHeight_num() + "层");
        holder.tvAddress.setText(bean.getLocal_name() + "·" + bean.getHot_name());


        // Only type "4" is priced per day; every other type shows per-month units on both the
        // regular and the VIP price.
        if (type.equals("4")) {
            holder.tv2VipPrice.setText(R.string.vip_day);
            holder.tv2Price.setText("元/天");
        } else {
            holder.tv2VipPrice.setText(R.string.vip_month);
            holder.tv2Price.setText("元/月");
        }
        //房源类型
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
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
            // Types "5" and "6" hide the room layout and its divider but keep area and floor.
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
            // A parking space hides layout, floor and both dividers, and reuses tvMianji for its
            // location: park_type "1" shows 地上, any other value shows 地下, overwriting the area
            // text set above.
            String park_type = bean.getPark_type();
            holder.viewMianji.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            if (park_type.equals("1")) {
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }
        //时间
        String timeStamp = bean.getCreate_time() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(timeStamp));
        //价格
        holder.tvPrice.setText(bean.getPrice());
        String vprice_set = bean.getVprice_set();
        // vprice_set "0" hides the VIP price and its unit label; "1" shows both and fills in
        // vip_price.
        if (vprice_set.equals("0")) {
            holder.tv2VipPrice.setVisibility(View.GONE);
            holder.tvVipPrice.setVisibility(View.GONE);
        } else if (vprice_set.equals("1")) {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(bean.getVip_price());
        }

        String version_num = bean.getVersion_num();
        // version_num "1" shows as first rental; otherwise the number is inserted, so "3" gives
        // "第3次出租".
        if (version_num.equals("1")) {
            holder.tvNum.setText("首次出租");
        } else {
            holder.tvNum.setText("第" + version_num + "次出租");
        }

        holder.tvName2.setText(bean.getOwner_name());
        // Status decides which single control a row shows. "0" shows only the status text. "2"
        // shows only the phone button; its status text is set but stays hidden. "1" shows only the
        // reminder button. So MessageGetPhone can only be posted for status "2", and MessageTixing
        // only for status "1".
        String status = bean.getStatus();
        if (status.equals("0")) {
            holder.tvTixing.setVisibility(View.GONE);
            holder.tvPhone.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已拒绝");
        } else if (status.equals("2")) {
            holder.tvTixing.setVisibility(View.GONE);
            holder.tvPhone.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvStatus.setText("已同意");
        } else if (status.equals("1")) {   //未处理
            holder.tvTixing.setVisibility(View.VISIBLE);
            holder.tvPhone.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
        }
    }

}
