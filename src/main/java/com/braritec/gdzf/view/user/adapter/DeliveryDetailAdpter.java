/*
 * Draws a vertical timeline of NodeDataBean entries, one node per row with its time and text. The
 * first row hides the line above its dot and uses the delivery1 image. The last row hides the line
 * below, and a one-entry list hides both. INVISIBLE, rather than GONE, keeps each hidden line's
 * space in the layout.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.DeliveryResult;

import java.util.List;

public class DeliveryDetailAdpter extends RecyclerView.Adapter<DeliveryDetailAdpter.ViewHolder> {

    Context context;
    private List<DeliveryResult.DataBean.NodeDataBean> list ;
    private LayoutInflater layoutInflater;

    public DeliveryDetailAdpter(Context context, List<DeliveryResult.DataBean.NodeDataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_delivery_detail, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Rows after the first get back the dot saved when the holder was built. A reused holder
        // that last showed position 0 would otherwise still show delivery1.
        if(position == 0){
            holder.view1.setVisibility(View.INVISIBLE);
            holder.imageDot.setImageResource(R.mipmap.delivery1);
        }else {
            holder.view1.setVisibility(View.VISIBLE);
            holder.imageDot.setImageDrawable(holder.defaultDot);
        }
        // Checked against the current size, so with one item, position 0 is both first and last
        // and both lines are hidden.
        if(position == list.size() -1){
            holder.view2.setVisibility(View.INVISIBLE);
        }else {
            holder.view2.setVisibility(View.VISIBLE);
        }
        String t = list.get(position).getTime();
        // The time is shown only when non-empty, otherwise cleared. The content text is always set.
        if(!TextUtils.isEmpty(t)){
            holder.tvTime.setText(t);
        }else {
            holder.tvTime.setText("");
        }
        holder.tvContent.setText(list.get(position).getContext());
    }


    @Override
    public int getItemCount() {
        if(list.size() == 0)
            return 0;
        return list.size();
    }
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        View view1, view2;
        ImageView imageDot;
        /**
         * The dot from the inflated layout, saved before any bind replaces it so it can be
         * restored later.
         */
        Drawable defaultDot;
        RecyclerView recyclerView;
        TextView tvTime,tvContent;
        public ViewHolder(View itemView) {
            super(itemView);
            view1 = itemView.findViewById(R.id.view1_line_item_delivery_detail);
            view2 = itemView.findViewById(R.id.view2_line_item_delivery_detail);
            imageDot = itemView.findViewById(R.id.image_dot_item_delivery_detail);
            defaultDot = imageDot.getDrawable();
            // The nested list gets a vertical LinearLayoutManager built from the adapter's
            // context. Nested scrolling is turned off, so it takes no part in nested scrolling
            // with its parent.
            recyclerView = itemView.findViewById(R.id.recycle_item_delivery_detail2);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setNestedScrollingEnabled(false);
            tvTime = itemView.findViewById(R.id.tv_time_item_delivery_detail);
            tvContent = itemView.findViewById(R.id.tv_content_item_delivery_detail);
        }
    }
}
