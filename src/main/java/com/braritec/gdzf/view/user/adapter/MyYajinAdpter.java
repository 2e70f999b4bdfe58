/*
 * Shows YajinResult.DataBean.ResultBean records in RecyclerView rows inflated from item_my_yajin.
 * Each bind fills the address, money, formatted time, name and contract number, then hands the
 * nested ContentBean to setRoomInfo for the room part of the row. It ends by choosing a status
 * label. The isFangdong flag given to the constructor selects the status wording for two roles,
 * and it is forwarded with the record id to YajinDetailActivity when a row is tapped.
 */
package com.braritec.gdzf.view.user.adapter;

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
import com.braritec.gdzf.view.httpresult.YajinResult;
import com.braritec.gdzf.view.user.activity.YajinDetailActivity;

import java.util.List;

public class MyYajinAdpter extends RecyclerView.Adapter<MyYajinAdpter.ViewHolder> {
    Context context;
    private List<YajinResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    /**
     * Set only by the constructor. It switches the wording of some status labels and is sent on as
     * the "isFangdong" extra.
     */
    boolean isFangdong = false;

    public MyYajinAdpter(Context context, List<YajinResult.DataBean.ResultBean> list, boolean isFangdong) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFangdong;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_yajin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Opens YajinDetailActivity with the isFangdong flag and the record id, but only when
        // ClickUtils.isClickAllowed returns true. The position is the one captured at bind time.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, YajinDetailActivity.class);
                    intent.putExtra("isFangdong", isFangdong);
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        // For example, local_name "A" and title "B" show as "A·B".
        holder.tvAddress.setText(list.get(position).getLocal_name() + "·" + list.get(position).getTitle());
        // For example, money "1500" shows as "¥1500元".
        holder.tvYajin.setText("¥" + list.get(position).getMoney() + "元");
        // Three zeros are appended as text, which scales the value by 1000 (for example
        // "1600000000" becomes "1600000000000") before TimeUtils.stampToDateDay formats it.
        String time = list.get(position).getTime() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));
        holder.tvName.setText(list.get(position).getName());
        holder.tvContractId.setText(list.get(position).getContract_num());
        // getContent must not be null, because setRoomInfo calls methods on it without a check.
        setRoomInfo(list.get(position).getContent(), holder, position);

        // Codes "0" and "1" use the dark text color, "2" and "3" use yellow, and "4" uses dark
        // with wording that depends on isFangdong.
        String status = list.get(position).getStatus();
        if (status.equals("0")) {
            holder.tvStatus.setText("无效");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
        } else if (status.equals("1")) {
            holder.tvStatus.setText("正常");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
        } else if (status.equals("2")) {
            holder.tvStatus.setText("已续签");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
        } else if (status.equals("3")) {
            holder.tvStatus.setText("提现中");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
            // When an apply object is present, its own status replaces the generic "提现中" text but
            // keeps the yellow color. Only apply code "1" differs between the two roles, and an
            // unlisted apply code leaves "提现中" in place.
            if (list.get(position).getApply() != null) {
                String statusTixian = list.get(position).getApply().getStatus();
                if (statusTixian.equals("1")) {
                    holder.tvStatus.setText(isFangdong ? "房客已申请" : "房东未处理");
                } else if (statusTixian.equals("2")) {
                    holder.tvStatus.setText(isFangdong ? "房东已处理" : "房东已处理");
                } else if (statusTixian.equals("3")) {
                    holder.tvStatus.setText(isFangdong ? "房客已同意" : "房客已同意");
                } else if (statusTixian.equals("4")) {
                    holder.tvStatus.setText(isFangdong ? "房客已拒绝" : "房客已拒绝");
                }
            }
        } else if (status.equals("4")) {
            holder.tvStatus.setText(isFangdong ? "已退还" : "已提取");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so the list must be non-null here, unlike in
        // MyRoomAdpter.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Caches the row's child views by id. mianjiText keeps the layout's initial area text so it
     * can be put back later.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;
        RoundedImageView imageViewRoom;
        ImageView imageRenzheng;
        TextView tvZhengzu;
        TextView tvRoomName;
        TextView tvMianji;
        TextView tvShiweiting;
        TextView tvLouceng;
        TextView tvDistance;
        TextView tvAddress;
        TextView tvLeixing;
        TextView tvPrice;
        TextView tv2Price;
        TextView tvVipPrice;
        TextView tv2VipPrice;

        TextView tvYajin;
        TextView tvName;
        TextView tvTime;
        TextView tvContractId;
        RecyclerView recyclerView;

        LinearLayout ll;
        View viewMianji;
        CharSequence mianjiText;
        View viewShiweiting;
        LinearLayout llVipPrice;

        public ViewHolder(View view) {
            super(view);
            ll = (LinearLayout) view.findViewById(R.id.ll_item_yajin);
            tvStatus = (TextView) view.findViewById(R.id.tv_status_item_yajin);

            imageViewRoom = (RoundedImageView) view.findViewById(R.id.image_room_item_yajin);
            imageRenzheng = (ImageView) view.findViewById(R.id.image_renzheng_item_yajin);
            tvZhengzu = (TextView) view.findViewById(R.id.tv_zhengzu_item_yajin);
            tvRoomName = (TextView) view.findViewById(R.id.tv_name_item_yajin);
            tvMianji = (TextView) view.findViewById(R.id.tv_pingmi_item_yajin);
            // This is read before any bind changes the field, so it holds the text defined in the
            // layout.
            mianjiText = tvMianji.getText();
            viewMianji = view.findViewById(R.id.view_pingmi_item_yajin);
            tvShiweiting = (TextView) view.findViewById(R.id.tv_shiweiting_item_yajin);
            viewShiweiting = view.findViewById(R.id.view_shiweiting_item_yajin);
            tvLouceng = (TextView) view.findViewById(R.id.tv_louceng_item_yajin);
            tvAddress = (TextView) view.findViewById(R.id.tv_address_item_yajin);
            tvLeixing = (TextView) view.findViewById(R.id.tv_leixing_item_yajin);
            tvPrice = (TextView) view.findViewById(R.id.tv_price_item_yajin);
            tv2Price = (TextView) view.findViewById(R.id.tv2_price_item_yajin);
            tvVipPrice = (TextView) view.findViewById(R.id.tv_vip_pricie_item_yajin);
            tv2VipPrice = (TextView) view.findViewById(R.id.tv2_vip_pricie_item_yajin);

            tvYajin = (TextView) view.findViewById(R.id.tv_yajin_item_yajin);
            tvName = (TextView) view.findViewById(R.id.tv_name2_item_yajin);
            tvTime = (TextView) view.findViewById(R.id.tv_time_item_yajin);
            tvContractId = (TextView) view.findViewById(R.id.tv_id_contact_item_yajin);

            llVipPrice = (LinearLayout) view.findViewById(R.id.ll_vip_price_item_yajin);
        }
    }

    /**
     * Fills the room part of a row from content. It loads the image, sets the verified badge, rent
     * tag and room layout, and sets the floor text. It then resets the area and layout views, and
     * applies the type-specific label and hiding. Last come the price unit and VIP price.
     */
    private void setRoomInfo(YajinResult.DataBean.ResultBean.ContentBean content, ViewHolder holder, int position) {
        Glide.with(context).load(AppValue.APP_URL + content.getList_image()).into(holder.imageViewRoom);

        // Check_status "0" hides the badge and "1" shows it; any other value leaves the visibility
        // unchanged.
        if (content.getCheck_status().equals("0")) {
            holder.imageRenzheng.setVisibility(View.GONE);
        } else if (content.getCheck_status().equals("1")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        }

        holder.tvRoomName.setText(content.getName());

        String type = content.getType();
        // Rent_type "0" and "1" set the tag text and color, and any other value leaves the tag as
        // it was.
        if (content.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        } else if (content.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }

        holder.tvShiweiting.setText(content.getRoom() + "室" + content.getParlour() + "厅" + content.getToilet() + "卫");
        // For example, height_level "3" with height_num 20 gives "高/20层", while an unknown code
        // gives "/20层".
        String height_level = content.getHeight_level();
        String louceng = "";
        if (height_level.equals("1")) {
            louceng = "低";
        } else if (height_level.equals("2")) {
            louceng = "中";
        } else if (height_level.equals("3")) {
            louceng = "高";
        }
        holder.tvLouceng.setText(louceng + "/" + content.getHeight_num() + "层");
        // This reset must come before the type branches. The parking branch overwrites the area
        // text and hides these views, and a recycled holder would otherwise carry that state into
        // a non-parking row.
        holder.tvMianji.setText(holder.mianjiText);
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);


        // Types 5 and 6 hide the room layout and its divider. Type 7 also hides the area divider
        // and the floor, and it reuses the area field for park_type.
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
            String park_type = content.getPark_type();
            holder.viewMianji.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            // Park_type "1" shows "地上", and any other value shows "地下".
            if (park_type.equals("1")) {
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }


        holder.tvPrice.setText(content.getPrice());
        // Only type "4" is priced per day; every other type, including unknown codes, gets the
        // per-month unit and VIP text.
        if (type.equals("4")) {
            holder.tv2Price.setText("元/天");
            holder.tv2VipPrice.setText(R.string.vip_day);
        } else {
            holder.tv2Price.setText("元/月");
            holder.tv2VipPrice.setText(R.string.vip_month);
        }
        // Vprice_set "0" hides both VIP price views, and any other value shows them with
        // vip_price.
        if (content.getVprice_set().equals("0")) {
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        } else {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(content.getVip_price());
        }
    }

}
