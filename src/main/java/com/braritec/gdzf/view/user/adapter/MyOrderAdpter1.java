/*
 * Binds the user's order list into item_my_order1 rows showing the listing's neighbourhood, type,
 * area, floor, price, address, deposit type and an image fetched with Glide from AppValue.APP_URL
 * plus the entry's image path. The entry's status picks the label of tv8, and tapping it posts a
 * MessgaeGetPhone1 with the status and id on the default EventBus for statuses "1" and "2".
 * Tapping the row's LinearLayout opens RoomDetailActivity for the entry's id with kind "bid".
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
import com.braritec.gdzf.view.httpresult.Order1Result;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity;
import com.braritec.gdzf.view.user.message.MessgaeGetPhone1;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrderAdpter1 extends RecyclerView.Adapter<MyOrderAdpter1.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;

    private List<Order1Result.DataBean.ResultBean> list;


    public MyOrderAdpter1(Context context, List<Order1Result.DataBean.ResultBean> list){
        this.context=context;
        this.list=list;

        this.layoutInflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_my_order1,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        holder.tv1.setText(list.get(position).getNeighbourhood());
        holder.tv2.setText(list.get(position).getPart_type());
        holder.tv3.setText(list.get(position).getArea()+"m²");
        holder.tv4.setText(list.get(position).getFloor_num()+"层");
        // The price string is parsed as a double, so it must be numeric and non-null; "0.00"
        // parses to zero and shows 面议, while "1500" shows "1500元/月" using the string as received.
        if (Double.parseDouble(list.get(position).getPrice())==0){
            holder.tv5.setText("面议");
        }else {
        holder.tv5.setText(list.get(position).getPrice()+"元/月");
        }
        holder.tv6.setText(list.get(position).getAddress());
        holder.tv7.setText(list.get(position).getDeposit_type());

        // The same image_null resource stands in while loading, when the load fails and when the
        // model is null, so a recycled row's picture is replaced as soon as the new load starts.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);

        Glide.with(context)
                .load(AppValue.APP_URL+list.get(position).getImage())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .into(holder.image);

        // Status must be non-null; for any value other than "0", "1" or "2", tv8's text is not set
        // here and keeps what the holder last showed.
        final String status = list.get(position).getStatus();
        if (status.equals("0")){
            holder.tv8.setText("已拒绝");

        }else if (status.equals("1")){
            holder.tv8.setText("提醒房主");

        }else if (status.equals("2")){
            holder.tv8.setText("联系方式");

        }

        holder.tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejected orders ("0") ignore the tap; "1" and "2" post the same message type
                // with the status carried on it, so both cases travel through one event.
                if (status.equals("0")){
                    return;
                }
                if (status.equals("1") || status.equals("2")){
                    MessgaeGetPhone1 messgaeGetPhone1=new MessgaeGetPhone1();
                    messgaeGetPhone1.setStatus(status);
                    messgaeGetPhone1.setId(list.get(position).getId());
                    EventBus.getDefault().post(messgaeGetPhone1);
                }

            }
        });

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the tap unless ClickUtils.isClickAllowed() returns true, before any
                // activity is started.
                if (!ClickUtils.isClickAllowed()){
                    return;
                }
                Intent intent= new Intent(context , RoomDetailActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("kind","bid");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list.size() == 0){
            return 0;
        }else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
        RoundedImageView image;
        LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1=itemView.findViewById(R.id.tv1_item_my_order);
            tv2=itemView.findViewById(R.id.tv2_item_my_order);
            tv3=itemView.findViewById(R.id.tv3_item_my_order);
            tv4=itemView.findViewById(R.id.tv4_item_my_order);
            tv5=itemView.findViewById(R.id.tv5_item_my_order);
            tv6=itemView.findViewById(R.id.tv6_item_my_order);
            tv7=itemView.findViewById(R.id.tv7_item_my_order);
            tv8=itemView.findViewById(R.id.tv8_item_my_order);
            image=itemView.findViewById(R.id.image_item_my_order);
            ll=itemView.findViewById(R.id.ll_item_my_order1);
        }
    }


}
