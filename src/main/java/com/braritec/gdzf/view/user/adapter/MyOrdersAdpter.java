/*
 * Shows shop orders, each row with its order number, a status label and its child items. While
 * binding, each child item's JSON content string is parsed with Gson into a ContentBean; the
 * parsed beans supply the images for a nested horizontal GoodImageOrderAdpter and are stored back
 * on the items, and the loop sums plain and member prices. One item fills the single-item panel
 * from that item; two or more fill the multi-item panel with the totals and the count. Every panel
 * or image tap goes through startOrderDetailActivity, which passes the order's number, delivery
 * number and status to OrderDetailActivity.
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
import com.braritec.gdzf.view.user.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersAdpter extends RecyclerView.Adapter<MyOrdersAdpter.ViewHolder> {


    /**
     * Backing orders, read by index on every bind and every click.
     */
    private List<OrderListResult.DataBean.ResultBean> list;
    Context context;

    private LayoutInflater layoutInflater;
    /**
     * A single Gson instance is reused for the content JSON of every bind.
     */
    Gson gson = new Gson();

    public MyOrdersAdpter(Context context, List<OrderListResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_orders, parent, false));
    }

    /**
     * context.getDrawable(int), used below, needs API level 21; the annotation only silences
     * lint's check for it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int itemPosition) {

        holder.tvDeliveryNum.setText(list.get(itemPosition).getOrder_num());
        String status = list.get(itemPosition).getStatus();
        // Status codes "0" through "5" each map to a fixed label.
        if (status.equals("0")) {
            holder.tvStatus.setText("失效");
        } else if (status.equals("1")) {
            holder.tvStatus.setText("待支付");
        } else if (status.equals("2")) {
            holder.tvStatus.setText("待发货");
        } else if (status.equals("3")) {
            holder.tvStatus.setText("待收货");
        } else if (status.equals("4")) {
            holder.tvStatus.setText("交易成功");
        } else if (status.equals("5")) {
            holder.tvStatus.setText("交易关闭");
        }
        // Only references are copied, so setContentBean in the loop also writes into the items
        // held by list.
        List<OrderListResult.DataBean.ResultBean.ChildItemBean> child_item = new ArrayList<>();
        child_item.addAll(list.get(itemPosition).getChild_item());
        List<String> image = new ArrayList<>();
        int size = child_item.size();

        // price adds every item's price; vip_price adds vprice when vip_set is "1", price when it
        // is "0", and nothing for any other value. For example, items priced "10" (vip_set "0")
        // and "20" (vip_set "1", vprice "15") give price 30.0 and vip_price 25.0.
        double price = 0;
        double vip_price = 0;
        for (int i = 0; i < size; i++) {
            String content = child_item.get(i).getContent();
            // Each content string must parse as a ContentBean JSON object, or Gson throws during
            // the bind.
            ContentBean contentBean = gson.fromJson(content, ContentBean.class);
            image.add(contentBean.getList_image());
            child_item.get(i).setContentBean(contentBean);

            // Double.parseDouble throws NumberFormatException if a price is not numeric.
            price = price + Double.parseDouble(child_item.get(i).getPrice());

            String vip_set = child_item.get(i).getVip_set();

            if (vip_set.equals("1")) {
                vip_price = vip_price + Double.parseDouble(child_item.get(i).getVprice());
            } else if (vip_set.equals("0")) {
                vip_price = vip_price + Double.parseDouble(child_item.get(i).getPrice());
            }

        }

        // A new nested adapter is built on every bind from this bind's images.
        final GoodImageOrderAdpter adpter = new GoodImageOrderAdpter(context, image);
        holder.recyclerView.setAdapter(adpter);



        // One image is added per child item, so count equals the number of items. The single
        // panel's text uses that item's num field, while the multi panel's text uses count.
        int count = image.size();//商品个数
        if (count == 1) {
            holder.llSingle.setVisibility(View.VISIBLE);
            holder.llMany.setVisibility(View.GONE);

            // With a single item, its name and its own price strings are shown, not the summed
            // doubles.
            holder.tvName.setText(child_item.get(0).getContentBean().getName());
            holder.tvPrice.setText(child_item.get(0).getPrice());

            // The VIP pair is hidden only for vip_set "0"; any other value shows vprice.
            if (child_item.get(0).getVip_set().equals("0")) {
                holder.tv1VipPrice.setVisibility(View.GONE);
                holder.tv2VipPrice.setVisibility(View.GONE);
            } else {
                holder.tv1VipPrice.setVisibility(View.VISIBLE);
                holder.tv2VipPrice.setVisibility(View.VISIBLE);
                holder.tv2VipPrice.setText(child_item.get(0).getVprice());
            }
            holder.tvNum.setText("共" + child_item.get(0).getNum() + "件商品");

            holder.llSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startOrderDetailActivity(itemPosition);
                }
            });
        } else {
            holder.llMany.setVisibility(View.VISIBLE);
            holder.llSingle.setVisibility(View.GONE);
            // Exactly two items get a plain colour background; three or more get the
            // order_list_cover drawable.
            if (count == 2) {
                holder.llMany.setBackground(context.getDrawable(R.color.color_fff));
            } else {
                holder.llMany.setBackground(context.getDrawable(R.mipmap.order_list_cover));
            }
            // Concatenating a double keeps its decimal form, so a total of 30 shows as "30.0".
            holder.tvPrice2.setText(price + "");
            // The member total is hidden only when it sums to exactly zero.
            if (vip_price != 0) {
                holder.tv1VipPrice2.setVisibility(View.VISIBLE);
                holder.tv2VipPrice2.setVisibility(View.VISIBLE);
                holder.tv2VipPrice2.setText(vip_price + "");
            } else {
                holder.tv1VipPrice2.setVisibility(View.GONE);
                holder.tv2VipPrice2.setVisibility(View.GONE);
            }
            holder.tvNum2.setText("共" + count + "件商品");

            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // A tap on any image opens the whole order; the image's position is ignored.
            adpter.setOnItemClickListener(new GoodImageOrderAdpter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startOrderDetailActivity(itemPosition);
                }
            });

            // Both panels get listeners, so whichever one is visible opens the order.
            holder.llSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startOrderDetailActivity(itemPosition);
                }
            });

            holder.llMany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startOrderDetailActivity(itemPosition);
                }
            });
        }
    }

    /**
     * Reads the order at click time using the index captured at bind time.
     */
    public void startOrderDetailActivity(int position){
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNum", list.get(position).getOrder_num());
        intent.putExtra("delivery_num", list.get(position).getDelivery_num());
        intent.putExtra("status", list.get(position).getStatus());
        context.startActivity(intent);

    }


    /**
     * Both branches return list.size(), so the list must be non-null.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }

    }


    /**
     * Non-static, so it can use the adapter's context to build the layout manager.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryNum, tvPrice, tv1VipPrice, tv2VipPrice, tvNum, tvName, tvPrice2, tv1VipPrice2, tv2VipPrice2, tvNum2, tvStatus;
        RecyclerView recyclerView;
        LinearLayout llSingle, llMany, llItem;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDeliveryNum = itemView.findViewById(R.id.tv_delivery_num_item_my_orders);
            llItem = itemView.findViewById(R.id.ll_item_my_orders);
            recyclerView = itemView.findViewById(R.id.recycle_item_my_order);
            // The horizontal layout manager is set once per holder, while the nested adapter is
            // replaced on each bind.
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
            tvStatus = itemView.findViewById(R.id.tv_status_item_my_orders);


            tvPrice2 = itemView.findViewById(R.id.tv2_price_item_my_orders);
            tv1VipPrice2 = itemView.findViewById(R.id.tv1_vip_price2_item_my_orders);
            tv2VipPrice2 = itemView.findViewById(R.id.tv2_vip_price2_item_my_orders);


        }
    }
}
