/*
 * Lists payment records, one row per record. Each row shows a channel label chosen from the type
 * code, the amount with a "元" suffix, a creation time converted from seconds, and a status label.
 * A tap opens PayDetailActivity2 with the record id and amount, as long as ClickUtils allows the
 * click. The holder captures the status view's default colours at creation, and every bind resets
 * to them before a green colour may be applied.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.PayMoneyResult;
import com.braritec.gdzf.view.user.activity.PayDetailActivity2;

import java.util.List;

public class PayListAdpter extends RecyclerView.Adapter<PayListAdpter.ViewHolder> {
    Context context;
    private List<PayMoneyResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;


    public PayListAdpter(Context context, List<PayMoneyResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_change_statement, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Type "1" and type "2" each map to a fixed channel label. Any other type sets no label
        // text.
        String type=list.get(position).getType();
        // Declared final so the click listener can capture the amount as it was at bind time.
        final String money=list.get(position).getMoney();
        if(type.equals("1")){
            holder.tvKind.setText("微信支付");
        }else if(type.equals("2")){
            holder.tvKind.setText("支付宝支付");
        }
        holder.tvPrice.setText(list.get(position).getMoney()+"元");
        // create_time is in seconds. Appending "000" as text turns it into milliseconds for
        // stampToDate, so "123" becomes "123000".
        String time=TimeUtils.stampToDate(list.get(position).getCreate_time()+"000");
        holder.tvTime.setText(time);
        String status=list.get(position).getStatus();
        // Only status "0" sets the green colour. The other statuses use the layout's default
        // colour.
        holder.tvStatus.setTextColor(holder.defaultStatusColors);
        // Status "0" means waiting for refund, "1" means success and "2" means refunded. Other
        // codes set no status text.
        if(status.equals("0")){
            holder.tvStatus.setText("等待退款");
            // getColor(int) is the older Resources call without a theme argument, and it returns a
            // single colour value.
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
        }else if(status.equals("1")){
            holder.tvStatus.setText("成功");
        }else if(status.equals("2")){
            holder.tvStatus.setText("退款成功");
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only when ClickUtils.isClickAllowed() returns true.
                // Otherwise the tap is dropped.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent=new Intent(context, PayDetailActivity2.class);
                // The id is read from the list when the tap happens, using the position captured
                // at bind. The amount under "p" is the value captured at bind.
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("p",money);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The zero branch returns the same value as list.size().
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvKind;
        TextView tvPrice;
        TextView tvTime;
        TextView tvStatus;
        ColorStateList defaultStatusColors;
        LinearLayout ll;

        public ViewHolder(View view) {
            super(view);
            tvKind=view.findViewById(R.id.tv_kind_item_change_statement);
            tvPrice=view.findViewById(R.id.tv_price_item_change_statement);
            tvTime=view.findViewById(R.id.tv_time_item_change_statement);
            tvStatus=view.findViewById(R.id.tv_status_item_change_statement);
            // Read right after lookup, before any bind has changed the colour, so it holds the
            // layout's own colours that each bind restores.
            defaultStatusColors=tvStatus.getTextColors();
            ll=view.findViewById(R.id.ll_item_change_statement);
        }
    }
}
