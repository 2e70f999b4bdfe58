/*
 * Shows refund reasons as a selectable list, one item_refund_reason row per RefundReasonBean. Each
 * bind copies the bean's select flag onto the text view's selected state and hides the divider
 * under the final row. Taps are passed to an optional OnItemClick listener as the row index;
 * updating the select flags and refreshing the list are left to that listener.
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
import com.braritec.gdzf.view.Bean.RefundReasonBean;

import java.util.List;

public class RefunReasonAdpter_hezu extends RecyclerView.Adapter<RefunReasonAdpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<RefundReasonBean> list;
    Context context;

    public RefunReasonAdpter_hezu(Context context, List<RefundReasonBean> list1) {
        this.context = context;
        list = list1;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_refund_reason, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both branches are needed because recycled holders keep the selected state from their
        // previous row.
        if (list.get(position).isSelect()){
            holder.tvContent.setSelected( true);
        }else {
            holder.tvContent.setSelected( false);
        }
        // Only the last row drops its divider: with four reasons, row 3 has no line and rows 0 to
        // 2 keep it.
        if (position==list.size()-1){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        holder.tvContent.setText(list.get(position).getContent());
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored. The index passed is the position
                // captured at bind time.
                if (onItemClick!=null){
                    onItemClick.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list.size()==0){
            return 0;
        }
        return list.size();
    }
    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvContent;//内容
        View viewLine;//线
        public ViewHolder(View itemView) {
            super(itemView);
            tvContent=(TextView) itemView.findViewById(R.id.tv_item_refund_reason);
            viewLine=(View) itemView.findViewById(R.id.view_line_item_refund_reason);
        }
    }
    /**
     * There is only one listener; each setOnItemClick call replaces the previous one.
     */
    RefunReasonAdpter_hezu.OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public void setOnItemClick(RefunReasonAdpter_hezu.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
