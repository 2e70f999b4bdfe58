/*
 * Feeds an AdapterView with LikeGoodsBean items, showing each good's image, name and price. When
 * the item's vip setting is "1" it also shows a vip price. getView reuses a recycled row through
 * the ViewHolder stored in that row's tag, and it inflates item_like_good only when no row is
 * offered for reuse. Images are loaded with Glide from AppValue.APP_URL joined to the item's
 * list_image path, using the shared AppManager.requestOptions.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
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
import com.braritec.gdzf.view.httpresult.LikeGoodsBean;

import java.util.List;

public class LikeGoodsGridViewAdapter extends BaseAdapter {

    private List<LikeGoodsBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public LikeGoodsGridViewAdapter(Context context, List<LikeGoodsBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes straight from the caller's list, which is held by reference, so changes
        // to that list need notifyDataSetChanged before the view sees them.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated, its children
        // are looked up once and the holder is stored as its tag. Otherwise the holder from that
        // earlier pass is read back from the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_like_good, null);
            viewHolder = new ViewHolder();

            viewHolder.imageGood = view.findViewById(R.id.image_item_like_good);
            viewHolder.llItem = view.findViewById(R.id.ll_item_like_good);
            viewHolder.tvName = view.findViewById(R.id.tv_name_item_like_good);
            viewHolder.tvPrice = view.findViewById(R.id.tv_price_item_like_good);
            viewHolder.tvVipPrice = view.findViewById(R.id.tv_vip_item_like_good);
            viewHolder.llVip = view.findViewById(R.id.tv_vip_item_like_good);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The image address is the app base URL followed by the item's relative image path.
        Glide.with(context).load(AppValue.APP_URL + list.get(i).getList_image()).apply(AppManager.requestOptions).into(viewHolder.imageGood);
        viewHolder.tvName.setText(list.get(i).getName());
        viewHolder.tvPrice.setText(list.get(i).getPrice());
        // vip_set "0" hides the vip view and "1" shows it with the vprice text; any other value
        // changes neither.
        String s = list.get(i).getVip_set();
        if (s.equals("0")) {  //没有vip限价
            viewHolder.llVip.setVisibility(View.GONE);
        } else if (s.equals("1")) { //有vip限价
            viewHolder.llVip.setVisibility(View.VISIBLE);
            viewHolder.tvVipPrice.setText(list.get(i).getVprice());
        }


        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickUtils.isClickAllowed();
            }
        });

        return view;
    }

    /**
     * Holds the child views of one inflated row and is kept in the row's tag between getView
     * calls.
     */
    class ViewHolder {
        com.makeramen.roundedimageview.RoundedImageView imageGood;
        LinearLayout llItem;
        TextView tvName;
        TextView tvPrice;
        TextView tvVipPrice;
        TextView llVip;
    }
}
