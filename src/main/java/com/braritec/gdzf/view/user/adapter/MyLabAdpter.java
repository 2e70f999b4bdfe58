/*
 * Shows each label group as a row whose name header toggles between a down and a right arrow and
 * shows or hides a TagFlexboxLayout of the group's items according to the entry's isSelect flag.
 * The adapter itself never changes isSelect; it only reports taps outward: a header tap goes to
 * OnLabItemClickListner with the row index, and a tag check change goes to OnLabClickListner with
 * the row index and the tag index. For a row to expand or collapse, the flag has to change in the
 * list and the row be rebound.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxAdapter;
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxLayout;
import com.braritec.gdzf.customview.tagflexboxlayout.TagView;
import com.braritec.gdzf.view.httpresult.MyLabsResult;

import java.util.List;

public class
MyLabAdpter extends RecyclerView.Adapter<MyLabAdpter.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;

    private List<MyLabsResult.DataBean.FullBean> list;

    /**
     * Null until setOnLabClickListner is called; tag changes are dropped while it is null.
     */
    OnLabClickListner onLabClickListner;
    public MyLabAdpter(Context context, List<MyLabsResult.DataBean.FullBean> list){
        this.context=context;
        this.list=list;

        this.layoutInflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_my_lab,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        holder.tvName.setText(list.get(position).getName());
        // Selected rows get the down arrow and a visible tag area; others get the right arrow and
        // GONE, which also gives up the tag area's space.
        if (list.get(position).isSelect() == true){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_down2);
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            holder.loTagsMutiple.setVisibility(View.VISIBLE);
        }else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_right2);
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            holder.loTagsMutiple.setVisibility(View.GONE);
        }

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabItemClickListner!=null){
                    onLabItemClickListner.onLabItemCllickLisnter(position);
                }
            }
        });


        List<MyLabsResult.DataBean.FullBean.ItemBean> item = list.get(position).getItem();
        // A fresh TagFlexboxAdapter is set on every bind, so a recycled holder shows the current
        // row's items; getView inflates one item_tag TextView per item holding that item's name.
        holder.loTagsMutiple.setAdapter(new TagFlexboxAdapter<MyLabsResult.DataBean.FullBean.ItemBean>(item) {//设置TagFlexboxLayout的适配器
            @Override
            public View getView(TagView parent, MyLabsResult.DataBean.FullBean.ItemBean item, int position) {
                //动态生成TagFlexboxLayout的子布局
                TextView childView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
                childView.setText(item.getName());
                return childView;
            }
        });

        holder.loTagsMutiple.setOnCheckChangeListener(new TagFlexboxLayout.OnCheckChangeListener() {//设置TagFlexboxLayout的点击事件
            @Override
            public void onCheckChange(boolean isSeleted, int position1) {
                if (onLabClickListner!=null){
                    onLabClickListner.onLabClickListner(position,position1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so the list must be non-null here.
        if (list.size() == 0){
            return 0;
        }else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        private TagFlexboxLayout loTagsMutiple;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tv_name_item_my_lab);
            loTagsMutiple = itemView.findViewById(R.id.loTagsMutiple);
        }
    }

    /**
     * Set through setOnLabItemClickListner; header taps are ignored while it is null.
     */
    OnLabItemClickListner onLabItemClickListner;
    public interface OnLabItemClickListner{
        void onLabItemCllickLisnter(int position);
    }
    public void setOnLabItemClickListner(OnLabItemClickListner onLabItemClickListner) {
        this.onLabItemClickListner = onLabItemClickListner;
    }

    public interface OnLabClickListner{
        void onLabClickListner(int position1,int posittion2);
    }
    public void setOnLabClickListner(OnLabClickListner onLabClickListner) {
        this.onLabClickListner = onLabClickListner;
    }
}
