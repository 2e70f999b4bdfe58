/*
 * Binds a list of room order records to rows of the item_my_order2 layout, showing each record's
 * neighbourhood, type, area, floor, price, address and deposit type, plus a cover image that Glide
 * loads from AppValue.APP_URL joined with the record's image path. The record's status picks the
 * label on tv8 and decides whether tapping it opens MyOrderToLookActivity2_1. Tapping the row body
 * opens RoomDetailActivity. The list given to the constructor is kept as is, so whoever changes it
 * must also notify the adapter.
 */
package com.braritec.gdzf.view.user.adapter;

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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.Order2Bean;
import com.braritec.gdzf.view.user.activity.MyOrderToLookActivity2_1;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity;

import java.util.List;

public class MyOrderAdpter2 extends RecyclerView.Adapter<MyOrderAdpter2.ViewHolder> {

    /**
     * Backing records; every bind and every click reads from this list by index.
     */
    private List<Order2Bean.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    Context context;

    /**
     * The same context both inflates rows and starts activities from the click handlers, which add
     * no intent flags.
     */
    public MyOrderAdpter2(Context context, List<Order2Bean.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the XML root's layout params apply.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_order2, parent, false));
    }

    /**
     * position is captured by both listeners, so a click reads the record at the index it had when
     * bound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv1.setText(list.get(position).getNeighbourhood());
        holder.tv2.setText(list.get(position).getPart_type());
        holder.tv3.setText(list.get(position).getArea()+"m²");
        holder.tv4.setText(list.get(position).getFloor_num()+"层");
        // A price_mark of "0" shows the price string alone; any other mark appends the monthly
        // unit, so "1500" becomes "1500元/月".
        if (list.get(position).getPrice_mark().equals("0")){
            holder.tv5.setText(list.get(position).getPrice());
        }else {
            holder.tv5.setText(list.get(position).getPrice()+"元/月");
        }
        holder.tv6.setText(list.get(position).getAddress());
        holder.tv7.setText(list.get(position).getDeposit_type());

        // One image_null drawable serves as the placeholder while loading, the image on error and
        // the fallback.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);

        // The loaded image fades in over 1000 ms.
        Glide.with(context)
                .load(AppValue.APP_URL + list.get(position).getImage())
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade(1000)).into(holder.image);


        // Copied into a final local so the listener created below keeps the status seen at bind
        // time.
        final String status = list.get(position).getStatus();
        // Status codes "0", "1" and "2" each map to a fixed label on tv8.
        if (list.get(position).getStatus().equals("0")) {
            holder.tv8.setText("已拒绝");
        } else if (list.get(position).getStatus().equals("1")) {
            holder.tv8.setText("查看留言");

        } else if (list.get(position).getStatus().equals("2")) {
            holder.tv8.setText("已同意");
        }
        holder.tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap goes ahead only when ClickUtils.isClickAllowed() returns true; otherwise it
                // is dropped.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Statuses "0" and "2" make the label inert; any other code opens the message
                // screen.
                if (status.equals("0") || status.equals("2")) {
                    return;
                } else {
                    Intent intent = new Intent(context, MyOrderToLookActivity2_1.class);
                    // The record goes in whole as well as by id, so ResultBean must be storable as
                    // an intent extra.
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("room", list.get(position));
                    context.startActivity(intent);
                }
            }
        });

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The detail screen gets the record's newid as "id" and the order's own id as
                // "contractId".
                Intent intent = new Intent(context, RoomDetailActivity.class);
                intent.putExtra("id", list.get(position).getNewid());//类型的id
                intent.putExtra("contractId", list.get(position).getId());
                intent.putExtra("kind", "newid");//判断是收藏还是类型详情
                context.startActivity(intent);
            }
        });

    }


    /**
     * Both branches return list.size(), so the list must be non-null.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up each child view once per inflated row so binds reuse the references.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1, tv2, tv3, tv4,tv5,tv6,tv7,tv8;
        RoundedImageView image;
        LinearLayout ll;

        public ViewHolder(View view) {
            super(view);
            tv1 = view.findViewById(R.id.tv1_item_my_order);
            tv2 = view.findViewById(R.id.tv2_item_my_order);
            tv3 = view.findViewById(R.id.tv3_item_my_order);
            tv4 = view.findViewById(R.id.tv4_item_my_order);
            tv5 = view.findViewById(R.id.tv5_item_my_order);
            tv6 = view.findViewById(R.id.tv6_item_my_order);
            tv7 = view.findViewById(R.id.tv7_item_my_order);
            tv8 = view.findViewById(R.id.tv8_item_my_order);
            image = view.findViewById(R.id.image_item_my_order);
            ll = view.findViewById(R.id.ll_item_my_order2);

        }
    }
}
