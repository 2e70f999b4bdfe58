/*
 * Fills a grid with the hot goods from the shop's main page result, reusing each cell's views
 * through a holder kept in the view's tag. Each bind loads the list picture from AppValue.APP_URL
 * plus the item's path, and sets the name and price. It then shows or hides the two member-price
 * views by vip_set. Last, it attaches a click that opens GoodDetailActivity with the good's id.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.ShoppingMainPageResult;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The shop's hot goods in a grid: picture, name, price and, when vip_set is "1", the member price.
 * A tap opens the good's detail.
 */
public class GridViewShoppingAdapter extends BaseAdapter {
    /**
     * The caller's list, read on every count and bind.
     */
    private final List<ShoppingMainPageResult.DataBean.HotGoodsBean> list;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public GridViewShoppingAdapter(Context context, List<ShoppingMainPageResult.DataBean.HotGoodsBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // First use of a cell: the views are found once and stored in the holder, which later
            // binds read back from the tag.
            view = layoutInflater.inflate(R.layout.item_good_grid, viewGroup, false);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.image_good_search);
            holder.tvName = view.findViewById(R.id.tv_name_good_search);
            holder.tvPrice = view.findViewById(R.id.tv_price_good_search);
            holder.tv1VipPrice = view.findViewById(R.id.tv1_vip_price_good_search);
            holder.tv2VipPrice = view.findViewById(R.id.tv2_vip_price_good_search);
            holder.llItem = view.findViewById(R.id.ll_item_good_search);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShoppingMainPageResult.DataBean.HotGoodsBean bean = list.get(position);
        Glide.with(context).load(AppValue.APP_URL + bean.getList_image()).apply(AppManager.requestOptions).into(holder.image);
        holder.tvName.setText(bean.getName());
        holder.tvPrice.setText(bean.getPrice());
        // Both branches set visibility, since a recycled cell may still show the member price of
        // the good it held before. Any vip_set other than "1", null included, hides both views.
        if ("1".equals(bean.getVip_set())) {
            holder.tv1VipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setText(bean.getVprice());
        } else {
            holder.tv1VipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail opens only when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, GoodDetailActivity.class);
                    // The detail screen receives the good under the extra key "id". The bean is
                    // captured when the cell is bound, so the click refers to the good shown in
                    // that cell.
                    intent.putExtra("id", bean.getId());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        RoundedImageView image;
        TextView tvName;
        TextView tvPrice;
        TextView tv1VipPrice;
        TextView tv2VipPrice;
        LinearLayout llItem;
    }
}
