/*
 * Nested RecyclerView adapter that lists the contracts under one room, one row per child item.
 * onBindViewHolder sets the status badge style from the status code and fills the price only for
 * some states. It chooses day or month units from the type passed in and shows a VIP block when
 * vprice_set is "1". It labels the counterpart as landlord or tenant depending on which name is
 * present. Tapping a row starts HetongDetailActivity with the row's id, the isFangdong flag and
 * the status.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.Hetong_FangdongBean;
import com.braritec.gdzf.view.user.activity.HetongDetailActivity;

import java.util.List;

public class HetongFangdongAdpter2 extends RecyclerView.Adapter<HetongFangdongAdpter2.ViewHolder> {

    private List<Hetong_FangdongBean.DataBean.ResultBean.ChildItemBean> list;

    private LayoutInflater layoutInflater;
    /**
     * Only forwarded to the detail screen as the isFangdong extra; it does not change how rows are
     * drawn here.
     */
    private boolean isFangdong = false;
    Context context;
    /**
     * Property type code from the parent room row. It must be non-null because equals is called on
     * it during every bind.
     */
    String type = "";

    public HetongFangdongAdpter2(Context context, List<Hetong_FangdongBean.DataBean.ResultBean.ChildItemBean> list, boolean isFangdong, String type) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFangdong;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_hetong_fangdong2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The divider is hidden only under the last row. Both branches set visibility because a
        // recycled holder may come from the last row.
        if (position == list.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }


        // Declared final so the click listener below can pass the bind-time status to the detail
        // screen. A null status throws at the first equals.
        final String status = list.get(position).getStatus();//0：无效，1：待确认，2:已确认 3：已生效，4：期满，5：毁约

        // Type "4" gives the "/天" and "/首天" units; any other type, including empty, gives "/月" and
        // "/首月".
        if (type.equals("4")) {
            holder.tvUnit.setText("/天");
            holder.tv2VipPrice.setText("/首天");
        } else {
            holder.tvUnit.setText("/月");
            holder.tv2VipPrice.setText("/首月");
        }

        // Status 1 shows getPrice(), and 2 and 3 show getDeal_money(). The other states leave the
        // price text empty.
        holder.tvPriec.setText("");
        // Each branch sets text, colour and background together so a recycled badge never mixes
        // two styles. A status outside "0" to "5" leaves the badge as the recycled holder had it.
        if (status.equals("0")) {
            holder.tvStatus.setText("无效");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
        } else if (status.equals("1")) {
            holder.tvStatus.setText("待确认");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
            holder.tvPriec.setText(list.get(position).getPrice());

        } else if (status.equals("2")) {
            holder.tvStatus.setText("已确认");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_orange_linear));
            holder.tvPriec.setText(list.get(position).getDeal_money());

        } else if (status.equals("3")) {
            holder.tvStatus.setText("已生效");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
            holder.tvPriec.setText(list.get(position).getDeal_money());
        } else if (status.equals("4")) {
            holder.tvStatus.setText("期满");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
        } else if (status.equals("5")) {
            holder.tvStatus.setText("毁约");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
        }

        String create_time = list.get(position).getCreate_time() + "000";
        // The 月 suffix is appended to the expire time whatever the type is.
        holder.tvTime.setText(list.get(position).getExpire_time() + "月");
        holder.tvId.setText(list.get(position).getContract_num());
        // The listener captures the bind-time position and reads the row's id from the list when
        // tapped. It sends the id as a string built with "" + getId().
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HetongDetailActivity.class);
                intent.putExtra("id", "" + list.get(position).getId());
                intent.putExtra("isFangdong", isFangdong);
                intent.putExtra("status", status);
                context.startActivity(intent);
            }
        });


        // getVprice_set() must be non-null. "1" shows the block with getVip_price(), and any other
        // value hides it.
        if (list.get(position).getVprice_set().equals("1")) {
            holder.tvVipPrice.setText(list.get(position).getVip_price());
            holder.llVip.setVisibility(View.VISIBLE);
        } else {
            holder.llVip.setVisibility(View.GONE);
        }
        String owner_name = list.get(position).getOwner_name();
        String use_name = list.get(position).getUse_name();
        // The owner name wins when both names are present. For example, owner "A" with user "B"
        // shows the landlord label and A. With neither name, both labels are cleared so a recycled
        // row shows no stale text.
        if (!TextUtils.isEmpty(owner_name)) {
            holder.tvType.setText("房东姓名：");
            holder.tvName.setText(list.get(position).getOwner_name());
        } else if (!TextUtils.isEmpty(use_name)) {
            holder.tvType.setText("租户姓名：");
            holder.tvName.setText(list.get(position).getUse_name());
        } else {
            holder.tvType.setText("");
            holder.tvName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(). A null child list from the parent bean throws here.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * Caches every view that onBindViewHolder rewrites, looked up once when the row is inflated.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvType;
        TextView tvStatus;
        TextView tvName;
        TextView tvTime;
        TextView tvId;
        TextView tvPriec;
        TextView tvVipPrice;
        TextView tv2VipPrice;
        TextView tvUnit;
        View viewLine;
        LinearLayout llVip;

        public ViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item_hetong_fangdong2);
            tvStatus = (TextView) view.findViewById(R.id.tv_status_item_hetong_fangdong2);
            tvName = (TextView) view.findViewById(R.id.tv_name_item_hetong_fangdong2);
            tvTime = (TextView) view.findViewById(R.id.tv_time_item_hetong_fangdong2);
            tvId = (TextView) view.findViewById(R.id.tv_id_item_hetong_fangdong2);
            tvPriec = (TextView) view.findViewById(R.id.tv_price_item_hetong_fangdong2);
            tvVipPrice = (TextView) view.findViewById(R.id.tv_vip_price_item_hetong_fangdong2);

            tv2VipPrice = (TextView) view.findViewById(R.id.tv2_vip_price_item_hetong_fangdong2);
            tvType = (TextView) view.findViewById(R.id.tv_own_use_item_hetong_fangdong);
            tvUnit = (TextView) view.findViewById(R.id.tv_unit_item_hetong_fangdong2);
            viewLine = (View) view.findViewById(R.id.view_line_hetong);
            llVip = (LinearLayout) view.findViewById(R.id.ll_vip_item_hetong_fangdong2);
        }

    }
}
