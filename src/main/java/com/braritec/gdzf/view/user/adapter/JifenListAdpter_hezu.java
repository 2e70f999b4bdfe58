/*
 * Renders point-record entries from JifenListResult in a RecyclerView, one item_jifen_list row per
 * entry with a label, an amount and a formatted time. The adapter keeps the caller's list by
 * reference and reads it again on every bind, so the caller must notify the adapter after changing
 * that list. onBindViewHolder maps each entry's string type code to a fixed label and adds a minus
 * sign to the amount for two of the codes. It then formats the timestamp through TimeUtils.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.JifenListResult;

import java.util.List;

/**
 * Each row is bound by reading the list at the given index, so the list must not shrink without a
 * matching notify call.
 */
public class JifenListAdpter_hezu extends RecyclerView.Adapter<JifenListAdpter_hezu.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;
    private List<JifenListResult.DataBean.ResultBean> list;

    public JifenListAdpter_hezu(Context context, List<JifenListResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false keeps the row's layout params and
        // leaves attaching to the RecyclerView.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_jifen_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Each branch compares the code with equals on this value, so it must not be null; the
        // codes "0" through "13" each select one label.
        String s = list.get(i).getType();

        if (s.equals("10")) {
            viewHolder.tvName.setText("购买积分");
        } else if (s.equals("11")) {
            viewHolder.tvName.setText("出售积分");
        } else if (s.equals("12")) {
            viewHolder.tvName.setText("兑换积分");
        } else if (s.equals("13")) {
            viewHolder.tvName.setText("积分利息");
        } else if (s.equals("0")) {
            viewHolder.tvName.setText("签到");
        } else if (s.equals("1")) {
            viewHolder.tvName.setText("实名认证");
        } else if (s.equals("2")) {
            viewHolder.tvName.setText("商品交易");
        } else if (s.equals("3")) {
            viewHolder.tvName.setText("发布房源");
        } else if (s.equals("4")) {
            viewHolder.tvName.setText("发布动态");
        } else if (s.equals("5")) {
            viewHolder.tvName.setText("评论动态");
        } else if (s.equals("6")) {
            viewHolder.tvName.setText("分享房源");
        } else if (s.equals("7")) {
            viewHolder.tvName.setText("分享动态");
        } else if (s.equals("8")) {
            viewHolder.tvName.setText("分享商品");
        } else if (s.equals("9")) {   //租房交易
            viewHolder.tvName.setText("租房交易");
        }


        // The amount is first shown as given; codes "11" and "12" then replace it with a
        // minus-prefixed copy, so a num of "50" shows as "-50" for those two codes and as "50" for
        // every other code.
        viewHolder.tvNum.setText(list.get(i).getNum());
        if (s.equals("11") || s.equals("12")) {
            viewHolder.tvNum.setText("-"+list.get(i).getNum());
        }
        // Appending "000" to the time text scales the value by 1000 before formatting, e.g.
        // "1600000000" becomes "1600000000000".
        viewHolder.tvTime.setText(TimeUtils.stampToDate(list.get(i).getTime() + "000"));

    }

    @Override
    public int getItemCount() {
        // Both branches return the list size; an empty list yields 0 either way.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Holds the three text views of one row, looked up once when the row is created so that
     * binding does no lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNum;
        TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_jifen_list);
            tvNum = itemView.findViewById(R.id.tv_num_item_jifen_list);
            tvTime = itemView.findViewById(R.id.tv_time_item_jifen_list);
        }
    }
}
