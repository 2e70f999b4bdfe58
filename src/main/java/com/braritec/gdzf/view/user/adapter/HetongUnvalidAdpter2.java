/*
 * Renders one row per child contract item, showing a status badge, a price, an optional VIP price,
 * the contract number, the term and the name of one party. The constructor fixes the list, the
 * role flag and the type string, and onBindViewHolder reads all three for every row. A type of "4"
 * switches the price units to per-day labels, and the role flag picks which name is shown. Tapping
 * a row opens HetongDetailActivity with the item's id, the role flag and the status, except for
 * status "0", which only shows a toast. HetongUnvalidAdpter_hezu creates this adapter as the
 * nested list inside each room row.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.UnvalidContractBean;
import com.braritec.gdzf.view.user.activity.HetongDetailActivity;

import java.util.List;

public class HetongUnvalidAdpter2 extends RecyclerView.Adapter<HetongUnvalidAdpter2.ViewHolder> {
    Context context;
    private List<UnvalidContractBean.DataBean.ResultBean.ChildItemBean> list;
    private LayoutInflater layoutInflater;
    /**
     * When true, the row shows getUse_name under one label; when false, it shows getOwner_name
     * under another. The flag is also passed to the detail screen as the "isFangdong" extra.
     */
    private boolean isFangdong = false;

    /**
     * Only the value "4" matters here, since it selects the per-day suffixes. Every other value
     * keeps the per-month suffixes. It must not be null, because equals is called on it for every
     * bind.
     */
    String type = "";


    public HetongUnvalidAdpter2(Context context, List<UnvalidContractBean.DataBean.ResultBean.ChildItemBean> list, boolean isFandong, String type) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFandong;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }



    @NonNull
    @Override
    public HetongUnvalidAdpter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HetongUnvalidAdpter2.ViewHolder(layoutInflater.inflate(R.layout.item_hetong_fangdong2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final HetongUnvalidAdpter2.ViewHolder holder, final int position) {

        // Only the last row hides its divider. Holders are recycled, so the else branch is needed
        // to restore the line on a holder that last showed the final row.
        if (position == list.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        // Kept final so the click listener created below can still read this row's status after
        // binding returns.
        final String status = list.get(position).getStatus();

        if (type.equals("4")) {
            holder.tvUnit.setText("/天");
            holder.tv2VipPrice.setText("/首天");
        } else {
            holder.tvUnit.setText("/月");
            holder.tv2VipPrice.setText("/首月");
        }


        // Status "1" is the only value with dark text on the orange outline; the others use white
        // text on black. Values outside "0" to "5" leave the badge as the recycled holder last had
        // it.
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
            holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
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

        String timeStamp = list.get(position).getCreate_time() + "000";

        // The expiry value is shown as a count followed by the month character, e.g. 12 becomes
        // "12月".
        holder.tvTime.setText(list.get(position).getExpire_time() + "月");
        holder.tvId.setText(list.get(position).getContract_num());
        // A new listener replaces the previous one on every bind. It uses the position and status
        // captured at bind time.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equals("0")) {
                    Toast.makeText(context, "无效合同", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, HetongDetailActivity.class);
                    // Concatenating with "" turns the id into a String, so the detail screen
                    // receives a string extra, not a number.
                    intent.putExtra("id",list.get(position).getId()+"");
                    intent.putExtra("isFangdong",isFangdong);
                    intent.putExtra("status",status);

                    context.startActivity(intent);
                }
            }
        });
        // This sets the final price text. Statuses "2" and "3" keep the deal money set above, and
        // every other status shows getPrice. For example, status "1" writes the same price twice,
        // while status "4" gets its only price here.
        if (!status.equals("2") && !status.equals("3")) {
            holder.tvPriec.setText(list.get(position).getPrice());
        }



        // The VIP block appears only when getVprice_set is exactly "1"; otherwise the whole block
        // collapses.
        if (list.get(position).getVprice_set().equals("1")) {
            holder.tvVipPrice.setText(list.get(position).getVip_price());
            holder.llVip.setVisibility(View.VISIBLE);
        } else {
            holder.llVip.setVisibility(View.GONE);
        }

         if(isFangdong){
             holder.tvType.setText("租户姓名：");
            holder.tvName.setText(list.get(position).getUse_name());
        }else {
             holder.tvType.setText("房东姓名：");
             holder.tvName.setText(list.get(position).getOwner_name());
         }

    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds only set content and never search
     * the layout again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem, llVip;
        TextView tvStatus, tvName, tvTime, tvId, tvVipPrice, tvPriec,tvType,tvUnit,tv2VipPrice;
        ImageView imageVip;
        View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_hetong_fangdong2);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_hetong_fangdong2);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_hetong_fangdong2);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_hetong_fangdong2);
            tvId = (TextView) itemView.findViewById(R.id.tv_id_item_hetong_fangdong2);

            tvPriec = (TextView) itemView.findViewById(R.id.tv_price_item_hetong_fangdong2);

            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item_hetong_fangdong2);
            tv2VipPrice = (TextView) itemView.findViewById(R.id.tv2_vip_price_item_hetong_fangdong2);
            llVip = (LinearLayout) itemView.findViewById(R.id.ll_vip_item_hetong_fangdong2);
            tvType = (TextView) itemView.findViewById(R.id.tv_own_use_item_hetong_fangdong);
             tvUnit = (TextView) itemView.findViewById(R.id.tv_unit_item_hetong_fangdong2);
            viewLine = (View) itemView.findViewById(R.id.view_line_hetong);

        }
    }
}
