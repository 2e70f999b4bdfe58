/*
 * Backs a grid of search results as a BaseAdapter, building or reusing an item_good_grid cell per
 * GoodSearchResult ResultBean. Each cell shows an image loaded by Glide from AppValue.APP_URL with
 * AppManager.requestOptions, along with the name, the price and member-price views governed by
 * getVip_set(). Tapping a cell starts GoodDetailActivity with the item's id under the "id" extra,
 * but only when ClickUtils.isClickAllowed() allows it. The looked-up children are stored in each
 * cell's tag so reused cells skip findViewById.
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

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.GoodSearchResult;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;

import java.util.List;

public class GoodGridViewAdapter extends BaseAdapter {
    private List<GoodSearchResult.DataBean.ResultBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public GoodGridViewAdapter(Context context, List<GoodSearchResult.DataBean.ResultBean> list) {
        this.list = list;
        this.context = context;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means no cell to reuse: one is inflated, its children are looked up once,
        // and the holder is stored as its tag; otherwise the holder comes back from getTag().
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_good_grid, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.image_good_search);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name_good_search);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price_good_search);
            viewHolder.tv2VipPrice = (TextView) view.findViewById(R.id.tv2_vip_price_good_search);
            viewHolder.tv1VipPrice = (TextView) view.findViewById(R.id.tv1_vip_price_good_search);
            viewHolder.llItem = (LinearLayout) view.findViewById(R.id.ll_item_good_search);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The base URL is joined with getList_image() as given, and the shared
        // AppManager.requestOptions are applied to the request.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).apply(AppManager
                .requestOptions).into(viewHolder.imageView);
        viewHolder.tvName.setText(list.get(position).getName());
        viewHolder.tvPrice.setText(list.get(position).getPrice());

        // "1" shows both member-price views and fills tv2VipPrice with getVprice(); any other
        // value hides them.
        String vip_set = list.get(position).getVip_set();
        // getVip_set() must not return null, because equals is called on its result.
        if (vip_set.equals("0")) {//隐藏vip
            viewHolder.tv1VipPrice.setVisibility(View.GONE);
            viewHolder.tv2VipPrice.setVisibility(View.GONE);
        } else if (vip_set.equals("1")) {//显示vip
            viewHolder.tv1VipPrice.setVisibility(View.VISIBLE);
            viewHolder.tv2VipPrice.setVisibility(View.VISIBLE);
            viewHolder.tv2VipPrice.setText(list.get(position).getVprice());
        } else {
            // Every branch sets visibility explicitly, so a reused cell that showed member prices
            // for a "1" item hides them again for any other value.
            viewHolder.tv1VipPrice.setVisibility(View.GONE);
            viewHolder.tv2VipPrice.setVisibility(View.GONE);
        }

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GoodDetailActivity starts only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {//避免2次点击
                    // position is captured at bind time and the id is read from list only when
                    // tapped, so the list must still hold that entry then.
                    Intent intent = new Intent(context, GoodDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });


        // Returns the reused view when one was passed in, or else the freshly inflated cell.
        return view;
    }

    class ViewHolder {
        RoundedImageView imageView;
        TextView tvName;
        TextView tvPrice;//原始价格
        TextView tv2VipPrice;//会员价格
        TextView tv1VipPrice;//你是会员您节省
        LinearLayout llItem;
    }
}
