/*
 * Inflates item_message1 rows for a list of strings. The ViewHolder looks up the avatar and the
 * name, time and content text views, but onBindViewHolder writes nothing into them, so rows show
 * the layout's own contents.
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
import com.braritec.gdzf.customview.CircleImageView;

import java.util.List;

public class Message1Adpter extends RecyclerView.Adapter<Message1Adpter.ViewHolder> {
    Context context;
    private List<String> list;
    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list and one inflater for all rows.
     */
    public Message1Adpter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_message1, parent, false));//inflate 渲染
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so a single unbound item_message1 row appears; a
        // non-empty list gives one row per string.
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    /**
     * Holds the row views found once at inflation. tvDelete is declared but never looked up.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageHead;
        TextView tvName, tvTime, tvContent;
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            imageHead = (CircleImageView) itemView.findViewById(R.id.image_head_item_message1);
            tvName = itemView.findViewById(R.id.tv_name_item_message1);
            tvTime = itemView.findViewById(R.id.tv_time_item_message1);
            tvContent = itemView.findViewById(R.id.tv_content_item_message1);
        }
    }
}
