/*
 * Binds each item of one delivery group to a row showing image, name, price and quantity. The
 * item's content field holds JSON, which a shared Gson instance parses into a ContentBean2. That
 * bean supplies the name and an image path, loaded with Glide from that path appended to
 * AppValue.APP_URL using the shared AppManager request options. The price depends on the user's
 * vip flag and the item's vip_set flag, and a quantity line adds the sku when one exists.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.ContentBean2;
import com.braritec.gdzf.view.httpresult.OrderInfoResult;

import java.util.List;

public class OrderGoodsAdpter2 extends RecyclerView.Adapter<OrderGoodsAdpter2.ViewHolder> {
    Context context;
    private List<OrderInfoResult.DataBean.ChildItemBean> list;
    private LayoutInflater layoutInflater;
    /**
     * One Gson instance is reused for every bind rather than created per row.
     */
    Gson gson=new Gson();


    public OrderGoodsAdpter2(Context context, List<OrderInfoResult.DataBean.ChildItemBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_order_good2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String content=list.get(position).getContent();
        // Only the name and the list image path of the parsed content are used here.
        ContentBean2 bean=gson.fromJson(content,ContentBean2.class);
        // The image path is relative and is joined to AppValue.APP_URL as plain strings, so the
        // path and base must agree on the slash between them.
        Glide.with(context).load(AppValue.APP_URL+bean.getList_image()).apply(AppManager.requestOptions).into(holder.imageView);
        holder.tvName.setText(bean.getName());
        String user_vip=list.get(position).getUser_vip();
        // Price choice: user_vip "0" shows price, user_vip "1" with vip_set "0" also shows price,
        // and user_vip "1" with any other vip_set shows vprice. For example, user_vip "1" with
        // vip_set "2" shows vprice. Other user_vip values set no price text.
        if(user_vip.equals("0")){
            //不是vip
            holder.tvPrice.setText(list.get(position).getPrice());
        }else if(user_vip.equals("1")){
            if(list.get(position).getVip_set().equals("0")){
                holder.tvPrice.setText(list.get(position).getPrice());
            }else{
                holder.tvPrice.setText(list.get(position).getVprice());
            }
        }

        String s = "";
        // The sku part is added only when the sku is non-empty. For example, num 2 with sku "L"
        // gives "数量：2    属性：L", and num 2 with no sku gives "数量：2".
        if (!TextUtils.isEmpty(list.get(position).getSku())) {
            s = "数量：" + list.get(position).getNum() + "    属性：" + list.get(position).getSku();
        } else {
            s = "数量：" + list.get(position).getNum();
        }
        holder.tvSku.setText(s);

    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView tvName;
        TextView tvPrice;
        TextView tv1VipPrice;
        TextView tv2VipPrice;
        TextView tvSku;
        LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            imageView=view.findViewById(R.id.image_item_order_good2);
            tvName=view.findViewById(R.id.tv_name_item_order_good2);
            tvPrice=view.findViewById(R.id.tv_price_item_order_good2);
            tv1VipPrice=view.findViewById(R.id.tv1_vip_price_item_order_good2);
            tv2VipPrice=view.findViewById(R.id.tv2_vip_price_item_order_good2);
            tvSku=view.findViewById(R.id.tv_sku_item_order_good2);
            llItem=view.findViewById(R.id.ll_item_item_order_good2);
        }
    }
}
