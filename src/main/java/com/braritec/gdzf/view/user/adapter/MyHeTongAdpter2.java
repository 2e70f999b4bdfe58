/*
 * Lists contracts showing community, status label, address, creation date and a name, plus a
 * subset of four action views chosen by status code. tv7 posts a MsgDoContractFangdong with the
 * contract id on the default EventBus, and tv8 opens AdjustContractActivity_hezu. tv9 and tv10
 * both open ContactActivity2 with kind "fangdong", an action of "yulan" or "chakan", and the
 * status. Visibility and listeners are set again on every bind because RecyclerView reuses holders
 * across rows.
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
import com.braritec.gdzf.view.httpresult.MyContract2Result;
import com.braritec.gdzf.view.user.activity.AdjustContractActivity_hezu;
import com.braritec.gdzf.view.user.activity.ContactActivity2;
import com.braritec.gdzf.view.user.message.MsgDoContractFangdong;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHeTongAdpter2 extends RecyclerView.Adapter<MyHeTongAdpter2.ViewHolder> {

    private List<MyContract2Result.DataBean.ResultBean> list;
    Context context;
    private LayoutInflater layoutInflater;

    public MyHeTongAdpter2(Context context, List<MyContract2Result.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_hetong2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv1.setText(list.get(position).getNeighbourhood());

        // Final so the tv9 and tv10 listeners can capture it and pass it on as the "status" extra.
        final String status = list.get(position).getStatus();
        String exist_num = list.get(position).getExist_num();
        String date_num = list.get(position).getDate_num();
        String break_time = list.get(position).getBreak_time();

        // Status "0" splits in two. break_time "0" together with exist_num equal to date_num gets
        // the expiry label and only tv10. Anything else gets the invalid label.
        if (status.equals("0")) {
            // This is plain string equality, so "12" matches "12" but "012" does not. A null
            // break_time or exist_num throws here.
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
                // An end_time of "0" also hides tv10, which leaves the row with no action visible
                // at all.
                if (list.get(position).getEnd_time().equals("0")) {
                    holder.tv10.setVisibility(View.GONE);
                } else {
                    holder.tv10.setVisibility(View.VISIBLE);
                }
            }
        } else if (status.equals("1")) {
            holder.tv2.setText("待确认");

            // Status "1" is the only code that shows tv7, together with tv8 and tv9. tv10 is
            // hidden.
            holder.tv7.setVisibility(View.VISIBLE);
            holder.tv8.setVisibility(View.VISIBLE);
            holder.tv9.setVisibility(View.VISIBLE);
            holder.tv10.setVisibility(View.GONE);
        } else if (status.equals("2")) {
            holder.tv2.setText("生效");

            // Status "2" leaves only tv10, the "chakan" view.
            holder.tv7.setVisibility(View.GONE);
            holder.tv8.setVisibility(View.GONE);
            holder.tv9.setVisibility(View.GONE);
            holder.tv10.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {
            // Status "3" drops tv7 but keeps tv8 and tv9. A code outside 0 to 3 changes neither
            // tv2 nor any action view, so they keep their state from the holder's previous bind.
            holder.tv2.setText("已确认");

            holder.tv7.setVisibility(View.GONE);
            holder.tv8.setVisibility(View.VISIBLE);
            holder.tv9.setVisibility(View.VISIBLE);
            holder.tv10.setVisibility(View.GONE);
        }

        holder.tv3.setText(list.get(position).getAddress());
        // The creation time is in seconds, and the appended "000" gives stampToDateDay
        // milliseconds.
        holder.tv4.setText(TimeUtils.stampToDateDay(list.get(position).getCreate_time() + "000"));
        holder.tv6.setText(list.get(position).getUse_name());


        // Listeners are attached whether or not the view is visible. tv7 has no ClickUtils check,
        // so every tap posts a new event with the id read from the list at click time.
        holder.tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDoContractFangdong msg = new MsgDoContractFangdong();
                msg.setId(list.get(position).getId());
                EventBus.getDefault().post(msg);

            }
        });


        holder.tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead only when isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The contract id is the only extra that AdjustContractActivity_hezu receives
                // here.
                Intent intent = new Intent(context, AdjustContractActivity_hezu.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.tv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The tv9 and tv10 intents differ only in the action extra. Both send the status
                // read at bind time, not at click time.
                Intent intent = new Intent(context, ContactActivity2.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("kind", "fangdong");
                intent.putExtra("action", "yulan");
                intent.putExtra("status", status);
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
                intent.putExtra("kind", "fangdong");
                intent.putExtra("action", "chakan");
                intent.putExtra("status", status);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Caches the ten TextViews of item_my_hetong2, looked up once per inflated row.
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
            tv1 = view.findViewById(R.id.tv1_my_contract2);
            tv2 = view.findViewById(R.id.tv2_my_contract2);
            tv3 = view.findViewById(R.id.tv3_my_contract2);
            tv4 = view.findViewById(R.id.tv4_my_contract2);
            tv5 = view.findViewById(R.id.tv5_my_contract2);
            tv6 = view.findViewById(R.id.tv6_my_contract2);
            tv7 = view.findViewById(R.id.tv7_my_contract2);
            tv8 = view.findViewById(R.id.tv8_my_contract2);
            tv9 = view.findViewById(R.id.tv9_my_contract2);
            tv10 = view.findViewById(R.id.tv10_my_contract2);
        }
    }

}
