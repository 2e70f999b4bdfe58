/*
 * Shows the goods of an order for refund, one row per OrderListResult ChildItemBean, with image,
 * name, price, a quantity/SKU line and a divider under every row except the last. Name and image
 * come from the content field, a JSON string that a shared Gson instance parses into a ContentBean
 * on every bind. When canSelect is true, each row shows a select marker whose state follows the
 * item's select flag. Taps are passed to OnSelectClickListener, and changing the flags and
 * rebinding is left to that listener's owner.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.ContentBean;
import com.braritec.gdzf.view.httpresult.OrderListResult;

import java.util.List;

public class RefundGoodAdpter extends RecyclerView.Adapter<RefundGoodAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<OrderListResult.DataBean.ResultBean.ChildItemBean> list;

    Gson gson = new Gson();

    /**
     * Set once in the constructor and applied to every row.
     */
    boolean canSelect=false;

    OnSelectClickListener onSelectClickListener;

    public RefundGoodAdpter(Context context,  List<OrderListResult.DataBean.ResultBean.ChildItemBean> list, boolean canSelect) {
        this.context = context;
        this.list = list;
        this.canSelect=canSelect;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_refund_good, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        if (canSelect) {
            viewHolder.tvSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSelect.setVisibility(View.GONE);
        }
        // Set both ways because recycled holders would otherwise keep the previous row's
        // selection.
        if (list.get(position).isSelect()) {
            viewHolder.tvSelect.setSelected(true);
        } else {
            viewHolder.tvSelect.setSelected(false);
        }



        // Hides the divider only on the last row.
        if (position==list.size()-1){
            viewHolder.viewLine.setVisibility(View.GONE);
        }else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }

        // Passes the bind-time position. Nothing happens until setOnSelectClickListener has been
        // given a listener.
        viewHolder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClickListener!=null){
                    onSelectClickListener.onSelectClick(position);
                }
            }
        });

        String content = list.get(position).getContent();
        // Parsed on every bind from the item's JSON content, so a changed content string shows
        // after a rebind.
        ContentBean contentBean =  gson.fromJson(content, ContentBean.class);

        Glide.with(context)
                .load(AppValue.APP_URL + contentBean.getList_image()).
                apply(AppManager.requestOptions)
                .into(viewHolder.imageGood);
        viewHolder.tvName.setText(contentBean.getName());
        String user_vip = list.get(position).getUser_vip();
        String vip_set = list.get(position).getVip_set();
        // Unlike the refund detail rows, the VIP branch here needs user_vip to be exactly "1". In
        // that branch vip_set "0" shows price and "1" shows vprice, e.g. user_vip "1" with vip_set
        // "1" shows vprice, while user_vip "0" shows price.
        if (user_vip.equals("0")) {
            viewHolder.tvPrice.setText(list.get(position).getPrice());
        }  else if (user_vip.equals("1")) {
            if (vip_set.equals("0")) {
                viewHolder.tvPrice.setText(list.get(position).getPrice());
            }else if (vip_set.equals("1")) {
                viewHolder.tvPrice.setText(list.get(position).getVprice());
            }
        }

        String num = list.get(position).getNum();
        String sku = list.get(position).getSku();

        // The quantity line is "数量" plus num, followed by a comma and the SKU only when sku is
        // non-empty, e.g. num "1" with sku "Blue" gives "数量1,Blue".
        String numStr="数量"+num;
        if (!TextUtils.isEmpty(sku)){
            numStr=numStr+","+sku;
        }
        viewHolder.tvSku.setText(numStr);
    }

    @Override
    public int getItemCount() {

        // Returns the list size, so an empty list gives 0 rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelect;
        RoundedImageView imageGood;
        TextView tvName;
        TextView tvPrice;
        TextView tvSku;
        View viewLine;
        public ViewHolder(View itemView) {
            super(itemView);
            tvSelect=itemView.findViewById(R.id.tv_select_item_refun);
            imageGood=itemView.findViewById(R.id.image_good_item_refund);
            tvName=itemView.findViewById(R.id.tv_name_item_refund);
            tvPrice=itemView.findViewById(R.id.tv_price_item_refund);
            tvSku=itemView.findViewById(R.id.tv_sku_item_refund);
            viewLine=itemView.findViewById(R.id.view_line_item_refund_good);

        }
    }


    /**
     * Receives the adapter position of the tapped select marker.
     */
    public interface OnSelectClickListener{
        void onSelectClick(int position);
    }


    public void setOnSelectClickListener(OnSelectClickListener selectClickListener){
        this.onSelectClickListener=selectClickListener;
    }
}
