/*
 * Lists the user's deposit records in a RecyclerView using the item_my_deposit2 row. Each row
 * shows the contract number, the amount with a currency suffix, start and end dates, and a status
 * label. The label is mapped from the deposit_status codes "0" to "3". The adapter only displays
 * data and attaches no click handling.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MyDeposit2Result;

import java.util.List;

public class MyDeposit2Adpter_hezu extends RecyclerView.Adapter<MyDeposit2Adpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;

    private List<MyDeposit2Result.DataBean.ResultBean> list;
    Context context;

    public MyDeposit2Adpter_hezu(Context context, List<MyDeposit2Result.DataBean.ResultBean> list){
        this.context=context;
        this.list=list;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_deposit2,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvContractId.setText(list.get(position).getContract_num());
        // The amount string from the bean is shown as is, with the currency character appended.
        holder.tvPrice.setText(list.get(position).getMoney()+"元");
        String deposit_status = list.get(position).getDeposit_status();
        // Appending "000" to the stamp string makes it 1000 times larger before
        // TimeUtils.stampToDateDay formats it. For example, "1500" becomes "1500000". The end time
        // below gets the same treatment.
        holder.tv1Time.setText(TimeUtils.stampToDateDay(list.get(position).getStart_time()+"000"));
        holder.tv2Time.setText(TimeUtils.stampToDateDay(list.get(position).getEnd_time()+"000"));
        String bstatus = list.get(position).getBstatus();
        // Only codes "0" to "3" set the status text, and each has its own label. Any other value
        // sets no text here. A null deposit_status throws at this comparison.
        if (deposit_status.equals("0")){
            holder.tvStatus.setText("正常");
        }else if (deposit_status.equals("1")){
            holder.tvStatus.setText("已退");
        }else if (deposit_status.equals("2")){
            holder.tvStatus.setText("已申请");
        }else if (deposit_status.equals("3")){
            holder.tvStatus.setText("已拒绝");
        }

    }
    @Override
    public int getItemCount() {
        if (list.size()==0)return 0;
        return list.size();
    }

    /**
     * Caches the row's text views. tvWithdraw and llCard are declared but never looked up, so they
     * stay null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView  tvContractId,tvPrice,tv1Time,tv2Time,tvStatus,tvWithdraw;
        LinearLayout  llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContractId=itemView.findViewById(R.id.tv_contract_id_item_deposit2);
            tvPrice=itemView.findViewById(R.id.tv_price_item_deposit2);
            tv1Time=itemView.findViewById(R.id.tv1_time_item_deposit2);
            tv2Time=itemView.findViewById(R.id.tv2_time_item_deposit2);
            tvStatus=itemView.findViewById(R.id.tv_status_item_deposit2);
        }

    }


}
