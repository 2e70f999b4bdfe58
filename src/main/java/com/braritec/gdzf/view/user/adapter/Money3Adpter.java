/*
 * Lists records from MoneyResult3.DataBean.ResultBean, showing a name, a date and a total that
 * adds three money fields of each record. The rows are display only. The list is held by reference
 * and read by position on bind.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MoneyResult3;

import java.math.BigDecimal;
import java.util.List;

public class Money3Adpter extends RecyclerView.Adapter<Money3Adpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<MoneyResult3.DataBean.ResultBean> list;

    public Money3Adpter(Context context, List<MoneyResult3.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_money3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        // The "000" suffix multiplies the stamp by 1000 as text before TimeUtils.stampToDateDay
        // formats it.
        String time = list.get(position).getTime() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));

        // All three fields must parse as numbers. A null one throws NullPointerException, and text
        // that is not a number throws NumberFormatException, which stops the bind.
        String money = list.get(position).getMoney();
        String coupon_money = list.get(position).getCoupon_money();
        String vip_free = list.get(position).getVip_free();
        // BigDecimal.valueOf goes through Double.toString, so binary rounding noise stays out of
        // the sum. For example, "10.5", "2" and "0.25" add to 12.75.
        BigDecimal sum = BigDecimal.valueOf(Double.parseDouble(money))
                .add(BigDecimal.valueOf(Double.parseDouble(coupon_money)))
                .add(BigDecimal.valueOf(Double.parseDouble(vip_free)));
        // The exact decimal total is shown, so a whole total such as 12 appears as "12.0".
        holder.tvNum.setText(sum.toPlainString());
    }

    @Override
    public int getItemCount() {
        // Same as list.size(); a null list throws.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvNum;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_money3);
            tvTime = itemView.findViewById(R.id.tv_time_item_money3);
            tvNum = itemView.findViewById(R.id.tv_num_item_money3);

        }
    }
}
