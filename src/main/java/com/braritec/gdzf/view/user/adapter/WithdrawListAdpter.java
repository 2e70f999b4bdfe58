/*
 * Lists withdrawal records in a RecyclerView and maps each record's string codes to labels. Type
 * "1" or "2" picks the kind text, and status "0", "1" or "2" picks the status text and color. The
 * amount is shown as given. The creation time has three zeros appended before
 * TimeUtils.stampToDate, which scales seconds to milliseconds. Tapping a row, when ClickUtils
 * allows it, opens WithdrawDetailActivity with the record's id under "id".
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.WithdreawRecordResult;
import com.braritec.gdzf.view.user.activity.WithdrawDetailActivity;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawListAdpter extends RecyclerView.Adapter<WithdrawListAdpter.ViewHolder> {

    Context context;
    private List<WithdreawRecordResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public WithdrawListAdpter(Context context, List<WithdreawRecordResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public WithdrawListAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new WithdrawListAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_withdra_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawListAdpter.ViewHolder holder, final int position) {


        // equals is called on type and status, so neither may be null. A type other than "1" or
        // "2" leaves tvKind with whatever text the recycled row last had.
        String type = list.get(position).getType();// 1 零钱 2 押金
        String status = list.get(position).getStatus();// 提现状态 0拒绝 1提现中 2已审核

        if (type.equals("1")) {
            holder.tvKind.setText("零钱提现");
        } else if (type.equals("2")) {
            holder.tvKind.setText("押金提现");
        }

        // Status "0" shows text_red and "1" shows text_green. Both colors stay on a recycled row
        // until some later bind sets a new one.
        if (status.equals("0")) {
            holder.tvStatus.setText("已拒绝");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_red));
        }else if (status.equals("1")){
            holder.tvStatus.setText("提现中");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
        }else if (status.equals("2")){
            // Restores the color captured from the layout, undoing red or green left over from a
            // recycled row.
            holder.tvStatus.setTextColor(holder.defaultStatusColors);

            // Empty or null return_num shows 已审核, and any non-empty value shows 已到账.
            if (TextUtils.isEmpty(list.get(position).getReturn_num())){

                holder.tvStatus.setText("已审核");

            }else {
                holder.tvStatus.setText("已到账");
            }
        }

        holder.tvJine.setText(list.get(position).getMoney());
        // For example, a create_time of "123" is passed to stampToDate as "123000".
        holder.tvTime.setText(TimeUtils.stampToDate(list.get(position).getCreate_time() + "000"));


        // The record is looked up at tap time, using the position captured when the row was bound.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Note the negation: the detail page opens only when isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;//过快返回
                }
                Intent intent = new Intent(context, WithdrawDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so the list must not be null.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvKind;
        TextView tvJine;
        TextView tvTime;
        TextView tvStatus;
        ColorStateList defaultStatusColors;
        LinearLayout ll;


        public ViewHolder(View view) {
            super(view);

            tvKind = view.findViewById(R.id.tv_kind_item_withdraw_list);
            tvJine = view.findViewById(R.id.tv_jine_item_withdraw_list);
            tvTime = view.findViewById(R.id.tv_time_item_withdraw_list);
            tvStatus = view.findViewById(R.id.tv_status_item_withdraw_list);
            // Read right after inflation, before any bind changes it, so it holds the layout's own
            // status color.
            defaultStatusColors = tvStatus.getTextColors();
            ll = view.findViewById(R.id.ll_item_withdraw_detail);

        }
    }

}
