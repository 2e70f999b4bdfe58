/*
 * Supplies one row per string in the list, inflated from item_delivery_detail2. Each row's holder
 * keeps its two line views and its dot image.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braritec.gdzf.R;

import java.util.List;

public class DeliveryDetailAdpter2 extends RecyclerView.Adapter<DeliveryDetailAdpter2.ViewHolder> {

    Context context;
    private List<String> list ;
    private LayoutInflater layoutInflater;

    public DeliveryDetailAdpter2(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_delivery_detail2, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

    }


    /**
     * The count is list.size(), so the list must be non-null. An empty list yields no rows.
     */
    @Override
    public int getItemCount() {
        if(list.size() == 0)
            return 0;
        return list.size();
    }
    /**
     * Finds the two line views and the dot image once per inflated row, so they are not searched
     * for again on later binds of a reused holder.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        View view1, view2;
        ImageView imageDot;
        public ViewHolder(View itemView) {
            super(itemView);
            view1 = itemView.findViewById(R.id.view1_line_item_delivery_detail2);
            view2 = itemView.findViewById(R.id.view2_line_item_delivery_detail2);
            imageDot = itemView.findViewById(R.id.image_dot_item_delivery_detail2);
        }
    }
}
