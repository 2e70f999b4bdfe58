/*
 * Shows a horizontal-free list of "maybe you like" rooms, one item_like_room row per
 * LikeMaybeBean, and opens the room detail screen when a row is tapped. onCreateViewHolder
 * inflates a row and its ViewHolder looks up every child view once. onBindViewHolder first resets
 * the views that some property types hide, then fills image, rent-type tag, size, floor, address,
 * distance from the device location held in AppValue, the type badge and prices. Because rows are
 * recycled, each bind must set or reset every view it may have changed for an earlier item.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.CornerLabelView;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.ConditionContentResult;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;

import java.text.DecimalFormat;
import java.util.List;

public class RoomLikeMaybeAdpter extends RecyclerView.Adapter<RoomLikeMaybeAdpter.ViewHolder> {
    DecimalFormat df = new DecimalFormat("0.000");
    Context context;
    private List<ConditionContentResult.DataBean.LikeMaybeBean> list;
    private LayoutInflater layoutInflater;

    /**
     * The adapter reads the caller's list directly on every bind and count, so changes to it
     * appear once the caller notifies the adapter; the inflater is built once from the same
     * context.
     */
    public RoomLikeMaybeAdpter(Context context, List<ConditionContentResult.DataBean.LikeMaybeBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflating against
        // parent still applies the row's layout params.
        View view = layoutInflater.inflate(R.layout.item_like_room, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The divider under a row is hidden only for the last item, and shown again otherwise
        // because a recycled holder may have been the last row before.
        if (position==list.size()-1){
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // Must run before the type switch below: types 5, 6 and 7 hide these views, and without
        // the reset a recycled holder would keep them hidden for a house or apartment.
        setVisiableTrue(holder);
        // The same image is used while loading, on a failed load and when the model is null, so a
        // row never shows a previous item's picture.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image())
                .apply(options).into(holder.image);
        String rent_type = list.get(position).getRent_type();
        // "0" shows 整租 and "1" shows 合租, each in its own colour; an empty rent_type hides the tag
        // entirely.
        if (!TextUtils.isEmpty(rent_type)) {
            holder.tvZhengzu.setVisibility(View.VISIBLE);
            if (rent_type.equals("0")) {
                holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
                holder.tvZhengzu.setText("整租");
            }
            if (rent_type.equals("1")) {
                holder.tvZhengzu.setText("合租");
                holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
            }
        } else {
            holder.tvZhengzu.setVisibility(View.GONE);
        }

        holder.tvNeighbourhood.setText(list.get(position).getName());
        holder.tvPingmi.setText(list.get(position).getArea() + "㎡");
        holder.tvType.setText(list.get(position).getRoom() + "室" + list.get(position).getParlour() +
                "厅" + list.get(position).getToilet() + "卫");

        // Floor text is the level word plus the floor count, e.g. height_level "2" and height_num
        // 18 give "中/18层"; a level other than 1–3 leaves s empty, giving "/18层", and an empty
        // level leaves the view's text unchanged.
        String height_level = list.get(position).getHeight_level();
        String s = "";
        if (!TextUtils.isEmpty(height_level)) {
            if (height_level.equals("1")) {
                //低
                s = "低";
            } else if (height_level.equals("2")) {
                //中
                s = "中";
            } else if (height_level.equals("3")) {
                //高
                s = "高";
            }
            holder.tvLouceng.setText(s + "/" + list.get(position).getHeight_num() + "层");
        }
        // Joins area name and title with a middle dot, e.g. "A·B".
        holder.tvAddressName.setText(list.get(position).getLocal_name() + "·" + list.get(position).getTitle());

        String longitude = list.get(position).getLongitude();
        String latitude = list.get(position).getLatitude();
        // Distance is shown only when the item's longitude and the stored AppValue.latitude are
        // non-empty; otherwise tvDistance keeps whatever text it already had.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(AppValue.latitude)) {
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            Double distance = DistanceUtil.getDistance(latLng, new LatLng(Double.parseDouble(AppValue.latitude),
                    Double.parseDouble(AppValue.longitude)));
            DecimalFormat df = new DecimalFormat("#");
            DecimalFormat df2 = new DecimalFormat("#.##");
            // The result is treated as metres: 850.4 gives "#" → "850" and "距离850米"; 12345.6 is
            // divided by 1000 to 12.3456, which "#.##" formats as "12.35", giving "距离12.35千米";
            // anything from 100000 up is shown only as ">100千米".
            if (distance < 1000) {
                //单位是米
                String str = df.format(distance);
                holder.tvDistance.setText("距离" + str + "米");
            } else if (distance < 100000) {
                //单位是千米
                String str = df2.format(distance / 1000);
                holder.tvDistance.setText("距离" + str + "千米");

            } else {
                holder.tvDistance.setText(">100千米");

            }
        }


        // Sets the type badge text, background and colour. Office (5) and shop (6) also hide the
        // room-layout text and view2, and parking (7) hides view1, view2, layout and floor. An
        // empty type leaves the badge as it was.
        String type = list.get(position).getType();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                //住宅
                holder.tvLeixing.setText("住宅");
                holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
                holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
            } else if (type.equals("2")) {
                //公寓
                holder.tvLeixing.setText("公寓");
                holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
                holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
            } else if (type.equals("3")) {
                //长租公寓
                holder.tvLeixing.setText("长租公寓");
                holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
                holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));

            } else if (type.equals("4")) {
                //民宿
                holder.tvLeixing.setText("民宿");
                holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
                holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
            } else if (type.equals("5")) {
                //写字楼
                holder.tvLeixing.setText("写字楼");
                holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
                holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));

                holder.tvType.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
            } else if (type.equals("6")) {
                //商铺
                holder.tvLeixing.setText("商铺");
                holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
                holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
                holder.tvType.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
            } else if (type.equals("7")) {
                //车位
                holder.tvLeixing.setText("车位");
                holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
                holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));

                // For parking the area view is reused for the spot's position: park_type "1" shows
                // 地上 and any other value shows 地下, so park_type must be non-null here.
                String park_type = list.get(position).getPark_type();
                holder.view1.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
                holder.tvLouceng.setVisibility(View.GONE);
                if (park_type.equals("1")) {
                    holder.tvPingmi.setText("地上");
                } else {
                    holder.tvPingmi.setText("地下");
                }

            }
        }
        holder.tvPrice.setText(list.get(position).getPrice());

        // "0" hides both VIP price views, and "1" shows them with vip_price; an empty or other
        // value leaves them as the last binding set them.
        String vprice_set = list.get(position).getVprice_set();
        if (!TextUtils.isEmpty(vprice_set)) {
            if (vprice_set.equals("0")) {
                holder.tvVipPrice2.setVisibility(View.GONE);
                holder.tvVipPrice.setVisibility(View.GONE);
            } else if (vprice_set.equals("1")) {
                holder.tvVipPrice2.setVisibility(View.VISIBLE);
                holder.tvVipPrice.setVisibility(View.VISIBLE);
                holder.tvVipPrice.setText(list.get(position).getVip_price());
            }
        }

        // position is the one captured at bind time, so the tap opens the item that held this slot
        // when the row was last bound.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored whenever ClickUtils.isClickAllowed() returns false.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The detail screen receives the item id and kind "bid"; when no user is logged
                // in, the extra isLook is added as well.
                Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("kind", "bid");
                if (!AccountManager.INSTANCE.isLogin()) {
                    intent.putExtra("isLook", "isLook");
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Restores the four views that the parking, office and shop branches hide. onBindViewHolder
     * calls it on every bind.
     */
    public void setVisiableTrue(ViewHolder holder) {
        holder.view1.setVisibility(View.VISIBLE);
        holder.view2.setVisibility(View.VISIBLE);
        holder.tvType.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the row's child views, found once per inflated row so binding does no lookups.
     * imageBiaoqian, tvType2 and tvAddress are looked up but not written by this adapter's
     * binding.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView imageBiaoqian;
        private TextView tvLeixing;
        private TextView tvDistance;
        private TextView tvAddressName;
        private TextView tvZhengzu;
        private TextView tvNeighbourhood;
        private TextView tvType;
        private TextView tvType2;
        private TextView tvPingmi;
        private TextView tvLouceng;
        private TextView tvPrice;
        private TextView tvVipPrice;
        private TextView tvVipPrice2;
        private TextView tvAddress;
        CornerLabelView cornerLabelView;
        View view1;
        View view2;
        View viewLine;
        private LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLeixing = itemView.findViewById(R.id.tv_leixing_item_smarthous);
            tvDistance = itemView.findViewById(R.id.tv_distance_item_smarthous);
            tvAddressName = itemView.findViewById(R.id.tv_address_name_item_smarhous);
            image = itemView.findViewById(R.id.image_item_smarthous);
            imageBiaoqian = itemView.findViewById(R.id.image_biaoqian_item_smarthous);
            tvNeighbourhood = itemView.findViewById(R.id.tv_neighbourhood_item_smarthous);
            tvPingmi = itemView.findViewById(R.id.tv_pingmi_item_smarthous);
            tvLouceng = itemView.findViewById(R.id.tv_louceng_item_smarthous);
            tvAddress = itemView.findViewById(R.id.tv_address_item_smarthous);
            ll = itemView.findViewById(R.id.item2_smart_house);
            tvPrice = itemView.findViewById(R.id.tv_price_item_smarthous);
            tvVipPrice = itemView.findViewById(R.id.tv_vip_price_item_house);
            tvZhengzu = itemView.findViewById(R.id.tv_zhengzu_item_house);
            tvType = itemView.findViewById(R.id.tv_type_item_smarthous);
            tvType2 = itemView.findViewById(R.id.tv_type2_item_smarthous);
            view1 = itemView.findViewById(R.id.view1_item_house1);
            view2 = itemView.findViewById(R.id.view2_item_house1);
            viewLine = itemView.findViewById(R.id.view_line_item_like_room);
            tvVipPrice2 = itemView.findViewById(R.id.tv_vip_price2_item_house);
        }

    }
}
