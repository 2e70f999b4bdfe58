/*
 * Shows "you may like" room listings in item_house2 rows of a RecyclerView. Each row shows an
 * image, neighbourhood, floor, address, area, price, rental type, format and house type. The image
 * is loaded with Glide from AppValue.APP_URL plus a path, using image_null as the placeholder and
 * error image. Tapping a row, when ClickUtils allows it, opens RoomDetailActivity with the room id
 * and kind "bid". It then posts a MessageCloseYouLike on the default EventBus.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.RoomResourceDetailResult;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity;
import com.braritec.gdzf.view.user.message.MessageCloseYouLike;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 你可能喜欢的adpter
 */
public class YouLikeAdpter extends RecyclerView.Adapter<YouLikeAdpter.ViewHolder> {

    Context context;
    private List<RoomResourceDetailResult.DataBean.LikeMaybeBean> list;
    private LayoutInflater layoutInflater;
    DecimalFormat df = new DecimalFormat("0.000");

    public YouLikeAdpter(Context context, List<RoomResourceDetailResult.DataBean.LikeMaybeBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public YouLikeAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new YouLikeAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_house2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final YouLikeAdpter.ViewHolder holder, final int position) {

        // Built again on each bind, with image_null for placeholder, error and fallback.
        RequestOptions requestOptions = new RequestOptions().
                placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);

        String image = list.get(position).getImage();
        String full_image = list.get(position).getFull_image();// 判断哪一个为空

        // Uses image when it is non-empty and full_image otherwise. For example, image "" and
        // full_image "/a.jpg" loads APP_URL + "/a.jpg".
        if (TextUtils.isEmpty(image)){
            Glide.with(context).load(AppValue.APP_URL + full_image).apply(requestOptions).into(holder.image);
        }else {
            Glide.with(context).load(AppValue.APP_URL + list.get(position).getImage()).apply(requestOptions).into(holder.image);
        }

        holder.tvNeighbourhood.setText(list.get(position).getNeighbourhood());
        // The floor gets 层 appended, e.g. 5 becomes "5层".
        holder.tvLouceng.setText(list.get(position).getFloor_num() + "层");
        holder.tvAddress.setText(list.get(position).getAddress());
        // The area gets m² appended, e.g. "60" becomes "60m²".
        holder.tvPingmi.setText(list.get(position).getArea() + "m²");

        // A price equal to 面议 is shown bare, and any other value gets 元/月 appended, e.g. "1500"
        // becomes "1500元/月". getPrice must not be null.
        if (list.get(position).getPrice().equals("面议")) {
            holder.tvPrice.setText(list.get(position).getPrice());
        } else {
            holder.tvPrice.setText(list.get(position).getPrice() + "元/月");
        }

        holder.tvZhengzu.setText(list.get(position).getPart_type());
        holder.tvType.setText(list.get(position).getHouse_format());

        // equals is called on house_type below, so it must not be null.
        String house_type = list.get(position).getHouse_type();
        holder.tvType2.setText(house_type);

        // Only 住宅, 商铺 and 公寓 set a color. Other types get the color from the layout.
        if (house_type.equals("住宅")) {
            holder.tvType2.setTextColor(context.getResources().getColor(R.color.color_zhu_zhai));
        }else if (house_type.equals("商铺")){
            holder.tvType2.setTextColor(context.getResources().getColor(R.color.color_shang_pu));
        }else if (house_type.equals("公寓")){
            holder.tvType2.setTextColor(context.getResources().getColor(R.color.color_blue));
        }else {
            // tvType2Colors was read before any bind, so it is the layout's color even on a
            // recycled row.
            holder.tvType2.setTextColor(holder.tvType2Colors);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The room page opens only when isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;//过快返回
                }
                Intent intent = new Intent(context, RoomDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                // Every row from this adapter sends the fixed kind "bid".
                intent.putExtra("kind", "bid");
                context.startActivity(intent);

                // Posted only after the detail activity has been started, and only when the click
                // was allowed.
                MessageCloseYouLike messageCloseYouLike = new MessageCloseYouLike();
                EventBus.getDefault().post(messageCloseYouLike);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, and no rows are bound.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView tvNeighbourhood;
        private TextView tvPingmi;
        private TextView tvLouceng;
        private TextView tvAddress;
        private LinearLayout ll;
        private TextView tvPrice;
        private TextView tvZhengzu;
        private TextView tvType;
        private TextView tvType2;
        private ColorStateList tvType2Colors;


        public ViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.image_item_smarthous);
            tvNeighbourhood = view.findViewById(R.id.tv_neighbourhood_item_smarthous);
            tvPingmi = view.findViewById(R.id.tv_pingmi_item_smarthous);
            tvLouceng = view.findViewById(R.id.tv_louceng_item_smarthous);
            tvAddress = view.findViewById(R.id.tv_address_item_smarthous);
            ll = view.findViewById(R.id.ll_item_you_like);
            tvPrice = view.findViewById(R.id.tv_price_item_house);
            tvZhengzu = view.findViewById(R.id.tv_zhengzu_item_house);
            tvType = view.findViewById(R.id.tv_type_item_smarthous);
            tvType2 = view.findViewById(R.id.tv_type2_item_smarthous);
            // Captured right after inflation, before any bind recolors tvType2.
            tvType2Colors = tvType2.getTextColors();
        }
    }

}
