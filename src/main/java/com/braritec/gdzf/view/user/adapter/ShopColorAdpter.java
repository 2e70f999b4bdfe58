/*
 * Shows ColorBean entries as selectable text items, one per item_color_shop row. Each bind sets
 * the color name and copies the bean's isSelect flag onto the view's selected state. A tap only
 * forwards the row position to the OnItemOnClickListener. The adapter never changes isSelect
 * itself, so the caller must update the beans and notify the adapter for the highlight to move.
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
import com.braritec.gdzf.view.Bean.ColorBean;

import java.util.List;

public class ShopColorAdpter extends RecyclerView.Adapter<ShopColorAdpter.ViewHolder> {


    Context context;
    private List<ColorBean> list;
    private LayoutInflater layoutInflater;

    public ShopColorAdpter(Context context, List<ColorBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_color_shop, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvClolor.setText(list.get(position).getColorName());
        // setSelected is called in both branches so a recycled view never keeps the selected state
        // of the row it showed before.
        if (list.get(position).isSelect()) {
            holder.tvClolor.setSelected(true);
        } else {
            holder.tvClolor.setSelected(false);
        }

        holder.tvClolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing until setOnItemOnClickListener has been called. The position
                // passed is the one captured when the row was bound.
                if (onItemOnClickListener != null) {
                    onItemOnClickListener.onItemClick(position);

                }

            }
        });
    }


    @Override
    public int getItemCount() {

        // list must be non-null, because size() is called on it in both branches; an empty list
        // gives 0 rows.
        if (list.size() == 0) {
            return 0;

        } else {
            return list.size();

        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvClolor;

        public ViewHolder(View itemView) {
            super(itemView);
            tvClolor = (TextView) itemView.findViewById(R.id.tv_item_color_shop);
        }
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    OnItemOnClickListener onItemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(int position);
    }
}
