/*
 * Lists refund reasons as single selectable text rows, with a divider under every row except the
 * last. The adapter only reflects each RefundReasonBean's select flag and reports taps through
 * OnItemClick. Changing the flags and rebinding is left to whoever set the listener.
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

public class RefunReasonAdpter extends RecyclerView.Adapter<RefunReasonAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so flag changes made by the caller show after it notifies the adapter.
     */
    private List<RefundReasonBean> list;
    OnItemClick onItemClick;

    public RefunReasonAdpter(Context context, List<RefundReasonBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_refund_reason, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // setSelected drives the text view's selected state, so its selector styling follows the
        // bean. Both branches are set because holders are recycled.
        if (list.get(position).isSelect()) {
            viewHolder.tvContent.setSelected(true);
        } else {
            viewHolder.tvContent.setSelected(false);
        }

        if (position == list.size() - 1) {
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }

        viewHolder.tvContent.setText(list.get(position).getContent());

        // Forwards the bound position. Taps are ignored before setOnItemClick is called, or after
        // it is given null.
        viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_item_refund_reason);
            viewLine = itemView.findViewById(R.id.view_line_item_refund_reason);

        }
    }


    /**
     * Receives the adapter position of the tapped reason.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
