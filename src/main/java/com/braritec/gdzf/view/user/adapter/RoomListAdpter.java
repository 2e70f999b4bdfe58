/*
 * Lists rooms from a RoomBean3 result as item_room3 cards and opens the room detail screen for a
 * tapped card. Each bind loads the cover image with Glide from AppValue.APP_URL plus the item's
 * path. It falls back to a fixed text when the description is empty and shows a certification
 * badge only for check_status "2". It switches between a plain price layout and a VIP layout whose
 * original price is struck through. The strike-through flag is set once per holder in the
 * ViewHolder, and binding only changes text and visibility.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.RoomBean3;
import com.braritec.gdzf.view.httpresult.MyRoomResult;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;

import java.text.DecimalFormat;
import java.util.List;

public class RoomListAdpter extends RecyclerView.Adapter<RoomListAdpter.ViewHolder> {
    DecimalFormat df = new DecimalFormat("0.000");
    Context context;
    OnItemClickListener onItemClickListener;
    List<MyRoomResult.ChildBean> list2;
    private List<RoomBean3.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    TextView tvDeleteGuan;
    TextView tvRenzhengGuan;
    TextView tvChangeGuan;

    /**
     * Keeps the caller's list as is; the adapter reads it on every bind and count.
     */
    public RoomListAdpter(Context context, List<RoomBean3.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_room3, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // No placeholder is set, so a recycled row may briefly show the previous item's image
        // until the new load completes.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).into(holder.imageView);
        String house_desc = list.get(position).getHouse_desc();
        if (TextUtils.isEmpty(house_desc)) {
            holder.tvDes.setText("暂时没有相关介绍");
        } else {
            holder.tvDes.setText(house_desc);
        }

        holder.tvName.setText(list.get(position).getName());
        holder.tvMianji.setText(list.get(position).getArea() + "㎡");
        holder.tvShiweiting.setText(list.get(position).getRoom() + "室" + list.get(position).getParlour() +
                "厅" + list.get(position).getToilet() + "卫");
        // check_status "2" shows the certification badge and any other value hides it; the call
        // requires a non-null status.
        if (list.get(position).getCheck_status().equals("2")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            holder.imageRenzheng.setVisibility(View.GONE);
        }
        // "0" shows only the plain layout with the price, and "1" shows only the VIP layout with
        // vip_price and the normal price plus "/月", e.g. "2000/月". vprice_set must be non-null,
        // and other values leave both layouts as previously bound.
        String vprice_set = list.get(position).getVprice_set();
        if (vprice_set.equals("0")) {
            holder.llVip.setVisibility(View.GONE);
            holder.llNoVip.setVisibility(View.VISIBLE);
            holder.tvPrice2.setText(list.get(position).getPrice());
        } else if (vprice_set.equals("1")) {
            holder.llVip.setVisibility(View.VISIBLE);
            holder.llNoVip.setVisibility(View.GONE);
            holder.tvPriceVip.setText(list.get(position).getVip_price());
            holder.tvPrice1.setText(list.get(position).getPrice() + "/月");
        }

        // The captured position selects the item whose id is passed as "id" to the detail screen.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        Space space;
        TextView tvDes;
        TextView tvName;
        TextView tvMianji;
        TextView tvShiweiting;
        RoundedImageView imageView;
        ImageView imageRenzheng;
        LinearLayout llVip;
        LinearLayout llNoVip;
        TextView tvPrice2;
        TextView tvPrice1;
        TextView tvPriceVip;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item_item_room);
            imageRenzheng = itemView.findViewById(R.id.image_renzheng_item_room);
            llVip = itemView.findViewById(R.id.ll_vip_item_room);
            llNoVip = itemView.findViewById(R.id.ll_novip_item_room);
            tvDes = itemView.findViewById(R.id.tv_des_item_room);
            tvShiweiting = itemView.findViewById(R.id.tv_shiweiting_item_room);
            tvMianji = itemView.findViewById(R.id.tv_mianji_item_room);
            tvName = itemView.findViewById(R.id.tv_name_item_room);
            tvPriceVip = itemView.findViewById(R.id.tv_price_vip_item_room);
            tvPrice1 = itemView.findViewById(R.id.tv_price1_item_room);
            //设置中划线
            tvPrice1.getPaint().setFlags(tvPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice2 = itemView.findViewById(R.id.tv_price2_item_room);
            llItem = itemView.findViewById(R.id.ll_item_room);

        }
    }

    /**
     * Callback type taking the adapter position of a clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
