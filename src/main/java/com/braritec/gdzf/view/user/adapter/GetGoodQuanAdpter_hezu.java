/*
 * Lists coupons for a product. Each row shows the cost and the description, and a claim button
 * whose text and selected state follow the item's isHad flag. Taps anywhere on the row go to the
 * OnItemClick callback with the position bound at that time. The adapter never changes isHad
 * itself, so for the button to change, the caller has to update the item and notify the adapter.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.GoodYouhuiquanResult;

import java.util.List;

public class GetGoodQuanAdpter_hezu extends RecyclerView.Adapter<GetGoodQuanAdpter_hezu.ViewHolder> {
    Context context;
    private List<GoodYouhuiquanResult.DataBean.QuanBean> list;
    private LayoutInflater layoutInflater;
    OnItemClick onItemClick;

    public GetGoodQuanAdpter_hezu(Context context, List<GoodYouhuiquanResult.DataBean.QuanBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_good_quan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // tvPrice2 and tvFanwei both receive the description text.
        holder.tvPrice.setText(list.get(position).getCost());
        holder.tvPrice2.setText(list.get(position).getDescription());
        holder.tvFanwei.setText(list.get(position).getDescription());

        // "已领取" (claimed) with the selected state, or "领取" (claim) without it; both branches set
        // text and state because a recycled row may still hold the previous coupon's values.
        if (list.get(position).isHad()){
            holder.tvGoUse.setSelected(true);
            holder.tvGoUse.setText("已领取");
        }else {
            holder.tvGoUse.setSelected(false);
            holder.tvGoUse.setText("领取");
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time; before setOnItemClick is called, taps
                // are ignored.
                if (onItemClick != null){
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so the list must be non-null.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    /**
     * The ids carry the shop_quan names that the shop coupon adapter also uses; findViewById
     * returns null for any that item_good_quan does not define.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llImage;
        TextView tvPrice;
        TextView tvPrice2;
        TextView tvFanwei;
        TextView tvTime;
        TextView tvGoUse;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            llImage = itemView.findViewById(R.id.ll_image_item_shop_quan);
            tvPrice = itemView.findViewById(R.id.tv_price_item_shop_quan);
            tvPrice2 = itemView.findViewById(R.id.tv_price2_item_shop_quan);
            tvFanwei = itemView.findViewById(R.id.tv_fanwei_item_shop_quan);
            tvTime = itemView.findViewById(R.id.tv_time_item_shop_quan);
            tvGoUse = itemView.findViewById(R.id.tv_go_to_use_item_shop_quan);
            llItem = itemView.findViewById(R.id.ll_item_shop_quan);
        }
    }
}
