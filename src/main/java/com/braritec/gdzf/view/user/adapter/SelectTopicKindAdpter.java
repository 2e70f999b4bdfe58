/*
 * Lists topic categories as text rows whose selected state follows each DataBean's isSelect flag.
 * When a row is tapped, it posts a MessageTopicKindBack carrying that category's type on the
 * default EventBus. The flags are never changed here. Whoever updates them must notify the adapter
 * before the highlight moves, because RecyclerView only rebinds rows it is told have changed.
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
import com.braritec.gdzf.view.httpresult.TopicsResult;
import com.braritec.gdzf.view.user.message.MessageTopicKindBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择话题分类
 * SelectTopicKindAdpter
 */
public class SelectTopicKindAdpter extends RecyclerView.Adapter<SelectTopicKindAdpter.ViewHolder> {
    private List<TopicsResult.DataBean> list;
    private LayoutInflater layoutInflater;
    Context context;
    OnItemClick onItemClick;

    public SelectTopicKindAdpter(Context context, List<TopicsResult.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_setlect_topic_kind, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvTopic.setText(list.get(position).getType_name());
        // The selected state is set in both directions because a recycled TextView keeps the
        // selected state of the row it showed before.
        if (list.get(position).isSelect()) {
            holder.tvTopic.setSelected(true);
        } else {
            holder.tvTopic.setSelected(false);
        }

        holder.tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageTopicKindBack messageTopicKindBack = new MessageTopicKindBack();
                // The category's getType() value goes into the message, not the getType_name()
                // text shown on screen.
                messageTopicKindBack.setTopicKind(list.get(position).getType());
                EventBus.getDefault().post(messageTopicKindBack);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches give list.size(), so an empty list shows no rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    public void setOnItemClick(OnItemClick onItemClick1) {
        onItemClick = onItemClick1;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopic;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTopic = (TextView) itemView.findViewById(R.id.tv_item_topic_kind);
        }
    }
}
