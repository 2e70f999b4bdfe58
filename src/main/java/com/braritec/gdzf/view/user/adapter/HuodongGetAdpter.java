/*
 * Binds each activity record from a HuodongGetResult list to a row of item_huodong_get, showing a
 * Glide-loaded image, the title and a one-slice pie chart. Tapping the row opens one of two detail
 * screens, chosen by the record id, and sends the record's fields as intent extras. Tapping the
 * status text instead posts a MessageGetTask with the id on the default EventBus, so a subscriber
 * outside this adapter handles that action. The adapter keeps the caller's list by reference, and
 * click handlers read it at the position captured when the row was bound.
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
import com.braritec.gdzf.view.httpresult.HuodongGetResult;
import com.braritec.gdzf.view.user.activity.HuodongDetail_FocusActivity;
import com.braritec.gdzf.view.user.activity.HuodongDetail_jingjirenActivity;
import com.braritec.gdzf.view.user.message.MessageGetTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuodongGetAdpter extends RecyclerView.Adapter<HuodongGetAdpter.ViewHolder> {


    /**
     * One option set is shared by every image load, so the same image_null drawable shows while
     * loading, on error and on fallback.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    Context context;

    /**
     * Kept by reference, not copied, so the rows follow whatever the caller puts in this list once
     * RecyclerView is notified.
     */
    private List<HuodongGetResult.DataBean.ResultBean> list;

    /**
     * Built once from the context and reused for every row that onCreateViewHolder inflates.
     */
    private LayoutInflater layoutInflater;




    public HuodongGetAdpter(Context context, List<HuodongGetResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so layout params resolve against the RecyclerView, and attachToRoot
        // is false because RecyclerView attaches the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_huodong_get, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A final copy of the bind position, so the anonymous click listeners below can read it.
        final int position = i;
        
        // The record's image path is appended to AppValue.APP_URL to form the full address that
        // Glide loads.
        Glide.with(context).load(AppValue.APP_URL + list.get(i).getActivity_img()).apply(requestOptions).into(viewHolder.imageHead);
        viewHolder.tvName.setText(list.get(i).getTitle());

        // The chart gets the same single slice labelled "1" with value 100 on every row, whatever
        // the record holds.
        ArrayList<PieData> data1 = new ArrayList<>();
        PieData data2 = new PieData("1", 100);
        data1.add(data2);


        viewHolder.myPieChat.setData(data1);

        // Read once at bind time. The row listener compares this captured value, not the list
        // entry at click time.
        final String id = list.get(i).getId();

        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes on only when ClickUtils.isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }

                // An id of "1" opens the jingjiren detail screen and "2" opens the Focus screen.
                // Any other id starts nothing.
                if (id.equals("1")) {
                    Intent intent = new Intent(context, HuodongDetail_jingjirenActivity.class);
                    // These extra keys ("id", "t1" start time, "t2" end time, "rule", "content",
                    // "title", "img") must match the keys the detail screen reads.
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("t1", list.get(position).getStart_time());
                    intent.putExtra("t2", list.get(position).getEnd_time());
                    intent.putExtra("rule", list.get(position).getActivity_rule());
                    intent.putExtra("content", list.get(position).getDescriptions());
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("img", list.get(position).getActivity_img());
                    context.startActivity(intent);
                }

                if (id.equals("2")) {

                    Intent intent = new Intent(context, HuodongDetail_FocusActivity.class);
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

        // This listener has no ClickUtils guard, so each tap posts one event.
        viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageGetTask messageGetTask = new MessageGetTask();
                messageGetTask.setId(list.get(position).getId());
                EventBus.getDefault().post(messageGetTask);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list gives zero rows.
        if (list.size()==0){
            return 0;
        }

        return list.size();
    }

    /**
     * Caches the row's views once per inflated layout. The holders are recycled, so each bind must
     * overwrite every view it uses.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        TextView tvName;
        TextView tvContent;
        TextView tvStatus;
        MyPieChat myPieChat;
        LinearLayout ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_huodong_get);
            tvName = itemView.findViewById(R.id.tv_name_item_huodong_get);
            tvContent = itemView.findViewById(R.id.tv_content_item_huodong_get);
            tvStatus = itemView.findViewById(R.id.tv_status_item_huodong_get);
            myPieChat = itemView.findViewById(R.id.pieview_item_huodong_get);
            ll = itemView.findViewById(R.id.ll_item_huodong_get);
        }
    }


}
