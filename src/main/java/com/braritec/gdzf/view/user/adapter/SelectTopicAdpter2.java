/*
 * Binds topic child entries to rows that show only their title, and forwards a tap on a row to an
 * optional OnItemClick listener with that row's position. The listener is attached after
 * construction through setOnItemClick. While it is null, taps do nothing.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.TopicsResult;

import java.util.List;

/**
 * 选择话题适配器
 * SelectTopicAdpter2
 */
public class SelectTopicAdpter2 extends RecyclerView.Adapter<SelectTopicAdpter2.ViewHolder> {
    private List<TopicsResult.DataBean.ChildBean> list;
    private LayoutInflater layoutInflater;
    Context context;
    OnItemClick onItemClick;

    public SelectTopicAdpter2(Context context, List<TopicsResult.DataBean.ChildBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_setlect_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvContent.setText(list.get(position).getTitle());

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at tap time, so a listener set after the rows were bound
                // still receives their clicks.
                if (onItemClick != null) {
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

    /**
     * Replaces any earlier listener. Passing null stops click forwarding.
     */
    public void setOnItemClick(OnItemClick onItemClick1) {
        onItemClick = onItemClick1;
    }

    public interface OnItemClick {
        /**
         * Receives the position captured when the row was bound, which is an index into the list
         * given to the constructor.
         */
        void onItemClick(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        TextView tvContent;
        TextView tvFocus;
        TextView tvName;
        LinearLayout llItem;

        /**
         * Only tvContent and llItem are looked up from item_setlect_topic. imageHead, tvFocus and
         * tvName stay null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_select_topic);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_content_item_select_topic);

        }
    }
}
