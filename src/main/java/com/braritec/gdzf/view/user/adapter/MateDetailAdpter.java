/*
 * Shows the comments on a post as RecyclerView rows from item_mate_detail, each with an avatar,
 * nickname, time, like count and text, and turns taps into actions. Like, reply and delete taps
 * change no data here. Instead they post a MessageZan, MessageBackRemark or MessageDeleteRemark on
 * the default EventBus for a subscriber to handle. An avatar tap opens LoginActivity or
 * MateInfoActivity depending on login state. A long press shows a copy/delete popup, which is kept
 * in the shared mCustomPopWindow field. Ownership checks compare the comment's uid with
 * AccountManager.INSTANCE.getUKey().
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.zhouwei.library.CustomPopWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MateNewContentResult;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.MateInfoActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageBackRemark;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageZan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MateDetailAdpter extends RecyclerView.Adapter<MateDetailAdpter.ViewHolder> {
    Context context;
    private List<MateNewContentResult.DataBean.MarkInfoBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Holds the most recently shown long-press popup. The copy and delete handlers dismiss
     * whatever this field refers to when they run.
     */
    CustomPopWindow mCustomPopWindow;

    /**
     * One options object is shared by every avatar load; image_null covers loading, failure and a
     * null URL.
     */
    RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null).fallback(R.mipmap.image_null);

    /**
     * Keeps the caller's list reference and builds the inflater used for every row.
     */
    public MateDetailAdpter(Context context, List<MateNewContentResult.DataBean.MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_mate_detail, parent, false));//inflate 渲染
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).apply(requestOptions).into(holder.imageHead);
        holder.tvNick.setText(list.get(position).getNickname());
        // Appending three zeros multiplies the numeric text by 1000 before TimeUtils.stampToDate
        // reads it, e.g. "1700" becomes "1700000".
        holder.tvTime.setText(TimeUtils.stampToDate(list.get(position).getCtime() + "000"));
        // Checked value 1 marks a comment this user already liked. The value is captured here, so
        // the click below acts on the state as of this bind.
        final int status = list.get(position).getChecked();
        if (status == 1) {//点过赞了
            holder.imageZan.setImageResource(R.mipmap.dianzan21);
        } else {
            holder.imageZan.setImageResource(R.mipmap.dianzan2);
        }
        holder.tvZan.setText(list.get(position).getGood());

        // A comment with no call_name is plain text. One with a call_name is a reply and is shown
        // as "回复" plus the target name plus the content inside llCall.
        if (TextUtils.isEmpty(list.get(position).getCall_name())) {
            holder.llCall.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(list.get(position).getContent());
        } else {
            holder.tvContent.setVisibility(View.GONE);
            holder.llCall.setVisibility(View.VISIBLE);

            holder.tvNick2.setText(list.get(position).getCall_name() + "：");
            holder.tvContent2.setText(list.get(position).getContent());
            String callName = list.get(position).getCall_name();
            String content = list.get(position).getContent();
            // htmlEncode escapes the user text before it is wrapped in font tags, so characters
            // such as < in a name show literally instead of being read as markup by Html.fromHtml.
            String contentTag1 = "<font color='#FF6D00'>" + TextUtils.htmlEncode(callName) + "：</font>";
            String contentHtml = "<font color='#666666'>" + TextUtils.htmlEncode(String.valueOf(content)) + "</font>";
            String contentAll = "<font color='#666666'>" + "回复" + "</font>" + contentTag1 + contentHtml;
            holder.tvContent2.setText(Html.fromHtml(contentAll));
        }
        // Tapping like toggles by type: "2" if this bind saw it liked, otherwise "1". The icon and
        // count change only when the row is rebound with new data.
        holder.imageZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageZan messageZan = new MessageZan();
                if (status == 1) {
                    messageZan.setType("2");//取消点赞
                } else {
                    messageZan.setType("1");//点赞
                }
                messageZan.setRemark_id(list.get(position).getId());
                EventBus.getDefault().post(messageZan);
            }
        });
        holder.llHuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying to one's own comment posts an event with an empty nick, parent_id and
                // news_id. Otherwise the reply targets this comment, with its id as parent_id.
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    MessageBackRemark backRemark = new MessageBackRemark();
                    backRemark.setNick("");
                    backRemark.setParent_id("");
                    backRemark.setNews_id("");
                    EventBus.getDefault().post(backRemark);
                } else {
                    MessageBackRemark backRemark = new MessageBackRemark();
                    backRemark.setNick(list.get(position).getNickname());
                    backRemark.setNews_id(list.get(position).getNews_id());
                    backRemark.setParent_id(list.get(position).getId());
                    EventBus.getDefault().post(backRemark);
                }
            }
        });
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap is dropped unless ClickUtils.isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                String uid = list.get(position).getUid();
                // Logged-out users are sent to LoginActivity. Logged-in users open
                // MateInfoActivity with the uid and an isMe flag that is true when the uid matches
                // their own key.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MateInfoActivity.class);
                    if (uid.equals(AccountManager.INSTANCE.getUKey())) {
                        intent.putExtra("isMe", true);
                    } else {
                        intent.putExtra("isMe", false);
                    }
                    intent.putExtra("id", uid);
                    context.startActivity(intent);
                }
            }
        });
        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is inflated without a parent and shown at an offset of (500, -200)
                // from the item, with the background dimmed to alpha 0.7.
                View view = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                        .setView(view)
                        .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                        .setBgDarkAlpha(0.7f) // 控制亮度
                        .create()
                        .showAsDropDown(holder.llItem, 500, -200);
                TextView copyTv = view.findViewById(R.id.tv_copy_pop);
                TextView deleteTv = view.findViewById(R.id.tv_delete_pop);

                // Delete is hidden on other users' comments. Copy is never hidden here, so its
                // visibility comes from pop_layout.
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {//自己的评论可以删除和复制
                    copyTv.setVisibility(View.VISIBLE);
                    deleteTv.setVisibility(View.VISIBLE);
                } else {
                    deleteTv.setVisibility(View.GONE);
                }

                copyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCopy(position);
                        mCustomPopWindow.dissmiss();
                    }
                });
                deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ownership is checked again before posting the delete event; in either
                        // case the popup is dismissed.
                        if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                            MessageDeleteRemark deleteRemark = new MessageDeleteRemark();
                            deleteRemark.setId(list.get(position).getId());
                            EventBus.getDefault().post(deleteRemark);
                        }
                        mCustomPopWindow.dissmiss();
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Caches the row views once per inflated row; recyclerView is never looked up here.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        ImageView imageZan;
        TextView tvNick, tvNick2;
        TextView tvZan, tvTime;
        TextView tvContent, tvContent2;
        LinearLayout llCall;
        LinearLayout llHuifu;
        LinearLayout llItem;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageHead = (RoundedImageView) itemView.findViewById(R.id.image_head_item_mate_new);
            imageZan = (ImageView) itemView.findViewById(R.id.image_zan_item_mate_new);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick_item_mate_new);
            tvNick2 = itemView.findViewById(R.id.tv_nick2_item_mate_new);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan_item_mate_new);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_mate_new);
            tvContent = itemView.findViewById(R.id.tv_content1_item_mate_new);
            tvContent2 = itemView.findViewById(R.id.tv_content2_item_mate_new);
            llCall = itemView.findViewById(R.id.ll_content_item_mate_new);
            llHuifu = itemView.findViewById(R.id.ll_huifu_item_mate_new);
            llItem = itemView.findViewById(R.id.ll_item_mate_new);
        }
    }

    /**
     * Puts the text of the comment at index i on the system clipboard as plain text and confirms
     * with a short toast.
     */
    public void onClickCopy(int i) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(list.get(i).getContent());
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
