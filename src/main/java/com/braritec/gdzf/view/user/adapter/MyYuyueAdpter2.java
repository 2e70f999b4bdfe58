/*
 * Binds each ChildItemBean of one YuyueResult row to a line showing a name, a day, and either a
 * status label or the tvLiuyan button. MyYuyueAdpter_fangdong builds one of these adapters for
 * each outer row. Tapping tvLiuyan posts a MessageLookLiuyan event on the default EventBus instead
 * of acting here.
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
import com.braritec.gdzf.view.httpresult.YuyueResult;
import com.braritec.gdzf.view.user.message.MessageLookLiuyan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyYuyueAdpter2 extends RecyclerView.Adapter<MyYuyueAdpter2.ViewHolder> {

    Context context;
    private List<YuyueResult.DataBean.ResultBean.ChildItemBean> list;
    private LayoutInflater layoutInflater;

    public MyYuyueAdpter2(Context context, List<YuyueResult.DataBean.ResultBean.ChildItemBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_yuyue2, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // The else branch matters because a recycled holder may still have the divider hidden from
        // an earlier bind as the last row.
        if (position == list.size()-1){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        //租客名称
        String use_name = list.get(position).getUse_name();
        holder.tvName.setText(use_name);
        //日期
        String create_time = list.get(position).getCreate_time()+"000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(create_time));
        String status = list.get(position).getStatus();
        // Statuses "0" and "2" show the label and hide tvLiuyan, and "1" does the reverse. Any
        // other value changes no visibility, so the row keeps the state from the holder's previous
        // bind.
        if (status.equals("0")){
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvLiuyan.setVisibility(View.GONE);
            holder.tvStatus.setText("已拒绝");
        } else if (status.equals("2")){
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvLiuyan.setVisibility(View.GONE);
            holder.tvStatus.setText("已同意");
        }else if (status.equals("1")){
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvLiuyan.setVisibility(View.VISIBLE);
        }

        // The listener is set anew on each bind, so a recycled holder posts the id of its current
        // item rather than a former one.
        holder.tvLiuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the item's id travels in the event; any subscriber registered for
                // MessageLookLiuyan on the default EventBus receives it.
                MessageLookLiuyan event=new MessageLookLiuyan();
                event.setId(list.get(position).getId());
                EventBus.getDefault().post(event);

            }
        });


    }

    @Override
    public int getItemCount() {
        // The empty check returns the same value as list.size(), so the count is just the list
        // length.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {


        TextView tvName,tvTime,tvStatus,tvLiuyan;
        View viewLine;

        public ViewHolder(View view) {
            super(view);

            tvName=(TextView)view.findViewById(R.id.tv_name_item_my_yuyue2);
            tvTime=(TextView)view.findViewById(R.id.tv_time_item_my_yuyue2);
            tvStatus=(TextView)view.findViewById(R.id.tv_status_item_my_yuyue2);
            tvLiuyan=(TextView)view.findViewById(R.id.tv_liuyan_item_my_yuyue2);
            viewLine=(View)view.findViewById(R.id.view_line_item_my_yuyue2);

        }
    }

}
