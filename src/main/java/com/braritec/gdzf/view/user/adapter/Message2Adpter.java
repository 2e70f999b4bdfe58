/*
 * Binds a list of MarkInfoBean entries into item_message2 rows, one row per entry. Each bind loads
 * the poster's head image and the entry's picture with Glide, prefixing AppValue.APP_URL, and
 * fills the name, time and texts. It also builds a nested list of reply contents through
 * Message21Adpter, hiding it when there are no replies. Taps on the reply text go to the
 * clickHuifu listener set through setClickHuifu, and taps on the head image open
 * PersonMainPageActivity with the entry's uid. The list is held by reference, so a caller that
 * changes it must notify the adapter.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ReplyResult;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;

import java.util.ArrayList;
import java.util.List;

public class Message2Adpter extends RecyclerView.Adapter<Message2Adpter.ViewHolder> {
    Context context;
    /**
     * Shared Glide options: image_null is shown while an image loads, when loading fails, and when
     * the model is null.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    private List<ReplyResult.DataBean.MarkInfoBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Listener for taps on the reply text, set directly or through setClickHuifu; it may stay
     * null, which the click handler checks before calling it.
     */
    public clickHuifu clickHuifu;

    public Message2Adpter(Context context, List<ReplyResult.DataBean.MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Message2Adpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView adds the row itself, while passing the parent
        // still lets the layout's own layout params apply.
        Message2Adpter.ViewHolder holder = new Message2Adpter.ViewHolder(layoutInflater.inflate(R.layout.item_message2, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Message2Adpter.ViewHolder viewHolder, final int i) {
        Glide.with(context).load(AppValue.APP_URL + list.get(i).getHeader_img()).apply(requestOptions).into(viewHolder.imageHead);
        viewHolder.tvName.setText(list.get(i).getNickname());

        // Appending "000" multiplies the stamp by 1000 as text before TimeUtils.stampToDateDay
        // formats it, e.g. ctime 1234 becomes "1234000".
        final String ctime = list.get(i).getCtime() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(ctime));

        viewHolder.tvLiuyan.setText(list.get(i).getContents());

        List<String> datas = new ArrayList<>();
        // getReplies() must be non-null, since size() is called on it directly.
        List<ReplyResult.DataBean.MarkInfoBean.RepliesBean> replies = list.get(i).getReplies();
        int count = replies.size();
        // With zero replies the nested list is hidden. Otherwise a fresh Message21Adpter is built
        // on every bind from the reply contents, in reply order, together with the entry's
        // getReplies_name().
        if (count == 0) {
            viewHolder.recyclerView.setVisibility(View.GONE);
        } else {
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            for (int k = 0; k < count; k++) {
                datas.add(replies.get(k).getContent());
            }
            Message21Adpter adpter = new Message21Adpter(context, datas,list.get(i).getReplies_name());
            viewHolder.recyclerView.setAdapter(adpter);
        }

        // images takes precedence over video_cut: images "" with video_cut "c.jpg" loads APP_URL +
        // "c.jpg", while a non-empty images is loaded whatever video_cut holds. The view is hidden
        // only when both are empty, and getContent() must be non-null.
        String images = list.get(i).getContent().getImages();
        String video_cut = list.get(i).getContent().getVideo_cut();

        if (TextUtils.isEmpty(images) && TextUtils.isEmpty(video_cut)) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(images)) {
            Glide.with(context).load(AppValue.APP_URL + video_cut).apply(requestOptions).into(viewHolder.imageView);
        } else {
            Glide.with(context).load(AppValue.APP_URL + images).apply(requestOptions).into(viewHolder.imageView);
        }
        viewHolder.tvContent.setText(list.get(i).getContent().getContent());

        // Listeners capture the bind position i and read list.get(i) only when tapped, so they act
        // on whatever entry sits at i at that moment.
        viewHolder.tvHuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply callback runs only when isClickAllowed() returns true, and only if a
                // listener has been set.
                if (ClickUtils.isClickAllowed()) {
                    if (clickHuifu != null) {
                        // The third argument, TopicId, receives the entry's id.
                        clickHuifu.onClickHuifu(i,list.get(i).getHid(),list.get(i).getId());
                    }
                }
            }
        });

        viewHolder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen receives the entry's uid under the extra key "id".
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, PersonMainPageActivity.class);
                    intent.putExtra("id", list.get(i).getUid());
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickUtils.isClickAllowed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }


    /**
     * This is a non-static inner class so it can use the adapter's context for the nested list's
     * layout manager.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageVip;
        RoundedImageView imageHead;
        TextView tvName, tvLiuyan, tvHuifu, tvTime, tvContent;
        RecyclerView recyclerView;
        RoundedImageView imageView;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imageVip = itemView.findViewById(R.id.image_vip_item_message2);
            imageHead = itemView.findViewById(R.id.image_head_item_message2);
            tvName = itemView.findViewById(R.id.tv_name_item_message2);
            tvLiuyan = itemView.findViewById(R.id.tv_liuyan_item_message2);
            tvHuifu = itemView.findViewById(R.id.tv_huifu_item_message2);
            tvTime = itemView.findViewById(R.id.tv_time_item_message2);
            recyclerView = itemView.findViewById(R.id.recycle_item_message2);
            // The layout manager is set once per holder here; onBindViewHolder only swaps the
            // nested adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            imageView = itemView.findViewById(R.id.image_item_message2);
            tvContent = itemView.findViewById(R.id.tv_content2_item_message2);
            llItem = itemView.findViewById(R.id.ll_new_item_message2);
        }
    }

    public interface clickHuifu{
        void onClickHuifu(int pos,String hid,String TopicId);
    }

    public void setClickHuifu(clickHuifu clickHuifu){
        this.clickHuifu=clickHuifu;
    }
}
