/*
 * Shows a list of comment records in a RecyclerView, one item_pinglun row per MarkInfoBean, and
 * turns taps and long presses into app-wide EventBus messages. onBindViewHolder fills the avatar,
 * VIP badge, nickname, day-formatted time, like count, like icon and reply text, then attaches
 * listeners that read the same list by the bound position. Posting a reply, toggling a like and
 * deleting are left to whoever subscribes to MessageAddPinglun, MessageDianZan and
 * MessageDeleteRemark. Copying goes straight to the system clipboard. The caller owns the list,
 * and rows show its changes only after the adapter is notified.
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
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ConditionContentResult;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddPinglun;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageDianZan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds comment rows; listeners and popups capture the position and content read during the bind.
 */
public class PingLunAdpter extends RecyclerView.Adapter<PingLunAdpter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<ConditionContentResult.DataBean.MarkInfoBean> list;
    Context context;

    public PingLunAdpter(Context context, List<ConditionContentResult.DataBean.MarkInfoBean> list1) {
        this.context = context;
        // Keeps the caller's list reference rather than a copy, so caller edits and adapter reads
        // share one list.
        list = list1;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PingLunAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_pinglun, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (list.get(position).isVip_mark()) {
            holder.imageVip.setVisibility(View.VISIBLE);
        } else {
            holder.imageVip.setVisibility(View.GONE);
        }
        String header_img = list.get(position).getHeader_img();
        // An empty path clears the avatar view. A non-empty path is appended to
        // AppValue.APP_URL before loading.
        if (!TextUtils.isEmpty(header_img)) {
            // Avatar paths are relative: "a.png" is loaded from AppValue.APP_URL followed by
            // "a.png".
            Glide.with(context).load(AppValue.APP_URL + header_img).into(holder.imageHead);
        } else {
            Glide.with(context).clear(holder.imageHead);
        }
        holder.tvNick.setText(list.get(position).getNickname());
        // Appending three zeros to ctime multiplies the value by 1000 as text, so 12 becomes
        // "12000" before TimeUtils formats it.
        String time = list.get(position).getCtime() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));
        list.get(position).getStatus();
        Drawable drawable;
        // getChecked is turned into text so one string comparison handles it; with any value other
        // than "0" or "1" the icon is left as the recycled holder last had it.
        String str = "" + list.get(position).getChecked();
        //点赞状态0未点，1已点
        if (str.equals("0")) {
            drawable = context.getResources().getDrawable(R.mipmap.xin2_unselect);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (str.equals("1")) {
            drawable = context.getResources().getDrawable(R.mipmap.xin2_select);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        holder.tvZan.setText(list.get(position).getGood());
        final String strContent = list.get(position).getContent();
        String call_name = list.get(position).getCall_name();
        if (TextUtils.isEmpty(call_name)) {
            holder.tvContent.setText(strContent);
        } else {
            // Both name and content are HTML-escaped before Html.fromHtml, so characters like <
            // show literally. For call_name "A" and content "ok" the row reads 回复 in grey, "A：" in
            // orange, then "ok" in grey.
            String callName = "<font color='#FF6D00'>" + TextUtils.htmlEncode(call_name) + "："+"</font>";
            String content = "<font color='#333333'>" + TextUtils.htmlEncode(strContent == null ? "" : strContent) + "</font>";
            String strr = "<font color='#333333'>回复" + "</font>";
            String c = strr + callName + content;
            holder.tvContent.setText(Html.fromHtml(c));
        }
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看用户信息
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                // The profile screen receives the commenter's uid under the extra key "id".
                intent.putExtra("id",list.get(position).getUid());
                context.startActivity(intent);
            }
        });
        holder.imageHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A reply message is posted only for someone else's comment. Returning true
                // consumes the long press, so the avatar's click handler does not also open the
                // profile.
                if (!AccountManager.INSTANCE.getUKey().equals(list.get(position).getUid())) {
                    //回复
                    MessageAddPinglun addPinglun = new MessageAddPinglun();
                    addPinglun.setName(list.get(position).getNickname());
                    addPinglun.setNews_id(list.get(position).getNews_id());
                    addPinglun.setParent_id(list.get(position).getId());
                    // The position travels with the message so a subscriber can locate the row
                    // being replied to.
                    addPinglun.setPosition(position);
                    EventBus.getDefault().post(addPinglun);
                }
                return true;
            }
        });
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen through AppManager, and
                // no like event is posted.
                if (!AccountManager.INSTANCE.isLogin()){
                    Intent intent=new Intent(context, LoginActivity.class);
                    AppManager.startActivityAfterLogin(context,intent);
                    return;
                }
                MessageDianZan zan = new MessageDianZan();
                zan.setPostion(position);
                zan.setRemark_id(list.get(position).getId());
                zan.setType("pinglun");
                // The flag is the requested new state, based on the state seen at bind time:
                // unchecked "0" asks to like, checked "1" asks to unlike. The icon itself changes
                // only when the row is bound again.
                if (str.equals("0")) {
                    zan.setZan(true);
                } else if (str.equals("1")) {
                    zan.setZan(false);
                }

                EventBus.getDefault().post(zan);
            }
        });

        // One builder is made per bind and shared by both long-press handlers below.
        XPopup.Builder builder = new XPopup.Builder(context).watchView(holder.llItem).hasShadowBg(false);

        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //复制，自己的评论还可删除
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    // The outer position is copied to p because the menu callback's own int
                    // parameter is the chosen menu index.
                    final int p = position;
                    builder.asAttachList(new String[]{"复制", "删除"}, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int positionn, String text) {
                                    // The menu indexes follow the array order: 0 copies the text
                                    // captured at bind time, 1 posts a delete request carrying the
                                    // comment id.
                                    if (positionn == 0) {
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    if (positionn == 1) {
                                        MessageDeleteRemark deleteRemark = new MessageDeleteRemark();
                                        deleteRemark.setId(list.get(p).getId());
                                        EventBus.getDefault().post(deleteRemark);

                                    }
                                }
                            }).show();
                } else {
                    builder.asAttachList(new String[]{"复制"}, null,
                            new OnSelectListener() {
                                // This parameter shadows the outer position and holds the menu
                                // index; only index 0 exists in this menu.
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                }
                // Returning false reports the long press as not consumed, unlike the avatar
                // handler.
                return false;
            }
        });

        // The content text view gets the same copy/delete menu as the row container, built from
        // the same builder and strContent.
        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //复制，自己的评论还可删除
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    final int p = position;
                    builder.asAttachList(new String[]{"复制", "删除"}, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int positionn, String text) {
                                    if (positionn == 0) {
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    if (positionn == 1) {
                                        MessageDeleteRemark deleteRemark = new MessageDeleteRemark();
                                        deleteRemark.setId(list.get(p).getId());
                                        EventBus.getDefault().post(deleteRemark);

                                    }
                                }
                            }).show();
                } else {
                    builder.asAttachList(new String[]{"复制"}, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                }
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(); a null list throws NullPointerException here.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Holds the item_pinglun views, looked up once per inflated row so a recycled holder can be
     * rebound without searching again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        ImageView imageVip;
        TextView tvNick;
        TextView tvTime;
        TextView tvZan;
        TextView tvContent;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_pinglun);//头像
            imageVip = itemView.findViewById(R.id.image_vip_item_pinglun);//vip
            tvNick = itemView.findViewById(R.id.tv_nick_item_pinglun);//昵称
            tvTime = itemView.findViewById(R.id.tv_time_item_pinglun);//时间
            tvZan = itemView.findViewById(R.id.tv_zan_item_pinglun);//赞
            tvContent = itemView.findViewById(R.id.tv_content_item_pinglun);//内容
            llItem = itemView.findViewById(R.id.ll_item_pinglun);//item
        }
    }
}
