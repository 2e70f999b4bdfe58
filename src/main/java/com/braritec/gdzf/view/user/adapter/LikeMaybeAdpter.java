/*
 * Binds a list of LikeMaybeBean listings into RecyclerView rows inflated from item_house1, and
 * opens RoomDetail2Activity when a row is tapped. Each bind first calls setVisiableTrue to restore
 * the views that an earlier bind may have hidden. It then fills the image, rent mode, size,
 * layout, floor, address, distance, property-type tag, price units and VIP price from the bean at
 * that position. The property type decides which labels stay visible and which unit texts are
 * shown, so the visibility reset has to happen before the type branch runs. Clicks read the same
 * list by the bound position.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.CornerLabelView;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.LikeMaybeBean;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.manager.AccountManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for the listing rows; the list it shows is the one passed to the constructor.
 */
public class LikeMaybeAdpter extends RecyclerView.Adapter<LikeMaybeAdpter.ViewHolder> {
    Context context;
    private List<LikeMaybeBean> list;
    private LayoutInflater layoutInflater;


    /**
     * Stores the caller's list reference and creates one LayoutInflater from the context, which
     * every onCreateViewHolder call reuses.
     */
    public LikeMaybeAdpter(Context context, List<LikeMaybeBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the row still
        // takes its layout params from parent.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_house1, parent, false));//inflate 渲染
    }

