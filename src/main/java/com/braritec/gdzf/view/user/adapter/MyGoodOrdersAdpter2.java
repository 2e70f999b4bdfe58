/*
 * Renders one row per delivery bucket of an order. A bucket is a list of child items sharing a
 * delivery number, and the bucket's first item supplies the status, order number and delivery
 * number. Binding hides every action view, then shows the label and actions for that status. Each
 * action either posts an EventBus message (delete, cancel or confirm receipt) for a subscriber to
 * act on, or starts a screen: refund with kind "1" or "2", delivery tracking, order detail or
 * after-sales detail. Each row also shows a horizontal strip of item images taken from the items'
 * content JSON, plus the bucket's total quantity.
 */
package com.braritec.gdzf.view.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.ContentBean;
import com.braritec.gdzf.view.httpresult.OrderListResult;
import com.braritec.gdzf.view.user.activity.DeliveryDetailActivity;
import com.braritec.gdzf.view.user.activity.OrderDetailActivity;
import com.braritec.gdzf.view.user.activity.RefundActivity;
import com.braritec.gdzf.view.user.activity.RefundDetailActivity;
import com.braritec.gdzf.view.user.message.MessageCancleOrder;
import com.braritec.gdzf.view.user.message.MessageDeleteOrder;
import com.braritec.gdzf.view.user.message.MessageSureRecieveOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyGoodOrdersAdpter2 extends RecyclerView.Adapter<MyGoodOrdersAdpter2.ViewHolder> {
    Context context;
    /**
     * The outer list holds buckets and the inner list the items of one delivery. Every read below
     * uses get(0) of the inner list, so an empty bucket would throw IndexOutOfBoundsException.
     */
    private List<List<OrderListResult.DataBean.ResultBean.ChildItemBean>> list;
    private LayoutInflater layoutInflater;
    /**
     * Parses each item's content JSON into ContentBean to get its image and name.
     */
    Gson gson = new Gson();
    public MyGoodOrdersAdpter2(Context context, List<List<OrderListResult.DataBean.ResultBean.ChildItemBean>> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_good_orders2, parent, false));
    }

    /**
     * NewApi is suppressed for Context.getDrawable, which exists only from API level 21.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvDeliveryNum.setText(list.get(position).get(0).getDelivery_num());
        // Read once per bind and captured by the listeners below, so a tap acts on the status that
        // was current at bind time.
        final String status = list.get(position).get(0).getStatus();
        // Holders are recycled, so every action view is hidden first. Otherwise, buttons shown for
        // the previous binding's status would stay visible. Status "5" and any unlisted value
        // leave all actions hidden.
        setVisiableFalse(holder);
        // Each branch sets the label and reveals only that status's buttons: one for "0", two for
        // "1", one for "2", three each for "3" and "4", and none for "5".
        if (status.equals("0")) {//失效
            holder.tvStatus.setText("失效");
            holder.tv01.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {//待付款
            holder.tvStatus.setText("待支付");
            holder.tv11.setVisibility(View.VISIBLE);
            holder.tv12.setVisibility(View.VISIBLE);
        } else if (status.equals("2")) {//待发货
            holder.tvStatus.setText("待发货");
            holder.tv21.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {//待收货
            holder.tvStatus.setText("待收货");
            holder.tv31.setVisibility(View.VISIBLE);
            holder.tv32.setVisibility(View.VISIBLE);
            holder.tv33.setVisibility(View.VISIBLE);
        } else if (status.equals("4")) {//已完成
            holder.tvStatus.setText("已完成");
            holder.tv41.setVisibility(View.VISIBLE);
            holder.tv42.setVisibility(View.VISIBLE);
            holder.tv43.setVisibility(View.VISIBLE);
        } else if (status.equals("5")) {//售后中
            holder.tvStatus.setText("售后中");
        }
        // Listeners are attached to every action view on each bind regardless of visibility; only
        // the visible views can be tapped. Delete, cancel and confirm receipt only post a message
        // carrying the order number and leave this adapter's list unchanged.
        holder.tv01.setOnClickListener(new View.OnClickListener() {//删除订单
            @Override
            public void onClick(View v) {
                MessageDeleteOrder messageDeleteOrder = new MessageDeleteOrder();
                messageDeleteOrder.setOrderNum(list.get(position).get(0).getOrder_num());
                EventBus.getDefault().post(messageDeleteOrder);
            }
        });
        holder.tv11.setOnClickListener(new View.OnClickListener() {//取消订单
            @Override
            public void onClick(View v) {
                MessageCancleOrder messageCancleOrder = new MessageCancleOrder();
                messageCancleOrder.setOrder_num(list.get(position).get(0).getOrder_num());
                EventBus.getDefault().post(messageCancleOrder);
            }
        });
        // Payment starts from the order detail screen; no payment call is made here.
        holder.tv12.setOnClickListener(new View.OnClickListener() {//立即付款
            @Override
            public void onClick(View v) {
                startOrderDetailActivity(position);
            }
        });
        // The refund request from the awaiting-shipment state sends kind "1", while the return
        // requests from states "3" and "4" below send kind "2". The whole bucket is copied into a
        // new ArrayList so the cast to Serializable holds whatever List type the bucket is, and
        // the refund screen receives every item of that delivery.
        holder.tv21.setOnClickListener(new View.OnClickListener() {//申请退款
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundActivity.class);
                intent.putExtra("kind", "1");
                intent.putExtra("status",list.get(position).get(0).getStatus());
                List<OrderListResult.DataBean.ResultBean.ChildItemBean> list1 = new ArrayList<>();
                list1.addAll(list.get(position));
                intent.putExtra("list", (Serializable) list1);
                context.startActivity(intent);
            }
        });
        holder.tv31.setOnClickListener(new View.OnClickListener() {//申请退货
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundActivity.class);
                intent.putExtra("kind", "2");
                intent.putExtra("status",list.get(position).get(0).getStatus());
                List<OrderListResult.DataBean.ResultBean.ChildItemBean> list1 = new ArrayList<>();
                list1.addAll(list.get(position));
                intent.putExtra("list", (Serializable) list1);
                context.startActivity(intent);
            }
        });
        // Tracking sends both the order number and the delivery number, because one order can be
        // split into several delivery buckets.
        holder.tv32.setOnClickListener(new View.OnClickListener() {//查看物流信息
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeliveryDetailActivity.class);
                intent.putExtra("order_num",list.get(position).get(0).getOrder_num());
                intent.putExtra("delivery_num",list.get(position).get(0).getDelivery_num());
                context.startActivity(intent);
            }
        });
        holder.tv33.setOnClickListener(new View.OnClickListener() {//确认收货
            @Override
            public void onClick(View v) {
                // Confirming receipt applies to one delivery, so the message carries the delivery
                // number as well as the order number.
                MessageSureRecieveOrder messageSureRecieveOrder = new MessageSureRecieveOrder();
                messageSureRecieveOrder.setOrder_num(list.get(position).get(0).getOrder_num());
                messageSureRecieveOrder.setDelivery_num(list.get(position).get(0).getDelivery_num());
                EventBus.getDefault().post(messageSureRecieveOrder);
            }
        });
        holder.tv41.setOnClickListener(new View.OnClickListener() {//退货
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundActivity.class);
                intent.putExtra("kind", "2");
                intent.putExtra("status",list.get(position).get(0).getStatus());
                List<OrderListResult.DataBean.ResultBean.ChildItemBean> list1 = new ArrayList<>();
                list1.addAll(list.get(position));
                intent.putExtra("list", (Serializable) list1);
                context.startActivity(intent);
            }
        });
        holder.tv42.setOnClickListener(new View.OnClickListener() {//查看物流
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeliveryDetailActivity.class);
                intent.putExtra("order_num",list.get(position).get(0).getOrder_num());
                intent.putExtra("delivery_num",list.get(position).get(0).getDelivery_num());
                context.startActivity(intent);
            }
        });
        holder.tv43.setOnClickListener(new View.OnClickListener() {//删除订单
            @Override
            public void onClick(View v) {
                MessageDeleteOrder messageDeleteOrder = new MessageDeleteOrder();
                messageDeleteOrder.setOrderNum(list.get(position).get(0).getOrder_num());
                EventBus.getDefault().post(messageDeleteOrder);
            }
        });
        holder.tv51.setOnClickListener(new View.OnClickListener() {//删除订单
            @Override
            public void onClick(View v) {
                MessageDeleteOrder messageDeleteOrder = new MessageDeleteOrder();
                messageDeleteOrder.setOrderNum(list.get(position).get(0).getOrder_num());
                EventBus.getDefault().post(messageDeleteOrder);
            }
        });
        // Walks the bucket once to collect each item's list_image for the strip and to sum the
        // quantities. Example: two items with num "2" and "3" give temp 5 and the label "共5件商品". A
        // non-numeric num, or content JSON that Gson cannot parse, throws and fails the bind.
        List<OrderListResult.DataBean.ResultBean.ChildItemBean> childItem = list.get(position);
        List<String> imgList = new ArrayList<>();
        int i1 = childItem.size();
        int temp = 0;
        for (int j = 0; j < i1; j++) {
            String content = childItem.get(j).getContent();
            ContentBean contentBean = gson.fromJson(content, ContentBean.class);
            imgList.add(contentBean.getList_image());
            int temp2 = Integer.parseInt(childItem.get(j).getNum());
            temp = temp + temp2;
        }

        // With exactly one item, the row also shows its name and SKU separated by two spaces.
        // Otherwise the text is cleared, so a recycled holder does not keep an earlier
        // description.
        if (i1 == 1) {
            ContentBean contentBean = gson.fromJson(childItem.get(0).getContent(), ContentBean.class);

            holder.tvDecOneGood.setText(contentBean.getName() + "  " + childItem.get(0).getSku());
        } else {
            holder.tvDecOneGood.setText("");
        }
        // A fresh image adapter on each bind keeps recycled rows from showing another bucket's
        // images.
        GoodImageOrderAdpter goodImageOrderAdpter = new GoodImageOrderAdpter(context, imgList);
        holder.recyclerView.setAdapter(goodImageOrderAdpter);
        goodImageOrderAdpter.setOnItemClickListener(new GoodImageOrderAdpter.OnItemClickListener() {
            // The tapped image index is not used; any image opens the same screen as the row
            // click, chosen by the bucket's status.
            @Override
            public void onItemClick(int aPosition) {
                if (status.equals("5")) {//售后跳转到售后详情
                    Intent intent = new Intent(context, RefundDetailActivity.class);
                    intent.putExtra("orderNum", list.get(position).get(0).getOrder_num());
                    intent.putExtra("delivery_num", list.get(position).get(0).getDelivery_num());
                    intent.putExtra("status", "");
                    context.startActivity(intent);
                } else {//待付款、已完成、待发货、待收货状态
                    startOrderDetailActivity(position);
                }
            }
        });

        int size = imgList.size();
        // The multi-item layout is always shown and the single-item layout always hidden, whatever
        // the item count.
        holder.llMany.setVisibility(View.VISIBLE);
        holder.llSingle.setVisibility(View.GONE);
        // One or two items get a plain white background; three or more items, or none, get the
        // order_list_cover image as the background.
        if (i1 == 2 || i1 == 1) {
            holder.llMany.setBackground(context.getDrawable(R.color.color_fff));
        } else {
            holder.llMany.setBackground(context.getDrawable(R.mipmap.order_list_cover));
        }
        // Shows the summed quantity across the bucket, not the number of distinct items.
        holder.tvNum2.setText("共" + temp + "件商品");
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After-sales rows open after-sales detail with an empty status extra; every other
                // status goes through startOrderDetailActivity.
                if (status.equals("5")) {//售后跳转到售后详情
                    Intent intent = new Intent(context, RefundDetailActivity.class);
                    intent.putExtra("orderNum", list.get(position).get(0).getOrder_num());
                    intent.putExtra("delivery_num", list.get(position).get(0).getDelivery_num());
                    intent.putExtra("status", "");
                    context.startActivity(intent);
                } else {//待付款、已完成、待发货、待收货状态
                    startOrderDetailActivity(position);
                }
            }
        });

    }

    /**
     * Opens order detail for one bucket, passing its first item's order number, delivery number
     * and status.
     */
    public void startOrderDetailActivity(int position) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNum", list.get(position).get(0).getOrder_num());
        intent.putExtra("delivery_num", list.get(position).get(0).getDelivery_num());
        intent.putExtra("status", list.get(position).get(0).getStatus());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(). With buckets built by MyGoodOrdersAdpter, there is one
        // row per distinct delivery number.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Hides all twelve action views; onBindViewHolder calls this before revealing the ones its
     * status needs.
     */
    public void setVisiableFalse(ViewHolder holder) {
        holder.tv01.setVisibility(View.GONE);
        holder.tv11.setVisibility(View.GONE);
        holder.tv12.setVisibility(View.GONE);
        holder.tv21.setVisibility(View.GONE);
        holder.tv31.setVisibility(View.GONE);
        holder.tv32.setVisibility(View.GONE);
        holder.tv33.setVisibility(View.GONE);
        holder.tv41.setVisibility(View.GONE);
        holder.tv42.setVisibility(View.GONE);
        holder.tv43.setVisibility(View.GONE);
        holder.tv51.setVisibility(View.GONE);
        holder.tv61.setVisibility(View.GONE);

    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDeliveryNum;
        RecyclerView recyclerView;
        LinearLayout llSingle;
        LinearLayout llMany;
        TextView tvPrice;
        TextView tv1VipPrice;
        TextView tv2VipPrice;
        TextView tvNum;
        TextView tvNum2;
        TextView tvName;
        TextView tvPrice2;
        TextView tv1VipPrice2;
        TextView tv2VipPrice2;
        TextView tvStatus;
        TextView tvDecOneGood;
        LinearLayout llItem;
        TextView tv01;
        TextView tv11;
        TextView tv12;
        TextView tv21;
        TextView tv31;
        TextView tv32;
        TextView tv33;
        TextView tv41;
        TextView tv42;
        TextView tv43;
        TextView tv51;
        TextView tv61;

        /**
         * Binds all views once per holder and gives the image strip a horizontal
         * LinearLayoutManager built from the outer adapter's context.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvDeliveryNum = itemView.findViewById(R.id.tv_delivery_num_item_my_orders);
            recyclerView = itemView.findViewById(R.id.recycle_item_my_order);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            llSingle = itemView.findViewById(R.id.ll_single_good_item_my_order);
            llMany = itemView.findViewById(R.id.ll_many_good_item_my_order);
            tvPrice = itemView.findViewById(R.id.tv_price_item_my_orders);
            tv1VipPrice = itemView.findViewById(R.id.tv1_vip_price_item_my_orders);
            tv2VipPrice = itemView.findViewById(R.id.tv2_vip_price_item_my_orders);
            tvNum = itemView.findViewById(R.id.tv_num_item_my_orders);
            tvNum2 = itemView.findViewById(R.id.tv2_num_item_my_orders);
            tvName = itemView.findViewById(R.id.tv_name_item_my_orders);
            tvPrice2 = itemView.findViewById(R.id.tv2_price_item_my_orders);
            tv1VipPrice2 = itemView.findViewById(R.id.tv1_vip_price2_item_my_orders);
            tv2VipPrice2 = itemView.findViewById(R.id.tv2_vip_price2_item_my_orders);
            tvStatus = itemView.findViewById(R.id.tv_status_item_my_orders);
            tvDecOneGood = itemView.findViewById(R.id.tv_dec_one_good);
            llItem = itemView.findViewById(R.id.ll_item_my_orders);
            tv01 = itemView.findViewById(R.id.tv01_item_my_order);
            tv11 = itemView.findViewById(R.id.tv11_item_my_order);
            tv12 = itemView.findViewById(R.id.tv12_item_my_order);
            tv21 = itemView.findViewById(R.id.tv21_item_my_order);
            tv31 = itemView.findViewById(R.id.tv31_item_my_order);
            tv32 = itemView.findViewById(R.id.tv32_item_my_order);
            tv33 = itemView.findViewById(R.id.tv33_item_my_order);
            tv41 = itemView.findViewById(R.id.tv41_item_my_order);
            tv42 = itemView.findViewById(R.id.tv42_item_my_order);
            tv43 = itemView.findViewById(R.id.tv43_item_my_order);
            tv51 = itemView.findViewById(R.id.tv51_item_my_order);
            tv61 = itemView.findViewById(R.id.tv61_item_my_order);
        }
    }

}
