/*
 * Shows a list of reply lines in which every row pairs the same name, followed by a full-width
 * colon, with one string from the list; Message3Adpter creates one of these per feed row and
 * passes it that record's replies_name.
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

import java.util.List;

public class Message31Adpter extends RecyclerView.Adapter<Message31Adpter.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;
    private List<String> list;
    /**
     * The name is shared by every row, and only the content text changes with position.
     */
    String name;

    public Message31Adpter(Context context, List<String> list,String name) {
        this.context = context;
        this.list = list;
        this.name = name;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies its layout params.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_message31, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The full-width colon is added here, so the name passed in should not already end with a
        // separator.
        holder.tv1.setText(name + "：");
        holder.tv2.setText(list.get(position));


    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows; the list must be
        // non-null because size() is called on it.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1,tv2;
        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_nick_item_message31);
            tv2 = itemView.findViewById(R.id.tv_content_item_message31);
        }
    }
}
