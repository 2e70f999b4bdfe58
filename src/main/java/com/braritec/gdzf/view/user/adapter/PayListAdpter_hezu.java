/*
 * Shows payment records in a RecyclerView: the payment kind, the amount with "元" appended, the
 * formatted creation time and a status label. The waiting-for-refund status is drawn in green.
 * Each holder stores its layout's status colours when it is built. Every bind resets to those
 * colours before it may apply green, so a recycled row does not carry another row's colour.
 * Tapping a row opens PayDetailActivity2_hezu with the record id and amount, if ClickUtils allows
 * the click.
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
import com.braritec.gdzf.view.user.activity.PayDetailActivity2_hezu;

import java.util.List;

/**
 * 支付流水
 */
public class PayListAdpter_hezu extends RecyclerView.Adapter<PayListAdpter_hezu.ViewHolder> {

    private List<PayMoneyResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    Context context;

    public PayListAdpter_hezu(Context context, List<PayMoneyResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_change_statement, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        String type = list.get(i).getType();//支付类型 1微信支付 2支付宝支付
        // Declared final so the click listener can send the amount that was read at bind time.
        final String money = list.get(i).getMoney();

        if (type.equals("1")){
            viewHolder.tvKind.setText("微信支付");
        }else if (type.equals("2")){
            viewHolder.tvKind.setText("支付宝支付");
        }
        // The amount string is shown as given with "元" appended, so "12.50" becomes "12.50元".
        viewHolder.tvPrice.setText(list.get(i).getMoney()+"元");
        // Appending "000" multiplies the decimal time string by 1000 before stampToDate formats
        // it.
        String create_time = list.get(i).getCreate_time()+"000";
        String date = TimeUtils.stampToDate(create_time);
        viewHolder.tvTime.setText(date);
        String status = list.get(i).getStatus();//状态 0等待退款 1 成功 ；2退款成功
        // Only status "0" (waiting for refund) shows green; other statuses keep the layout's colour.
        viewHolder.tvStatus.setTextColor(viewHolder.defaultStatusColors);
        if (status.equals("0")){
            viewHolder.tvStatus.setText("等待退款");
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
        }else if (status.equals("1")){
            viewHolder.tvStatus.setText("成功");
        }else if (status.equals("2")){
            viewHolder.tvStatus.setText("退款成功");
        }

        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only when isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()){
                    return;
                }
                Intent intent = new Intent(context, PayDetailActivity2_hezu.class);
                // The detail screen receives the record id under "id" and the bind-time amount
                // under "p".
                intent.putExtra("id",list.get(i).getId());
                intent.putExtra("p",money);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Reads the shared list on each call, so the row count follows whatever the caller currently
     * holds in it.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0){
            return 0;
        }
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvKind;
        TextView tvPrice;
        TextView tvTime;
        TextView tvStatus;
        ColorStateList defaultStatusColors;
        LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);
            tvKind = itemView.findViewById(R.id.tv_kind_item_change_statement);
            tvPrice = itemView.findViewById(R.id.tv_price_item_change_statement);
            tvTime = itemView.findViewById(R.id.tv_time_item_change_statement);
            tvStatus = itemView.findViewById(R.id.tv_status_item_change_statement);
            // Read in the constructor, before any bind changes the colour, so it holds the
            // inflated layout's own colour list that each bind restores.
            defaultStatusColors = tvStatus.getTextColors();
            ll = itemView.findViewById(R.id.ll_item_change_statement);

        }
    }

}
