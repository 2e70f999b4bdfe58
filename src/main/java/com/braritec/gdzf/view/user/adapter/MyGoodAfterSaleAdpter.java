/*
 * Lists after-sale orders, one row per order, each with a nested list of its items grouped by
 * delivery number. For each order, binding adds up the item prices, picking the normal or VIP
 * price per item from two flag fields. It then collects the distinct delivery numbers in
 * first-seen order and builds one sublist of items per number. These sublists are handed to a
 * fresh MyGoodAfterSaledpter2, which renders one nested row per delivery. Tapping an order row
 * opens RefundDetailActivity with that order's number, delivery number and order status.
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
import com.braritec.gdzf.view.httpresult.AfterSaleResult;
import com.braritec.gdzf.view.user.activity.RefundDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyGoodAfterSaleAdpter extends RecyclerView.Adapter<MyGoodAfterSaleAdpter.ViewHolder> {
    Context context;

    private LayoutInflater layoutInflater;
    private List<AfterSaleResult.DataBean.ResultBean> list;
    Gson gson=new Gson();
    /**
     * The list is held by reference, and its size drives getItemCount directly.
     */
    public MyGoodAfterSaleAdpter(Context context, List<AfterSaleResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list=list;
        layoutInflater = LayoutInflater.from(context);

    }



    @NonNull
    @Override
    public MyGoodAfterSaleAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyGoodAfterSaleAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_my_good_after_sale, viewGroup, false));
    }






    /**
     * Each bind rebuilds the price, the delivery groups and the nested adapter from the order's
     * child_item list. That list must be non-null; when it is empty, the price is 0 and no groups
     * are built.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull MyGoodAfterSaleAdpter.ViewHolder viewHolder, int position) {
        viewHolder.tvOrderNum.setText(list.get(position).getOrder_num());

        String deal_case=list.get(position).getDeal_case();

        List<AfterSaleResult.DataBean.ResultBean.ChildItemBean> childLits=list.get(position).getChild_item();
        int listSize=childLits.size();
        List<AfterSaleResult.DataBean.ResultBean.ChildItemBean> list2=new ArrayList<>();
        List<List<AfterSaleResult.DataBean.ResultBean.ChildItemBean>> lists=new ArrayList<>();
        List<String> lists2=new ArrayList<>();
        double price=0;
        for (int i=0;i<listSize;i++){
            String isSpike=childLits.get(i).getUser_vip();
            String isVip=childLits.get(i).getVip_set();
            // num must be integer text; a non-numeric value throws NumberFormatException and the
            // bind fails.
            int num=Integer.parseInt(childLits.get(i).getNum());
            // When user_vip is "0", getPrice is used. When user_vip is "1", vip_set picks getPrice
            // ("0") or getVprice ("1"). Any other combination adds nothing to the total. Example:
            // num 2 with price "9.5" adds 19.0.
            if (isSpike.equals("0")){
                price=price+num*Double.parseDouble(childLits.get(i).getPrice());
            }else if (isSpike.equals("1")){
                if (isVip.equals("0")){
                    price=price+num*Double.parseDouble(childLits.get(i).getPrice());
                }else if (isVip.equals("1")){
                    price=price+num*Double.parseDouble(childLits.get(i).getVprice());
                }

            }
            //将订单号归类
            if (i==0){
                lists2.add(childLits.get(i).getDelivery_num());
            }else {
                int childSize3=lists2.size();
                boolean isExisted=false;
                for (int k=0;k<childSize3;k++){
                    if (lists2.get(k).equals(childLits.get(i).getDelivery_num())){
                        isExisted=true;
                    }
                }
                if (!isExisted){
                    lists2.add(childLits.get(i).getDelivery_num());
                }
            }
        }

        //订单号归类
        int childSize=lists2.size();
        // For each distinct number, all matching children are collected in their original order.
        // For A, B, A this gives [[item0, item2], [item1]], so every group holds at least one
        // item.
        for (int j=0;j<childSize;j++){
            List<AfterSaleResult.DataBean.ResultBean.ChildItemBean> list4=new ArrayList<>();
            String deliveryNum=lists2.get(j);
            int childSize2=childLits.size();
            for (int m=0;m<childSize2;m++){
                if (childLits.get(m).getDelivery_num().equals(deliveryNum)){
                    list4.add(childLits.get(m));
                }
            }
            lists.add(list4);
        }

        // A new nested adapter is created on every bind, so a recycled holder's inner list shows
        // only this order's groups.
        MyGoodAfterSaledpter2 myGoodAfterSaledpter2=new MyGoodAfterSaledpter2(context,lists);
        viewHolder.recyclerView.setAdapter(myGoodAfterSaledpter2);


        // The double is concatenated as-is, so 19.0 shows as "¥19.0". When deal_case holds JSON,
        // its pay_money then replaces that text, without the "¥" prefix.
        viewHolder.tvPrice.setText("¥"+price);
        if (!TextUtils.isEmpty(deal_case)){
            DealCaseBean dealCaseBean=gson.fromJson(deal_case,DealCaseBean.class);
            viewHolder.tvPrice.setText(dealCaseBean.getPay_money());
        }

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund detail screen opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(context, RefundDetailActivity.class);
                    // RefundDetailActivity reads these three extras by key, so the key strings
                    // must match there.
                    intent.putExtra("orderNum",list.get(position).getOrder_num());
                    intent.putExtra("delivery_num",list.get(position).getDelivery_num());
                    intent.putExtra("status",list.get(position).getOrder_status());
                    context.startActivity(intent);
                }

            }
        });
    }





    @Override
    public int getItemCount() {
        if (list.size()==0){
            return  0;
        }else {
            return list.size();
        }
    }

    /**
     * The vertical LinearLayoutManager is set once per holder, so each bind only swaps the
     * adapter.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderNum,tvPrice;
        RecyclerView recyclerView;
        LinearLayout llItem;
        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderNum=itemView.findViewById(R.id.tv_order_num_item_my_good_orders);
            tvPrice=itemView.findViewById(R.id.tv_price_item_my_good_orders);
            recyclerView=itemView.findViewById(R.id.recycle_item_my_good_orders);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            llItem=itemView.findViewById(R.id.ll_item_my_good_orders);
        }
    }
}
