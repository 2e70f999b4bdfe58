/*
 * Binds home-goods entries to card views: each card gets a Glide image from AppValue.APP_URL plus
 * the item's image path with the shared AppManager.requestOptions, the price followed by 元, and a
 * VIP price shown or hidden by the item's vip_set flag. Tapping a card opens GoodDetailActivity
 * with the item id under "id". The list passed in is kept as given and read at bind and click
 * time.
 */
package com.braritec.gdzf.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.ShoppingMainPageResult;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

public class Jiajudapter extends RecyclerView.Adapter<Jiajudapter.ViewHolder> {
    DecimalFormat df = new DecimalFormat("0.000");
    private LayoutInflater layoutInflater;
    Context context;
    private List<ShoppingMainPageResult.DataBean.HouseLifeBean> list;

    public Jiajudapter(Context context, List<ShoppingMainPageResult.DataBean.HouseLifeBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(layoutInflater.inflate(R.layout.fragment_card_jiaju, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).apply(AppManager.requestOptions).into(holder.image);
        // The price is joined as text, so price "25" shows as "25元".
        holder.tvPricek.setText(list.get(position).getPrice() + "元");

        // Each branch below sets visibility explicitly, so a recycled card never keeps the
        // previous item's VIP state.
        String vip_set = list.get(position).getVip_set();
        // vip_set "0" hides the VIP price, and "1" shows it as "¥" + vprice + "元", e.g. "9.9"
        // becomes "¥9.9元". Any other value hides the VIP price.
        if(vip_set .equals("0")){
            holder.tvVipPrice.setVisibility(View.GONE);
        }else  if(vip_set .equals("1")){
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText("¥"+   list.get(position).getVprice()+"元");
        }else {
            holder.tvVipPrice.setVisibility(View.GONE);
        }

        // Every tap starts the activity, with no ClickUtils check; the id is read from the list
        // using the position captured at bind time.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no card is bound.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Looks up the card's image, container and both price views once per inflated layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvVipPrice;
        private TextView tvPricek;
        LinearLayout ll;
        private RoundedImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (RoundedImageView) itemView.findViewById(R.id.image_good_jiaju_card);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_card_jiaju);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_jiaju_card);
            tvPricek = (TextView) itemView.findViewById(R.id.tv_price_jiaju_card);
        }
    }

}