    DecimalFormat df = new DecimalFormat("0.000");

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Holders are recycled, and types 5, 6 and 7 hide some of these views. Without this reset,
        // a row that once showed a parking space would keep its floor and room labels hidden when
        // it is rebound to a flat.
        setVisiableTrue(holder);
        // The divider is hidden only under the last item. For example, with 5 items only position
        // 4 has no bottom line.
        if (position == list.size() - 1) {
            holder.viewBottomLine.setVisibility(View.GONE);
        } else {
            holder.viewBottomLine.setVisibility(View.VISIBLE);
        }
        // Placeholder, error and fallback all use image_null, so a loading, failed or null image
        // looks the same.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null).fallback(R.mipmap.image_null);
        // The bean holds a path relative to AppValue.APP_URL, and the full URL is the plain
        // concatenation of the two.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).apply(options).into(holder.image);
        String rent_type = list.get(position).getRent_type();
        // "0" shows 整租 and "1" shows 合租, each with its own colour; an empty or null value hides
        // the label.
        if (!TextUtils.isEmpty(rent_type)) {
            if (rent_type.equals("0")) {
                holder.tvZhengzu.setVisibility(View.VISIBLE);
                holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
                holder.tvZhengzu.setText("整租");

            }
            if (rent_type.equals("1")) {
                holder.tvZhengzu.setVisibility(View.VISIBLE);
                holder.tvZhengzu.setText("合租");
                holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));

            }
        } else {
            holder.tvZhengzu.setVisibility(View.GONE);
        }

        holder.tvNeighbourhood.setText(list.get(position).getName());
        holder.tvPingmi.setText(list.get(position).getArea() + "㎡");
        holder.tvType.setText(list.get(position).getRoom() + "室" + list.get(position).getParlour() + "厅" + list.get(position).getToilet() + "卫");
        // Floor level codes "1", "2" and "3" map to 低, 中 and 高, and any other value leaves the
        // prefix empty. For example, level "2" with height_num 18 shows "中/18层".
        String height_level = list.get(position).getHeight_level();
        String hight_lever_str = "";
        if (height_level.equals("1")) {
            hight_lever_str = "低";
        } else if (height_level.equals("2")) {
            hight_lever_str = "中";
        } else if (height_level.equals("3")) {
            hight_lever_str = "高";
        }
        holder.tvLouceng.setText(hight_lever_str + "/" + list.get(position).getHeight_num() + "层");
        holder.tvAddressName.setText(list.get(position).getLocal_name() + "·" + list.get(position).getTitle());

        // The distance text must parse as an int, otherwise Integer.parseInt throws
        // NumberFormatException. Under 1000 it is shown in metres, e.g. 850 gives "距离850m".
        int distance = Integer.parseInt(list.get(position).getDistance());
        if (distance < 1000) {
            holder.tvDistance.setText("距离" + distance + "m");
        } else if (distance < 100000) {
            // Float division keeps the fraction, e.g. 2500 gives 2.5 and "距离2.5km". From 100000
            // upward the text is capped at ">100km".
            holder.tvDistance.setText("距离" + distance / 1000f + "km");
        } else {
            holder.tvDistance.setText("距离>100km");
        }

        // Monthly units are the default here; only type 4 overrides them, with 元/天 and vip_day.
        // Setting them on every bind also undoes a daily unit left on a recycled holder.
        holder.tv2Price.setText("元/月");
        holder.tv2VipPrice.setText(R.string.vip_month);
        String type = list.get(position).getType();
        // Each type code sets the tag text, its background and its colour. Codes 5 to 7 also hide
        // parts of the row. A code outside 1 to 7 leaves the tag as it was.
        if (type.equals("1")) {//住宅
            holder.tvLeixing.setText("住宅");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {//公寓
            holder.tvLeixing.setText("公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {//长租公寓
            holder.tvLeixing.setText("长租公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {//民宿
            holder.tvLeixing.setText("民宿");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
            holder.tv2Price.setText("元/天");
            holder.tv2VipPrice.setText(R.string.vip_day);
        } else if (type.equals("5")) {//写字楼
            holder.tvLeixing.setText("写字楼");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
            // Office and shop listings have no room/hall/bath layout, so the layout text and its
            // separator view2 are hidden.
            holder.tvType.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else if (type.equals("6")) {//商铺
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            holder.tvType.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else if (type.equals("7")) {//车位
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));
            String park_type = list.get(position).getPark_type();
            // Parking hides both separators, the layout text and the floor text. The area slot,
            // tvPingmi, is reused to show whether the space is above or below ground.
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            holder.tvType.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            // Only "1" means above ground; every other park_type value, including an empty one,
            // shows 地下.
            if (park_type.equals("1")) {//地上
                holder.tvPingmi.setText("地上");
            } else {//地下
                holder.tvPingmi.setText("地下");
            }
        }

        holder.tvPrice.setText(list.get(position).getPrice());
        // "0" hides both the VIP price and its unit, while "1" shows them with vip_price. Any
        // other value keeps whatever visibility the holder already had.
        String vprice_set = list.get(position).getVprice_set();
        if (vprice_set.equals("0")) {
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        } else if (vprice_set.equals("1")) {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(list.get(position).getVip_price());
        }
        // The listener captures this bind's position and looks the bean up again when clicked, so
        // it opens the item currently at that index.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is handled only when ClickUtils.isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(context, RoomDetail2Activity.class);
                // The detail screen receives the listing id together with the fixed kind value
                // "bid".
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("kind", "bid");
                // The isLook extra is added only for users who are not logged in; for logged-in
                // users it is absent.
                if (!AccountManager.INSTANCE.isLogin()) {
                    intent.putExtra("isLook", "isLook");
                }

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, but onBindViewHolder itself assumes
        // the list is non-null.
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binds only set their contents.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView imageBiaoqian;
        private TextView tvNeighbourhood;//小区名字
        private TextView tvPingmi;
        private TextView tvLouceng;
        private TextView tvAddress;
        private LinearLayout ll;
        private TextView tvPrice, tv2Price;
        private TextView tvVipPrice, tv2VipPrice;
        private TextView tvZhengzu;
        private TextView tvType, tvType2;
        private TextView tvLeixing, tvAddressName;
        private TextView tvDistance;

        CornerLabelView cornerLabelView;
        View view1, view2;
        View viewBottomLine;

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
            ll = (LinearLayout) itemView.findViewById(R.id.item2_smart_house);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_smarthous);
            tv2Price = (TextView) itemView.findViewById(R.id.tv2_price_item_smarthous);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item_house);
            tv2VipPrice = (TextView) itemView.findViewById(R.id.tv2_vip_price_item_house);
            tvZhengzu = itemView.findViewById(R.id.tv_zhengzu_item_house);
            tvType = itemView.findViewById(R.id.tv_type_item_smarthous);
            tvType2 = itemView.findViewById(R.id.tv_type2_item_smarthous);
            view1 = itemView.findViewById(R.id.view1_item_house1);
            view2 = itemView.findViewById(R.id.view2_item_house1);
            viewBottomLine = itemView.findViewById(R.id.view_line_item_house1);
        }
    }

    /**
     * Sets the four views that types 5 to 7 may hide back to VISIBLE; onBindViewHolder calls this
     * before any type-specific hiding.
     */
    public void setVisiableTrue(@NonNull LikeMaybeAdpter.ViewHolder holder) {
        holder.view1.setVisibility(View.VISIBLE);
        holder.view2.setVisibility(View.VISIBLE);
        holder.tvType.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
    }
}
