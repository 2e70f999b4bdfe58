/*
 * Lists order payments from MoneyResult2.DataBean.ResultBean, one row each, showing a label built
 * from the order number, a date and the amount with a leading minus sign. The rows are display
 * only. The caller's list is kept by reference and read by position on each bind.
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

public class Money2Adpter extends RecyclerView.Adapter<Money2Adpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<MoneyResult2.DataBean.ResultBean> list;

    public Money2Adpter(Context context, List<MoneyResult2.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_money2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The label wraps the out_trade_no value between two fixed pieces of text; a null order
        // number is shown as "null".
        holder.tvName.setText("订单" + list.get(position).getOut_trade_no() + "支出");
        // The "000" suffix multiplies the stamp by 1000 as text, so "1234" becomes "1234000" for
        // TimeUtils.stampToDateDay.
        String time = list.get(position).getCreate_time() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));

        // For example, money "8.5" is shown as "-8.5".
        holder.tvNum.setText("-" + list.get(position).getMoney());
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
            tvName = itemView.findViewById(R.id.tv_name_item_money2);
            tvTime = itemView.findViewById(R.id.tv_time_item_money2);
            tvNum = itemView.findViewById(R.id.tv_num_item_money2);

        }
    }
}
