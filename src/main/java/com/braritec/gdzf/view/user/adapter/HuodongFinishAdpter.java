/*
 * Binds finished-activity results to rows that show an image with a placeholder, a title, a
 * two-slice pie chart and a status button styled by reward_status. A row tap that ClickUtils
 * allows opens one of two detail activities, chosen by the item's id value, and passes id, start
 * and end times, rule, description, title and image as extras. A tap on the status button while
 * reward_status is "0" posts a MessageHuodongFinish with the item's mid on the default EventBus
 * for any registered subscriber.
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
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.pieview.MyPieChat;
import com.braritec.gdzf.customview.pieview.PieData;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.HuodongFinishResult;
import com.braritec.gdzf.view.user.activity.HuodongDetail_BaseActivity;
import com.braritec.gdzf.view.user.activity.HuodongDetail_jingjirenActivity;
import com.braritec.gdzf.view.user.message.MessageHuodongFinish;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuodongFinishAdpter extends RecyclerView.Adapter<HuodongFinishAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<HuodongFinishResult.DataBean.ResultBean> list;


    public HuodongFinishAdpter(Context context, List<HuodongFinishResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_huodong_finish, parent, false));
    }

    /**
     * One shared RequestOptions is used for every bind, so image_null shows while an image loads,
     * when it fails and when the model is null.
     */
    RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The image URL is AppValue.APP_URL followed by the item's activity_img path.
        Glide.with(context)
                .load(AppValue.APP_URL +list.get(position).getActivity_img())
                .apply(requestOptions)
                .into(holder.imageHead);

        holder.tvName.setText(list.get(position).getTitle());

        // The chart gets the same two entries, 0 and 100, on every bind, whatever the item's data.
        ArrayList<PieData> pieDatas = new ArrayList<>();
        PieData pieData1 = new PieData("1", 0);
        PieData pieData2 = new PieData("2", 100);

        pieDatas.add(pieData1);
        pieDatas.add(pieData2);
        holder.myPieChat.setData(pieDatas);

        // The status is captured as final at bind time so the status click listener below can use
        // it. reward_status must be non-null because equals is called on it.
        final String status =list.get(position).getReward_status();
        // "0" gives a blue background with white text and "1" gives gray with 999999 text. Other
        // values keep the styling of a recycled holder.
        if (status.equals("0")){
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_corner30_blue));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }else if (status.equals("1")){
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_corner30_gray));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_999999));
        }


        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead only when ClickUtils.isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()){
                    return;
                }
                // The value compared is the item's id. "1" opens HuodongDetail_jingjirenActivity,
                // "2" opens HuodongDetail_BaseActivity, and any other value opens nothing.
                String isManager = list.get(position).getId();
                if (isManager.equals("1")) {
                    Intent intent = new Intent(context, HuodongDetail_jingjirenActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("t1", list.get(position).getStart_time());
                    intent.putExtra("t2", list.get(position).getEnd_time());
                    intent.putExtra("rule", list.get(position).getActivity_rule());
                    intent.putExtra("content", list.get(position).getDescriptions());
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("img", list.get(position).getActivity_img());
                    context.startActivity(intent);
                }

                // Both checks run one after the other, but a single id can match only one of them,
                // so a click starts at most one activity.
                if (isManager.equals("2")) {
                    Intent intent = new Intent(context, HuodongDetail_BaseActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("t1", list.get(position).getStart_time());
                    intent.putExtra("t2", list.get(position).getEnd_time());
                    intent.putExtra("rule", list.get(position).getActivity_rule());
                    intent.putExtra("content", list.get(position).getDescriptions());
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("img", list.get(position).getActivity_img());
                    context.startActivity(intent);
                }

            }
        });

        // The listener stays attached for every status, but it only posts when the status captured
        // at bind was "0".
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equals("0")){
                    MessageHuodongFinish messageHuodongFinish=new MessageHuodongFinish();
                    messageHuodongFinish.setMid(list.get(position).getMid());
                    EventBus.getDefault().post(messageHuodongFinish);
                }
            }
        });
    }

    /**
     * Both branches return list.size(), so an empty list gives 0 rows.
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
     * The holder is an inner class and looks up its views once when the row is inflated, so later
     * binds reuse those references.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        TextView tvName, tvContent,tvStatus;
        MyPieChat myPieChat;
        LinearLayout ll;

        public ViewHolder(View view) {
            super(view);
            imageHead = (RoundedImageView) view.findViewById(R.id.image_head_item_huodong_finish);
            tvName = view.findViewById(R.id.tv_name_item_huodong_finish);
            tvContent = view.findViewById(R.id.tv_content_item_huodong_finish);
            tvStatus = view.findViewById(R.id.tv_status_item_huodong_finish);
            myPieChat = view.findViewById(R.id.pieview_item_huodong_finish);
            ll = view.findViewById(R.id.ll_item_huodong_finish);
        }
    }
}
