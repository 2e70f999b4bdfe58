/*
 * Fills item_change_statement rows from PayMoneyResult entries. The sign of money chooses between
 * a payment-channel label and an income label. Each row also shows the amount with a yuan suffix,
 * the time and a status label. Tapping a row opens PayDetailActivity with the entry's id and raw
 * amount. The ViewHolder saves the layout's original text colors so each bind can restore them on
 * recycled rows.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.PayMoneyResult;
import com.braritec.gdzf.view.user.activity.PayDetailActivity;

import java.util.List;

public class ChangeStatementAdpter extends RecyclerView.Adapter<ChangeStatementAdpter.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;

    /**
     * Held by reference, not copied; binds and clicks read it directly.
     */
    private List<PayMoneyResult.DataBean.ResultBean> list;

    public ChangeStatementAdpter(Context context, List<PayMoneyResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_change_statement, parent,
                false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String type = list.get(position).getType();
        final String amount = list.get(position).getMoney();
        // money is parsed as a double, so it must be a numeric string; a non-number throws
        // NumberFormatException. A negative value such as "-12.50" is a payment labelled by type
        // "1" or "2"; "0" or "8.00" counts as income.
        if(Double.parseDouble(amount)<0){
            // Restores the color captured in the ViewHolder, undoing the income color a recycled
            // holder may still carry.
            holder.tvPrice.setTextColor(holder.priceColors);
            if (type.equals("1")) {
                holder.tvKind.setText("微信支付");
            } else if (type.equals("2")) {
                holder.tvKind.setText("支付宝支付");
            }
        }else{
            holder.tvKind.setText("零钱收入");
            // Income rows use this color; negative rows use the layout's original price color.
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // The raw money string is shown with its sign, e.g. "-12.50元".
        holder.tvPrice.setText(list.get(position).getMoney() + "元");
        // Appending "000" scales the stamp string by 1000 before formatting, e.g. "1500000000"
        // becomes "1500000000000".
        holder.tvTime.setText(TimeUtils.stampToDate(list.get(position).getCreate_time() + "000"));
        String status = list.get(position).getStatus();
        // Reset first so a recycled row does not keep the green set for status "0".
        holder.tvStatus.setTextColor(holder.statusColors);
        if (status.equals("0")) {
            holder.tvStatus.setText("等待退款");
            // Status "0" uses the green color; other statuses keep the layout's original color.
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
        } else if (status.equals("1")) {
            holder.tvStatus.setText("成功");
        } else if (status.equals("2")) {
            holder.tvStatus.setText("退款成功");
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtils.isClickAllowed()){
                    return;
                }
                Intent intent = new Intent(context, PayDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                // "p" carries the unparsed money string captured at bind time.
                intent.putExtra("p",amount);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must be non-null here.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvKind;
        TextView tvPrice;
        TextView tvTime;
        TextView tvStatus;
        LinearLayout ll;
        ColorStateList priceColors;
        ColorStateList statusColors;

        public ViewHolder(View itemView) {
            super(itemView);
            tvKind = (TextView) itemView.findViewById(R.id.tv_kind_item_change_statement);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_change_statement);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_change_statement);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_change_statement);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_item_change_statement);
            // Captured right after inflation, before any bind changes them, so these are the
            // layout's defaults used for resetting.
            priceColors = tvPrice.getTextColors();
            statusColors = tvStatus.getTextColors();
        }
    }
}
