/*
 * Binds the user's contract list into item_my_hetong rows showing neighbourhood, a status label,
 * contract number, creation day and owner name, with the status and related fields deciding which
 * of the action views tv7 to tv10 are visible. Taps on tv7 and tv8 post a
 * MessageCheckContractStatus or MessageGiveUpContract with the row's id on the default EventBus,
 * and taps on tv9 and tv10 open ContactActivity2 with that id, kind "fangke", action "yulan" or
 * "chakan", the status and canpay.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MyContract1Result;
import com.braritec.gdzf.view.user.activity.ContactActivity2;
import com.braritec.gdzf.view.user.message.MessageCheckContractStatus;
import com.braritec.gdzf.view.user.message.MessageGiveUpContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHeTongAdpter extends RecyclerView.Adapter<MyHeTongAdpter.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;

    /**
     * Kept by reference and read on every bind and count, so changes to it show only after the
     * adapter is notified; null counts as an empty list.
     */
    private List<MyContract1Result.DataBean.ResultBean> list;



    public MyHeTongAdpter(Context context, List<MyContract1Result.DataBean.ResultBean> list){
        this.context=context;
        this.list=list;

        this.layoutInflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_my_hetong,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        holder.tv1.setText(list.get(position).getNeighbourhood());

        // Every comparison calls equals on the value itself, so status must be non-null, and when
        // it is "0" so must break_time, exist_num and end_time (when that branch reaches it);
        // date_num may be null and then simply never matches.
        String exist_num = list.get(position).getExist_num();
        String date_num = list.get(position).getDate_num();
        String break_time = list.get(position).getBreak_time();
        String end_time = list.get(position).getEnd_time();
        final String status = list.get(position).getStatus();


        // Status "0" splits in two: break_time "0" with exist_num equal to date_num (say both
        // "12") labels the row 合约到期 with only tv10 shown; otherwise it is 失效, where tv10 shows
        // only if end_time is not "0".
        if (status.equals("0")){
            if (break_time.equals("0")&&exist_num.equals(date_num)){
                holder.tv2.setText("合约到期");
                holder.tv7.setVisibility(View.GONE);
                holder.tv8.setVisibility(View.GONE);
                holder.tv9.setVisibility(View.GONE);
                holder.tv10.setVisibility(View.VISIBLE);
            }else {
                holder.tv2.setText("失效");
                holder.tv7.setVisibility(View.GONE);
                holder.tv8.setVisibility(View.GONE);
                holder.tv9.setVisibility(View.GONE);
                if (list.get(position).getEnd_time().equals("0")){
                    holder.tv10.setVisibility(View.GONE);
                }else {
                    holder.tv10.setVisibility(View.VISIBLE);
                }
            }
        }else if (status.equals("1")){
            holder.tv2.setText("待确认");
            holder.tv7.setVisibility(View.GONE);
            holder.tv8.setVisibility(View.VISIBLE);
            holder.tv9.setVisibility(View.VISIBLE);
            holder.tv10.setVisibility(View.GONE);
        }else if (status.equals("2")){
            holder.tv2.setText("生效");

            // For "2" and "3", tv7 is shown only when getCanpay() is exactly 1; any other value
            // hides it.
            if (list.get(position).getCanpay()==1){
                holder.tv7.setVisibility(View.VISIBLE);
            }else {
                holder.tv7.setVisibility(View.GONE);
            }
            holder.tv8.setVisibility(View.GONE);
            holder.tv9.setVisibility(View.GONE);
            holder.tv10.setVisibility(View.VISIBLE);
        }else  if (status.equals("3")){
            // Status "3" shows the same tv8 and tv9 pair as "1", keeping tv10 hidden.
            holder.tv2.setText("已确认");

            if (list.get(position).getCanpay()==1){
                holder.tv7.setVisibility(View.VISIBLE);
            }else {
                holder.tv7.setVisibility(View.GONE);
            }
            holder.tv8.setVisibility(View.VISIBLE);
            holder.tv9.setVisibility(View.VISIBLE);
            holder.tv10.setVisibility(View.GONE);
        }

        // For a status outside "0" to "3" the chain above touches neither tv2 nor any visibility,
        // so those views keep this holder's previous state.
        holder.tv3.setText(list.get(position).getContract_num());
        // create_time gets "000" appended as text, scaling it by 1000 before stampToDateDay, so
        // "123" is passed as "123000".
        holder.tv4.setText(TimeUtils.stampToDateDay(list.get(position).getCreate_time()+"000"));
        holder.tv6.setText(list.get(position).getOwner_name());

        holder.tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCheckContractStatus messageCheckContractStatus=new MessageCheckContractStatus();
                // The id is read from the list at tap time through the bound position.
                messageCheckContractStatus.setId(list.get(position).getId());
                EventBus.getDefault().post(messageCheckContractStatus);
            }
        });

        holder.tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageGiveUpContract messageGiveUpContract=new MessageGiveUpContract();
                messageGiveUpContract.setId(list.get(position).getId());
                EventBus.getDefault().post(messageGiveUpContract);
            }
        });

        holder.tv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when ClickUtils.isClickAllowed() returns true; otherwise the tap is
                // dropped.
                if (!ClickUtils.isClickAllowed()){
                    return;
                }
                Intent intent = new Intent(context , ContactActivity2.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("kind","fangke");
                intent.putExtra("action","yulan");
                intent.putExtra("status",status);
                // canpay is sent as a string, so 1 becomes "1"; status is the value captured at
                // bind.
                intent.putExtra("canpay",list.get(position).getCanpay()+"");
                context.startActivity(intent);
            }
        });

        holder.tv10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as tv9; this launch differs from it only in action "chakan".
                if (!ClickUtils.isClickAllowed()){
                    return;
                }
                Intent intent = new Intent(context , ContactActivity2.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("kind","fangke");
                intent.putExtra("action","chakan");
                intent.putExtra("status",status);
                intent.putExtra("canpay",list.get(position).getCanpay()+"");
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Null gives zero rows, so the adapter may be built before data arrives.
        if (list==null){
            return 0;
        }else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;
        public ViewHolder(View itemView) {
            super(itemView);
            tv1=itemView.findViewById(R.id.tv1_my_contract1);
            tv2=itemView.findViewById(R.id.tv2_my_contract1);
            tv3=itemView.findViewById(R.id.tv3_my_contract1);
            tv4=itemView.findViewById(R.id.tv4_my_contract1);
            tv5=itemView.findViewById(R.id.tv5_my_contract1);
            tv6=itemView.findViewById(R.id.tv6_my_contract1);
            tv7=itemView.findViewById(R.id.tv7_my_contract1);
            tv8=itemView.findViewById(R.id.tv8_my_contract1);
            tv9=itemView.findViewById(R.id.tv9_my_contract1);
            tv10=itemView.findViewById(R.id.tv10_my_contract1);
        }
    }


}
