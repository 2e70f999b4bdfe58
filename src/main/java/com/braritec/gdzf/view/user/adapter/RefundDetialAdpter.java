/*
 * Shows the items of a refund detail, one row per ChildItemBean, with image, name, price and a
 * quantity/SKU line. Image and name come from the item's content field, a JSON string that a
 * single Gson instance parses into a ContentBean on every bind. A select marker appears only when
 * isShow was passed as true. Taps on the marker are reported through OnItemClickListener, and the
 * select flags are not changed here.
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
import com.braritec.gdzf.view.Bean.ContentBean;
import com.braritec.gdzf.view.httpresult.RefundDetailResult;

import java.util.List;

public class RefundDetialAdpter extends RecyclerView.Adapter<RefundDetialAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<RefundDetailResult.DataBean.ChildItemBean> list;

    /**
     * Fixed at construction and applied to every row, not per item.
     */
    boolean isShow = false;

    Gson gson = new Gson();

    OnItemClickListener onItemClickListener;

    public RefundDetialAdpter(Context context, List<RefundDetailResult.DataBean.ChildItemBean> list, boolean isShow) {
        this.context = context;
        this.list = list;
        this.isShow = isShow;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_refund_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        if (isShow) {
            viewHolder.tvSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSelect.setVisibility(View.GONE);
        }

        // Mirrors the item's select flag on tvSelect. It is set both ways because holders are
        // recycled.
        if (list.get(position).isSelect()) {
            viewHolder.tvSelect.setSelected(true);
        } else {
            viewHolder.tvSelect.setSelected(false);
        }
        String content = list.get(position).getContent();
        // The ContentBean is parsed again on every bind rather than cached, so the image and name
        // always match the current content string.
        ContentBean contentBean = gson.fromJson(content, ContentBean.class);

        Glide.with(context)
                .load(AppValue.APP_URL + contentBean.getList_image()).
                apply(AppManager.requestOptions)
                .into(viewHolder.imageView);
        viewHolder.tvName.setText(contentBean.getName());
        String user_vip = list.get(position).getUser_vip();
        String vip_set = list.get(position).getVip_set();
        // A non-VIP user ("0") sees price. Otherwise vip_set picks the value: "0" shows price and
        // "1" shows vprice, e.g. user_vip "1" with vip_set "1" shows vprice.
        if (user_vip.equals("0")) {
            viewHolder.tvPrice.setText(list.get(position).getPrice());
        } else {
            if (vip_set.equals("0")) {
                viewHolder.tvPrice.setText(list.get(position).getPrice());
            } else if (vip_set.equals("1")) {
                viewHolder.tvPrice.setText(list.get(position).getVprice());
            }
        }

        String num = list.get(position).getNum();
        String sku = list.get(position).getSku();

        // Builds the quantity line and adds the SKU after a comma only when it is non-empty. For
        // example, num "2" and sku "Red" give "数量2,Red", while num "2" with an empty sku gives
        // "数量2".
        String numStr = "数量" + num;
        if (!TextUtils.isEmpty(sku)) {
            numStr = numStr + "," + sku;
        }
        viewHolder.tvSku.setText(numStr);

        // Reports the position captured at bind time, and does nothing while no listener is set.
        viewHolder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });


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
        TextView tvName;

        LinearLayout llItem;
        RoundedImageView imageView;
        TextView tvPrice;
        TextView tvSku;

        TextView tvSelect;

        /**
         * Looks up the item_refund_detail views once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item_refund_detail);

            tvName = itemView.findViewById(R.id.tv_name_item_refund_detail);
            tvPrice = itemView.findViewById(R.id.tv_price_item_refund_detail);
            tvSku = itemView.findViewById(R.id.tv_sku_item_refund_detail);
            tvSelect = itemView.findViewById(R.id.tv_select_item_refund_detail);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener=listener;
    }


    public interface OnItemClickListener{
            void onItemClick(int position);
    }
}
