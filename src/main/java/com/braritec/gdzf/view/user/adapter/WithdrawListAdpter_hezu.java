/*
 * Renders withdrawal records as rows showing kind, amount, time and a status label, and opens
 * WithdrawDetailActivity_hezu with the record's id when a row is tapped. Type and status arrive as
 * string codes that are mapped to fixed Chinese labels. The status color is either a red or green
 * color resource, or the TextView's original colors saved in the holder when it was created. Every
 * tap first goes through ClickUtils.isClickAllowed().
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
import com.braritec.gdzf.view.user.activity.WithdrawDetailActivity_hezu;

import java.util.List;

/**
 * 提现明细
 * WithdrawListAdpter_hezu
 */
public class WithdrawListAdpter_hezu extends RecyclerView.Adapter<WithdrawListAdpter_hezu.ViewHolder> {
    private List<WithdreawRecordResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    Context context;

    public WithdrawListAdpter_hezu(Context context, List<WithdreawRecordResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_withdra_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Both codes must be non-null, because equals is called on them directly.
        String type = list.get(position).getType();
        String status = list.get(position).getStatus();
        // Type "1" is labelled 零钱提现 and type "2" 押金提现.
        if (type.equals("1")) {
            holder.tvKind.setText("零钱提现");
        } else if (type.equals("2")) {
            holder.tvKind.setText("押金提现");
        }
        // Status "0" is red and "1" is green. Status "2" restores the saved default colors, so a
        // recycled row that was red or green does not keep that color.
        if (status.equals("0")) {
            holder.tvStatus.setText("已拒绝");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_red));
        } else if (status.equals("1")) {
            holder.tvStatus.setText("提现中");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_green));
        } else if (status.equals("2")) {
            holder.tvStatus.setTextColor(holder.statusDefaultColors);
            // Within status "2", a null or empty return_num gives 已审核, and any non-empty value
            // gives 已到账.
            if (TextUtils.isEmpty(list.get(position).getReturn_num())) {
                holder.tvStatus.setText("已审核");
            } else {
                holder.tvStatus.setText("已到账");
            }
        }

        // The amount string is shown exactly as received, with no formatting.
        holder.tvJine.setText(list.get(position).getMoney());
        // Appending "000" multiplies the stamp by 1000 as text, for example "1600" becomes
        // "1600000", before TimeUtils.stampToDate formats it.
        holder.tvTime.setText(TimeUtils.stampToDate(list.get(position).getCreate_time() + "000"));

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored whenever ClickUtils.isClickAllowed() returns false.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(context, WithdrawDetailActivity_hezu.class);
                // Only the record id is put in the intent, under the key "id".
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list yields no rows.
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
        ColorStateList statusDefaultColors;
        LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            tvKind = itemView.findViewById(R.id.tv_kind_item_withdraw_list);
            tvJine = itemView.findViewById(R.id.tv_jine_item_withdraw_list);
            tvTime = itemView.findViewById(R.id.tv_time_item_withdraw_list);
            tvStatus = itemView.findViewById(R.id.tv_status_item_withdraw_list);
            // These colors are read once, right after lookup and before any bind can change them,
            // so they hold the layout's own text colors.
            statusDefaultColors = tvStatus.getTextColors();
            ll = itemView.findViewById(R.id.ll_item_withdraw_detail);

        }
    }
}
