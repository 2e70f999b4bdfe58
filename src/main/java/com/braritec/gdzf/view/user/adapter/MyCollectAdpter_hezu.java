/*
 * Shows the user's saved (collected) rental listings in a RecyclerView using the item_my_collect
 * row. onBindViewHolder hands all display work to setRoomInfo. That method first resets any
 * visibility a previous binding may have changed, then sets the rent-type label, the property-kind
 * badge, the price units, the distance and the VIP price from each ResultBean's string codes. A
 * row tap is routed by rent_type: "1" opens RoomDetailActivity_Hezu with the listing id, and "0"
 * only shows a toast.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.MyCollectResult;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;

import java.util.List;

public class MyCollectAdpter_hezu extends RecyclerView.Adapter<MyCollectAdpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;

    private List<MyCollectResult.DataBean.ResultBean> list;
    Context context;

    public MyCollectAdpter_hezu(Context context, List<MyCollectResult.DataBean.ResultBean> list){
        this.context=context;
        this.list=list;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_collect,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The row is fully drawn before the listener is attached. rent_type is read here on its
        // own, apart from getType, which setRoomInfo uses for the property kind.
        setRoomInfo(list.get(position),holder,position);
        final String type = list.get(position).getRent_type();

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is captured when the row is bound. Rent type "0" shows a toast, "1" starts
                // the detail screen with extra "id", and any other value makes the tap do nothing.
                // A null rent_type throws here on tap.
                if (type.equals("0")){
                    Toast.makeText(context,"请到示例App查看详情",Toast.LENGTH_SHORT).show();
                }else  if (type.equals("1")){
                    Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                    intent.putExtra("id",list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });

    }
    @Override
    public int getItemCount() {
        if (list.size()==0)return 0;
        return list.size();
    }
    RoomListAdpter_hezu.OnItemClickListener onItemClickListener;
    public void setOnItemClick(RoomListAdpter_hezu.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    /**
     * Fills one recycled row from a listing. String code fields such as check_status, rent_type,
     * height_level, park_type and vprice_set are compared with equals, so they must be non-null
     * when used.
     */
    private void setRoomInfo(MyCollectResult.DataBean.ResultBean roomListResult, ViewHolder holder, final int position){

        // Rows are recycled, and kinds 5, 6 and 7 below hide views or change the area text. These
        // views are made visible again first, and tvMianji gets its layout text back, so no
        // earlier binding leaks into this row.
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.tvMianji.setText(holder.mianjiText);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
        // The image address is AppValue.APP_URL with list_image appended directly, so list_image
        // is expected to be a path relative to that base.
        Glide.with(context).load(AppValue.APP_URL+roomListResult.getList_image()).into(holder.imageRoom);
        // Only check_status "2" shows the imageRenzheng badge; every other value hides it.
        if (roomListResult.getCheck_status().equals("2")){
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        }else {
            holder.imageRenzheng.setVisibility(View.GONE);
        }
        // type is the property-kind code, unlike rent_type. It picks the price unit and the kind
        // badge below.
        final String type=roomListResult.getType();
        // Rent type "0" and "1" each get their own label text and colour. Any other value leaves
        // tvZhengzu as set by the row's previous binding.
        if (roomListResult.getRent_type().equals("0")){
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        }else if (roomListResult.getRent_type().equals("1")){
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }
        // Built by plain concatenation. For example, room "2", parlour "1" and toilet "1" give
        // "2室1厅1卫".
        holder.tvShiweiting.setText(roomListResult.getRoom()+"室"+roomListResult.getParlour()+"厅"+roomListResult.getToilet()+"卫");

        String height_level = roomListResult.getHeight_level();
        if (height_level.equals("1")||height_level.equals("2")){
        }else if (height_level.equals("3")){
        }
        holder.tvLouceng.setText(roomListResult.getName());
        holder.tvAddress.setText(roomListResult.getLocal_name()+"·"+roomListResult.getTitle());
        // Kind "4" gets the per-day unit and R.string.vip_day. Every other kind gets the per-month
        // unit and R.string.vip_month.
        if (type.equals("4")){
            holder.tv2Price.setText("元/天");
            holder.tv2VipPrice.setText(R.string.vip_day);
        }else {
            holder.tv2Price.setText("元/月");
            holder.tv2VipPrice.setText(R.string.vip_month);
        }
        // Each kind from 1 to 7 sets its own badge text, background and colour. Kinds 5 and 6 also
        // hide the room-layout text and its divider.
        if (type.equals("1")){
            holder.tvLeixing.setText("住宅");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
        }else if (type.equals("2")){
            holder.tvLeixing.setText("公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
        }else if (type.equals("3")){
            holder.tvLeixing.setText("长租公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
        }else if (type.equals("4")){
            holder.tvLeixing.setText("民宿");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
        }else if (type.equals("5")){
            holder.tvLeixing.setText("写字楼");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        }else if (type.equals("6")){
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        }else if (type.equals("7")){
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));
            String  park_type=roomListResult.getPark_type();
            // For parking (kind 7), the two dividers use INVISIBLE, so they keep their space and
            // the row spacing holds. The room-layout and floor texts are GONE.
            holder.viewMianji.setVisibility(View.INVISIBLE);
            holder.viewShiweiting.setVisibility(View.INVISIBLE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            // The area slot is reused for the parking level: park_type "1" gets one label, and any
            // other value, including an empty one, gets the other.
            if (park_type.equals("1")){
                holder.tvMianji.setText("地上");
            }else {
                holder.tvMianji.setText("地下");
            }

        }
        String distance = list.get(position).getDistance();
        // An empty or null distance hides the field. Any other value must be a decimal integer of
        // metres, since Integer.parseInt throws on anything else.
        if (TextUtils.isEmpty(distance)){

            holder.tvDistance.setVisibility(View.GONE);
        }else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            int i1 = Integer.parseInt(distance);
            if (i1<1000){
                holder.tvDistance.setText("距我"+i1+"m");
            }else if (i1<100000){
                // Float division gives one or more decimals. For example, 2500 shows as 2.5km, 999
                // shows in metres, and 100000 or more shows the capped ">100km" text.
                holder.tvDistance.setText("距我"+i1/1000.0f+"km");
            }  else {
                holder.tvDistance.setText("距我>100km");
            }
        }
        String name=roomListResult.getLocal_name()+"·"+roomListResult.getTitle();
        String houseDescribe=list.get(position).getHouse_desc();
        if (TextUtils.isEmpty(name)){
                holder.tvName.setText("没有描述");
                holder.tvName.setVisibility(View.GONE);
        }else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(name);
        }
        holder.tvPrice.setText(roomListResult.getPrice());
        String  vprice_set=roomListResult.getVprice_set();

        // vprice_set "0" hides the VIP block and "1" shows it with vip_price. Other values leave
        // the block as the recycled row had it.
        if (vprice_set.equals("0")){
            holder.llVip.setVisibility(View.GONE);
        }else if (vprice_set.equals("1")){
            holder.llVip.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(roomListResult.getVip_price());
        }

    }
    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvZhengzu,tvName,tvPrice,tv2Price,tvMianji,tvShiweiting,tvLouceng,tvAddress,tvLeixing,tvDistance,tvVipPrice;
        RoundedImageView imageRoom;
        LinearLayout llVip,llItem;
        TextView tv2VipPrice;
        ImageView imageRenzheng;
        View viewMianji,viewShiweiting;
        /**
         * The area text as it was in the inflated layout. setRoomInfo restores it before each
         * binding, because parking rows overwrite tvMianji.
         */
        CharSequence mianjiText;
        public ViewHolder(View itemView) {
            super(itemView);
            imageRoom=itemView.findViewById(R.id.image_room_item_my_collect);
            imageRenzheng=itemView.findViewById(R.id.image_renzheng_item_my_collect);
            tvZhengzu=itemView.findViewById(R.id.tv_zhengzu_item_my_collect);
            tvName=itemView.findViewById(R.id.tv_name_item_my_collect);
            tvMianji=itemView.findViewById(R.id.tv_mianji_item_my_collect);
            // Read straight after lookup, before any binding, so it holds the layout's own text
            // rather than a value set for a parking row.
            mianjiText=tvMianji.getText();
            viewMianji=itemView.findViewById(R.id.view_mianji_item_my_collect);
            tvShiweiting=itemView.findViewById(R.id.tv_shiweiting_item_my_collect);
            viewShiweiting=itemView.findViewById(R.id.view_shiweiting_item_my_collect);
            tvLouceng=itemView.findViewById(R.id.tv_louceng_item_my_collect);
            tvAddress=itemView.findViewById(R.id.tv_address_item_my_collect);
            tvDistance=itemView.findViewById(R.id.tv_dis_item_my_collect);
            tvLeixing=itemView.findViewById(R.id.tv_leixing_item_my_collect);
            tvPrice=itemView.findViewById(R.id.tv_price_item_my_collect);
            tv2Price=itemView.findViewById(R.id.tv2_price_item_my_collect);
            tvVipPrice=itemView.findViewById(R.id.tv_vip_price_item_my_collect);
            tv2VipPrice=itemView.findViewById(R.id.tv2_vip_price_item_my_collect);
            llItem=itemView.findViewById(R.id.ll_item_my_colect);
            llVip=itemView.findViewById(R.id.ll_vip_item_my_collect);
        }
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
