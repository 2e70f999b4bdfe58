/*
 * Binds a list of rental records into rows of item_my_zufang1: image, neighbourhood, house type,
 * layout, deposit terms, monthly price and address. Tapping a row opens RoomDetailActivity for
 * that record's newid, passing fixed extras. A null list is treated as empty by getItemCount.
 */
package com.braritec.gdzf.view.user.adapter;

import android.annotation.SuppressLint;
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
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.MyZufangReuslt;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity;

import java.util.List;

public class MyZufangAdpter extends RecyclerView.Adapter<MyZufangAdpter.ViewHolder> {

    Context context;
    private List<MyZufangReuslt.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    public MyZufangAdpter(Context context, List<MyZufangReuslt.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyZufangAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyZufangAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_my_zufang1, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyZufangAdpter.ViewHolder holder, final int position) {
        // The relative image path is appended to AppValue.APP_URL to form the full URL Glide
        // loads.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getImage()).into(holder.imageView);
        holder.tv1.setText(list.get(position).getNeighbourhood());
        holder.tv2.setText(list.get(position).getHouse_type());
        // The server sends the layout as one preformatted string, so it is only prefixed with a
        // label rather than built from parts.
        holder.tv3.setText("室厅卫：" + list.get(position).getHouse_format());
        // Must not be null; equals is called on it directly.
        String deposit_type = list.get(position).getDeposit_type();
        // deposit_type values "1" to "4" map to paying one, three or six months, or a year, with
        // one month's deposit. Other values clear the text.
        if (deposit_type.equals("1")) {
            holder.tv4.setText("交一押一");
        } else if (deposit_type.equals("2")) {
            holder.tv4.setText("交三押一");
        } else if (deposit_type.equals("3")) {
            holder.tv4.setText("交六押一");
        } else if (deposit_type.equals("4")) {
            holder.tv4.setText("年交押一");
        } else {
            holder.tv4.setText("");
        }

        // The price is always labelled per month, so "2500" shows as "2500元/月".
        holder.tv5.setText(list.get(position).getPrice() + "元/月");
        holder.tv6.setText(list.get(position).getAddress());

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(context, RoomDetailActivity.class);
                    // The id comes from getNewid. "kind" and "isLook" are String extras, not a
                    // boolean, so the receiving screen has to read them with getStringExtra.
                    intent.putExtra("id", list.get(position).getNewid());
                    intent.putExtra("kind", "newid2");
                    intent.putExtra("isLook", "false");
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so the adapter can be attached before data arrives; binding
        // is only reached when the count is above 0.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
        LinearLayout ll;

        public ViewHolder(View view) {
            super(view);
            imageView = (RoundedImageView) view.findViewById(R.id.image_item_my_zufang);
            tv1 = view.findViewById(R.id.tv1_item_my_zufang);
            tv2 = view.findViewById(R.id.tv2_item_my_zufang);
            tv3 = view.findViewById(R.id.tv3_item_my_zufang);
            tv4 = view.findViewById(R.id.tv4_item_my_zufang);
            tv5 = view.findViewById(R.id.tv5_item_my_zufang);
            tv6 = view.findViewById(R.id.tv6_item_my_zufang);
            tv7 = view.findViewById(R.id.tv7_item_my_zufang);
            tv8 = view.findViewById(R.id.tv8_item_my_zufang);
            ll = view.findViewById(R.id.ll_item_my_zufang);
        }


    }
}
