/*
 * Binds each GoodYouhuiquanResult QuanBean in the caller's list to a row inflated from
 * item_good_quan. Each row shows cost and description text and a button whose selected state and
 * label follow isHad(). Row clicks go to an optional OnItemClick listener registered through
 * setOnItemClick; while none is set, clicks do nothing. The list is kept by reference, so a caller
 * that changes it must then notify the adapter.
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

public class GetGoodQuanAdpter extends RecyclerView.Adapter<GetGoodQuanAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * Stored by reference and never copied; it must be non-null, since getItemCount reads its
     * size.
     */
    private List<GoodYouhuiquanResult.DataBean.QuanBean> list;


    public GetGoodQuanAdpter(Context context, List<GoodYouhuiquanResult.DataBean.QuanBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, which adds the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_good_quan, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvPrice.setText(list.get(position).getCost());
        // Both tvPrice2 and tvFanwei receive getDescription().
        holder.tvPrice2.setText(list.get(position).getDescription());
        holder.tvFanwei.setText(list.get(position).getDescription());
        if (list.get(position).isHad()) {//已经领取
            // Both branches set the selected state and the label together, so a recycled row never
            // keeps the previous item's claim state.
            holder.tvGoUse.setSelected(true);
            holder.tvGoUse.setText("已领取");
        } else {
            holder.tvGoUse.setSelected(false);
            holder.tvGoUse.setText("领取");
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound, so the listener gets the
                // list index as of that bind.
                if (onItemClick != null) onItemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list gives 0 either way.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's child views once per inflated row so each bind can skip findViewById.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llImage;
        TextView tvPrice;
        TextView tvPrice2;
        TextView tvFanwei;
        TextView tvTime;
        TextView tvGoUse;
        LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            llImage = (LinearLayout) view.findViewById(R.id.ll_image_item_shop_quan);
            tvPrice = (TextView) view.findViewById(R.id.tv_price_item_shop_quan);
            tvPrice2= (TextView) view.findViewById(R.id.tv_price2_item_shop_quan);
            tvFanwei= (TextView) view.findViewById(R.id.tv_fanwei_item_shop_quan);
            tvTime= (TextView) view.findViewById(R.id.tv_time_item_shop_quan);
            tvGoUse= (TextView) view.findViewById(R.id.tv_go_to_use_item_shop_quan);
            llItem= (LinearLayout) view.findViewById(R.id.ll_item_shop_quan);
        }
    }


}
