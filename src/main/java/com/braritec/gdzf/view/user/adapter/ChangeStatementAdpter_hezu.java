/*
 * Shows PayMoneyResult.DataBean.ResultBean records as item_change_statement rows in a
 * RecyclerView. The sign of money sets each row's kind label and price colour, status sets its
 * status label and colour, and create_time sets its time. Tapping a row opens
 * PayDetailActivity_hezu with the record's id and money when ClickUtils allows the click. Each
 * ViewHolder keeps the layout's original text colours so binding can restore them on recycled
 * rows.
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
import com.braritec.gdzf.view.user.activity.PayDetailActivity_hezu;

import java.util.List;

public class ChangeStatementAdpter_hezu extends RecyclerView.Adapter<ChangeStatementAdpter_hezu.ViewHolder> {
    private List<PayMoneyResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    Context context;

    public ChangeStatementAdpter_hezu(Context context, List<PayMoneyResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_change_statement, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String type = list.get(position).getType();
        // Parsed as a double below, so a non-numeric money string throws NumberFormatException
        // during binding; the value is final so the click listener can read it.
        final String amount =list.get(position).getMoney();
        //消费
        holder.tvPrice.setTextColor(holder.priceColors);
        // Negative amounts take a payment label by type "1" or "2" and keep the layout's price
        // colour. Zero or positive amounts use the income label and color_333333. A negative
        // amount with any other type keeps the recycled row's label.
        if(Double.parseDouble(amount)<0) {
            if (type.equals("1")) {
                holder.tvKind.setText("微信支付");
            } else if (type.equals("2")) {
                holder.tvKind.setText("支付宝支付");
            }
        }else{
            holder.tvKind.setText("零钱收入");
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // The raw money string is shown with the 元 suffix, e.g. "-12.5" becomes "-12.5元".
        holder.tvPrice.setText(list.get(position).getMoney()+"元");
        // Appending "000" multiplies the stamp by 1000 before stampToDate, e.g. "1600000000"
        // becomes "1600000000000".
        holder.tvTime.setText(TimeUtils.stampToDate(list.get(position).getCreate_time()+"000"));
        String status = list.get(position).getStatus();
        // The saved colour is restored first because status "0" overrides it with text_green and a
        // recycled row could still carry that green.
        holder.tvStatus.setTextColor(holder.statusColors);
        if(status.equals("0")){
            holder.tvStatus.setText("等待退款");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
        }else if(status.equals("1")){
            holder.tvStatus.setText("成功");

        }else if(status.equals("2")){
            //退款
            holder.tvStatus.setText("退款成功");

        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, PayDetailActivity_hezu.class);
                    intent.putExtra("id",list.get(position).getId());
                    // The amount travels as the extra "p" next to the record id.
                    intent.putExtra("p",amount);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The zero check returns the same value as list.size().
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvKind, tvPrice, tvTime, tvStatus;
        ColorStateList priceColors, statusColors;
        LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);

            tvKind = (TextView) itemView.findViewById(R.id.tv_kind_item_change_statement);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_change_statement);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_change_statement);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_change_statement);
            ll = itemView.findViewById(R.id.ll_item_change_statement);
            // Saved once per holder, before any binding changes the colours, so they hold the
            // layout's original values.
            priceColors = tvPrice.getTextColors();
            statusColors = tvStatus.getTextColors();

        }
    }
}
