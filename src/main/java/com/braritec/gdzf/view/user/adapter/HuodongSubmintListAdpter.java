/*
 * Shows each AgentListResult record as a row of item_submit_list, holding a name and a
 * day-formatted date. The date comes from the record's time value with "000" appended, formatted
 * by TimeUtils.stampToDateDay. Rows have no click handling.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.AgentListResult;

import java.util.List;

public class HuodongSubmintListAdpter extends RecyclerView.Adapter<HuodongSubmintListAdpter.ViewHolder> {


    /**
     * Declared with image_null for placeholder, error and fallback. No image is loaded in this
     * adapter.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    Context context;

    /**
     * The caller's list, kept by reference and read by index on each bind.
     */
    private List<AgentListResult.DataBean.ResultBean> list;

    private LayoutInflater layoutInflater;




    public HuodongSubmintListAdpter(Context context, List<AgentListResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Rows use the item_submit_list layout, and RecyclerView attaches them itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_submit_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvName.setText(list.get(i).getName());

        // The time text gains three trailing zeros, so 1600000000 becomes "1600000000000", before
        // TimeUtils formats it as a day.
        String s =  TimeUtils.stampToDateDay(list.get(i).getTime()+"000");
        viewHolder.tvTime.setText(s);

    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list gives zero rows.
        if (list.size()==0){
            return 0;
        }

        return list.size();
    }

    /**
     * The view ids carry the agent_list suffix from the item_submit_list layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name_item_agent_list);
            tvTime = itemView.findViewById(R.id.tv_time_item_agent_list);

        }
    }
}
