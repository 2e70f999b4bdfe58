/*
 * Binds a list of MarkInfoBean comments to item_liuyan rows, showing avatar, nickname, VIP badge,
 * date, like count, and either plain text or a reply line. The adapter never changes list itself.
 * Likes, deletes and replies are posted as EventBus messages for subscribers to act on. Avatar
 * taps open PersonMainPageActivity, and likes from a logged-out user open LoginActivity instead. A
 * long press opens an attached popup menu whose second entry depends on whether the comment's uid
 * matches AccountManager's key. Every listener captures the bind position, so after list changes,
 * rows must be rebound or clicks act on whatever now sits at that index.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.MarkInfoBean;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgCallBack;
import com.braritec.gdzf.view.user.message.MsgDeleteRemark;
import com.braritec.gdzf.view.user.message.MsgZanBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the caller's list by reference, so edits the owner makes to it show up here once the
 * adapter is notified.
 */
public class LiuyanAdpter2_hezu extends RecyclerView.Adapter<LiuyanAdpter2_hezu.ViewHolder> {
    /**
     * Used for Glide loads, starting activities, the clipboard service, toasts and popups, so it
     * must be able to start activities.
     */
    Context context;
    private List<MarkInfoBean> list;
    private LayoutInflater layoutInflater;

    public LiuyanAdpter2_hezu(Context context, List<MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        // Built once from context and reused for every row inflation.
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_liuyan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // header_img is appended to AppValue.APP_URL, so the bean is expected to hold a path
        // relative to that base. The shared AppManager.requestOptions are applied to every avatar.
        Glide.with(context).load(AppValue.APP_URL + list.get(i).getHeader_img())
                .apply(AppManager.requestOptions)
                .into(viewHolder.imageHead);
        // Set on every bind, replacing the listener left by the previous item in a recycled
        // holder.
        viewHolder.imageHead.setOnClickListener(new View.OnClickListener() {
            //点击跳转到个人主页
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                // The target activity receives the comment author's uid under the "id" extra.
                intent.putExtra("id", list.get(i).getUid());
                context.startActivity(intent);
            }
        });


