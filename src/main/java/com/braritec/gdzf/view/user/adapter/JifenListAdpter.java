/*
 * Lists points-record entries from a JifenListResult list, one row of item_jifen_list each. On
 * bind, the entry's type code picks a fixed label for the name text, and the entry's num value
 * goes into the number text. There is no click handling. The list is the caller's instance, read
 * by index at each bind.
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
import com.braritec.gdzf.view.httpresult.JifenListResult;

import java.util.List;

public class JifenListAdpter extends RecyclerView.Adapter<JifenListAdpter.ViewHolder> {


    Context context;

    /**
     * Held by reference. RecyclerView shows the caller's changes after it is notified.
     */
    private List<JifenListResult.DataBean.ResultBean> list;

    private LayoutInflater layoutInflater;




    public JifenListAdpter(Context context, List<JifenListResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        // The inflater is created once from the context and reused for every row.
        layoutInflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_jifen_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The type code is a string, so the branches below compare it by value with equals. For
        // example, "3" selects the third label.
        String s = list.get(i).getType();

        // Type codes "1" to "9" each map to a fixed label. Any other code clears tvName.
        if(s.equals("1")){
            viewHolder.tvName.setText("实名认证");
        }else if(s.equals("2")){
            viewHolder.tvName.setText("商品交易");
        }else if(s.equals("3")){
            viewHolder.tvName.setText("发布房源");
        }else if(s.equals("4")){
            viewHolder.tvName.setText("发布动态");
        }else if(s.equals("5")){
            viewHolder.tvName.setText("评论动态");
        }else if(s.equals("6")){
            viewHolder.tvName.setText("分享房源");
        }else if(s.equals("7")){
            viewHolder.tvName.setText("分享动态");
        }else if(s.equals("8")){
            viewHolder.tvName.setText("分享商品");
        }else if(s.equals("9")){
            viewHolder.tvName.setText("租房交易");
        }else{
            // The text must be cleared here because holders are recycled, and otherwise a row with
            // an unknown code would keep the label of the row bound before it.
            viewHolder.tvName.setText("");
        }



        // The value is taken from the entry as is, with no formatting or prefix added.
        viewHolder.tvNum.setText(list.get(i).getNum());



    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list produces no rows.
        if (list.size()==0){
            return 0;
        }

        return list.size();
    }

    /**
     * Keeps the name and number views, found once when the row is inflated.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name_item_jifen_list);
            tvNum = itemView.findViewById(R.id.tv_num_item_jifen_list);

        }
    }
}
