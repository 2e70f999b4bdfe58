/*
 * Fills home-list rows from HomeBottomBean items: name, price, an optional VIP price, unit labels
 * chosen by item type, and an image loaded by Glide. Each bind sets every changing view in both
 * branches of its checks, since RecyclerView reuses rows and would otherwise show a previous row's
 * state. A permitted tap posts MessageCloseDropdown on the default EventBus and then opens
 * RoomDetail2Activity with the item id under "id".
 */
package com.braritec.gdzf.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.HomeBottomBean;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.message.MessageCloseDropdown;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页 邻居  列表数据
 */
public class HomeRecycleViewdapter extends RecyclerView.Adapter<HomeRecycleViewdapter.ViewHolder> {
    DecimalFormat df = new DecimalFormat("0.000");
    private LayoutInflater layoutInflater;
    Context context;
    private List<HomeBottomBean> list;

    public HomeRecycleViewdapter(Context context, List<HomeBottomBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(layoutInflater.inflate(R.layout.item_home_recycle, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvNeighbourhood.setText(list.get(position).getName());
        String price = list.get(position).getPrice();
        String vip_price = list.get(position).getVip_price();
        holder.tvPrice.setText(price);
        // TextUtils.isEmpty is true for both null and "", so either one hides the VIP amount and
        // its unit label together.
        if (!TextUtils.isEmpty(vip_price)) {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(vip_price);
        } else {
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        }

        // Type "4" is priced per day and every other type per month; for example price "120" reads
        // 120 元/天 with type "4" and 120 元/月 with type "1". The VIP unit label is set even while
        // hidden.
        if (list.get(position).getType().equals("4")) {
            holder.tv2Price.setText("元/天");
            holder.tv2VipPrice.setText(R.string.vip_day);
        } else {
            holder.tv2Price.setText("元/月");
            holder.tv2VipPrice.setText(R.string.vip_month);
        }
        // One image stands in while loading, when loading fails and when the model is null; the
        // options are built anew on each bind.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).apply(options).into(holder.image);


        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    // The event is posted before the list check and navigation, so a subscriber
                    // closes its dropdown even when no screen opens.
                    MessageCloseDropdown msg = new MessageCloseDropdown();
                    EventBus.getDefault().post(msg);//关闭下拉
                    // If the list was emptied after this row was bound, the tap stops here instead
                    // of starting the detail screen.
                    if (list.size() == 0) return;
                    Intent intent = new Intent(context, RoomDetail2Activity.class);
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Looks up the row's text, image and container views once per inflated layout so binds reuse
     * them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNeighbourhood;
        private TextView tvPrice;
        private TextView tvDistance;
        private TextView tvYue;
        LinearLayout ll;
        private RoundedImageView image;
        private TextView tvVipPrice;
        private TextView tv2Price;
        private TextView tv2VipPrice;


        public ViewHolder(View itemView) {
            super(itemView);

            tvNeighbourhood = (TextView) itemView.findViewById(R.id.tv_neighbourhood_item_home);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_mine);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance_item_mine);
            image = (RoundedImageView) itemView.findViewById(R.id.image_item_mine);

            ll = (LinearLayout) itemView.findViewById(R.id.ll_item_home_recycle);

            tv2Price = (TextView) itemView.findViewById(R.id.tv2_price_item_mine);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item_mine);
            tv2VipPrice = (TextView) itemView.findViewById(R.id.tv2_vip_price_item_mine);

        }
    }

}
