/*
 * Fills each row of a RecyclerView of listing cards from a list of
 * GoodDetailResult.DataBean.LikeMaybeBean entries, and opens RoomDetail2Activity when a row is
 * tapped. onCreateViewHolder inflates item_like_room and ViewHolder finds its child views once per
 * inflated row. onBindViewHolder then fills them in order: image, rent label, size, layout and
 * floor, address, distance, property-type label, prices and the click handler. Some property types
 * hide views, so every bind first calls setVisiableTrue to undo the hiding left on a recycled
 * holder.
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
import com.braritec.gdzf.view.httpresult.GoodDetailResult;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.manager.AccountManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 猜你喜欢
 */
public class RoomLikeMaybeAdpter_goodDetail extends RecyclerView.Adapter<RoomLikeMaybeAdpter_goodDetail.ViewHolder> {


    /**
     * Used for Glide, for color and drawable lookups and for starting the detail activity, so it
     * has to be a Context that can start activities.
     */
    Context context;
    private LayoutInflater layoutInflater;
    private List<GoodDetailResult.DataBean.LikeMaybeBean> list;

    public RoomLikeMaybeAdpter_goodDetail(Context context, List<GoodDetailResult.DataBean.LikeMaybeBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_like_room, viewGroup, false));
    }

    /**
     * The "#" pattern keeps no fraction digits, so distances show as whole numbers of metres or
     * kilometres.
     */
    DecimalFormat df = new DecimalFormat("#");

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Only the last row hides its divider line. Both branches are needed because a recycled
        // holder keeps whatever visibility it had before.
        if (i == list.size() - 1) {
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }

        // Must run before the type branches below, which hide tvType, tvLouceng, view1 and view2
        // for some types; otherwise a row reused from such a type would stay hidden.
        setVisiableTrue(viewHolder);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);
        // The item's image path is appended to AppValue.APP_URL. image_null shows while loading,
        // after a load error, and when the model is null.
        Glide.with(context).load(AppValue.APP_URL + list.get(i).getList_image()).apply(options).into(viewHolder.image);

        // "0" gives the 整租 label and "1" gives the 合租 label, each with its own color. Any other
        // non-empty value leaves the label visible with the text and color from the holder's last
        // bind.
        String rent_type = list.get(i).getRent_type();
        if (!TextUtils.isEmpty(rent_type)) {
            viewHolder.tvZhengzu.setVisibility(View.VISIBLE);
            if (rent_type.equals("0")) {
                viewHolder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
                viewHolder.tvZhengzu.setText("整租");
            }
            if (rent_type.equals("1")) {
                viewHolder.tvZhengzu.setText("合租");
                viewHolder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
            }
        } else {
            viewHolder.tvZhengzu.setVisibility(View.GONE);
        }

        viewHolder.tvNeighbourhood.setText(list.get(i).getName());
        viewHolder.tvPingmi.setText(list.get(i).getArea() + "㎡");

        // Joins room, parlour and toilet counts, for example 2, 1 and 1 give "2室1厅1卫".
        viewHolder.tvType.setText(list.get(i).getRoom() + "室" + list.get(i).getParlour() + "厅" + list.get(i).getToilet() + "卫");
        // Codes "1", "2" and "3" map to 低, 中 and 高, and any other code gives an empty prefix. For
        // example "2" with floor count 18 shows "中/18层".
        String height_level = list.get(i).getHeight_level();
        if (!TextUtils.isEmpty(height_level)) {
            String louceng = "";
            if (height_level.equals("1")) {
                louceng = "低";
            } else if (height_level.equals("2")) {
                louceng = "中";
            } else if (height_level.equals("3")) {
                louceng = "高";
            }
            viewHolder.tvLouceng.setText(louceng + "/" + list.get(i).getHeight_num() + "层");
        }
        viewHolder.tvAddressName.setText(list.get(i).getLocal_name() + "·" + list.get(i).getTitle());

        // Distance is shown only when the user's location is stored in AppValue. The listing's own
        // coordinates and both AppValue values are parsed as doubles and given to Baidu's
        // DistanceUtil, which returns metres.
        if (!TextUtils.isEmpty(AppValue.latitude)) {
            double latitude = Double.parseDouble(list.get(i).getLatitude());
            double longitude = Double.parseDouble(list.get(i).getLongitude());
            LatLng startLat = new LatLng(latitude, longitude);
            LatLng endLat = new LatLng(Double.parseDouble(AppValue.latitude), Double.parseDouble(AppValue.longitude));
            double distance = DistanceUtil.getDistance(startLat, endLat);
            // Under 1000 m, for example 850.4, shows "距离850m". Under 100000 m, for example 2345,
            // it divides by 1000 to 2.345 and shows "距离2km". Anything farther shows "距离>100km".
            if (distance < 1000) {
                viewHolder.tvDistance.setText("距离" + df.format(distance) + "m");
            } else if (distance < 100000) {
                viewHolder.tvDistance.setText("距离" + df.format((float) distance / 1000) + "km");
            } else {
                viewHolder.tvDistance.setText("距离" + ">100km");
            }
        }


        // Types "1" to "7" each set a label text, a bordered background and a text color. Types 5
        // and 6 also hide the room-layout text and its separator.
        String type = list.get(i).getType();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                viewHolder.tvLeixing.setText("住宅");
                viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
                viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
            } else if (type.equals("2")) {
                viewHolder.tvLeixing.setText("公寓");
                viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
                viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
            } else if (type.equals("3")) {
                viewHolder.tvLeixing.setText("长租公寓");
                viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
                viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
            } else if (type.equals("4")) {
                viewHolder.tvLeixing.setText("民宿");
                viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
                viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
            } else if (type.equals("5")) {
                viewHolder.tvLeixing.setText("写字楼");
                viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
                viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
                viewHolder.tvType.setVisibility(View.GONE);
                viewHolder.view2.setVisibility(View.GONE);
            } else if (type.equals("6")) {
                viewHolder.tvLeixing.setText("商铺");
                viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
                viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
                viewHolder.tvType.setVisibility(View.GONE);
                viewHolder.view2.setVisibility(View.GONE);
            } else if (type.equals("7")) {
                viewHolder.tvLeixing.setText("车位");
                viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
                viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));
                // For type "7" the area slot is reused to show 地上 when park_type is "1" and 地下
                // otherwise. Floor, layout and both separators are hidden.
                String park_type = list.get(i).getPark_type();
                viewHolder.view1.setVisibility(View.GONE);
                viewHolder.view2.setVisibility(View.GONE);
                viewHolder.tvType.setVisibility(View.GONE);
                viewHolder.tvLouceng.setVisibility(View.GONE);

                if (park_type.equals("1")) {
                    viewHolder.tvPingmi.setText("地上");
                } else {
                    viewHolder.tvPingmi.setText("地下");
                }
            }
        }

        viewHolder.tvPrice.setText(list.get(i).getPrice());

        // "0" hides both VIP price views and "1" shows them with the VIP price. An empty value
        // leaves them as the recycled holder had them.
        String vprice_set = list.get(i).getVprice_set();
        if (!TextUtils.isEmpty(vprice_set)) {
            if (vprice_set.equals("0")) {
                viewHolder.tvVipPrice2.setVisibility(View.GONE);
                viewHolder.tvVipPrice.setVisibility(View.GONE);
            } else if (vprice_set.equals("1")) {
                viewHolder.tvVipPrice2.setVisibility(View.VISIBLE);
                viewHolder.tvVipPrice.setVisibility(View.VISIBLE);
                viewHolder.tvVipPrice.setText(list.get(i).getVip_price());
            }
        }

        // The listener captures the bind-time position i and reads that entry's id. The detail
        // page gets "kind" = "bid", and gets "isLook" only when AccountManager reports no login.
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail page opens only when ClickUtils.isClickAllowed() returns true. Otherwise
                // the tap is dropped.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(context, RoomDetail2Activity.class);
                intent.putExtra("id", list.get(i).getId());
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
        // A null list counts as empty, so a null list makes RecyclerView request no rows.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Makes visible the four views that the type branches in onBindViewHolder may hide.
     */
    public void setVisiableTrue(ViewHolder viewHolder) {
        viewHolder.view1.setVisibility(View.VISIBLE);
        viewHolder.view2.setVisibility(View.VISIBLE);
        viewHolder.tvType.setVisibility(View.VISIBLE);
        viewHolder.tvLouceng.setVisibility(View.VISIBLE);
    }


    /**
     * Holds the row's child views, looked up once when the row is inflated so that binding does
     * not search the layout again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLeixing, tvDistance, tvAddressName, tvNeighbourhood, tvPingmi, tvLouceng,
                tvAddress, tvPrice, tvVipPrice, tvZhengzu, tvType2;
        private TextView tvType;
        private ImageView image, imageBiaoqian;
        View view1, view2, viewLine;
        private TextView tvVipPrice2;
        CornerLabelView cornerLabelView;
        private LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);


            tvLeixing = (TextView) itemView.findViewById(R.id.tv_leixing_item_smarthous);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance_item_smarthous);
            tvAddressName = (TextView) itemView.findViewById(R.id.tv_address_name_item_smarhous);
            image = (ImageView) itemView.findViewById(R.id.image_item_smarthous);
            imageBiaoqian = (ImageView) itemView.findViewById(R.id.image_biaoqian_item_smarthous);
            tvNeighbourhood = (TextView) itemView.findViewById(R.id.tv_neighbourhood_item_smarthous);
            tvPingmi = (TextView) itemView.findViewById(R.id.tv_pingmi_item_smarthous);
            tvLouceng = (TextView) itemView.findViewById(R.id.tv_louceng_item_smarthous);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_smarthous);
            ll = itemView.findViewById(R.id.item2_smart_house);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_smarthous);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item_house);
            tvZhengzu = itemView.findViewById(R.id.tv_zhengzu_item_house);
            tvType = (TextView) itemView.findViewById(R.id.tv_type_item_smarthous);
            tvType2 = (TextView) itemView.findViewById(R.id.tv_type2_item_smarthous);
            view1 = itemView.findViewById(R.id.view1_item_house1);
            view2 = itemView.findViewById(R.id.view2_item_house1);
            viewLine = itemView.findViewById(R.id.view_line_item_like_room);
            tvVipPrice2 = (TextView) itemView.findViewById(R.id.tv_vip_price2_item_house);

        }
    }
}
