/*
 * Shows TabBean entries in a RecyclerView, one item_tab row per entry. Each row has a single
 * TextView that shows the entry's tab text. The list is held by reference, so changes to it appear
 * only after the adapter is notified. A null list counts as empty.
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
import com.braritec.gdzf.view.Bean.TabBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 标签Adpter
 */
public class TagSignAdpter extends RecyclerView.Adapter<TagSignAdpter.ViewHolder> {

    Context context;
    private List<TabBean> list;
    private LayoutInflater layoutInflater;
    DecimalFormat df = new DecimalFormat("0.000");

    public TagSignAdpter(Context context, List<TabBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TagSignAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the row gets the RecyclerView's layout
        // params, and RecyclerView does the attaching itself.
        return new TagSignAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_tab, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagSignAdpter.ViewHolder holder, final int position) {

        // Only the tab text is bound, and it is replaced on every bind.
        holder.tvTab.setText(list.get(position).getTab());


    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so onBindViewHolder is never called and never
        // dereferences it.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTab;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder and reused on every bind.
            tvTab = view.findViewById(R.id.tv_item_tab_sign);
        }
    }

}
