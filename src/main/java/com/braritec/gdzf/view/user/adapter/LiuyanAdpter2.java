/*
 * Shows LiuyanListBean result entries in a RecyclerView with the same item_liuyan layout and row
 * content as the message list: avatar, nickname, sex icon, vip badge, day-formatted time and text.
 * Avatar taps open PersonMainPageActivity with the author's uid, passed through the ClickUtils
 * gate. A long press opens an XPopup attach list that offers copy to everyone and also delete when
 * the entry's uid equals AccountManager.INSTANCE.getUKey(). Delete leaves the list untouched. It
 * posts two events carrying the same entry id on the default EventBus, first a MsgDeleteRemark2
 * and then a MsgDeleteRemark, so subscribers to either type hear of it.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.braritec.gdzf.view.Bean.LiuyanListBean;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgDeleteRemark;
import com.braritec.gdzf.view.user.message.MsgDeleteRemark2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiuyanAdpter2 extends RecyclerView.Adapter<LiuyanAdpter2.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;
    private List<LiuyanListBean.DataBean.ResultBean> list;

    public LiuyanAdpter2(Context context, List<LiuyanListBean.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_liuyan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // The avatar address is APP_URL followed by the entry's header_img path, loaded with the
        // shared request options.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).apply(AppManager.requestOptions)
                .into(viewHolder.imageHead);

        viewHolder.tvName.setText(list.get(position).getNickname());

        String sex = list.get(position).getSex();
        // sex "1" and "2" pick the two icons; any other value clears the drawable, so a recycled
        // row shows no icon.
        if (sex.equals("1")) {
            viewHolder.imageViewSex.setImageResource(R.mipmap.nan2);
        } else if (sex.equals("2")) {
            viewHolder.imageViewSex.setImageResource(R.mipmap.nv);
        } else {
            viewHolder.imageViewSex.setImageDrawable(null);
        }
        // Both branches set the visibility, so a recycled row never keeps the previous entry's
        // badge state.
        if (list.get(position).isVip_mark()) {
            viewHolder.imageVipHead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageVipHead.setVisibility(View.GONE);
        }
        // Appending "000" scales the time by 1000 as text, e.g. "1600000000" becomes
        // "1600000000000", before stampToDateDay formats it.
        String ts = list.get(position).getTime() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(ts));
        viewHolder.tvContent.setText(list.get(position).getContent());

        viewHolder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Navigation proceeds only when ClickUtils.isClickAllowed() returns true. Otherwise
                // the tap is dropped.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }

                // position is the index captured at bind time, so the activity receives the uid of
                // the entry that was there when the row was bound.
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                intent.putExtra("id", list.get(position).getUid());
                context.startActivity(intent);
            }
        });

        // A new builder is made on each bind and tied to this row's llItem through watchView, so
        // each row's long-press menu belongs to that row.
        XPopup.Builder builder = new XPopup.Builder(context)
                .watchView(viewHolder.llItem)
                .hasShadowBg(false); // 去掉半透明背景

        String strContent = list.get(position).getContent();   //评论内容
        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // uid must be non-null for equals; only entries whose uid matches the signed-in
                // user's key get the two-entry menu with delete.
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {

                    // p keeps the row index because, inside the callback below, onSelect's own
                    // position parameter (the menu index) shadows the outer position.
                    int p = position;
                    builder.asAttachList(new String[]{"复制", "删除"}, null
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Menu index 0 is copy: the captured content goes on the
                                    // system clipboard and a short toast confirms it.
                                    if (position == 0) {
                                        //获取剪贴板管理器：
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }

                                    if (position == 1) {

                                        // Delete sends the same id twice, first as
                                        // MsgDeleteRemark2 and then as MsgDeleteRemark, so
                                        // handlers for either event type receive it; removal and
                                        // refresh happen in those subscribers.
                                        MsgDeleteRemark2 msgDeleteRemark2 = new MsgDeleteRemark2();
                                        msgDeleteRemark2.setId(list.get(p).getId());
                                        EventBus.getDefault().post(msgDeleteRemark2);

                                        MsgDeleteRemark msgDeleteRemark = new MsgDeleteRemark();
                                        msgDeleteRemark.setId(list.get(p).getId());
                                        EventBus.getDefault().post(msgDeleteRemark);
                                    }
                                }
                            })
                            .show();
                } else {
                    // Non-authors get a single copy entry, so index 0 is the only selection that
                    // can arrive.
                    builder.asAttachList(new String[]{"复制"}, null
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        //获取剪贴板管理器：
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .show();
                }
                // Returning false leaves the long click unconsumed, as defined by
                // View.OnLongClickListener.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size; an empty list yields 0 either way.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up the seven views that binding uses, once for each created row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        com.makeramen.roundedimageview.RoundedImageView imageHead;
        ImageView imageViewSex;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        ImageView imageVipHead;
        LinearLayout llItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_liuyan);
            imageViewSex = itemView.findViewById(R.id.image_sex_item_liuyan);
            tvName = itemView.findViewById(R.id.tv_name_item_liuyan);
            tvTime = itemView.findViewById(R.id.tv_time_item_liuyan);
            tvContent = itemView.findViewById(R.id.tv_content_item_liuyan);
            imageVipHead = itemView.findViewById(R.id.image_vip_head_item_liuyan);
            llItem = itemView.findViewById(R.id.ll_item_liuyan);
        }
    }
}
