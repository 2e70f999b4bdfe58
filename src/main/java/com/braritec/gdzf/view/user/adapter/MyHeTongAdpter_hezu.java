/*
 * Lists contracts with community, status label, contract number, creation date and owner name,
 * plus a subset of four action views chosen by status code and by canpay. tv7 posts a
 * MsgCheckContractStatus and tv8 posts a MsgGiveUpContract, each carrying the contract id, on the
 * default EventBus. tv9 and tv10 open ContactActivity2 with kind "fangke", an action of "yulan" or
 * "chakan", the status and canpay. Visibility and listeners are set again on each bind because
 * holders are reused across rows.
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
import com.braritec.gdzf.view.user.message.MsgCheckContractStatus;
import com.braritec.gdzf.view.user.message.MsgGiveUpContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHeTongAdpter_hezu extends RecyclerView.Adapter<MyHeTongAdpter_hezu.ViewHolder> {

    private List<MyContract1Result.DataBean.ResultBean> list;
    Context context;
    private LayoutInflater layoutInflater;

    public MyHeTongAdpter_hezu(Context context, List<MyContract1Result.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_hetong, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv1.setText(list.get(position).getNeighbourhood());
        String exist_num = list.get(position).getExist_num();
        String date_num = list.get(position).getDate_num();
        String break_time = list.get(position).getBreak_time();
        list.get(position).getEnd_time();
        // Final so the tv9 and tv10 listeners can capture it and send it as the "status" extra.
        final String status = list.get(position).getStatus();

        // Status "0" splits in two. break_time "0" with exist_num string-equal to date_num gets
        // the expiry label and only tv10. Any other combination gets the invalid label.
        if (status.equals("0")) {
            if (break_time.equals("0") && exist_num.equals(date_num)) {
                holder.tv2.setText("合约到期");

                holder.tv7.setVisibility(View.GONE);
                holder.tv8.setVisibility(View.GONE);
                holder.tv9.setVisibility(View.GONE);
                holder.tv10.setVisibility(View.VISIBLE);
            } else {//已失效
                holder.tv2.setText("失效");

                holder.tv7.setVisibility(View.GONE);
                holder.tv8.setVisibility(View.GONE);
                holder.tv9.setVisibility(View.GONE);
                // An end_time of "0" also hides tv10, leaving no action on the row.
                if (list.get(position).getEnd_time().equals("0")) {
                    holder.tv10.setVisibility(View.GONE);
                } else {
                    holder.tv10.setVisibility(View.VISIBLE);
                }
            }
        } else if (status.equals("1")) {
            holder.tv2.setText("待确认");

            // Status "1" offers only tv8 and tv9. tv7 stays hidden whatever canpay is.
            holder.tv7.setVisibility(View.GONE);
            holder.tv8.setVisibility(View.VISIBLE);
            holder.tv9.setVisibility(View.VISIBLE);
            holder.tv10.setVisibility(View.GONE);
        } else if (status.equals("2")) {
            holder.tv2.setText("生效");

            // tv7 appears only when getCanpay() is exactly 1, and 0 or any other value hides it.
            // For example, status "2" with canpay 1 shows tv7 and tv10, while canpay 0 shows only
            // tv10.
            if (list.get(position).getCanpay() == 1) {
                holder.tv7.setVisibility(View.VISIBLE);
            } else {
                holder.tv7.setVisibility(View.GONE);
            }

            holder.tv8.setVisibility(View.GONE);
            holder.tv9.setVisibility(View.GONE);
            holder.tv10.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {
            holder.tv2.setText("已确认");

            if (list.get(position).getCanpay() == 1) {
                holder.tv7.setVisibility(View.VISIBLE);
            } else {
                holder.tv7.setVisibility(View.GONE);
            }
            holder.tv8.setVisibility(View.VISIBLE);
            holder.tv9.setVisibility(View.VISIBLE);
            holder.tv10.setVisibility(View.GONE);
        }


        holder.tv3.setText(list.get(position).getContract_num());
        // The creation time is in seconds, and appending "000" gives stampToDateDay milliseconds.
        holder.tv4.setText(TimeUtils.stampToDateDay(list.get(position).getCreate_time() + "000"));
        holder.tv6.setText(list.get(position).getOwner_name());

        // tv7 and tv8 have no ClickUtils check. Each tap posts a new event, so repeated taps reach
        // the subscriber repeatedly.
        holder.tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgCheckContractStatus msg = new MsgCheckContractStatus();
                msg.setId(list.get(position).getId());
                EventBus.getDefault().post(msg);
            }
        });


        holder.tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgGiveUpContract msgGiveUpContract = new MsgGiveUpContract();
                msgGiveUpContract.setId(list.get(position).getId());
                EventBus.getDefault().post(msgGiveUpContract);
            }
        });
        holder.tv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // tv9 and tv10 differ only in the action extra. The status passed is the one
                // captured at bind time.
                Intent intent = new Intent(context, ContactActivity2.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("kind", "fangke");
                intent.putExtra("action", "yulan");
                intent.putExtra("status", status);
                // canpay is stored as a String extra, so 1 becomes "1".
                intent.putExtra("canpay",list.get(position).getCanpay()+"");//是否可支付
                context.startActivity(intent);
            }
        });

        holder.tv10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(context, ContactActivity2.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("kind", "fangke");
                intent.putExtra("action", "chakan");
                intent.putExtra("status", status);
                intent.putExtra("canpay",list.get(position).getCanpay()+"");//是否可支付
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before data is loaded.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Caches the ten TextViews of item_my_hetong, found once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        TextView tv9;
        TextView tv10;

        public ViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tv1_my_contract1);
            tv2 = (TextView) view.findViewById(R.id.tv2_my_contract1);
            tv3 = (TextView) view.findViewById(R.id.tv3_my_contract1);
            tv4 = (TextView) view.findViewById(R.id.tv4_my_contract1);
            tv5 = (TextView) view.findViewById(R.id.tv5_my_contract1);
            tv6 = (TextView) view.findViewById(R.id.tv6_my_contract1);
            tv7 = (TextView) view.findViewById(R.id.tv7_my_contract1);
            tv8 = (TextView) view.findViewById(R.id.tv8_my_contract1);
            tv9 = (TextView) view.findViewById(R.id.tv9_my_contract1);
            tv10 = (TextView) view.findViewById(R.id.tv10_my_contract1);
        }
    }

}
