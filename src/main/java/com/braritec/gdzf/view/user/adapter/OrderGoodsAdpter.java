/*
 * Shows an order's goods as a list of delivery groups, one row per inner list of child items. Each
 * row shows the delivery number taken from the group's first item, or hides that strip when the
 * number is empty. Each row also holds a nested list whose adapter, OrderGoodsAdpter2, shows the
 * group's items. The holder gives the nested list its layout manager once, and each bind only
 * swaps in a fresh adapter.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.OrderInfoResult;

import java.util.List;

public class OrderGoodsAdpter extends RecyclerView.Adapter<OrderGoodsAdpter.ViewHolder> {
    Context context;
    private List<List<OrderInfoResult.DataBean.ChildItemBean>> list;
    private LayoutInflater layoutInflater;


    public OrderGoodsAdpter(Context context, List<List<OrderInfoResult.DataBean.ChildItemBean>> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_order_good, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each group must hold at least one item, because the delivery number is read only from
        // element 0. The other items in the group are assumed to share it.
        String delivery_num = list.get(position).get(0).getDelivery_num();
        // A null or empty number sets the strip to GONE, so it takes no space. Any other value
        // shows the strip and its text again on a recycled row.
        if(TextUtils.isEmpty(delivery_num)){
            holder.llDeliveryNum.setVisibility(View.GONE);
        }else{
            holder.llDeliveryNum.setVisibility(View.VISIBLE);
            holder.tvDeliveryNum.setText(delivery_num);
        }
        // A new nested adapter is built on every bind over the same inner list object, so changes
        // to that list show up only after a rebind.
        OrderGoodsAdpter2 adpter = new OrderGoodsAdpter2(context, list.get(position));
        holder.recyclerView.setAdapter(adpter);

    }

    @Override
    public int getItemCount() {
        // The zero branch gives the same value as list.size(), so the count is always the number
        // of groups.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryNum;
        LinearLayout llDeliveryNum;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            tvDeliveryNum=view.findViewById(R.id.tv_delivery_item_order_good);
            llDeliveryNum=view.findViewById(R.id.ll_delivery_num_item_order_good);
            recyclerView = view.findViewById(R.id.recycle_item_order_good);
            // The layout manager is attached once, when the holder is created. Binds never touch
            // it and only replace the adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
