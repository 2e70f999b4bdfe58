/*
 * Binds a list of room records from a MyRoomResult response into rows inflated from
 * item_my_collect, one row per list entry. onCreateViewHolder inflates a row, and its ViewHolder
 * looks up each child view once. onBindViewHolder passes the record and holder to setRoomInfo,
 * which fills the image, texts and colors. It then attaches a click handler that reports the row
 * position to the listener given to setOnItemClick. Because RecyclerView reuses holders,
 * setRoomInfo first restores the visibility and area text that a parking-space row may have
 * changed, so each bind starts from the same baseline.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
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
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.MyRoomResult;

import java.util.List;

public class SelfRoomAdpter extends RecyclerView.Adapter<SelfRoomAdpter.ViewHolder> {


    /**
     * Used by Glide and to resolve colors and drawables in setRoomInfo. The list is stored as the
     * caller's own reference, so the caller's later changes show up once it notifies the adapter.
     */
    Context context;
    private List<MyRoomResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public SelfRoomAdpter(Context context, List<MyRoomResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView, not the inflater, adds the row to the parent,
        // while parent still supplies the layout params for the inflated root.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_collect, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        setRoomInfo(list.get(position), holder, position);
        // The click listener is replaced on every bind, so a recycled holder reports the position
        // of the row it shows now, not the row it showed first.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. onItemClickListener is called
                // without a null check, so setOnItemClick must run before any row can be tapped.
                onItemClickListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {

        // Both branches return list.size(), so an empty list gives 0 rows, and the list must be
        // non-null because size() is called on it either way.
        if (list.size() == 0) {
            return 0;

        } else {
            return list.size();

        }
    }

    /**
     * Holds the child views of one row so that binding does no repeated findViewById lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageRoom;
        ImageView imageRenzheng;
        TextView tvZhengzu;
        TextView tvName;
        TextView tvMianji;
        CharSequence mianjiText;
        View viewMianji;
        TextView tvShiweiting;
        View viewShiweiting;
        TextView tvLouceng;
        TextView tvAddress;
        TextView tvDistance;
        TextView tvLeixing;
        TextView tvPrice;
        TextView tvVipPrice;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imageRoom = (RoundedImageView) itemView.findViewById(R.id.image_room_item_my_collect);
            imageRenzheng = (ImageView) itemView.findViewById(R.id.image_renzheng_item_my_collect);
            tvZhengzu = itemView.findViewById(R.id.tv_zhengzu_item_my_collect);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_my_collect);
            tvMianji = (TextView) itemView.findViewById(R.id.tv_mianji_item_my_collect);
            // Records the text the layout gives tvMianji at inflation. setRoomInfo writes it back
            // on every bind to undo the 地上/地下 text that a parking-space row puts there.
            mianjiText = tvMianji.getText();
            viewMianji = (View) itemView.findViewById(R.id.view_mianji_item_my_collect);
            tvShiweiting = (TextView) itemView.findViewById(R.id.tv_shiweiting_item_my_collect);
            viewShiweiting = itemView.findViewById(R.id.view_shiweiting_item_my_collect);
            tvLouceng = (TextView) itemView.findViewById(R.id.tv_louceng_item_my_collect);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_my_collect);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance_item_my_collect);
            tvLeixing = (TextView) itemView.findViewById(R.id.tv_leixing_item_my_collect);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_my_collect);
            tvVipPrice = itemView.findViewById(R.id.tv_vip_price_item_my_collect);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_my_colect);
        }
    }

    /**
     * Takes the listener type declared in RoomListAdpter, not the OnItemClickListener nested in
     * this class, so callers must pass an object of that type.
     */
    public void setOnItemClick(RoomListAdpter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    RoomListAdpter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * description ：设置房间信息
     */
    private void setRoomInfo(MyRoomResult.DataBean.ResultBean roominfo, ViewHolder holder, int
            position) {
        // Resets to the baseline before the type branches run. A holder last bound to a type 5, 6
        // or 7 row may have these views hidden, and without this reset a residential row reusing
        // it would lose its room and floor text.
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
        holder.tvMianji.setText(holder.mianjiText);
        // The image URL is AppValue.APP_URL followed by the record's list_image path, loaded with
        // the shared AppManager.requestOptions.
        Glide.with(context).load(AppValue
                .APP_URL + roominfo.getList_image()).apply(AppManager.requestOptions).into
                (holder.imageRoom);
        // Only "0" and "1" change the badge, and any other status keeps the visibility the
        // recycled view already had. check_status must be non-null because equals is called on it.
        if (roominfo.getCheck_status().equals("0")) {
            holder.imageRenzheng.setVisibility(View.GONE);
        } else if (roominfo.getCheck_status().equals("1")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(roominfo.getName());
        //出租方式0=整租1合租,房屋类型1住宅2公寓3长租公寓4民宿5写字楼6商铺7车位
        String type = roominfo.getType();
        // Rent type "0" and "1" set both the label text and its color. Any other value leaves the
        // text and color from the holder's previous bind.
        if (roominfo.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        } else if (roominfo.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }
        // Example: room "2", parlour "1" and toilet "1" give "2室1厅1卫".
        holder.tvShiweiting.setText(roominfo.getRoom() + "室" + roominfo.getParlour() + "厅" + roominfo.getToilet() + "卫");
        String louceng = "";
        String height_level = roominfo.getHeight_level();
        // Levels "1", "2" and "3" map to 低, 中 and 高. Any other value leaves louceng empty, so with
        // height_num 18 the text is "/18层" instead of, for example, "高/18层".
        if (height_level.equals("1")) {
            louceng = "低";
        } else if (height_level.equals("2")) {
            louceng = "中";
        } else if (height_level.equals("3")) {
            louceng = "高";
        }
        holder.tvLouceng.setText(louceng + "/" + roominfo.getHeight_num() + "层");
        // Joins local name and title with a middle dot, so local name A and title B show as "A·B".
        holder.tvAddress.setText(roominfo.getLocal_name() + "·" + roominfo.getTitle());
        // Each type code sets the label text, its framed background and a matching text color,
        // following the code list in the comment above. An unknown code leaves the label from the
        // previous bind.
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
            // Office and shop rows show no room counts, so the room text and its divider are
            // removed from the layout with GONE.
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
            String park_type = roominfo.getPark_type();
            // For parking spaces the dividers turn INVISIBLE and keep their space, while the room
            // and floor texts become GONE. tvMianji then shows 地上 when park_type is "1" and 地下 for
            // any other value, and park_type must be non-null.
            holder.viewMianji.setVisibility(View.INVISIBLE);
            holder.viewShiweiting.setVisibility(View.INVISIBLE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);

            if (park_type.equals("1")) {
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }

        // Both prices are shown as the raw strings from the record, with no formatting or currency
        // added.
        holder.tvPrice.setText(roominfo.getPrice());
        holder.tvVipPrice.setText(roominfo.getVip_price());
    }




}
