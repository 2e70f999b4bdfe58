/*
 * Shows a user's deposits as RecyclerView rows and lets a row request withdrawal. The caller
 * passes in the list and one time string, ctime, that every row compares against its own end time.
 * Binding fills in the contract number, the amount, the start and end dates, and a status label.
 * It also turns the withdraw button green or gray. A click posts a MessageWithdrawMyDeposit on
 * EventBus rather than calling anything directly, so the withdrawal itself is left to whatever
 * subscribes to that event.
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
import com.braritec.gdzf.view.user.message.MessageWithdrawMyDeposit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyDepositAdpter extends RecyclerView.Adapter<MyDepositAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<MyDepositResult.DataBean.ResultBean> list;
    String ctime="";
    /**
     * The list is kept by reference, not copied, so the caller must call a notify method on this
     * adapter after changing it. ctime may be empty but, when set, must parse as a long.
     */
    public MyDepositAdpter(Context context, List<MyDepositResult.DataBean.ResultBean> list,String ctime) {
        this.context = context;
        this.list=list;
        layoutInflater = LayoutInflater.from(context);
        this.ctime=ctime;
    }



    @NonNull
    @Override
    public MyDepositAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyDepositAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_my_deposit, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyDepositAdpter.ViewHolder viewHolder, int position) {
        viewHolder.tvContractId.setText(list.get(position).getContract_num());
        viewHolder.tvPrice.setText(list.get(position).getMoney()+"元");
        // Appending "000" multiplies a second-based stamp by 1000 as text, e.g. "123" becomes
        // "123000", so stampToDateDay receives milliseconds.
        viewHolder.tv1Time.setText(TimeUtils.stampToDateDay(list.get(position).getStart_time()+"000"));
        viewHolder.tv2Time.setText(TimeUtils.stampToDateDay(list.get(position).getEnd_time()+"000"));
        String deposit_status=list.get(position).getDeposit_status();
        long ctime1=0;
        // An empty ctime leaves ctime1 at 0, so ctime1>=etime fails for any positive end time and
        // the button is shown gray.
        if (!TextUtils.isEmpty(ctime)){
            ctime1=Long.parseLong(ctime);
        }

        // end_time must be numeric text; otherwise Long.parseLong throws NumberFormatException.
        // ctime1 is compared with it in the same unit, so ctime must use the units end_time uses.
        long etime=Long.parseLong(list.get(position).getEnd_time());
        String bstatus=list.get(position).getBstatus();
        // The button is green and clickable only when deposit_status is "0", bstatus is "0" and
        // the current time has reached the end time. Each other case gets the gray background.
        // Both fields must be non-null, since equals is called on them.
        if (deposit_status.equals("0")&&bstatus.equals("0")){
            if (ctime1>=etime){
                viewHolder.tvWithdraw.setClickable(true);
                viewHolder.tvWithdraw.setBackground(context.getResources().getDrawable(R.drawable.bg_corner4_green));
            }else {
                viewHolder.tvWithdraw.setClickable(false);
                viewHolder.tvWithdraw.setBackground(context.getResources().getDrawable(R.drawable.bg_corner4_gray));
            }

        }else {
            viewHolder.tvWithdraw.setClickable(false);
            viewHolder.tvWithdraw.setBackground(context.getResources().getDrawable(R.drawable.bg_corner4_gray));
        }
        // Maps status codes to labels: "0" normal, "1" refunded, "2" applied, "3" rejected. Any
        // other value leaves tvStatus unchanged, so a recycled holder keeps its earlier label.
        if (deposit_status.equals("0")){
            viewHolder.tvStatus.setText("正常");
        }else if (deposit_status.equals("1")){
            viewHolder.tvStatus.setText("已退");
        }else if (deposit_status.equals("2")){
            viewHolder.tvStatus.setText("已申请");
        }else if (deposit_status.equals("3")){
            viewHolder.tvStatus.setText("已拒绝");
        }

        // The anonymous listener can only capture final or effectively final locals, so ctime1 is
        // copied here. etime and position are captured as they are at bind time.
        final long ctimeNow=ctime1;
        viewHolder.tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both statuses are read again from the list at click time and the end time must
                // have been reached. Only then is a
                // MessageWithdrawMyDeposit carrying the row id posted on EventBus.
                if (list.get(position).getDeposit_status().equals("0")&&list.get(position).getBstatus().equals("0")&&ctimeNow>=etime){
                    MessageWithdrawMyDeposit messageWithdrawMyDeposit=new MessageWithdrawMyDeposit();
                    messageWithdrawMyDeposit.setId(list.get(position).getId());
                    EventBus.getDefault().post(messageWithdrawMyDeposit);
                }

            }
        });
    }




    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list gives 0 rows. The list must not be
        // null.
        if (list.size()==0){
            return  0;
        }else {
            return list.size();
        }
    }



    /**
     * Looks up the row's text views once per inflated layout, so onBindViewHolder only sets text,
     * background and listener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContractId,tvPrice,tv1Time,tv2Time,tvStatus,tvWithdraw;
        LinearLayout llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContractId=itemView.findViewById(R.id.tv_contract_id_item_withdraw_deposit);
            tvPrice=itemView.findViewById(R.id.tv_price_item_withdraw_deposit);
            tv1Time=itemView.findViewById(R.id.tv1_time_item_withdraw_deposit);
            tv2Time=itemView.findViewById(R.id.tv2_time_item_withdraw_deposit);
            tvStatus=itemView.findViewById(R.id.tv_status_item_withdraw_deposit);
            tvWithdraw=itemView.findViewById(R.id.tv_withdraw_item_withdraw_deposit);
        }
    }
}
