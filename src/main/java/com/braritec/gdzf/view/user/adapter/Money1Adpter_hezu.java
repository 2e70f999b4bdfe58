/*
 * Shows MoneyResult1 result entries as item_money1 rows, each with the entry's name, a
 * day-formatted time and the amount after a minus sign. The adapter only reads the list it is
 * given, holding it by reference, and sets no tap handling.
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
import com.braritec.gdzf.view.httpresult.MoneyResult1;

import java.util.List;

public class Money1Adpter_hezu extends RecyclerView.Adapter<Money1Adpter_hezu.ViewHolder> {
    Context context;

    private List<MoneyResult1.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public Money1Adpter_hezu(Context context, List<MoneyResult1.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Money1Adpter_hezu.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Money1Adpter_hezu.ViewHolder holder = new Money1Adpter_hezu.ViewHolder(layoutInflater.inflate(R.layout.item_money1, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Money1Adpter_hezu.ViewHolder viewHolder, final int i) {
        viewHolder.tvName.setText(list.get(i).getName());
        // Appending "000" multiplies the time by 1000 as text before TimeUtils.stampToDateDay
        // formats it, e.g. "1234" becomes "1234000".
        String time = list.get(i).getTime() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(time));
        // The amount string is shown as it is after a "-", with no parsing, e.g. money "25.00"
        // shows "-25.00".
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
            tvName = view.findViewById(R.id.tv_name_item_money1);
            tvTime = view.findViewById(R.id.tv_time_item_money1);
            tvNum = view.findViewById(R.id.tv_num_item_money1);
        }
    }


}
