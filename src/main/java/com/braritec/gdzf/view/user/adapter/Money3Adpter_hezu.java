/*
 * Shows MoneyResult3 result entries as item_money3 rows with a name, a day-formatted time and a
 * total amount. The amount does not come from a single field: onBindViewHolder parses money,
 * coupon_money and vip_free, adds them with BigDecimal and displays the sum. Rows are
 * display-only.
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

public class Money3Adpter_hezu extends RecyclerView.Adapter<Money3Adpter_hezu.ViewHolder> {
    Context context;

    private List<MoneyResult3.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public Money3Adpter_hezu(Context context, List<MoneyResult3.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Money3Adpter_hezu.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Money3Adpter_hezu.ViewHolder holder = new Money3Adpter_hezu.ViewHolder(layoutInflater.inflate(R.layout.item_money3, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Money3Adpter_hezu.ViewHolder viewHolder, final int i) {
        viewHolder.tvName.setText(list.get(i).getName());
        // Appending "000" multiplies the time by 1000 as text before TimeUtils.stampToDateDay
        // formats it.
        String time = list.get(i).getTime() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(time));
        String money = list.get(i).getMoney();
        String coupon_money = list.get(i).getCoupon_money();
        String vip_free = list.get(i).getVip_free();

        // Each of the three strings must be numeric text. Double.parseDouble throws
        // NumberFormatException on other text and NullPointerException on null, which makes the
        // bind fail.
        double v1 = Double.parseDouble(money);
        double v2 = Double.parseDouble(coupon_money);
        double v3 = Double.parseDouble(vip_free);

        // BigDecimal.valueOf goes through Double.toString, so the decimal forms are added rather
        // than the binary doubles. For example, money "0.1", coupon_money "0.2" and vip_free "0"
        // give 0.3, where plain double addition gives 0.30000000000000004.
        BigDecimal num = BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).add(BigDecimal.valueOf(v3));
        // Each value keeps Double's shortest decimal form, so whole sums show a decimal, e.g. 12 shows
        // "12.0".
        viewHolder.tvNum.setText(num.toPlainString());
    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvNum;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_item_money3);
            tvTime = view.findViewById(R.id.tv_time_item_money3);
            tvNum = view.findViewById(R.id.tv_num_item_money3);
        }
    }


}
