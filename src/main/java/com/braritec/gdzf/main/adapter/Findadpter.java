/*
 * Binds product entries to card views in a RecyclerView. Each bind loads the item's image with
 * Glide from AppValue.APP_URL plus the item's image path using the shared
 * AppManager.requestOptions, sets the name, attaches a click that opens GoodDetailActivity, and
 * picks a background by position. The adapter keeps the list object it was given, so it reads the
 * caller's current contents at bind and click time.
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
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.ShoppingMainPageResult;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

public class Findadpter extends RecyclerView.Adapter<Findadpter.ViewHolder> {
    DecimalFormat df = new DecimalFormat("0.000");
    private LayoutInflater layoutInflater;
    Context context;
    private List<ShoppingMainPageResult.DataBean.NewFindBean> list;

    public Findadpter(Context context, List<ShoppingMainPageResult.DataBean.NewFindBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(layoutInflater.inflate(R.layout.fragment_card_shop, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Base and path are joined as plain strings, with no slash added in between.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).apply(AppManager.requestOptions).into(holder.image);
        holder.tvName.setText(list.get(position).getName());
        // The listener captures the bind-time position and reads the list only when tapped.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when isClickAllowed returns true. The item id travels
                // under the extra key "id".
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, GoodDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());

                    context.startActivity(intent);
                }

            }
        });

        // Positions 0 and 1 get the rounded gray drawable and every later card the plain color;
        // setting it in both branches matters because a recycled view keeps whatever background
        // its last bind set.
        if(position ==0||position==1){
            holder.ll.setBackground(context.getResources().getDrawable(R.drawable.bg_corner3_gray_f4));
        }else{
            holder.ll.setBackground(context.getResources().getDrawable(R.color.color_fff));
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Looks up the card's image, container and name views once per inflated layout so every bind
     * reuses them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        LinearLayout ll;
        private RoundedImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (RoundedImageView) itemView.findViewById(R.id.image_good_card_shop);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_good_card_shop);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_good_card_shop);

        }
    }

}
