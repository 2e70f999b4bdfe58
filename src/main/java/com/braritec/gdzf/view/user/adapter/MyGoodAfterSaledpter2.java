/*
 * Renders one after-sale delivery group per row; each group is a list of child items sharing a
 * delivery number. The group's first item supplies the delivery number, the status and the order
 * fields sent to detail screens. Every item's content JSON is parsed into a ContentBean. Its
 * images feed a horizontal GoodImageOrderAdpter strip, and its name labels single-item groups. The
 * item counts are summed into a total. Tapping an image, the row or the progress link opens
 * RefundDetailActivity with the same three extras, while startOrderDetailActivity opens
 * OrderDetailActivity instead.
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
import com.braritec.gdzf.view.httpresult.AfterSaleResult;
import com.braritec.gdzf.view.user.activity.OrderDetailActivity;
import com.braritec.gdzf.view.user.activity.RefundDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyGoodAfterSaledpter2 extends RecyclerView.Adapter<MyGoodAfterSaledpter2.ViewHolder> {
    Context context;

    private LayoutInflater layoutInflater;
    private List<List<AfterSaleResult.DataBean.ResultBean.ChildItemBean>>  list;
    Gson gson=new Gson();
    /**
     * Each inner list must be non-empty, because binding reads get(0). The groups built in
     * MyGoodAfterSaleAdpter always hold at least one item.
     */
    public MyGoodAfterSaledpter2(Context context, List<List<AfterSaleResult.DataBean.ResultBean.ChildItemBean>> list) {
        this.context = context;
        this.list=list;
        layoutInflater = LayoutInflater.from(context);

    }



    @NonNull
    @Override
    public MyGoodAfterSaledpter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyGoodAfterSaledpter2.ViewHolder(layoutInflater.inflate(R.layout.item_my_good_after_sale2, viewGroup, false));
    }






    /**
     * context.getDrawable(int) exists only from API 21, and the NewApi suppression silences lint
     * for those calls below.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull MyGoodAfterSaledpter2.ViewHolder viewHolder, int i) {
        viewHolder.tvDeliveryNum.setText(list.get(i).get(0).getDelivery_num());

        String status=list.get(i).get(0).getStatus();
        // Labels by code: "0" after-sale cancelled, "1" return requested, "2" refund requested,
        // "3" handled successfully and deal closed, "4" handling failed and order restored. Any
        // other code leaves the earlier text in a recycled holder.
        if (status.equals("0")){
            viewHolder.tvStatus.setText("售后取消");
        }else if (status.equals("1")){
            viewHolder.tvStatus.setText("申请退货中");
        }else if (status.equals("2")){
            viewHolder.tvStatus.setText("申请退款中");
        }else if (status.equals("3")){
            viewHolder.tvStatus.setText("售后处理成功，交易关闭");
        }else if (status.equals("4")){
            viewHolder.tvStatus.setText("售后处理失败，订单恢复");
        }
        List<AfterSaleResult.DataBean.ResultBean.ChildItemBean> lists2=list.get(i);
        List<String> lists=new ArrayList<>();
        int listsize=lists2.size();
        int numAll=0;
        // Builds one image entry per item, in group order, for the strip. It also sums num.
        // Example: nums "1" and "3" give numAll 4, shown later as "共4件商品" (4 items in total). Each
        // content must be JSON that Gson can map to ContentBean.
        for (int j=0;j<listsize;j++){
            String content=lists2.get(j).getContent();
            ContentBean contentBean=gson.fromJson(content,ContentBean.class);
            lists.add(contentBean.getList_image());
            numAll=numAll+Integer.parseInt(lists2.get(j).getNum());
        }
        // Only a single-item group gets a description, made of the name and the sku separated by
        // two spaces. Larger groups clear the text so that a recycled holder shows none.
        if (listsize==1){
            ContentBean contentBean=gson.fromJson(lists2.get(0).getContent(),ContentBean.class);
            viewHolder.tvDecOneGood.setText(contentBean.getName()+"  "+lists2.get(0).getSku());
        }else {
            viewHolder.tvDecOneGood.setText("");
        }

        GoodImageOrderAdpter goodImageAdpter=new GoodImageOrderAdpter(context,lists);
        viewHolder.recyclerView.setAdapter(goodImageAdpter);
        // The tapped image position is ignored, so every image opens the same refund screen as the
        // row.
        goodImageAdpter.setOnItemClickListener(new GoodImageOrderAdpter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, RefundDetailActivity.class);
                intent.putExtra("orderNum",list.get(i).get(0).getOrder_num());
                intent.putExtra("delivery_num",list.get(i).get(0).getDelivery_num());
                intent.putExtra("status",list.get(i).get(0).getOrder_status());
                context.startActivity(intent);
            }
        });
        int imageSize=lists.size();
        // Whatever the group size, llMany is shown and llSingle is hidden.
        if (listsize == 1){
            viewHolder.llMany.setVisibility(View.VISIBLE);
            viewHolder.llSingle.setVisibility(View.GONE);
        }else {
            viewHolder.llMany.setVisibility(View.VISIBLE);
            viewHolder.llSingle.setVisibility(View.GONE);
        }
        // Groups of one or two items get the plain color_fff background; groups of three or more
        // get the order_list_cover image.
        if (listsize == 2||listsize == 1){
            viewHolder.llMany.setBackground(context.getDrawable(R.color.color_fff));

        }else {
            viewHolder.llMany.setBackground(context.getDrawable(R.mipmap.order_list_cover));
        }
        viewHolder.tvNum2.setText("共"+numAll+"件商品");
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundDetailActivity.class);
                intent.putExtra("orderNum",list.get(i).get(0).getOrder_num());
                intent.putExtra("delivery_num",list.get(i).get(0).getDelivery_num());
                intent.putExtra("status",list.get(i).get(0).getOrder_status());
                context.startActivity(intent);
            }
        });
        viewHolder.tvLookProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundDetailActivity.class);
                intent.putExtra("orderNum",list.get(i).get(0).getOrder_num());
                intent.putExtra("delivery_num",list.get(i).get(0).getDelivery_num());
                intent.putExtra("status",list.get(i).get(0).getOrder_status());
                context.startActivity(intent);
            }
        });
    }
    /**
     * Unlike the refund intents above, the status extra here comes from getStatus, the after-sale
     * code, not getOrder_status.
     */
    public void startOrderDetailActivity(int i){
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNum",list.get(i).get(0).getOrder_num());
        intent.putExtra("delivery_num",list.get(i).get(0).getDelivery_num());
        intent.putExtra("status",list.get(i).get(0).getStatus());
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // Both branches return list.size(); the outer list must not be null.
        if (list.size()==0){
            return  0;
        }else {
            return list.size();
        }
    }

    /**
     * The horizontal LinearLayoutManager is set once per holder, so the image strip scrolls
     * sideways and binds only replace its adapter.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryNum,tvPrice,tvPrice2,tvNum,tvNum2,tv01,tvDecOneGood,
                tv1VipPrice,tv2VipPrice,tvName,tv1VipPrice2,tv2VipPrice2,tv11,tv12,tv21,tv31,tv32,tv33,tv41,tv42,
        tv43,tv51,tv61,tvStatus;
        RecyclerView recyclerView;
        LinearLayout llSingle,llMany;
        LinearLayout llItem;
        TextView tvLookProgress;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDeliveryNum=itemView.findViewById(R.id.tv_delivery_num_item_my_orders);
            recyclerView=itemView.findViewById(R.id.recycle_item_my_order);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);
            llSingle=itemView.findViewById(R.id.ll_single_good_item_my_order);
            llMany=itemView.findViewById(R.id.ll_many_good_item_my_order);
            tvPrice=itemView.findViewById(R.id.tv_price_item_my_orders);
            tv1VipPrice=itemView.findViewById(R.id.tv1_vip_price_item_my_orders);
            tv2VipPrice=itemView.findViewById(R.id.tv2_vip_price_item_my_orders);
            tvNum=itemView.findViewById(R.id.tv_num_item_my_orders);
            tvNum2=itemView.findViewById(R.id.tv2_num_item_my_orders);
            tvName=itemView.findViewById(R.id.tv_name_item_my_orders);
            tvPrice2=itemView.findViewById(R.id.tv2_price_item_my_orders);
            tv1VipPrice2=itemView.findViewById(R.id.tv1_vip_price2_item_my_orders);
            tv2VipPrice2=itemView.findViewById(R.id.tv2_vip_price2_item_my_orders);
            tvStatus=itemView.findViewById(R.id.tv_status_item_my_orders);
            tvDecOneGood=itemView.findViewById(R.id.tv_dec_one_good);
            tvLookProgress=itemView.findViewById(R.id.tv_look_progress_item_after_sale2);
            llItem=itemView.findViewById(R.id.ll_item_my_orders);
        }
    }
}
