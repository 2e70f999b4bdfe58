/*
 * Lists a shop's valid coupons. Each row shows the cost, the description, a validity range and a
 * use button whose text and selected state follow the item's isSelect flag. The range is built
 * only when a start time is present: both times get three zeros appended, are formatted by
 * TimeUtils.stampToDateDay and are joined with "-". Row taps go to the OnItemClick callback with
 * the bound position, and the adapter does not change isSelect itself. It uses the same row view
 * ids as the product coupon adapter but inflates item_shop_quan.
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

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ShopCouponResult;

import java.util.List;

public class GetShopQuanAdpter_hezu extends RecyclerView.Adapter<GetShopQuanAdpter_hezu.ViewHolder> {
    Context context;
    private List<ShopCouponResult.DataBean.CouponBean.ValidBean> list;
    private LayoutInflater layoutInflater;
    OnItemClick onItemClick;

    public GetShopQuanAdpter_hezu(Context context, List<ShopCouponResult.DataBean.CouponBean.ValidBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_shop_quan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // As in the product coupon rows, tvPrice2 and tvFanwei both show the description.
        holder.tvPrice.setText(list.get(position).getCost());
        holder.tvPrice2.setText(list.get(position).getDescription());
        holder.tvFanwei.setText(list.get(position).getDescription());


        // TextUtils.isEmpty treats both null and "" as absent, and only the start time is checked
        // before both are used; e.g. a start of "100" becomes "100000" before formatting.
        if (!TextUtils.isEmpty(list.get(position).getStart_time())){
            String stampStart = list.get(position).getStart_time()+"000";
            String stampEnd = list.get(position).getEnd_time()+"000";
            String timeStart = TimeUtils.stampToDateDay(stampStart);
            String timeEnd = TimeUtils.stampToDateDay(stampEnd);
            holder.tvTime.setText(timeStart+"-"+timeEnd );
        }else {
            // The range is cleared explicitly because a recycled row could still show another
            // coupon's dates.
            holder.tvTime.setText("");
        }


        // "已使用" (used) with the selected state, or "使用" (use) without it, set in both branches for
        // the same recycling reason.
        if (list.get(position).isSelect()){
            holder.tvGoUse.setSelected(true);
            holder.tvGoUse.setText("已使用");
        }else {
            holder.tvGoUse.setSelected(false);
            holder.tvGoUse.setText("使用");
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, and nothing happens until
                // setOnItemClick has been called.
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
     * Finds the seven row views once per inflated item; these ids must exist in item_shop_quan.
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
