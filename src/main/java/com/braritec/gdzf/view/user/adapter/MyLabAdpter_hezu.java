/*
 * Shows tag categories as collapsible rows: a name with an arrow, and below it a flexbox of that
 * category's tags that is visible only while the entry's isSelect flag is true. Tapping the name
 * reports the row position to OnLabItemClickListner. Checking or unchecking a tag reports the row
 * position and tag index to OnLabClickListner. The adapter does not change isSelect itself, so a
 * row expands or collapses only after the entry's flag changes and the row is bound again.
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

public class MyLabAdpter_hezu extends RecyclerView.Adapter<MyLabAdpter_hezu.ViewHolder> {

    private List<MyLabsResult.DataBean.FullBean> list;
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * Both listeners are optional, and a null one makes the matching tap do nothing.
     */
    OnLabItemClickListner onLabItemClickListner;
    OnLabClickListner onLabClickListner;

    public MyLabAdpter_hezu(Context context, List<MyLabsResult.DataBean.FullBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_lab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getName());
        if (list.get(position).isSelect()) {
            // The arrow is drawn to the right of the name at its intrinsic size: pointing down
            // when expanded, right when collapsed.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_down2);
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.loTagsMutiple.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.arrow_right2);
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.loTagsMutiple.setVisibility(View.GONE);
        }
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabItemClickListner != null) {
                    onLabItemClickListner.onLabItemCllickLisnter(position);
                }
            }
        });

        // This entry's tags feed the flexbox below.
        List<MyLabsResult.DataBean.FullBean.ItemBean> item = list.get(position).getItem();
        //标签
        holder.loTagsMutiple.setAdapter(new TagFlexboxAdapter<MyLabsResult.DataBean.FullBean.ItemBean>(item) {
            @Override
            public View getView(TagView parent, MyLabsResult.DataBean.FullBean.ItemBean data, int position) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
                tv.setText(data.getName());
                return tv;
            }
        });

        holder.loTagsMutiple.setOnCheckChangeListener(new TagFlexboxLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean isChecked, int index) {
                if (null != onLabClickListner) {
                    onLabClickListner.onLabClickListner(position, index);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size().
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        private TagFlexboxLayout loTagsMutiple;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_my_lab);
            loTagsMutiple = (TagFlexboxLayout) itemView.findViewById(R.id.loTagsMutiple);
        }
    }

    public void setOnLabItemClickListner(OnLabItemClickListner onLabItemClickListner) {
        this.onLabItemClickListner = onLabItemClickListner;
    }

    //标签分类点击事件
    public interface OnLabItemClickListner {

        /**
         * Receives the position of the row whose name was tapped.
         */
        void onLabItemCllickLisnter(int position);
    }


    //标签点击事件
    public interface OnLabClickListner {

        /**
         * position is the category row and laterpos is the tag index within it, both passed from
         * onCheckChange.
         */
        void onLabClickListner(int position, int laterpos);
    }

    public void setOnLabClickListner(OnLabClickListner onLabClickListner) {
        this.onLabClickListner = onLabClickListner;
    }
}
