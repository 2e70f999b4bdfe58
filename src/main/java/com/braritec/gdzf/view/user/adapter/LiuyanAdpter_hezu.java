/*
 * Turns a list of MarkInfoBean comments into item_liuyan rows. Each row shows the author's avatar,
 * nickname, optional VIP badge, day, like count, and either the plain comment or a highlighted
 * reply. User actions leave the adapter through EventBus: like toggles post MsgZanBack, deletes
 * post MsgDeleteRemark and replies post MsgCallBack, while list itself is never modified here. A
 * long press compares the comment's uid with AccountManager's key to choose between a
 * copy-or-delete menu and a copy-or-reply menu. Listeners close over the bind index, so list
 * changes need a matching notify and rebind.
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
 * Stores the caller's list reference directly, so the owner edits that list and then notifies the
 * adapter.
 */
public class LiuyanAdpter_hezu extends RecyclerView.Adapter<LiuyanAdpter_hezu.ViewHolder> {
    /**
     * Drives image loading, activity starts, clipboard access, toasts and popup construction.
     */
    Context context;
    private List<MarkInfoBean> list;
    private LayoutInflater layoutInflater;

    public LiuyanAdpter_hezu(Context context, List<MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        // The inflater is created once here and reused for every row.
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_liuyan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The avatar URL is AppValue.APP_URL followed by the bean's header_img, loaded with
        // AppManager's shared request options.
        Glide.with(context).load(AppValue.APP_URL + list.get(i).getHeader_img())
                .apply(AppManager.requestOptions)
                .into(viewHolder.imageHead);
        // Replaced on each bind, so a recycled holder never opens the previous item's profile.
        viewHolder.imageHead.setOnClickListener(new View.OnClickListener() {
            //点击跳转到个人主页
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                // Sends the author's uid to PersonMainPageActivity under the key "id".
                intent.putExtra("id", list.get(i).getUid());
                context.startActivity(intent);
            }
        });


        // Setting both VISIBLE and GONE keeps recycled rows from showing a stale badge.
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
        // String concatenation scales ctime by 1000 before TimeUtils.stampToDateDay formats it.
        // For example, 42 becomes "42000".
        String timeStamp = list.get(i).getCtime() + "000";
        viewHolder.tvTime.setText(TimeUtils.stampToDateDay(timeStamp));
        // checked is compared as text: "0" means not selected and "1" means selected. Any other
        // value skips setSelected and keeps the recycled state.
        final String zan = list.get(i).getChecked() + "";
        if (zan.equals("0")) {
            viewHolder.tvZan.setSelected(false);
        } else if (zan.equals("1")) {
            viewHolder.tvZan.setSelected(true);
        }
        // The like count is taken straight from the bean's good field.
        viewHolder.tvZan.setText(list.get(i).getGood());
        // The handler relies on zan as it was at bind time.
        viewHolder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the tap only opens LoginActivity.
                if (AccountManager.INSTANCE.isLogin()) {
                    MsgZanBack msgZanBack = new MsgZanBack();
                    msgZanBack.setId(list.get(i).getId());
                    // Asks for the reverse of the shown state, so "0" maps to setZan(true) and "1"
                    // to setZan(false). For other values setZan is never called.
                    if (zan.equals("0")) {
                        msgZanBack.setZan(true);
                    } else if (zan.equals("1")) {
                        msgZanBack.setZan(false);
                    }
                    // The row itself does not change until list is updated and rebound.
                    EventBus.getDefault().post(msgZanBack);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        String call_name = list.get(i).getCall_name();
        // With no call_name the plain content view is shown. With one, the reply layout is shown,
        // and tvCallName gets the name plus a colon.
        if (TextUtils.isEmpty(call_name)) {
            //如果回复名称为空
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.llCall.setVisibility(View.GONE);
            viewHolder.tvContent.setText(list.get(i).getContent());
        } else {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.llCall.setVisibility(View.VISIBLE);
            viewHolder.tvCallName.setText(call_name + ":");
            // htmlEncode escapes name and content, so only the orange font tag is parsed by
            // Html.fromHtml. For example, content "a<b" displays literally instead of opening a
            // tag. A null content becomes the text "null".
            String string = "回复" + "<font color=\"#FF6D00\">" + TextUtils.htmlEncode(call_name) + "：" + "</font>" + TextUtils.htmlEncode(String.valueOf(list.get(i).getContent()));
            viewHolder.tvCallContent.setText(Html.fromHtml(string));
        }


        final int size = list.size();
        // One builder per bind, anchored to llItem, shared by all long presses on this row.
        final XPopup.Builder builder = new XPopup.Builder(context)
                .watchView(viewHolder.llItem)
                .hasShadowBg(false);
        // The text copied is the content as it was when the row was bound.
        final String strContent = list.get(i).getContent();
        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A match between the comment's uid and AccountManager's key marks the viewer as
                // its author.
                if (list.get(i).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                    builder.asAttachList(new String[]{"复制", "删除"},
                            null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Entry 0 in either menu copies strContent and shows a short
                                    // confirmation toast.
                                    if (position == 0) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(strContent);
                                        Toast.makeText(context, "评论内容已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                    }
                                    // Entry 1 for the author posts a delete request carrying only
                                    // the comment id.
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
                                    // Entry 1 for other users posts a reply request with this
                                    // comment as parent and its author's nickname.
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
        // An empty list gives zero rows. Otherwise the count equals list.size().
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    /**
     * Resolves all child views of one inflated row a single time, for reuse across binds.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        ImageView imageViewSex;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        View view;
        ImageView imageVipHead;
        TextView tvZan;
        LinearLayout llItem;//item布局
        LinearLayout llCall;//回复li布局
        TextView tvCallName;//回复姓名
        TextView tvCallContent;//回复内容


        public ViewHolder(View itemView) {
            super(itemView);
            tvCallName = itemView.findViewById(R.id.tv_call_name_item_liuyan);
            tvCallContent = itemView.findViewById(R.id.tv_call_content_item_liuyan);
            llCall = itemView.findViewById(R.id.ll_call_item_liuyan);
            imageHead = itemView.findViewById(R.id.image_head_item_liuyan);
            imageViewSex = itemView.findViewById(R.id.image_sex_item_liuyan);
            tvName = itemView.findViewById(R.id.tv_name_item_liuyan);
            tvTime = itemView.findViewById(R.id.tv_time_item_liuyan);
            tvContent = itemView.findViewById(R.id.tv_content_item_liuyan);
            // Holds the row's divider view.
            view = itemView.findViewById(R.id.view_line_item_liuyan);
            imageVipHead = (ImageView) itemView.findViewById(R.id.image_vip_head_item_liuyan);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan_item_pinglun);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_liuyan);
        }
    }
}
