/*
 * Lists rental coupons in item_zufangquan rows of a RecyclerView. Each row shows cost,
 * description, a start-to-end day range and a "go use" marker whose selected state follows the
 * bean's isSelect(). The coupon's type string sets both look and behavior. Type "1" gets the
 * quan_can_use background, color_3333 text and a visible marker, and a tap reports the row's
 * position to OnItemClick. Type "2" gets quan_no_use, divide_ddd text and a hidden marker. Taps on
 * rows of any type other than "1" do nothing.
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
import com.braritec.gdzf.view.Bean.ZufangQuanBean;

import java.util.List;

/**
 * 租房券adpter
 */
public class ZufangQuanAdpter extends RecyclerView.Adapter<ZufangQuanAdpter.ViewHolder> {

    Context context;
    private List<ZufangQuanBean.DataBean.CouponBean.Bean> list;
    private LayoutInflater layoutInflater;
    /**
     * Read at tap time. The handler calls it without a null check, so it must be set through
     * setOnItemClick before a type "1" row is tapped.
     */
    OnItemClick onItemClick;

    public ZufangQuanAdpter(Context context, List<ZufangQuanBean.DataBean.CouponBean.Bean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ZufangQuanAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ZufangQuanAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_zufangquan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ZufangQuanAdpter.ViewHolder holder, final int position) {


        holder.tvPrice.setText(list.get(position).getCost());
        holder.tvPrice2.setText(list.get(position).getDescription());

        // The date range is set only when start_time is non-empty; otherwise tvTime is
        // cleared.
        if (!TextUtils.isEmpty(list.get(position).getStart_time())) {

            // Both times get "000" appended before stampToDateDay, e.g. start "100" becomes
            // "100000". The row shows day1 + "-" + day2.
            String time1 = list.get(position).getStart_time() + "000";
            String time2 = list.get(position).getEnd_time() + "000";

            String day1 = TimeUtils.stampToDateDay(time1);
            String day2 = TimeUtils.stampToDateDay(time2);

            holder.tvTime.setText(day1 + "-" + day2);

        } else {
            holder.tvTime.setText("");
        }

        // Set in both branches, so a recycled row never keeps the previous coupon's selection.
        if (list.get(position).isSelect()) {
            holder.tvGoUse.setSelected(true);

        } else {
            holder.tvGoUse.setSelected(false);
        }


        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is read again at tap time from the list, so a type changed after
                // binding takes effect on the next tap.
                if (!TextUtils.isEmpty(list.get(position).getType())) {
                    if (list.get(position).getType().equals("1")) {
                        onItemClick.onItemClick(position);
                    }
                }
            }
        });


        // An empty type, or one other than "1" or "2", leaves the background, text colors and
        // marker visibility as the recycled row had them.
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

        if (list.size()==0){
            return 0;
        }else {
            return list.size();
        }

    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llImage;
        TextView tvPrice;
        TextView tvPrice2;
        TextView tvFanwei;
        TextView tvTime;
        TextView tvGoUse;

        LinearLayout llItem;

        /**
         * Each view is looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);

            llImage = view.findViewById(R.id.ll_image_item_zufangquan);
            tvPrice = view.findViewById(R.id.tv_price_item_zufangquan);
            tvPrice2 = view.findViewById(R.id.tv_price2_item_zufangquan);
            tvFanwei = view.findViewById(R.id.tv_fanwei_item_zufangquan);
            tvTime = view.findViewById(R.id.tv_time_item_zufangquan);
            tvGoUse = view.findViewById(R.id.tv_go_to_use_item_zufangquan);
            llItem = view.findViewById(R.id.ll_item_zufangquan);

        }
    }

}
