/*
 * Shows one row per order: the order number, a total, and a nested list of the order's child items
 * grouped by delivery number. onBindViewHolder sums each item's price or member price times its
 * quantity. When the deal_case JSON field is non-empty, it replaces that total with its pay_money
 * value. Items are bucketed by delivery_num in order of first appearance and handed to
 * MyGoodOrdersAdpter2, which renders one row per bucket. Tapping a row opens the after-sales
 * detail screen for status "5" and the order detail screen for any other status.
 */
package com.braritec.gdzf.view.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.DealCaseBean;
import com.braritec.gdzf.view.httpresult.OrderListResult;
import com.braritec.gdzf.view.user.activity.OrderDetailActivity;
import com.braritec.gdzf.view.user.activity.RefundDetailActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyGoodOrdersAdpter extends RecyclerView.Adapter<MyGoodOrdersAdpter.ViewHolder> {
    Context context;
    /**
     * The caller's list is stored without copying and is read again at bind time and at click
     * time.
     */
    private List<OrderListResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Parses the order's deal_case JSON string into DealCaseBean.
     */
    Gson gson = new Gson();
    public MyGoodOrdersAdpter(Context context, List<OrderListResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_good_orders, parent, false));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvOrderNum.setText(list.get(position).getOrder_num());
        String deal_case = list.get(position).getDeal_case();
        // Each child item is one purchased line of the order; the loop below both totals the items
        // and collects their distinct delivery numbers.
        final List<OrderListResult.DataBean.ResultBean.ChildItemBean> childItem = list.get(position).getChild_item();
        int i1 = childItem.size();
        final List<List<OrderListResult.DataBean.ResultBean.ChildItemBean>> twoChild = new ArrayList<>();
        List<String> threeChild = new ArrayList<>();
        // Running order total, built up by addLine one item at a time.
        double temp = 0;
        for (int i = 0; i < i1; i++) {
            String vip = childItem.get(i).getUser_vip();
            String vip_set = childItem.get(i).getVip_set();
            // Quantity arrives as a string; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException and the bind fails.
            int temp2 = Integer.parseInt(childItem.get(i).getNum());
            // user_vip "0" uses price. user_vip "1" uses vprice when vip_set is "1" and price when
            // vip_set is "0". Any other combination adds nothing for that item. Example: price
            // "10.5" with num 2 at user_vip "0", plus vprice "8" with num 1 at user_vip "1" and
            // vip_set "1", gives 21.0 + 8.0 = 29.0.
            if (vip.equals("0")) {
                temp = addLine(temp, childItem.get(i).getPrice(), temp2);
            } else if (vip.equals("1")) {
                if (vip_set.equals("0")) {
                    temp = addLine(temp, childItem.get(i).getPrice(), temp2);
                } else if (vip_set.equals("1")) {
                    temp = addLine(temp, childItem.get(i).getVprice(), temp2);
                }
            }
            // threeChild keeps distinct delivery numbers in first-seen order. The first item
            // always goes in; later items go in only when no equal entry exists yet. The scan is
            // linear, so this pass is quadratic in the item count.
            if (i == 0) {
                threeChild.add(childItem.get(i).getDelivery_num());
            } else {
                boolean flag = false;
                int size1 = threeChild.size();
                for (int j = 0; j < size1; j++) {
                    if (threeChild.get(j).equals(childItem.get(i).getDelivery_num())) {
                        flag = true;
                    }
                }
                if (!flag) {
                    threeChild.add(childItem.get(i).getDelivery_num());
                }
            }
        }

        // Second pass builds one bucket per distinct delivery number, holding every item with that
        // number in its original order. Example: delivery numbers A, B, A give buckets [item0,
        // item2] and [item1]. Each bucket has at least one item, which MyGoodOrdersAdpter2 relies
        // on when it calls get(0).
        int size2 = threeChild.size();
        for (int j = 0; j < size2; j++) {
            List<OrderListResult.DataBean.ResultBean.ChildItemBean> list1 = new ArrayList<>();
            String s = threeChild.get(j);
            for (int k = 0; k < childItem.size(); k++) {
                if (childItem.get(k).getDelivery_num().equals(s)) {
                    list1.add(childItem.get(k));
                }
            }
            twoChild.add(list1);
        }

        // A new nested adapter is created on every bind, so a recycled holder never keeps another
        // order's buckets.
        MyGoodOrdersAdpter2 myGoodOrdersAdpter2 = new MyGoodOrdersAdpter2(context, twoChild);
        holder.recyclerView.setAdapter(myGoodOrdersAdpter2);
        // With the example items this shows "¥29.0"; an order with no items shows "¥0.0". If
        // deal_case is non-empty, the next step replaces this text with pay_money as given,
        // without the "¥" prefix.
        holder.tvPrice.setText("¥" + temp);
        if (!TextUtils.isEmpty(deal_case)) {
            DealCaseBean dealCaseBean = gson.fromJson(deal_case, DealCaseBean.class);
            String pay_money = dealCaseBean.getPay_money();
            holder.tvPrice.setText(pay_money);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only navigates when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    // Status is compared as a string. "5" opens the after-sales screen with an
                    // empty status extra; any other value opens order detail with the order's own
                    // status.
                    if (list.get(position).getStatus().equals("5")) {//售后跳转到售后详情
                        // The after-sales detail screen needs the order (its after-sale state is not known here).
                        Intent intent = new Intent(context, RefundDetailActivity.class);
                        intent.putExtra("orderNum", list.get(position).getOrder_num());
                        intent.putExtra("delivery_num", list.get(position).getDelivery_num());
                        intent.putExtra("status", "");
                        context.startActivity(intent);
                    } else {//待付款、已完成、待发货、待收货状态
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderNum", list.get(position).getOrder_num());
                        intent.putExtra("delivery_num", list.get(position).getDelivery_num());
                        intent.putExtra("status", list.get(position).getStatus());
                        context.startActivity(intent);
                    }

                }
            }
        });


    }

    /**
     * Adds price × num to total with BigDecimal, so each step is decimal arithmetic before
     * converting back to double. For example, three 0.1 lines total 0.3 rather than the
     * 0.30000000000000004 that plain double addition gives. A non-numeric price makes
     * Double.parseDouble throw.
     */
    private static double addLine(double total, String price, int num) {
        return BigDecimal.valueOf(total)
                .add(BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(num)))
                .doubleValue();
    }

    /**
     * Starts order detail with the same three extras that the row click sends for orders not in
     * status "5".
     */
    public void startOrderDetailActivity(int position) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNum", list.get(position).getOrder_num());
        intent.putExtra("delivery_num", list.get(position).getDelivery_num());
        intent.putExtra("status", list.get(position).getStatus());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(); an empty list yields no rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrderNum;
        TextView tvPrice;
        RecyclerView recyclerView;
        LinearLayout llItem;

        /**
         * Looks up the row views once per holder and gives the nested list a vertical
         * LinearLayoutManager, so later binds only swap its adapter. It uses the outer adapter's
         * context, which is why the holder is an inner class.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num_item_my_good_orders);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_my_good_orders);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycle_item_my_good_orders);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_my_good_orders);
        }
    }

}
