/*
 * Binds a list of the user's houses to RecyclerView rows, each showing an image, a room summary
 * and a rental status. onBindViewHolder fills each recycled ViewHolder from list and installs a
 * click listener. That listener either opens RoomDetailActivity_Hezu for the house or, for status
 * "1", only shows a toast. getItemCount treats a null list as empty.
 */
package com.braritec.gdzf.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.MineResult;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;

import java.text.DecimalFormat;
import java.util.List;

public class MyRoomAdapter extends RecyclerView.Adapter<MyRoomAdapter.ViewHolder> {
    private List<MineResult.DataBean.MyHousesBean> list = null;
    Context context;
    private LayoutInflater layoutInflater;
    DecimalFormat df = new DecimalFormat("0.000");

    public MyRoomAdapter(Context con, List<MineResult.DataBean.MyHousesBean> list) {
        this.context = con;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.my_room_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The list image path is relative and is appended to AppValue.APP_URL; the shared
        // AppManager.requestOptions apply to every row.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image())
                .apply(AppManager.requestOptions)
                .into(holder.imageView);

        // Room, parlour and toilet counts are joined with their unit characters; for example 3, 2
        // and 1 give "3室2厅1卫".
        String shiwei = list.get(position).getRoom() + "室" + list.get(position).getParlour() + "厅" + list.get(position).getToilet() + "卫";
        holder.tvShiweiting.setText(shiwei);


        // Holders are recycled, so a status other than "0" or "1" clears the text and selected
        // state left by the row last bound to this holder.
        final String status = list.get(position).getContact_status();
        if (status.equals("0")) {
            holder.tvStatus.setText("待出租");
            // Only status "0" sets the selected flag, so the view's selected state tells that
            // status apart from the others.
            holder.tvStatus.setSelected(true);
        } else if (status.equals("1")) {
            holder.tvStatus.setText("已出租");
            holder.tvStatus.setSelected(false);
        } else {
            holder.tvStatus.setText("");
            holder.tvStatus.setSelected(false);
        }

        // Each bind installs a new listener that replaces the old one and captures this row's
        // status and position.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Houses with status "1" never open the detail screen; the tap only shows a toast.
                if (status.equals("1")) {
                    Toast.makeText(context, "该房源已出租或下架，请到我的房源列表查看", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                    // The detail screen receives the house id taken from the bind-time position,
                    // along with type "1".
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up the row views once per holder, so onBindViewHolder only has to fill them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvShiweiting;
        private TextView tvStatus;
        RoundedImageView imageView;
        LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name_item_my_room);
            tvShiweiting = (TextView) view.findViewById(R.id.tv_shiweiting_item_my_room);
            tvStatus = (TextView) view.findViewById(R.id.tv_status_item_my_room);
            imageView = (RoundedImageView) view.findViewById(R.id.image_item_my_room);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item_my_room);
        }
    }
}
