/*
 * Lists JiaoyiBean records as rows inflated from item_jifen, showing the user's nickname and
 * avatar, the creation day, and the point count, unit price and total. Each record's type code
 * chooses both the icon shown and, on tap, which activity opens with the record id. Each bind
 * reads the bean at its position and fills views that ViewHolder looked up once.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.JiaoyiBean;
import com.braritec.gdzf.view.user.activity.BuyGuoDongActivity;
import com.braritec.gdzf.view.user.activity.SellGuoDongActivity;

import java.util.List;

public class JiFenAdpter extends RecyclerView.Adapter<JiFenAdpter.ViewHolder> {

    private LayoutInflater layoutInflater;
    Context context;
    private List<JiaoyiBean> list;

    public JiFenAdpter(Context context, List<JiaoyiBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_jifen,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        viewHolder.tvName.setText(list.get(position).getUser_info().getNickname());

        // The avatar path is appended to AppValue.APP_URL. No placeholder or error image is set
        // here.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getUser_info().getHeader_img())
                .into(viewHolder.imageHead);

        // create_time is treated as seconds. Appending "000" turns it into a millisecond string
        // before TimeUtils formats it, so "1234" becomes "1234000".
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(list.get(position).getCreate_time() + "000"));

        viewHolder.tvNum.setText(list.get(position).getPoint_num());
        viewHolder.tvPrice.setText(list.get(position).getPoint_price());
        viewHolder.tvTotal.setText(list.get(position).getTotal_price());


        // Declared final so the click listener below can read it. The type must be non-null.
        final String strType = list.get(position).getType();

        // Type "1" shows buy_jifen2 and "2" shows sell_jifen2. Other codes leave the image the
        // recycled holder last had.
        if (strType.equals("1")) {
            Glide.with(context).load(R.mipmap.buy_jifen2).into(viewHolder.imageMaimai);
        } else if (strType.equals("2")) {
            Glide.with(context).load(R.mipmap.sell_jifen2).into(viewHolder.imageMaimai);

        }

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type "1" opens SellGuoDongActivity and "2" opens BuyGuoDongActivity, each
                // passing the record id as "id". Any other code makes the tap do nothing.
                if (strType.equals("1")) {
                    Intent intent = new Intent(context, SellGuoDongActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);

                } else if (strType.equals("2")) {
                    Intent intent = new Intent(context, BuyGuoDongActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        FrameLayout llItem;
        TextView tvTime;
        TextView tvStatus;
        TextView tvNum;
        TextView tvPrice;
        TextView tvTotal;
        RoundedImageView imageHead;
        ImageView imageMaimai;


        /**
         * Each child view is found once per inflated row and reused by every later bind of this
         * holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_jifen);
            llItem = itemView.findViewById(R.id.ll_item_jifen);
            tvTime = itemView.findViewById(R.id.tv_time_item_jifen);
            tvStatus = itemView.findViewById(R.id.tv_status_item_jifen);
            tvNum = itemView.findViewById(R.id.tv_num_item_jifen);
            tvPrice = itemView.findViewById(R.id.tv_price_item_jifen);
            tvTotal = itemView.findViewById(R.id.tv_total_money_item_jifen);
            imageHead = itemView.findViewById(R.id.image_head_item_jifen);
            imageMaimai = itemView.findViewById(R.id.image_mai_mai_item_jifen);
        }
    }

    JiFenAdpter.onCityClick onCityClick;

    public void setOnCityClick(JiFenAdpter.onCityClick onCityClick) {
        this.onCityClick = onCityClick;
    }

    public interface onCityClick {
        void onCityClick(int postion);
    }

}
