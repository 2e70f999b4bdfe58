/*
 * Renders one row per SKU attribute. Each row shows the name from sku_name and a TagFlexboxLayout
 * holding that attribute's values from sku_value, with one item_tag_good_arrs TextView inflated
 * per value. The lists are parallel by row index, and listIndex, when non-empty, gives the tag to
 * mark checked in each row. A check change in any row is forwarded as the pair (row index, tag
 * index) to the OnLabClickListner set through setOnLabClickListner.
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
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxAdapter;
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxLayout;
import com.braritec.gdzf.customview.tagflexboxlayout.TagView;
import com.braritec.gdzf.view.Bean.SkuNameBean;
import com.braritec.gdzf.view.Bean.SkuValueBean;

import java.util.ArrayList;
import java.util.List;

public class GoodArrsAdpter extends RecyclerView.Adapter<GoodArrsAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * These empty lists are replaced by the constructor's arguments, which are stored by
     * reference.
     */
    private List<List<SkuValueBean>> sku_value = new ArrayList<>();
    private List<SkuNameBean> sku_name = new ArrayList<>();
    /**
     * Holds one checked tag index per row, read by row position; an empty list binds rows with no
     * preset check.
     */
    private List<Integer> listIndex = new ArrayList<>();

    public GoodArrsAdpter(Context context, List<List<SkuValueBean>> list_sku_value,
                          List<SkuNameBean> list_sku_name, List<Integer> listIndex) {
        this.context = context;
        this.sku_value = list_sku_value;
        this.sku_name = list_sku_name;
        this.listIndex = listIndex;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_good_arrs, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int itemPosition) {
        // The row count comes from sku_name, so sku_value must have at least as many entries: with
        // 3 names and 2 value lists, binding row 2 throws IndexOutOfBoundsException.
        holder.tvName.setText(sku_name.get(itemPosition).getName());
        final List<SkuValueBean> list = sku_value.get(itemPosition);
        // The divider is hidden only on the row at sku_value's last index; with 3 attributes, rows
        // 0 and 1 show it and row 2 does not.
        if (itemPosition == sku_value.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // A new TagFlexboxAdapter is built on every bind, so the tags always come from this row's
        // current values list.
        holder.loTagsMutiple.setAdapter(new TagFlexboxAdapter<SkuValueBean>(list) {
            @Override
            public View getView(TagView parent, SkuValueBean o, int position) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_tag_good_arrs,
                        parent, false);
                // This cast requires item_tag_good_arrs to have a TextView as its root view.
                TextView textView = (TextView) itemview;
                textView.setText(o.getName());
                return textView;
            }
        });

        //第几个有颜色
        if (listIndex.size() != 0) {
            // A non-empty listIndex must have an entry for every row; e.g. [1, 0] checks tag 1 in
            // row 0 and tag 0 in row 1.
            holder.loTagsMutiple.setChecked(listIndex.get(itemPosition));
        }

        // A fresh listener is set on every bind, so the itemPosition it captures matches the row
        // just bound; isChecked is dropped and only the two indices are passed on.
        holder.loTagsMutiple.setOnCheckChangeListener(new TagFlexboxLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean isChecked, int position) {
                //点击监听
                if (onLabClickListner != null)
                    onLabClickListner.onLabClickListner(itemPosition, position);
            }
        });
    }

    OnLabClickListner onLabClickListner;

    @Override
    public int getItemCount() {
        // Either branch returns sku_name.size(), so the row count follows the name list.
        if (sku_name.size() == 0) {
            return 0;
        } else {
            return sku_name.size();
        }
    }

    OnLabItemClickListner onLabItemClickListner;

    public void setOnLabItemClickListner(OnLabItemClickListner onLabItemClickListner) {
        this.onLabItemClickListner = onLabItemClickListner;
    }

    public void setOnLabClickListner(GoodArrsAdpter.OnLabClickListner onLabClickListner) {
        this.onLabClickListner = onLabClickListner;
    }

    public interface OnLabClickListner {
        void onLabClickListner(int itemposition, int position);
    }

    public interface OnLabItemClickListner {
        void onLabItemCllickLisnter(int position);
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        private TagFlexboxLayout loTagsMutiple;
        View viewLine;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name_item_my_lab);
            loTagsMutiple = (TagFlexboxLayout) view.findViewById(R.id.loTagsMutiple);
            viewLine = view.findViewById(R.id.view_line_good_arrs);
        }
    }
}
