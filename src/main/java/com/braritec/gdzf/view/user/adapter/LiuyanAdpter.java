/*
 * Shows MessageListBean entries in a RecyclerView using the item_liuyan layout, with avatar, vip
 * badge, nickname, sex icon, day-formatted time and text. Tapping the avatar opens
 * PersonMainPageActivity with the author's uid as the "id" extra. A long press on the row opens an
 * XPopup attach list whose entries depend on ownership. The author, found by comparing uid with
 * AccountManager.INSTANCE.getUKey(), gets copy and delete, and everyone else gets only copy.
 * Delete leaves the list untouched; it posts a MsgDeleteRemark carrying the entry id on the
 * default EventBus for a subscriber to handle.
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
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgDeleteRemark;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiuyanAdpter extends RecyclerView.Adapter<LiuyanAdpter.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;
    private List<MessageListBean> list;

    public LiuyanAdpter(Context context, List<MessageListBean> list) {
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

        // position is captured when the row is bound, so the tap reads the entry that was at that
        // index at bind time.
        viewHolder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                intent.putExtra("id", list.get(position).getUid());
                context.startActivity(intent);
            }
        });

        // Both branches set the visibility, so a recycled row never keeps the previous entry's
        // badge state.
        if (list.get(position).isVip_mark()) {
            viewHolder.imageVipHead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageVipHead.setVisibility(View.GONE);
        }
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

        // Appending "000" scales the time by 1000 as text, e.g. "1600000000" becomes
        // "1600000000000", before stampToDateDay formats it.
        String ts = list.get(position).getTime() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(ts));
        viewHolder.tvContent.setText(list.get(position).getContent());

        list.size();

        // A new builder is made on each bind and tied to this row's llItem through watchView, so
        // each row's long-press menu belongs to that row.
        XPopup.Builder builder = new XPopup.Builder(context)
                .watchView(viewHolder.llItem)
                .hasShadowBg(false); // 去掉半透明背景

        // The text is read once at bind time and captured for the copy action in both menus.
        String strContent = list.get(position).getContent();
        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // p keeps the row index because, inside the callbacks below, onSelect's own
                // position parameter (the menu index) shadows the outer position.
                int p = position;

                // uid must be non-null for equals; only entries whose uid matches the signed-in
                // user's key get the delete entry.
                if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    builder.asAttachList(new String[]{"复制", "删除"}, null
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Menu index 0 is copy: the captured text goes on the system
                                    // clipboard and a short toast confirms it.
                                    if (position == 0) {
                                        //获取剪贴板管理器：
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }

                                    // Index 1 exists only in the author's two-entry menu; it sends
                                    // the entry id, and the EventBus subscriber handles the
                                    // removal and any refresh.
                                    if (position == 1) {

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
     * Looks up the child views of item_liuyan once for each created row, so binding only sets
     * their content.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        com.makeramen.roundedimageview.RoundedImageView imageHead;
        ImageView imageViewSex;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        View view;
        ImageView imageVipHead;
        TextView tvZan;
        LinearLayout llItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_liuyan);
            imageViewSex = itemView.findViewById(R.id.image_sex_item_liuyan);
            tvName = itemView.findViewById(R.id.tv_name_item_liuyan);
            tvTime = itemView.findViewById(R.id.tv_time_item_liuyan);
            tvContent = itemView.findViewById(R.id.tv_content_item_liuyan);
            view = itemView.findViewById(R.id.view_line_item_liuyan);
            imageVipHead = itemView.findViewById(R.id.image_vip_head_item_liuyan);
            tvZan = itemView.findViewById(R.id.tv_zan_item_pinglun);
            llItem = itemView.findViewById(R.id.ll_item_liuyan);
        }
    }
}
