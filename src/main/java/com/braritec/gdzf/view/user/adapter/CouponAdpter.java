/*
 * Shows one coupon per ResultBean, with its cost, description, validity range and a status look
 * chosen by its type. A type of "1" shows the go-use button on the usable background. Types "2"
 * and "3" hide the button and show the used or the overdue stamp on the unusable background.
 * Tapping go-use posts a MessageUserQuan with that coupon's group on the default EventBus.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.CouponListResult;
import com.braritec.gdzf.view.user.message.MessageUserQuan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponAdpter extends RecyclerView.Adapter<CouponAdpter.ViewHolder> {

    Context context;
    private List<CouponListResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    OnItemClick onItemClick;
    /**
     * Overwritten on every bind, so they hold the group and type of whichever row was bound last,
     * not of any fixed row.
     */
    String group = "", type = "";

    public CouponAdpter(Context context, List<CouponListResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_coupon, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        group = list.get(position).getGroup();
        type = list.get(position).getType();
        // The description fills both tvPrice2 and tvFanwei.
        holder.tvPrice.setText(list.get(position).getCost());
        holder.tvPrice2.setText(list.get(position).getDescription());

        // Timestamps arrive in seconds. Appending "000" turns them into millisecond strings for
        // TimeUtils, so "1500" becomes "1500000". The range is shown as start, 至, end. An empty
        // start clears the text, so a reused row shows nothing.
        if (!TextUtils.isEmpty(list.get(position).getStart_time())) {
            String t1 = list.get(position).getStart_time() + "000";
            String t2 = list.get(position).getEnd_time() + "000";
            String time1 = TimeUtils.stampToDateDay(t1);
            String time2 = TimeUtils.stampToDateDay(t2);
            holder.tvTime.setText(time1 + "至" + time2);
        } else {
            holder.tvTime.setText("");
        }
        holder.tvFanwei.setText(list.get(position).getDescription());

        // type must be non-null. Each known type sets the go-use button, both stamps and the
        // background together. Any other value leaves whatever an earlier bind set on this reused
        // holder.
        if (type.equals("1")) {
            holder.tvGoUse.setVisibility(View.VISIBLE);
            holder.imageOverDue.setVisibility(View.GONE);
            holder.imageUsed.setVisibility(View.GONE);
            holder.llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_can_use));
        } else if (type.equals("2")) {
            holder.tvGoUse.setVisibility(View.GONE);
            holder.imageUsed.setVisibility(View.VISIBLE);
            holder.imageOverDue.setVisibility(View.GONE);
            holder.llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_no_use));
        } else if (type.equals("3")) {
            holder.tvGoUse.setVisibility(View.GONE);
            holder.imageUsed.setVisibility(View.GONE);
            holder.imageOverDue.setVisibility(View.VISIBLE);
            holder.llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_no_use));
        }
        holder.tvGoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is posted only when ClickUtils.isClickAllowed() returns true. The group
                // is read from the list at click time.
                if (ClickUtils.isClickAllowed()) {
                    MessageUserQuan message = new MessageUserQuan();
                    message.setGroup(list.get(position).getGroup());
                    EventBus.getDefault().post(message);
                }
            }
        });
    }


    /**
     * Reads list.size(), so the list must not be null. An empty list gives no rows.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0)
            return 0;
        return list.size();
    }

    /**
     * Caches the row's views at inflation, so bind only sets text, visibility and background on
     * them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice, tvPrice2, tvFanwei, tvTime, tvGoUse;
        ImageView imageUsed, imageOverDue;
        LinearLayout llImage, llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            llImage = itemView.findViewById(R.id.ll_image_item_coupon);
            tvPrice = itemView.findViewById(R.id.tv_price_item_coupon);
            tvPrice2 = itemView.findViewById(R.id.tv_price2_item_coupon);
            tvFanwei = itemView.findViewById(R.id.tv_fanwei_item_coupon);
            tvTime = itemView.findViewById(R.id.tv_time_item_coupon);
            llItem = itemView.findViewById(R.id.ll_item_coupon);
            tvGoUse = itemView.findViewById(R.id.tv_go_to_use_item_coupon);
            imageUsed = itemView.findViewById(R.id.image_used_item_coupon);
            imageOverDue = itemView.findViewById(R.id.image_overdue_item_coupon);
        }
    }

    //  点击事件
    public interface OnItemClick {
        void onItemClick(int position, String type);
    }

    //  设置点击
    public void setOnItemClick(OnItemClick onClick) {
        this.onItemClick = onClick;
    }
}
