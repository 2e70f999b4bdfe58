/*
 * Shows MoneyResult2 result entries as item_money2 rows. Each row has a label built from the
 * entry's out_trade_no between two fixed pieces of text, a day-formatted creation time, and the
 * amount after a minus sign. Rows are display-only, and the list is held by reference.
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
import com.braritec.gdzf.view.httpresult.MoneyResult2;

import java.util.List;

public class Money2Adpter_hezu extends RecyclerView.Adapter<Money2Adpter_hezu.ViewHolder> {
    Context context;

    private List<MoneyResult2.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public Money2Adpter_hezu(Context context, List<MoneyResult2.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Money2Adpter_hezu.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Money2Adpter_hezu.ViewHolder holder = new Money2Adpter_hezu.ViewHolder(layoutInflater.inflate(R.layout.item_money2, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Money2Adpter_hezu.ViewHolder viewHolder, final int i) {
        // The order number is joined by string concatenation between a fixed prefix and suffix, so
        // a null value would appear as the text "null".
        viewHolder.tvName.setText("订单" + list.get(i).getOut_trade_no() + "支出");
        // create_time gets "000" appended, multiplying it by 1000 as text before day formatting,
        // e.g. "1234" becomes "1234000".
        String time = list.get(i).getCreate_time() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(time));
        // The amount is shown as its raw string after "-", e.g. "8.5" shows "-8.5".
        viewHolder.tvNum.setText("-" + list.get(i).getMoney());
    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvNum;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_item_money2);
            tvTime = view.findViewById(R.id.tv_time_item_money2);
            tvNum = view.findViewById(R.id.tv_num_item_money2);
        }
    }
}
