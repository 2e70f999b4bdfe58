/*
 * Lists money records from MoneyResult1.DataBean.ResultBean, one row each, showing a name, a date
 * and the amount with a leading minus sign. The rows are display only, with no click handling. The
 * caller's list is kept by reference and read by position on every bind.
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

public class Money1Adpter extends RecyclerView.Adapter<Money1Adpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<MoneyResult1.DataBean.ResultBean> list;

    public Money1Adpter(Context context, List<MoneyResult1.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_money1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());

        // Appending "000" multiplies the stamp by 1000 as text, so "1234" becomes "1234000" before
        // TimeUtils.stampToDateDay formats it.
        String time = list.get(position).getTime() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));

        // The minus sign is prepended to the raw money text, so "25.00" shows as "-25.00". A value
        // that already carries a sign gets a second one.
        holder.tvNum.setText("-" + list.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        // Equal to list.size() in every case; a null list throws.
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
            tvName = itemView.findViewById(R.id.tv_name_item_money1);
            tvTime = itemView.findViewById(R.id.tv_time_item_money1);
            tvNum = itemView.findViewById(R.id.tv_num_item_money1);

        }
    }
}
