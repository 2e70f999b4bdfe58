/*
 * Renders the comments on a goods detail screen: vip badge, avatar, nickname, day, like icon and
 * count, and content, shown as a coloured reply when call_name is set. User actions never change
 * the list here. Each one posts an EventBus message for a subscriber: MessageAddPinglun to reply,
 * MessageDianZan to toggle a like, and MessageDeleteRemark to delete. Ownership is decided by
 * comparing the comment's uid with AccountManager.INSTANCE.getUKey(). That comparison decides
 * whether replying is offered and whether the long-press menu on the row or its text includes
 * delete besides copy.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.GoodDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddPinglun;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageDianZan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PingLunGoodAdpter extends RecyclerView.Adapter<PingLunGoodAdpter.ViewHolder> {
    Context context;
    private List<GoodDetailResult.DataBean.MarkInfoBean> list;
    private LayoutInflater layoutInflater;


    public PingLunGoodAdpter(Context context, List<GoodDetailResult.DataBean.MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_pinglun, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //显示vip标识
        if (list.get(position).isVip_mark()) {
            holder.imageVip.setVisibility(View.VISIBLE);
        } else {
            holder.imageVip.setVisibility(View.GONE);
        }
        //显示头像
        String header_img = list.get(position).getHeader_img();
        // The avatar path is relative to AppValue.APP_URL. An empty path clears the image.
        if (!TextUtils.isEmpty(header_img)) {
            Glide.with(context).load(AppValue.APP_URL + header_img).into(holder.imageHead);
        } else {
            Glide.with(context).load((String) null).into(holder.imageHead);
        }
        //显示姓名
        holder.tvNick.setText(list.get(position).getNickname());
        //显示时间
        String time = list.get(position).getCtime() + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));
        //判断是否点赞
        list.get(position).getStatus();
        // checked is turned into text so it can be compared as a string. "0" means not liked and
        // shows the empty heart, "1" means liked and shows the filled heart, and other values set
        // no icon. The value is final because the like listener uses it.
        final String zan = list.get(position).getChecked() + "";
        if (zan.equals("0")) {
            //未点赞
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_unselect);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (zan.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_select);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        holder.tvZan.setText(list.get(position).getGood());

        //显示内容
        final String strContent = list.get(position).getContent();
        String call_name = list.get(position).getCall_name();
        // For a reply, the text is grey "回复", then the html-encoded call_name plus "：" in orange,
        // then the html-encoded content in dark grey. With call_name "abc" and content "ok" the
        // row reads "回复abc：ok". Encoding keeps any markup in names or content as literal text.
        if (TextUtils.isEmpty(call_name)) {
            //没有回复
            holder.tvContent.setText(strContent);
        } else {
            String callFormat = "<font color='#FF6D00'>" + TextUtils.htmlEncode(call_name) + "：</font>";
            // String.valueOf(Object) never passes null to htmlEncode, so a null content shows as
            // the text "null".
            String contentFormat = "<font color='#333333'>" + TextUtils.htmlEncode(String.valueOf(strContent)) + "</font>";
            String total = "<font color='#333333'>回复</font>" + callFormat + contentFormat;
            holder.tvContent.setText(Html.fromHtml(total));
        }


        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        //长按@，@用户
        holder.imageHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Replying is offered only on other users' comments. The message carries the
                // commenter's nickname, the comment id as parent_id and the row position.
                // Returning true consumes the long press so no click follows.
                if (!AccountManager.INSTANCE.getUKey().equals(list.get(position).getUid())) {
                    MessageAddPinglun messageAddPinglun2 = new MessageAddPinglun();
                    messageAddPinglun2.setName(list.get(position).getNickname());
                    messageAddPinglun2.setParent_id(list.get(position).getId());
                    messageAddPinglun2.setPosition(position);
                    EventBus.getDefault().post(messageAddPinglun2);
                }
                return true;
            }
        });

        //底部点赞功能
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message carries the row position, the comment id and type "good". zan asks
                // for the opposite of the state captured at bind: true when it was "0" and false
                // when it was "1". Any other code leaves zan unset.
                MessageDianZan messageDianZan = new MessageDianZan();
                messageDianZan.setPostion(position);
                messageDianZan.setRemark_id(list.get(position).getId());
                messageDianZan.setType("good");
                if (zan.equals("0")) {
                    messageDianZan.setZan(true);
                } else if (zan.equals("1")) {
                    messageDianZan.setZan(false);
                }
                EventBus.getDefault().post(messageDianZan);
            }
        });
        // One popup builder is created per bind and anchored to llItem, and both long-press menus
        // below share it. A menu opened from the content text therefore also attaches to the row.
        final XPopup.Builder builder = new XPopup.Builder(context).watchView(holder.llItem).hasShadowBg(false);
        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The comment's author gets "复制" and "删除", while everyone else gets only "复制". The
                // index passed to onSelect follows this array order, so 0 is copy and 1 is delete.
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    final int p = position;
                    builder.asAttachList(new String[]{"复制", "删除"}
                            , null
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int index, String text) {
                                    if (index == 0) {
                                        // Only the raw content is copied, not the reply prefix or
                                        // the name shown in the row.
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    if (index == 1) {
                                        MessageDeleteRemark messageDeleteRemark = new MessageDeleteRemark();
                                        // Only the comment id is sent. Removing the row and
                                        // refreshing the list is left to the subscriber.
                                        messageDeleteRemark.setId(list.get(p).getId());
                                        EventBus.getDefault().post(messageDeleteRemark);
                                    }
                                }
                            }).show();
                } else {
                    builder.asAttachList(new String[]{"复制"}
                            , null
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int index, String text) {
                                    if (index == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                }

                return true;
            }
        });
        // The content text has its own long-press handler with the same menu and ownership rule as
        // the row. Any change to one of them must be made to the other too.
        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    final int p = position;
                    builder.asAttachList(new String[]{"复制", "删除"}
                            , null
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int index, String text) {
                                    if (index == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    if (index == 1) {
                                        MessageDeleteRemark messageDeleteRemark = new MessageDeleteRemark();
                                        messageDeleteRemark.setId(list.get(p).getId());
                                        EventBus.getDefault().post(messageDeleteRemark);
                                    }
                                }
                            }).show();
                } else {
                    builder.asAttachList(new String[]{"复制"}
                            , null
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int index, String text) {
                                    if (index == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                }

                return true;
            }
        });
        // Hides the divider under the last row only. Other rows show it.
        if (position == list.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // The zero branch gives the same value as list.size().
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        ImageView imageVip;
        TextView tvNick;
        TextView tvTime;
        TextView tvZan;
        TextView tvContent;
        LinearLayout llItem;
        LinearLayout llItem2;
        View viewLine;
        RelativeLayout rl;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_pinglun);
            imageVip = itemView.findViewById(R.id.image_vip_item_pinglun);
            tvNick = itemView.findViewById(R.id.tv_nick_item_pinglun);
            tvTime = itemView.findViewById(R.id.tv_time_item_pinglun);
            tvZan = itemView.findViewById(R.id.tv_zan_item_pinglun);
            tvContent = itemView.findViewById(R.id.tv_content_item_pinglun);
            llItem = itemView.findViewById(R.id.ll_item_pinglun);
            llItem2 = itemView.findViewById(R.id.ll2_item_pinglun);
            viewLine=itemView.findViewById(R.id.view_line_item_pinglun);
            rl=itemView.findViewById(R.id.rl_item_good_pinglun);
        }
    }
}
