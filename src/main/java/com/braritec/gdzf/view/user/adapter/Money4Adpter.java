/*
 * Lists withdrawals from MoneyResult4.DataBean.ResultBean, showing the target card, a date, the
 * amount and a colored status label. Tapping a row opens WithdrawDetailActivity for that record's
 * id. The constructor also takes an isFangdong flag. The caller's list is kept by reference and
 * read by position on each bind and each click.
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
import com.braritec.gdzf.view.user.activity.WithdrawDetailActivity;

import java.util.List;

public class Money4Adpter extends RecyclerView.Adapter<Money4Adpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<MoneyResult4.DataBean.ResultBean> list;
    boolean isFangdong = false;

    public Money4Adpter(Context context, List<MoneyResult4.DataBean.ResultBean> list, boolean isFangdong) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFangdong;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_money4, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The card_num text is placed inside parentheses after a fixed label, exactly as received.
        holder.tvName.setText("提现至银行卡(" + list.get(position).getCard_num() + ")");

        // The "000" suffix multiplies the stamp by 1000 as text, so "1234" becomes "1234000".
        String time = list.get(position).getCreate_time() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));

        // The amount is shown as given, without the minus sign the other money adapters add.
        holder.tvNum.setText(list.get(position).getMoney());

        // Only the codes "0", "1" and "2" set a label and color here. A null status throws at
        // equals().
        String status = list.get(position).getStatus();
        if (status.equals("0")) {
            holder.tvStatus.setText("已拒绝");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_red));
        } else if (status.equals("1")) {
            holder.tvStatus.setText("提现中");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
        } else if (status.equals("2")) {
            // For status "2", an empty or null return_num selects the yellow label, and any
            // return_num selects the dark label.
            if (TextUtils.isEmpty(list.get(position).getReturn_num())) {
                holder.tvStatus.setText("已审核");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
            } else {
                holder.tvStatus.setText("已到账");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
            }
        }

        // position is fixed when the row is bound, and the record id at that index is sent as the
        // "id" extra.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WithdrawDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);

            }
        });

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
        TextView tvStatus;

        LinearLayout llItem;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_money4);
            tvTime = itemView.findViewById(R.id.tv_time_item_money4);
            tvNum = itemView.findViewById(R.id.tv_num_item_money4);
            tvStatus = itemView.findViewById(R.id.tv_status_item_money4);

            llItem = itemView.findViewById(R.id.ll_item_money4);

        }
    }
}
