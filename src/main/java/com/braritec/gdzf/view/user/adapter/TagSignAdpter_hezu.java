/*
 * Shows each TabBean's tab text as one row of item_tab. Rows have no click handling.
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
 * 标签列表
 * TagSignAdpter_hezu
 */
public class TagSignAdpter_hezu extends RecyclerView.Adapter<TagSignAdpter_hezu.ViewHolder> {
    private List<TabBean> list;
    private LayoutInflater layoutInflater;
    DecimalFormat df = new DecimalFormat("0.000");
    Context context;

    public TagSignAdpter_hezu(Context context, List<TabBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The text comes straight from getTab() with no formatting.
        holder.tvTab.setText(list.get(position).getTab());
    }

    @Override
    public int getItemCount() {
        // A null list is accepted here and shows zero rows. An empty list also gives zero through
        // list.size().
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTab;


        public ViewHolder(View itemView) {
            super(itemView);
            // The holder keeps only the one TextView it fills on each bind.
            tvTab = (TextView) itemView.findViewById(R.id.tv_item_tab_sign);


        }
    }
}