        // Both branches set visibility, so a recycled row never keeps the badge state of its
        // previous item.
        if (list.get(i).isVip_mark()) {
            viewHolder.imageVipHead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageVipHead.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(list.get(i).getNickname());

        if (list.get(i).isVip_mark()) {
            viewHolder.imageVipHead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageVipHead.setVisibility(View.GONE);
        }
        // Appends three zeros to the text of ctime, multiplying it by 1000 before formatting. For
        // example, 1500 becomes "1500000".
        String timeStamp = list.get(i).getCtime() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(timeStamp));
        // Reads checked as text. "0" leaves the like view unselected and "1" selects it. Any other
        // value leaves the selected state from the holder's last bind.
        final String zan = list.get(i).getChecked() + "";
        if (zan.equals("0")) {
            viewHolder.tvZan.setSelected(false);
        } else if (zan.equals("1")) {
            viewHolder.tvZan.setSelected(true);
        }
        viewHolder.tvZan.setText(list.get(i).getGood());
        // The click uses zan as captured at bind time, not a fresh read of the bean.
        viewHolder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginActivity, and no like message is posted.
                if (AccountManager.INSTANCE.isLogin()) {
                    MsgZanBack msgZanBack = new MsgZanBack();
                    msgZanBack.setId(list.get(i).getId());
                    // Requests the opposite of the current state: "0" posts setZan(true) and "1"
                    // posts setZan(false). Other values post the message without calling setZan.
                    if (zan.equals("0")) {
                        msgZanBack.setZan(true);
                    } else if (zan.equals("1")) {
                        msgZanBack.setZan(false);
                    }
                    // Only posts the request. The count and selection here change only after list
                    // is updated and the row is bound again.
                    EventBus.getDefault().post(msgZanBack);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        String call_name = list.get(i).getCall_name();
        // An empty or null call_name shows the plain content view. Otherwise it shows the reply
        // layout.
        if (TextUtils.isEmpty(call_name)) {
            //如果回复名称为空
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.llCall.setVisibility(View.GONE);
            viewHolder.tvContent.setText(list.get(i).getContent());
        } else {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.llCall.setVisibility(View.VISIBLE);
            viewHolder.tvCallName.setText(call_name + ":");
            // Both the name and the content go through htmlEncode before Html.fromHtml, so only
            // the font tag is treated as markup. For example, a name "Tom&Co" becomes "Tom&amp;Co"
            // and renders as typed. String.valueOf turns a null content into the text "null".
            String string = "回复" + "<font color=\"#FF6D00\">" + TextUtils.htmlEncode(call_name) + "：" + "</font>" + TextUtils.htmlEncode(String.valueOf(list.get(i).getContent()));
            viewHolder.tvCallContent.setText(Html.fromHtml(string));
        }


        final int size = list.size();
        // Built once per bind and reused by every long press on this row, tied to llItem as the
        // anchor view.
        final XPopup.Builder builder = new XPopup.Builder(context)
                .watchView(viewHolder.llItem)
                .hasShadowBg(false);
        // Captured at bind time and used for the copy action.
        final String strContent = list.get(i).getContent();
        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Own comments, where uid equals AccountManager's key, get a menu with delete as
                // the second entry. Other users' comments get reply instead.
                if (list.get(i).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    builder.asAttachList(new String[]{"复制", "删除"},
                            null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Index 0 in both menus copies strContent to the system
                                    // clipboard and confirms with a short toast.
                                    if (position == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    // Index 1 posts only the comment id. Removing the row is left
                                    // to whoever handles MsgDeleteRemark.
                                    if (position == 1) {
                                        MsgDeleteRemark msgDeleteRemark = new MsgDeleteRemark();
                                        msgDeleteRemark.setId(list.get(i).getId());
                                        EventBus.getDefault().post(msgDeleteRemark);

                                    }
                                }
                            }).show();
                } else {
                    builder.asAttachList(new String[]{"复制", "回复"},
                            null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    // Sends this comment's id as the parent and its author's
                                    // nickname, so a subscriber can start a reply addressed to
                                    // that person.
                                    if (position == 1) {
                                        MsgCallBack msgCallBack = new MsgCallBack();
                                        msgCallBack.setParent_id(list.get(i).getId());
                                        msgCallBack.setName(list.get(i).getNickname());
                                        EventBus.getDefault().post(msgCallBack);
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
        // Both paths return list.size(). An empty list yields zero rows.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    /**
     * Looks up every child view once per inflated row, so binding does no view searches.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvZan;
        RoundedImageView imageHead;
        ImageView imageViewSex;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;

        ImageView imageVipHead;
        LinearLayout llItem;//item布局
        LinearLayout llCall;//回复li布局
        TextView tvCallName;//回复姓名
        TextView tvCallContent;//回复内容

        public ViewHolder(View itemView) {
            super(itemView);
            tvCallName = itemView.findViewById(R.id.tv_call_name_item_liuyan);
            tvCallContent = itemView.findViewById(R.id.tv_call_content_item_liuyan);
            llCall = itemView.findViewById(R.id.ll_call_item_liuyan);
            tvZan = itemView.findViewById(R.id.tv_zan_item_pinglun);
            imageHead = itemView.findViewById(R.id.image_head_item_liuyan);
            imageViewSex = itemView.findViewById(R.id.image_sex_item_liuyan);
            tvName = itemView.findViewById(R.id.tv_name_item_liuyan);
            tvTime = itemView.findViewById(R.id.tv_time_item_liuyan);
            tvContent = itemView.findViewById(R.id.tv_content_item_liuyan);
            imageVipHead = (ImageView) itemView.findViewById(R.id.image_vip_head_item_liuyan);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_liuyan);
        }
    }
}
