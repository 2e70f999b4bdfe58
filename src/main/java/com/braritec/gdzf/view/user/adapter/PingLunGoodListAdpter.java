/*
 * Shows a list of comments in a RecyclerView, one row per PinglunGoodResult.DataBean.ResultBean,
 * with avatar, VIP badge, nickname, day-formatted time, like count and text. The adapter never
 * changes the list or its items. Apart from opening a profile, which starts PersonMainPageActivity
 * directly, every user action becomes an EventBus message, and a row's displayed state changes
 * only when the owner updates the list and rebinds. Ownership is decided by comparing the item's
 * uid with AccountManager.INSTANCE.getUKey(). The current user's own comments get a
 * copy-and-delete menu; other users' comments get copy only, plus a long press on the avatar that
 * starts a reply.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.PinglunGoodResult;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddPinglun;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark_list_good;
import com.braritec.gdzf.view.user.message.MessageDianZan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PingLunGoodListAdpter extends RecyclerView.Adapter<PingLunGoodListAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so the caller's later changes show only after it notifies the
     * adapter. Every listener below indexes it with the position captured at bind time.
     */
    private List<PinglunGoodResult.DataBean.ResultBean> list;


    public PingLunGoodListAdpter(Context context, List<PinglunGoodResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates item_pinglun without attaching it, because RecyclerView adds the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_pinglun, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Both branches set the badge because holders are recycled and would otherwise keep the
        // previous row's badge.
        if (list.get(position).isVip_mark()) {
            viewHolder.imageVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageVip.setVisibility(View.GONE);
        }

        // The avatar URL is the relative header_img path appended to AppValue.APP_URL, loaded with
        // the shared AppManager.requestOptions.
        Glide.with(context)
                .load( AppValue.APP_URL+list.get(position).getHeader_img()).
                apply(AppManager.requestOptions)
                .into(viewHolder.imageHead);

        viewHolder.tvNick.setText(list.get(position).getNickname());
        // Appending "000" scales the timestamp by 1000 as text, e.g. ctime 1234 becomes "1234000",
        // before TimeUtils.stampToDateDay turns it into a day string.
        String ctimee=list.get(position).getCtime()+"000";

        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(ctimee));
        list.get(position).getStatus();
        // checked is read once as text and reused by the like click handler below: "0" shows the
        // empty heart and "1" the filled one.
        final String zan = list.get(position).getChecked() + "";
        if (zan.equals("0")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_unselect);
            //这一步必须要做,否则不会显示.
            viewHolder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (zan.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_select);
            //这一步必须要做,否则不会显示.
            viewHolder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        viewHolder.tvZan.setText(list.get(position).getGood());

        final String strContent = list.get(position).getContent() ;
        String call_name = list.get(position).getCall_name();
        // With no call_name the plain comment text is shown; otherwise a reply line is built.
        if (TextUtils.isEmpty(call_name)) {
            viewHolder.tvContent.setText(strContent);
        } else {
            // Both user strings pass through htmlEncode, so tags or ampersands in them show as
            // text instead of being parsed by Html.fromHtml. For example, call_name "Ann" and
            // content "ok" render as 回复 in dark grey, "Ann：" in orange, then "ok" in dark grey.
            String name = "<font color='#FF6D00'>" + TextUtils.htmlEncode(call_name) + "："+"</font>";
            String content = "<font color='#333333'>" + (strContent == null ? null : TextUtils.htmlEncode(strContent)) + "</font>";
            String huifu = "<font color='#333333'>" + "回复" + "</font>";
            String finalStr = huifu + name + content;
            viewHolder.tvContent.setText(Html.fromHtml(finalStr));
        }


        // Opens the commenter's profile, passing uid as the "id" extra, and only when
        // ClickUtils.isClickAllowed() returns true.
        viewHolder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent=new Intent(context, PersonMainPageActivity.class);
                    intent.putExtra("id",list.get(position).getUid());
                    context.startActivity(intent);
                }
            }
        });


        //评论长按事件添加
        viewHolder.imageHead.setOnLongClickListener(new View.OnLongClickListener() {
                                                        // For comments by another user, posts a
                                                        // MessageAddPinglun carrying the nickname, this
                                                        // comment's id as parent_id and the row position, so
                                                        // a subscriber can start a reply to it. Returning
                                                        // true consumes the long press, so releasing the
                                                        // finger does not also open the profile.
                                                        @Override
                                                        public boolean onLongClick(View v) {
                                                            if(!(AccountManager.INSTANCE.getUKey().equals(list.get(position).getUid()))){
                                                                MessageAddPinglun  messageAddPinglun=new MessageAddPinglun();
                                                                messageAddPinglun.setName(list.get(position).getNickname());

                                                                messageAddPinglun.setParent_id(list.get(position).getId());

                                                                messageAddPinglun.setPosition(position);
                                                                EventBus.getDefault().post(messageAddPinglun);
                                                                }

                                                            return true;
                                                            }
                                                    }
        )  ;


        //点赞
        viewHolder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a like request instead of changing anything locally. zan is true when the
                // row is currently unliked ("0") and false when it is liked ("1"), and the message
                // is tagged with type "pinglun", the comment id and the row position.
                MessageDianZan messageDianZan = new MessageDianZan();
                messageDianZan.setPostion(position);
                messageDianZan.setRemark_id(list.get(position).getId());
                messageDianZan.setType("pinglun");
                if (zan.equals("0")) {
                    messageDianZan.setZan(true);
                } else if (zan.equals("1")) {
                    messageDianZan.setZan(false);
                }
                EventBus.getDefault().post(messageDianZan);
            }


        });
        // One popup builder is made per bind, anchored to llItem with no dimmed background, and
        // shared by the long-press menus of the row and of its text.
        final XPopup.Builder builder = new XPopup.Builder(context)
                .watchView(viewHolder.llItem)
                .hasShadowBg(false);


        //评论条目长按
        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row's own author gets 复制 (copy) and 删除 (delete), while anyone else gets 复制
                // only, so delete index 1 can only be reached from the first list.
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    // Copied because the onSelect parameter below is also named position and hides
                    // the row position.
                    final int itemPosition = position;
                    builder.asAttachList(new String[]{"复制", "删除"}, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Copies strContent, the raw comment text, without the 回复
                                        // prefix or the call_name.
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    if (position == 1) {
                                        // Deletion is only requested: a
                                        // MessageDeleteRemark_list_good carrying the comment id is
                                        // posted, and the adapter's list is left as it is.
                                        MessageDeleteRemark_list_good remark_list_good = new MessageDeleteRemark_list_good();
                                        remark_list_good.setId(list.get(itemPosition).getId());
                                        EventBus.getDefault().post(remark_list_good);
                                    }
                                }
                            }

                    ).show();

                } else {
                    builder.asAttachList(new String[]{"复制"}, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                    ).show();
                }
                // Returning false leaves the long press unconsumed, so Android still treats the
                // release as a click on llItem.
                return false;
            }
        });

        // The text view gets the same menu because, once it has a long-click listener, it takes
        // the touch itself, and the row's listener would not fire for presses on the text.
        viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    final int itemPosition = position;
                    builder.asAttachList(new String[]{"复制", "删除"}, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    if (position == 1) {
                                        MessageDeleteRemark_list_good remark_list_good = new MessageDeleteRemark_list_good();
                                        remark_list_good.setId(list.get(itemPosition).getId());
                                        EventBus.getDefault().post(remark_list_good);
                                    }
                                }
                            }

                    ).show();

                } else {
                    builder.asAttachList(new String[]{"复制"}, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                    ).show();
                }
                return false;
            }
        });





        // Hides the divider under the last row only.
        if (position == list.size() - 1) {
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {

        // Returns the list size, so an empty list gives 0 rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up the item_pinglun views once per holder, so binds only fill them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;

        TextView tvNick;
        TextView tvZan;
        TextView tvContent;
        LinearLayout llItem;

        RoundedImageView imageHead;
        ImageView imageVip;
        View viewLine;


        public ViewHolder(View itemView) {
            super(itemView);

            imageHead = itemView.findViewById(R.id.image_head_item_pinglun);
            imageVip = itemView.findViewById(R.id.image_vip_item_pinglun);

            tvNick = itemView.findViewById(R.id.tv_nick_item_pinglun);

            tvTime = itemView.findViewById(R.id.tv_time_item_pinglun);
            tvZan = itemView.findViewById(R.id.tv_zan_item_pinglun);
            tvContent = itemView.findViewById(R.id.tv_content_item_pinglun);
            llItem = itemView.findViewById(R.id.ll_item_pinglun);
            viewLine = itemView.findViewById(R.id.view_line_item_pinglun);
        }
    }
}
