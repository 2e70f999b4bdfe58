/*
 * Shows MyDealBean deals as item_buy_sell rows in a RecyclerView. Binding picks a buy or sell icon
 * from mask_type, formats create_time, fills price, total and quantity, and maps status to a
 * label, a colour and the visibility of the llItem action area. Cancel and change taps pass the
 * row position to the CancleClick and ChangeClick listeners set through setOnCancleClick and
 * setOnChangeClick.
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

import com.bumptech.glide.Glide;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.MyDealBean;

import java.util.List;

public class BuyAndSellAdpter extends RecyclerView.Adapter<BuyAndSellAdpter.ViewHolder> {
    private List<MyDealBean> list;
    private LayoutInflater layoutInflater;

    Context context;

    public BuyAndSellAdpter(Context context, List<MyDealBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_buy_sell, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Type "1" loads buy_jifen2 and "2" loads sell_jifen2; any other value leaves the image
        // from the recycled row.
        String type = list.get(position).getMask_type();
        if (type.equals("1")) {
            Glide.with(context).load(R.mipmap.buy_jifen2).into(holder.imageMaimai);
        } else if (type.equals("2")) {
            Glide.with(context).load(R.mipmap.sell_jifen2).into(holder.imageMaimai);
        }
        String timeStamp = list.get(position).getCreate_time();
        // An empty create_time clears tvTime so the recycled row's text is not shown.
        if (!TextUtils.isEmpty(timeStamp)) {
            // Appending "000" multiplies the stamp by 1000 before stampToDate, e.g. "1600000000"
            // becomes "1600000000000".
            holder.tvTime.setText(TimeUtils.stampToDate(timeStamp + "000"));
        } else {
            holder.tvTime.setText("");
        }
        holder.tvPrice.setText(list.get(position).getPoint_price());
        holder.tvTotalPrice.setText(list.get(position).getTotal_price());
        holder.tvNum.setText(list.get(position).getPoint_num());
        String status = list.get(position).getStatus();
        // Reset to visible first so a recycled row hidden for status 0 or 2 shows its actions
        // again when rebound with another status.
        holder.llItem.setVisibility(View.VISIBLE);
        // Status 0 and 2 use color_3333 and hide llItem, and status 1 uses color_orange. An empty
        // or unlisted status leaves the recycled row's label and colour.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {
                holder.tvStatus.setText("已取消");
                holder.llItem.setVisibility(View.GONE);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
            }
            if (status.equals("1")) {
                holder.tvStatus.setText("交易中");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_orange));
            }
            if (status.equals("2")) {
                holder.tvStatus.setText("已成交");
                holder.llItem.setVisibility(View.GONE);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
            }
        }

        holder.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before setOnCancleClick is called does nothing.
                if (cancleClick != null) {
                    cancleClick.onCancleClick(position);
                }
            }
        });
        holder.tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeClick != null) {
                    // ChangeClick's method is also named onCancleClick, but it is a separate
                    // listener field, so change taps never reach cancleClick.
                    changeClick.onCancleClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {

        // The zero check returns the same value as list.size().
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Looks up each row view once, so binding reuses the references.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageMaimai;
        TextView tvCancle, tvTime, tvPrice, tvTotalPrice, tvNum, tvStatus,tvChange;
        LinearLayout llItem;
        public ViewHolder(View itemView) {
            super(itemView);

            imageMaimai = (ImageView) itemView.findViewById(R.id.image_mai_mai_item_buy_sell);
            tvCancle = (TextView) itemView.findViewById(R.id.tv_cancle_item_buy_sell);
            tvChange = (TextView) itemView.findViewById(R.id.tv_change_item_buy_sell);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_buy_sell);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_buy_sell);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tv_total_price_item_buy_sell);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num_item_buy_sell);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_buy_sell);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_edit_item_buy_sell);
        }
    }

    //定义接口用于传递数据
    public interface CancleClick {

        void onCancleClick(int p);
    }

    CancleClick cancleClick;

    public void setOnCancleClick(CancleClick setTopClick) {
        cancleClick = setTopClick;
    }

    /**
     * Same signature as CancleClick but a separate type, so the change tap gets its own listener.
     */
    public interface ChangeClick {

        void onCancleClick(int p);
    }

    /**
     * Null until setOnChangeClick is called; change taps are ignored while it is null.
     */
    ChangeClick changeClick;

    public void setOnChangeClick(ChangeClick setTopClick) {
        changeClick = setTopClick;
    }





}
