/*
 * Binds a list of MyRoomBean listings into RecyclerView rows inflated from item_house1, one row
 * per bean. Each bind first makes visible again the views that some listing types hide. It then
 * loads the cover image with Glide from AppValue.APP_URL plus the bean's image path and fills the
 * text fields from the bean. Labels, colors and visibility are chosen from the rent_type,
 * height_level, type and park_type codes. A row tap passes the bound position to the listener set
 * through setOnItemClick, once ClickUtils.isClickAllowed approves it.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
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
import com.braritec.gdzf.view.Bean.MyRoomBean;

import java.text.DecimalFormat;
import java.util.List;

public class MyRoomAdpter extends RecyclerView.Adapter<MyRoomAdpter.ViewHolder> {
    Context context;
    /**
     * Kept by reference as passed in, so getItemCount reads its current size; callers that change
     * it must notify the adapter themselves.
     */
    private List<MyRoomBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setOnItemClick is called, and row taps do nothing while it is null.
     */
    OnItemClickListener onItemClickListener;
    DecimalFormat df = new DecimalFormat("0.000");

    public MyRoomAdpter(Context context, List<MyRoomBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets its layout params.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_house1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, and types 5, 6 and 7 hide some of these views. Without this reset, a
        // holder last used for a parking row would keep its floor and room fields hidden when it
        // is bound to a flat.
        setVisiableTrue(holder);
        // The same image is used while loading, when the load fails and when the model is null.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.image_null).error(R.mipmap.image_null).fallback(R.mipmap.image_null);
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).apply(options).into(holder.image);
        String rent_type = list.get(position).getRent_type();
        // A null or empty rent_type hides the tag, "0" and "1" pick its text and color, and any
        // other value only makes it visible.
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
        // For example, room 2, parlour 1 and toilet 1 give "2室1厅1卫".
        holder.tvType.setText(list.get(position).getRoom() + "室" + list.get(position).getParlour() + "厅" + list.get(position).getToilet() + "卫");
        String height_level = list.get(position).getHeight_level();
        String tvLouCeng = "";
        // The codes "1", "2" and "3" map to a one-character prefix, and any other code leaves it
        // empty. For example, "2" with height_num 12 gives "中/12层", while "9" gives "/12层".
        if (height_level.equals("1")) {
            tvLouCeng = "低";
        } else if (height_level.equals("2")) {
            tvLouCeng = "中";
        } else if (height_level.equals("3")) {
            tvLouCeng = "高";
        }
        holder.tvLouceng.setText(tvLouCeng + "/" + list.get(position).getHeight_num() + "层");
        holder.tvAddressName.setText("·" + list.get(position).getTitle());
        // The distance arrives as text, and a non-numeric value makes parseInt throw
        // NumberFormatException during binding.
        int distance = Integer.parseInt(list.get(position).getDistance());
        if (distance < 1000) {
            holder.tvDistance.setText("距离" + distance + "m");
        } else if (distance < 100000) {
            // The float division keeps the fraction. For example, 2500 gives "距离2.5km" and 3000
            // gives "距离3.0km", while 100000 and above fall through to the fixed ">100km" text.
            holder.tvDistance.setText("距离" + distance / 1000f + "km");
        } else {
            holder.tvDistance.setText("距离>100km");
        }
        // Codes "1" to "7" each pick a label, background and color. Codes 5 and 6 also hide the
        // room layout and its divider, and 7 additionally hides the floor and view1.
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
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            holder.tvType.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            // The area field set above is overwritten here: park_type "1" shows "地上", and any
            // other value shows "地下".
            if (park_type.equals("1")) {
                holder.tvPingmi.setText("地上");
            } else {
                holder.tvPingmi.setText("地下");
            }
        }
        // Both prices are shown exactly as the bean gives them, with no DecimalFormat applied.
        holder.tvPrice.setText(list.get(position).getPrice());
        holder.tvVipPrice.setText(list.get(position).getVip_price());
        // A new listener is set on every bind, so it replaces the one that belonged to the
        // holder's previous item.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead only when ClickUtils.isClickAllowed returns true. A false
                // result drops it.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                } else {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows instead of throwing.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up each child view of item_house1 once, so that binding does no findViewById calls.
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
        private TextView tvZhengzu;
        CornerLabelView cornerLabelView;
        private TextView tvType;
        private TextView tvType2;
        View view1;
        View view2;

        public ViewHolder(View view) {
            super(view);
            tvLeixing = (TextView) view.findViewById(R.id.tv_leixing_item_smarthous);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance_item_smarthous);
            tvAddressName = (TextView) view.findViewById(R.id.tv_address_name_item_smarhous);
            image = (ImageView) view.findViewById(R.id.image_item_smarthous);
            imageBiaoqian = (ImageView) view.findViewById(R.id.image_biaoqian_item_smarthous);
            tvNeighbourhood = (TextView) view.findViewById(R.id.tv_neighbourhood_item_smarthous);
            tvPingmi = (TextView) view.findViewById(R.id.tv_pingmi_item_smarthous);
            tvLouceng = (TextView) view.findViewById(R.id.tv_louceng_item_smarthous);
            tvAddress = (TextView) view.findViewById(R.id.tv_address_item_smarthous);
            ll = (LinearLayout) view.findViewById(R.id.item2_smart_house);
            tvPrice = (TextView) view.findViewById(R.id.tv_price_item_smarthous);
            tvVipPrice = (TextView) view.findViewById(R.id.tv_vip_price_item_house);
            tvZhengzu = (TextView) view.findViewById(R.id.tv_zhengzu_item_house);
            tvType = (TextView) view.findViewById(R.id.tv_type_item_smarthous);
            tvType2 = (TextView) view.findViewById(R.id.tv_type2_item_smarthous);
            view1 = view.findViewById(R.id.view1_item_house1);
            view2 = view.findViewById(R.id.view2_item_house1);
        }
    }

    /**
     * Restores exactly the four views that the type 5 to 7 branches in onBindViewHolder can hide.
     */
    public void setVisiableTrue(ViewHolder holder) {
        holder.view1.setVisibility(View.VISIBLE);
        holder.view2.setVisibility(View.VISIBLE);
        holder.tvType.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
