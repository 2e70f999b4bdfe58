/*
 * Binds ShopCouponResult ValidBean entries to rows inflated from item_shop_quan. Each row shows
 * cost, description, a start-to-end time range and a use button whose selected state and label
 * follow isSelect(). Row clicks are forwarded by position to an optional OnItemClick listener set
 * through setOnItemClick. The caller's list is kept by reference, so changes to it need a notify
 * call on the adapter.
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

public class GetShopQuanAdpter extends RecyclerView.Adapter<GetShopQuanAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<ShopCouponResult.DataBean.CouponBean.ValidBean> list;


    public GetShopQuanAdpter(Context context, List<ShopCouponResult.DataBean.CouponBean.ValidBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_shop_quan, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvPrice.setText(list.get(position).getCost());
        holder.tvPrice2.setText(list.get(position).getDescription());
        holder.tvFanwei.setText(list.get(position).getDescription());
        // The range is built only when getStart_time() is non-empty; otherwise the time text is
        // cleared so a recycled row does not keep a previous item's range.
        if (!TextUtils.isEmpty(list.get(position).getStart_time())) {
            // Appending "000" multiplies a digit-only stamp by 1000, e.g. "1234" becomes
            // "1234000", before it is passed to TimeUtils.stampToDateDay.
            String startTime = list.get(position).getStart_time() + "000";
            String endTime = list.get(position).getEnd_time() + "000";
            String startTimes = TimeUtils.stampToDateDay(startTime);
            String endTimes = TimeUtils.stampToDateDay(endTime);
            // The two formatted strings are joined by a single hyphen with no spaces.
            holder.tvTime.setText(startTimes+"-"+endTimes);
        } else {
            holder.tvTime.setText("");
        }
        if (list.get(position).isSelect()) {
            // Selection and label are set in both branches, so a recycled row never carries an
            // earlier item's used state.
            holder.tvGoUse.setSelected(true);
            //不能使用
            holder.tvGoUse.setText("已使用");
        } else {
            holder.tvGoUse.setSelected(false);
            holder.tvGoUse.setText("使用");
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; nothing happens until setOnItemClick
                // supplies a listener.
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; both branches return its size, so empty gives 0.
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

    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llImage;
        TextView tvPrice;
        TextView tvPrice2;
        TextView tvFanwei;
        TextView tvTime;
        TextView tvGoUse;
        LinearLayout llItem;

        /**
         * Each child is looked up once per inflated row; item_shop_quan must contain every id used
         * here, or the matching field is left null.
         */
        public ViewHolder(View view) {
            super(view);
            llImage = (LinearLayout) view.findViewById(R.id.ll_image_item_shop_quan);
            tvPrice = (TextView) view.findViewById(R.id.tv_price_item_shop_quan);
            tvPrice2 = (TextView) view.findViewById(R.id.tv_price2_item_shop_quan);
            tvFanwei = (TextView) view.findViewById(R.id.tv_fanwei_item_shop_quan);
            tvTime = (TextView) view.findViewById(R.id.tv_time_item_shop_quan);
            tvGoUse = (TextView) view.findViewById(R.id.tv_go_to_use_item_shop_quan);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item_shop_quan);
        }
    }


}
