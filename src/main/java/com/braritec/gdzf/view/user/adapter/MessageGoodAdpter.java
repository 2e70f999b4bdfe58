/*
 * Shows a list of message entries, each with an avatar, a nickname, a date, message text, an
 * optional picture, an extra content line and a nested list of reply texts. Each entry comes from
 * ReplyResult.DataBean.MarkInfoBean. onBindViewHolder fills one row by position, and hands the
 * replies to a new Message21Adpter inside the row's own RecyclerView. A tap on the reply label is
 * passed to a caller-supplied clickHuifu callback, which must be registered through setClickHuifu
 * before it can fire.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ReplyResult;

import java.util.ArrayList;
import java.util.List;

public class MessageGoodAdpter extends RecyclerView.Adapter<MessageGoodAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<ReplyResult.DataBean.MarkInfoBean> list;
    /**
     * One shared set of options for the row picture: the same image_null resource is shown while
     * loading, on a failed load and when the model is null.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    /**
     * The list is kept by reference, so changes the caller makes to it reach the rows only after
     * the usual RecyclerView notify calls.
     */
    public MessageGoodAdpter(Context context, List<ReplyResult.DataBean.MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_message_good, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The avatar load does not apply requestOptions, so no placeholder is shown for it.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).into(holder.imageHead);
        holder.tvName.setText(list.get(position).getNickname());
        // Appending "000" multiplies the stamp by 1000 as text, so "1234" reaches
        // TimeUtils.stampToDateDay as "1234000".
        holder.tvTime.setText(TimeUtils.stampToDateDay(list.get(position).getCtime() + "000"));
        holder.tvLiuyan.setText(list.get(position).getContents());

        // A null replies list throws at size(); an empty one hides the nested list.
        List<ReplyResult.DataBean.MarkInfoBean.RepliesBean> replies = list.get(position).getReplies();
        int repliesSize = replies.size();
        if (repliesSize == 0) {
            holder.recyclerView.setVisibility(View.GONE);

        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < repliesSize; i++) {
                stringList.add(replies.get(i).getContent());
            }
            // A fresh nested adapter is built on every bind from the reply contents in order, plus
            // the entry's replies name.
            Message21Adpter message21Adpter = new Message21Adpter(context, stringList, list.get(position).getReplies_name());
            holder.recyclerView.setAdapter(message21Adpter);
        }

        String images = list.get(position).getImages();
        String video_cut = list.get(position).getVideo_cut();

        // The picture is hidden only when both images and video_cut are null or empty.
        if (TextUtils.isEmpty(images) && TextUtils.isEmpty(video_cut)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // images wins over video_cut. For example, images "a.jpg" with video_cut "b.jpg" loads
        // APP_URL + "a.jpg". When both are empty the view is already hidden, but a load of APP_URL
        // + video_cut still runs.
        if (TextUtils.isEmpty(images)) {
            Glide.with(context).load(AppValue.APP_URL + video_cut).apply(requestOptions).into(holder.imageView);
        } else {
            Glide.with(context).load(AppValue.APP_URL + images).apply(requestOptions).into(holder.imageView);
        }

        holder.tvContent.setText(list.get(position).getC_content());

        // position is captured when the row is bound, so the callback gets that index together
        // with the entry's news id and id.
        holder.tvHuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHuifu != null) {
                    clickHuifu.onClickHuifu(position, list.get(position).getNews_id(), list.get(position).getId());
                }
            }
        });

        // Returning false leaves the long press unconsumed.
        holder.imageHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns list.size(); the zero branch gives the same result, and a null list throws.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvLiuyan;
        TextView tvHuifu;
        TextView tvTime;
        TextView tvContent;

        RecyclerView recyclerView;
        RoundedImageView imageHead;
        RoundedImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_message2);
            tvName = itemView.findViewById(R.id.tv_name_item_message2);
            tvLiuyan = itemView.findViewById(R.id.tv_liuyan_item_message2);
            tvHuifu = itemView.findViewById(R.id.tv_huifu_item_message2);
            tvTime = itemView.findViewById(R.id.tv_time_item_message2);
            recyclerView = itemView.findViewById(R.id.recycle_item_message2);
            // The layout manager is set once per holder, so later binds only swap the nested
            // adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            imageView = itemView.findViewById(R.id.image_item_message2);
            tvContent = itemView.findViewById(R.id.tv_content2_item_message2);

        }
    }

    public clickHuifu clickHuifu;

    /**
     * Implemented by the caller; the arguments are the row position, the entry's news id and the
     * entry's own id.
     */
    public interface clickHuifu {
        void onClickHuifu(int pos, String id, String change_id);
    }

    public void setClickHuifu(MessageGoodAdpter.clickHuifu clickHuifu) {
        this.clickHuifu = clickHuifu;
    }

    public OnLongClickHeadImage longClickHeadImage;

    public interface OnLongClickHeadImage {
        void onLongClickHeadImage(int pos, String id);
    }

    public void setOnLongClickHeadImage(MessageGoodAdpter.OnLongClickHeadImage onLongClickHeadImage) {
        this.longClickHeadImage = onLongClickHeadImage;
    }
}
