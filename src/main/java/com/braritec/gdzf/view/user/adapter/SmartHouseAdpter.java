/*
 * Binds SmartHomeResult room records into item_house1 rows and opens a room detail screen when a
 * row is tapped. Each bind first calls setVisiableTrue to undo visibility changes left on a
 * recycled holder. It then fills the image, rent mode, room counts, floor, address, badge,
 * distance, type label, price and VIP price from the record at that position. The click handler
 * checks ClickUtils.isClickAllowed and then starts RoomDetail2Activity with the room id, the fixed
 * kind "bid", and an "isLook" extra when AccountManager reports no logged-in user.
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
import com.braritec.gdzf.view.Bean.SmartHomeResult;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.manager.AccountManager;

import java.text.DecimalFormat;
import java.util.List;

public class SmartHouseAdpter extends RecyclerView.Adapter<SmartHouseAdpter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<SmartHomeResult.DataBean.ResultBean> list;
    Context context;
    DecimalFormat df = new DecimalFormat("0.000");

    public SmartHouseAdpter(Context context, List<SmartHomeResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SmartHouseAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the parent still
        // supplies layout params.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_house1, parent,false));
    }


    /**
     * 【出租方式】：0为整租;1为合租
     * 【面积】：单位：平方米
     * 【出租类型】： 1住宅 2公寓 3长租公寓 4民宿 5写字楼 6商铺 7车位
     * 【楼层高度】1低 ，2中 ，3高
     */

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Must run before the type branches below, which hide some of these same views for types
        // 5, 6 and 7. Without it, a residential row reusing such a holder would keep those views
        // hidden.
        setVisiableTrue(holder);
        // The same image_null drawable is shown while the image loads and if loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).apply(options).into(holder.image);
        String rent_type = list.get(position).getRent_type();

        // An empty or null rent type hides the rent label. Non-empty "0" and "1" are checked with
        // separate ifs, and any other non-empty value shows the label with the text and color from
        // its previous bind.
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
        // Area gets a square-metre sign, so area "85" shows "85㎡". The parking branch below later
        // overwrites this text with 地上 or 地下.
        holder.tvPingmi.setText(list.get(position).getArea() + "㎡");
        holder.tvType.setText(list.get(position).getRoom() + "室" + list.get(position).getParlour() + "厅" + list.get(position).getToilet() + "卫");
        String height_level = list.get(position).getHeight_level();
        String louceng = "";
        // Levels "1", "2" and "3" map to 低, 中 and 高. Any other value leaves an empty prefix, so
        // height_num 6 gives "/6层". height_level must be non-null.
        if (height_level.equals("1")) {
            louceng = "低";
        } else if (height_level.equals("2")) {
            louceng = "中";
        } else if (height_level.equals("3")) {
            louceng = "高";
        }
        holder.tvLouceng.setText(louceng + "/" + list.get(position).getHeight_num() + "层");
        holder.tvAddressName.setText(list.get(position).getLocal_name() + "·" + list.get(position).getTitle());
        // Only check status "2" shows the badge. Every other value hides it, so each bind sets the
        // badge's visibility.
        if (list.get(position).getCheck_status().equals("2")) {
            holder.imageBiaoqian.setVisibility(View.VISIBLE);
        } else {
            holder.imageBiaoqian.setVisibility(View.GONE);
        }
        // The distance string is parsed as whole metres. An empty or non-numeric value makes
        // Integer.parseInt throw NumberFormatException during binding.
        int distance = Integer.parseInt(list.get(position).getDistance());
        // Below 1000 the value is shown in metres, so 850 gives "距离850m". Below 100000 it is
        // divided by 1000f and printed as a float, so 2500 gives "距离2.5km" and 2000 gives
        // "距离2.0km". From 100000 upward the text is the fixed "距离>100km".
        if (distance < 1000) {
            holder.tvDistance.setText("距离" + distance + "m");
        } else if (distance < (100 * 1000)) {
            holder.tvDistance.setText("距离" + distance / 1000f + "km");
        } else {
            holder.tvDistance.setText("距离>100km");

        }

        // The type code picks the label text, its framed background and its color; an unknown code
        // leaves the label from the holder's previous bind.
        String type = list.get(position).getType();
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
            // Offices and shops show no room counts, so the room text and the divider view2 are
            // removed with GONE. setVisiableTrue restores them on the next bind.
            holder.tvType.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            holder.tvType.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));
            String park_type = list.get(position).getPark_type();
            // Parking rows hide both dividers, the room text and the floor text. The area field
            // then shows 地上 for park_type "1" and 地下 for any other value, and park_type must be
            // non-null.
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
        holder.tvPrice.setText(list.get(position).getPrice());
        // "0" hides both VIP views and "1" shows them with the record's VIP price. Any other value
        // leaves their visibility and text as the previous bind set them.
        String vprice_set = list.get(position).getVprice_set();
        if (vprice_set.equals("0")) {
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        } else if (vprice_set.equals("1")) {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(list.get(position).getVip_price());

        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page opens only when ClickUtils.isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // position is the bind-time value, so the record is read from the list when the
                // tap happens, and the list must still hold an entry at that index. The extras are
                // the record id and kind fixed to "bid".
                Intent intent = new Intent(context, RoomDetail2Activity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("kind", "bid");
                // Only users who are not logged in get the "isLook" extra; logged-in users get no
                // such extra at all.
                if (!AccountManager.INSTANCE.isLogin()) {
                    intent.putExtra("isLook", "isLook");

                }
                // The activity is started from the Context given to the constructor, with no extra
                // intent flags.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows here instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Caches the row's child views once per inflated row, so each bind reuses them without another
     * lookup.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLeixing;
        private TextView tvDistance;
        private TextView tvAddressName;
        private ImageView image;
        private ImageView imageBiaoqian;
        private TextView tvNeighbourhood;
        private TextView tvPingmi;
        private TextView tvLouceng;
        private TextView tvAddress;
        private LinearLayout ll;
        private TextView tvPrice;
        private TextView tvVipPrice;
        private TextView tv2VipPrice;
        private TextView tvZhengzu;
        private TextView tvType;
        private TextView tvType2;
        View view1;
        View view2;
        CornerLabelView cornerLabelView;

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
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item_house);
            tv2VipPrice = (TextView) itemView.findViewById(R.id.tv2_vip_price_item_house);
            tvZhengzu = (TextView) itemView.findViewById(R.id.tv_zhengzu_item_house);
            tvType = (TextView) itemView.findViewById(R.id.tv_type_item_smarthous);
            tvType2 = (TextView) itemView.findViewById(R.id.tv_type2_item_smarthous);
            view1 = (View) itemView.findViewById(R.id.view1_item_house1);
            view2 = (View) itemView.findViewById(R.id.view2_item_house1);
        }
    }

    /**
     * Restores view1, view2, tvType and tvLouceng, which are the views that the type 5, 6 and 7
     * branches of onBindViewHolder hide. The rent label, badge and VIP views get their visibility
     * from their own branches instead.
     */
    public void setVisiableTrue(SmartHouseAdpter.ViewHolder holder) {
        holder.view1.setVisibility(View.VISIBLE);
        holder.view2.setVisibility(View.VISIBLE);
        holder.tvType.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
    }
}
