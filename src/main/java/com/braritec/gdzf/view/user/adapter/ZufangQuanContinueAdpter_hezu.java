/*
 * Shows a list of continuation coupon beans in RecyclerView rows, giving each its cost,
 * description, validity range by day and a "go use" marker. The inflater is built once in the
 * constructor and reused by onCreateViewHolder, and the ViewHolder caches the row's views.
 * onBindViewHolder copies the bean's fields into those views and chooses a usable or greyed style
 * from its type string. Only type "1" rows forward taps to the OnItemClick listener, which
 * therefore has to be set through setOnItemClick before the user can tap one.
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
import com.braritec.gdzf.view.Bean.ZufangQuanContinueBean;

import java.util.List;

/**
 * 功能描述：优惠券列表
 */

public class ZufangQuanContinueAdpter_hezu extends RecyclerView.Adapter<ZufangQuanContinueAdpter_hezu.ViewHolder> {

    Context context;
    /**
     * The caller's list itself, not a copy. Edits to it appear after the caller notifies the
     * adapter, and it must be non-null for getItemCount.
     */
    private List<ZufangQuanContinueBean.Bean> list;
    private LayoutInflater layoutInflater;

    public ZufangQuanContinueAdpter_hezu(Context context, List<ZufangQuanContinueBean.Bean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Null until setOnItemClick assigns it; it is called for type "1" taps.
     */
    OnItemClick onItemClick;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches it.
        ViewHolder viewHolder = new ViewHolder(layoutInflater.inflate(R.layout.item_zufangquan, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvPrice.setText(list.get(position).getCost());
        holder.tvPrice2.setText(list.get(position).getDescription());
        // An empty start time sets the range to "", wiping any text a recycled holder still
        // showed.
        if (!TextUtils.isEmpty(list.get(position).getStart_time())) {
            // Adding "000" scales the stamp by 1000 before it is formatted; for example,
            // "1700000000" becomes "1700000000000". The end time is scaled the same way without
            // its own emptiness check.
            String start = list.get(position).getStart_time() + "000";
            String end = list.get(position).getEnd_time() + "000";
            String start_time = TimeUtils.stampToDateDay(start);
            String end_time = TimeUtils.stampToDateDay(end);
            holder.tvTime.setText(start_time + "-" + end_time);
        } else {
            holder.tvTime.setText("");
        }
        // The marker's selected state is reset from the bean on each bind, so recycling can't
        // carry it over from another row.
        if (list.get(position).isSelect()) {
            holder.tvGoUse.setSelected(true);
        } else {
            holder.tvGoUse.setSelected(false);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap reports the position captured at bind time and is dropped unless the
                // type is "1".
                if (!TextUtils.isEmpty(list.get(position).getType())) {
                    if (list.get(position).getType().equals("1")) {
                        onItemClick.onItemClick(position);
                    }
                }
            }
        });
        // "1" selects the usable background, dark text and a shown marker; "2" selects the greyed
        // background, light text and a hidden marker. Other or empty types touch none of these
        // views, so they keep whatever styling they last received.
        if (!TextUtils.isEmpty(list.get(position).getType())) {
            if (list.get(position).getType().equals("1")) {
                holder.llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_can_use));
                holder.tvFanwei.setTextColor(context.getResources().getColor(R.color.color_3333));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.color_3333));
                holder.tvGoUse.setVisibility(View.VISIBLE);
            } else if (list.get(position).getType().equals("2")) {
                holder.llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_no_use));
                holder.tvFanwei.setTextColor(context.getResources().getColor(R.color.divide_ddd));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.divide_ddd));
                holder.tvGoUse.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Either branch returns list.size(); an empty list shows no rows.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Finds every row view once in its constructor so that binding does no lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        //优惠券背景
        LinearLayout llImage;
        //优惠券价格
        TextView tvPrice;
        //全场满减
        TextView tvPrice2;
        //适用范围
        TextView tvFanwei;
        //失效时间
        TextView tvTime;
        //去使用
        TextView tvGoUse;

        /**
         * The row's outer container, used as the click target.
         */
        LinearLayout llItem;


        public ViewHolder(View itemView) {
            super(itemView);
            llImage = (LinearLayout) itemView.findViewById(R.id.ll_image_item_zufangquan);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_zufangquan);
            tvPrice2 = (TextView) itemView.findViewById(R.id.tv_price2_item_zufangquan);
            tvFanwei = (TextView) itemView.findViewById(R.id.tv_fanwei_item_zufangquan);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_zufangquan);
            tvGoUse = (TextView) itemView.findViewById(R.id.tv_go_to_use_item_zufangquan);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_zufangquan);
        }
    }

    /**
     * Overwrites any previously set listener.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callback carrying the position of a tapped usable coupon.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }

}
