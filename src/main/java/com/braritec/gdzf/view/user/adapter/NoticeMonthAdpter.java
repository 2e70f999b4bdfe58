/*
 * Lists payment notices, showing each one's neighbourhood, amount and deadline. The "go pay"
 * button sets the shared static AppValue.pay_type and then opens PayActivity with the notice id
 * and an "update" flag, so the payment screen can tell which kind of payment it is handling. A
 * null list is treated as empty.
 */
package com.braritec.gdzf.view.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.NoticeResult;
import com.braritec.gdzf.view.user.activity.PayActivity;

import java.util.List;

public class NoticeMonthAdpter extends RecyclerView.Adapter<NoticeMonthAdpter.ViewHolder> {

    Context context;
    private List<NoticeResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;


    public NoticeMonthAdpter(Context context, List<NoticeResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public NoticeMonthAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeMonthAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_notice_month, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull NoticeMonthAdpter.ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getNeighbourhood());
        holder.tvMoney.setText(list.get(position).getMoney());
        // dead_time holds seconds; appending "000" gives the millisecond string that stampToDate
        // formats, so "120" becomes "120000".
        holder.tvTime.setText(TimeUtils.stampToDate(list.get(position).getDead_time()+"000"));

        holder.tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This static value is shared app-wide and is written before the activity starts,
                // so anything reading it during payment sees "House". This tap has no ClickUtils
                // check.
                AppValue.pay_type = "House";
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("id",list.get(position).getId());
                // "update" is passed as the String "1", not a number or boolean, so the receiver
                // must read it with getStringExtra.
                intent.putExtra("update","1");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so binding only happens once a list has been supplied.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvMoney, tvTime, tvGoPay;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_notice);
            tvMoney = view.findViewById(R.id.tv_money_notice);
            tvTime = view.findViewById(R.id.tv_time_notice);
            tvGoPay = view.findViewById(R.id.tv_go_pay_notice);
        }
    }
}
