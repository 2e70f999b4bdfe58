/*
 * Binds search results to recycler rows, inflating item_setlect_topic for each row and writing the
 * entry's title into it. The adapter keeps the caller's list rather than a copy, so later changes
 * to that list show up only after the caller notifies the adapter. One listener, set through
 * setOnItemClick, is read when a row is tapped, so it can be set before or after binding.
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
import com.braritec.gdzf.view.httpresult.SearchTopicResult;

import java.util.List;

/**
 * Rows of topics found by a search, one title each; a tap reports the row's position.
 */
public class SelectTopicAdpter extends RecyclerView.Adapter<SelectTopicAdpter.ViewHolder> {
    /**
     * Can be null; getItemCount then reports zero rows, so onBindViewHolder is never reached with
     * a null list.
     */
    private final List<SearchTopicResult.DataBean> list;
    private final LayoutInflater layoutInflater;
    private OnItemClick onItemClick;

    public SelectTopicAdpter(Context context, List<SearchTopicResult.DataBean> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_setlect_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvContent.setText(list.get(position).getTitle());
        // The position is fixed when the row is bound, so the index reported on a tap is the one
        // from the last bind; rows must be rebound after the list changes.
        final int pos = position;
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null check here means taps do nothing until a listener is set.
                if (onItemClick != null) {
                    onItemClick.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind of that holder.
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_select_topic);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_content_item_select_topic);
        }
    }
}
