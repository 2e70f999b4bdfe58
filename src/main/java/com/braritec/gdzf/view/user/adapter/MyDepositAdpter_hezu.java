/*
 * Shows one row per deposit record with its contract number, amount, start and end dates and a
 * status label, and lets the user ask for a withdrawal. The row's withdraw view is enabled only
 * for records whose deposit_status and bstatus are both "0" and whose end_time is not later than
 * ctime, the current time passed in by the caller. A click that passes the same check posts a
 * MsgWithdrawMyDeposit carrying the record id on the default EventBus. The withdrawal itself is
 * then handled by whatever subscriber receives that event.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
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
import com.braritec.gdzf.view.httpresult.MyDepositResult;
import com.braritec.gdzf.view.user.message.MsgWithdrawMyDeposit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyDepositAdpter_hezu extends RecyclerView.Adapter<MyDepositAdpter_hezu.ViewHolder> {

    private List<MyDepositResult.DataBean.ResultBean> list;
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * Current time as a numeric string, in the same unit as each record's end_time because the two
     * are compared directly. An empty value counts as 0, which keeps every row with a positive
     * end_time disabled.
     */
    public String ctime="";

    public MyDepositAdpter_hezu(Context context, List<MyDepositResult.DataBean.ResultBean> list, String ctime) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.ctime=ctime;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_deposit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvContractId.setText(list.get(position).getContract_num());
        holder.tvPrice.setText(list.get(position).getMoney() + "元");
        // Times arrive as strings of seconds, and appending "000" turns them into milliseconds for
        // stampToDateDay. For example, "1600000000" becomes "1600000000000".
        holder.tv1Time.setText(TimeUtils.stampToDateDay(list.get(position).getStart_time() + "000"));
        holder.tv2Time.setText(TimeUtils.stampToDateDay(list.get(position).getEnd_time() + "000"));
        String deposit_status = list.get(position).getDeposit_status();
        // Both parses throw NumberFormatException on a non-numeric string. Only ctime has an
        // empty-string fallback.
        final long rtime= !TextUtils.isEmpty(ctime)?Long.parseLong(ctime):0;//当前时间
        final long delay_time = Long.parseLong(list.get(position).getEnd_time());//到期时间
        String bstatus = list.get(position).getBstatus();
        // The button turns green and clickable only when both statuses are "0" and the current
        // time has reached end_time. Otherwise it turns gray.
        if (deposit_status.equals("0") && bstatus.equals("0")) {
            // With ctime "1700000000" and end_time "1690000000", rtime >= delay_time holds and the
            // view turns green. With end_time "1710000000" it stays gray.
            if(rtime>=delay_time) {
                holder.tvWithdraw.setClickable(true);
                holder.tvWithdraw.setBackground(context.getResources().getDrawable(R.drawable.bg_corner4_green));
            } else {
                holder.tvWithdraw.setClickable(false);
                holder.tvWithdraw.setBackground(context.getResources().getDrawable(R.drawable.bg_corner4_gray));
            }
        } else {
            holder.tvWithdraw.setClickable(false);
            holder.tvWithdraw.setBackground(context.getResources().getDrawable(R.drawable.bg_corner4_gray));
        }
        // A code outside 0 to 3 sets no text, so tvStatus keeps what it held before this bind.
        if (deposit_status.equals("0")) {
            holder.tvStatus.setText("正常");
        } else if (deposit_status.equals("1")) {
            holder.tvStatus.setText("已退");
        } else if (deposit_status.equals("2")) {
            holder.tvStatus.setText("已申请");
        } else if (deposit_status.equals("3")) {
            holder.tvStatus.setText("已拒绝");
        }

        // The listener is replaced on every bind, so a recycled holder acts for its current row.
        // setOnClickListener makes a view clickable again, so the gray state is only visual and
        // the condition has to be checked once more inside onClick.
        holder.tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both statuses are read again from the list at click time, using the position
                // captured at bind. The end-time check uses the times read at bind.
                if (list.get(position).getDeposit_status().equals("0") && list.get(position).getBstatus().equals("0") && rtime>=delay_time) {
                    MsgWithdrawMyDeposit msgWithdrawMyDeposit= new MsgWithdrawMyDeposit();
                    msgWithdrawMyDeposit.setId(list.get(position).getId());
                    EventBus.getDefault().post(msgWithdrawMyDeposit);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size().
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Holds the row's views, found once per inflated item_my_deposit layout so that later binds
     * can reuse them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContractId;
        TextView tvPrice;
        TextView tv1Time;
        TextView tv2Time;
        TextView tvStatus;
        TextView tvWithdraw;
        LinearLayout llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContractId = (TextView) itemView.findViewById(R.id.tv_contract_id_item_withdraw_deposit);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_withdraw_deposit);
            tv1Time = (TextView) itemView.findViewById(R.id.tv1_time_item_withdraw_deposit);
            tv2Time = (TextView) itemView.findViewById(R.id.tv2_time_item_withdraw_deposit);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_withdraw_deposit);
            tvWithdraw = (TextView) itemView.findViewById(R.id.tv_withdraw_item_withdraw_deposit);
        }
    }

}
