/*
 * Shows MoneyResult4 withdrawal entries as item_money4 rows. Each row has a label holding the card
 * number, a day-formatted creation time, the amount, and a status label whose text and color
 * follow the status code. Tapping a row opens WithdrawDetailActivity_hezu with the entry's id.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MoneyResult4;
import com.braritec.gdzf.view.user.activity.WithdrawDetailActivity_hezu;

import java.util.List;

public class Money4Adpter_hezu extends RecyclerView.Adapter<Money4Adpter_hezu.ViewHolder> {
    Context context;

    private List<MoneyResult4.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    boolean isFangdong = false;

    public Money4Adpter_hezu(Context context, List<MoneyResult4.DataBean.ResultBean> list, boolean isFangdong) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFangdong;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Money4Adpter_hezu.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Money4Adpter_hezu.ViewHolder holder = new Money4Adpter_hezu.ViewHolder(layoutInflater.inflate(R.layout.item_money4, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Money4Adpter_hezu.ViewHolder holder, final int position) {
        // The card number goes inside parentheses after fixed text, e.g. card_num "1234" makes the
        // label end in "(1234)".
        holder.tvName.setText("提现至银行卡(" + list.get(position).getCard_num() + ")");
        // Appending "000" multiplies create_time by 1000 as text before day formatting.
        final String time = list.get(position).getCreate_time() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));
        holder.tvNum.setText(list.get(position).getMoney());

        // status is compared by calling equals on it, so it must be non-null. Code "0" gives a red
        // label, "1" a yellow one, and "2" yellow or color_3333 depending on return_num.
        String status = list.get(position).getStatus();
        if (status.equals("0")) {
            holder.tvStatus.setText("已拒绝");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_red));
        } else if (status.equals("1")) {
            holder.tvStatus.setText("提现中");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
        } else if (status.equals("2")) {
            String return_num = list.get(position).getReturn_num();
            // For status "2", a null or empty return_num picks the yellow label and any other
            // value picks the color_3333 label, e.g. "" gives the first and "R1" the second.
            if (TextUtils.isEmpty(return_num)) {
                holder.tvStatus.setText("已审核");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
            } else {
                holder.tvStatus.setText("已到账");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
            }
        }

        // Each tap starts the detail screen without any click gate, passing the id of the entry at
        // the position captured at bind time under the key "id".
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawDetailActivity_hezu.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvNum, tvStatus;
        LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_item_money4);
            tvTime = view.findViewById(R.id.tv_time_item_money4);
            tvNum = view.findViewById(R.id.tv_num_item_money4);
            tvStatus = view.findViewById(R.id.tv_status_item_money4);
            llItem = view.findViewById(R.id.ll_item_money4);
        }
    }
}
