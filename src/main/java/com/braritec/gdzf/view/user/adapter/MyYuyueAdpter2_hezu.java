/*
 * Shows one row per appointment child item in a RecyclerView, with the user name, the creation
 * day, and either a status label or a leave-message link. The adapter keeps the caller's list, not
 * a copy. Tapping the link posts a MsgLookLiuyan event on the default EventBus, carrying that
 * item's id, for any registered subscriber.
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
import com.braritec.gdzf.view.user.message.MsgLookLiuyan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyYuyueAdpter2_hezu extends RecyclerView.Adapter<MyYuyueAdpter2_hezu.ViewHolder> {
    /**
     * This is the caller's own list, so after the caller changes it, the adapter must be told
     * through a RecyclerView notify call.
     */
    private List<YuyueResult.DataBean.ResultBean.ChildItemBean> list;
    private LayoutInflater layoutInflater;
    Context context;
    public MyYuyueAdpter2_hezu(Context context, List<YuyueResult.DataBean.ResultBean.ChildItemBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_my_yuyue2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Only the last position hides the divider. Both branches set visibility because a
        // recycled holder keeps whatever state its previous row left.
        if (i == list.size()-1){
            viewHolder.viewLine.setVisibility(View.GONE);
        }else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
        String yuyue_hezu_uid = list.get(i).getUse_name();
        viewHolder.tvName.setText(yuyue_hezu_uid);//姓名
        String create_time = list.get(i).getCreate_time();
        // Appending "000" multiplies the decimal time string by 1000 before stampToDateDay formats
        // it, so "1600000000" becomes "1600000000000".
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(create_time+"000"));
        //状态 0已拒绝 2已同意 1显示留言
        String status = list.get(i).getStatus();
        // Each branch sets both views, since a recycled holder may still show the label or the
        // link from a row with another status.
        if (status.equals("0")){
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvLiuyan.setVisibility(View.GONE);
            viewHolder.tvStatus.setText("已拒绝");
        }else if (status.equals("2")){
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvLiuyan.setVisibility(View.GONE);
            viewHolder.tvStatus.setText("已同意");
        }else if (status.equals("1")){
            viewHolder.tvStatus.setVisibility(View.GONE);
            viewHolder.tvLiuyan.setVisibility(View.VISIBLE);
        }

        // The listener keeps the position i from bind time and reads list.get(i) when the tap
        // happens.
        viewHolder.tvLiuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgLookLiuyan msgLookLiuyan = new MsgLookLiuyan();
                msgLookLiuyan.setId(list.get(i).getId());
                EventBus.getDefault().post(msgLookLiuyan);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list.size() == 0){
            return 0;
        }
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvStatus;
        TextView tvLiuyan;
        View viewLine;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_my_yuyue2);
            tvTime = itemView.findViewById(R.id.tv_time_item_my_yuyue2);
            tvStatus = itemView.findViewById(R.id.tv_status_item_my_yuyue2);
            tvLiuyan = itemView.findViewById(R.id.tv_liuyan_item_my_yuyue2);
            viewLine = itemView.findViewById(R.id.view_line_item_my_yuyue2);
        }
    }

}
