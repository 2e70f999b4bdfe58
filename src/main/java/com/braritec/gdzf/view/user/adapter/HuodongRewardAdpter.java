/*
 * Binds reward records from a RewardResult list to rows of item_huodong_reward, showing a
 * Glide-loaded image, the title and a day-formatted date in the status text. The date comes from
 * the record's time value, padded with three zeros and formatted by TimeUtils.stampToDateDay. A
 * tap on the row, when ClickUtils allows it, opens RewardDetailActivity with only the record id.
 * The list is the caller's own instance, read at the position captured at bind.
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
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.RewardResult;
import com.braritec.gdzf.view.user.activity.RewardDetailActivity;

import java.util.List;

public class HuodongRewardAdpter extends RecyclerView.Adapter<HuodongRewardAdpter.ViewHolder> {


    /**
     * One shared option set, so image_null appears as the placeholder, the error image and the
     * fallback.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    Context context;

    /**
     * Held by reference. Later changes by the caller are picked up on the next notify and bind.
     */
    private List<RewardResult.DataBean.ResultBean> list;

    private LayoutInflater layoutInflater;




    public HuodongRewardAdpter(Context context, List<RewardResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView adds it itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_huodong_reward, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A final copy of the bind position so the anonymous listener can read the list entry at
        // this index on click.
        final int position = i;
        
        Glide.with(context).load(AppValue.APP_URL + list.get(i).getActivity_img()).apply(requestOptions).into(viewHolder.imageHead);
        viewHolder.tvName.setText(list.get(i).getTitle());

        // Appending "000" to the time as text multiplies it by 1000. For example, 1600000000
        // becomes "1600000000000" before formatting.
        String s =  TimeUtils.stampToDateDay(list.get(i).getTime()+"000");

        viewHolder.tvStatus.setText(s);


        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes on only when ClickUtils.isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The detail screen gets only the id under "id" and has to load everything else
                // itself.
                Intent intent = new Intent(context, RewardDetailActivity.class);
                intent.putExtra("id",list.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list shows no rows.
        if (list.size()==0){
            return 0;
        }

        return list.size();
    }

    /**
     * Holds the row's views, found once per inflation and reused across binds.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        TextView tvName;
        TextView tvStatus;
        LinearLayout ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_huodong_reward);
            tvName = itemView.findViewById(R.id.tv_name_item_huodong_reward);
            tvStatus = itemView.findViewById(R.id.tv_status_item_huodong_reward);
            ll = itemView.findViewById(R.id.ll_item_huodong_reward);
        }
    }


}
