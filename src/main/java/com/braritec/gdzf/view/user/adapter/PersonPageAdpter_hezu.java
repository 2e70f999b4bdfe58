/*
 * Renders each QiuZuResult item as a row showing a cover image, the wanted rent range, the post
 * text and a chat link. The cover is the first entry of the images JSON if there is one, otherwise
 * the video_cut path, otherwise a default drawable. A row tap goes to the OnItemClick set by the
 * owner. The chat link handles the tap itself: it sends a logged-out user to LoginActivity,
 * refuses a chat with one's own chat id, and opens ChatActivity with both parties' details only
 * while the EMClient connection is up.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.ImgBean;
import com.braritec.gdzf.view.httpresult.QiuZuResult;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 个人主页发布的求租列表
 */
public class PersonPageAdpter_hezu extends RecyclerView.Adapter<PersonPageAdpter_hezu.ViewHolder> {
    DecimalFormat df = new DecimalFormat("0.000");
    private List<QiuZuResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    /**
     * One Gson instance parses the images and house_wanted JSON strings on every bind.
     */
    Gson gson = new Gson();
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    Context context;

    public PersonPageAdpter_hezu(Context context, List<QiuZuResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_person_page, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The default room image is shown while loading, on a load failure, and when the model is
        // null.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bg_room_default)
                .error(R.mipmap.bg_room_default)
                .fallback(R.mipmap.bg_room_default);
        String images = list.get(i).getImages();
        String video_cut = list.get(i).getVideo_cut();
        // Example cover choices: images with one entry loads AppValue.APP_URL plus that entry's
        // url; an empty images list with a video_cut loads AppValue.APP_URL plus video_cut;
        // neither loads bg_room_default.
        if (!TextUtils.isEmpty(images)){
            // A non-empty images string must be JSON that maps to ImgBean with a non-null images
            // list, or the parse or the size() call fails.
            ImgBean imgBean = gson.fromJson(images, ImgBean.class);
            if (imgBean.getImages().size()!=0){
                ImgBean.ImagesBean imagesBean = imgBean.getImages().get(0);
                Glide
                        .with(context)
                        .load(AppValue.APP_URL+imagesBean.getImages_url())
                        .apply(options)
                        .into(viewHolder.image);
            }else if (!TextUtils.isEmpty(video_cut)){
                Glide.with(context).load(AppValue.APP_URL+video_cut).apply(options).into(viewHolder.image);
            }else {
                Glide.with(context).load(R.mipmap.bg_room_default).apply(options).into(viewHolder.image);
            }
        }else if (!TextUtils.isEmpty(video_cut)){
            Glide
                    .with(context)
                    .load(AppValue.APP_URL+video_cut)
                    .apply(options)
                    .into(viewHolder.image);
        }else {
            Glide
                    .with(context)
                    .load(R.mipmap.bg_room_default)
                    .apply(options)
                    .into(viewHolder.image);
        }

        String house_rent = list.get(i).getHouse_wanted();//求租信息
        // house_wanted holds wantBean JSON, and the low and high rents are joined with "-", so
        // "1000" and "2000" show as "1000-2000".
        QiuZuResult.wantBean wantBean = gson.fromJson(house_rent, QiuZuResult.wantBean.class);
        String wanted_house_rent_lmoney = wantBean.getWanted_house_rent_lmoney();
        String wanted_house_rent_hmoney = wantBean.getWanted_house_rent_hmoney();
        viewHolder.tvPrice.setText(wanted_house_rent_lmoney +"-"+wanted_house_rent_hmoney);

        viewHolder.tvInfo.setText(list.get(i).getContent());

        list.get(i).getUid();
        // The listener forwards a row tap only when an OnItemClick is set, and passes the position
        // from bind time.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick!=null){
                    onItemClick.onItemClick(i);
                }
            }
        });
        //发起聊天
        viewHolder.tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The peer's chat id is read at click time from the item at the bind-time
                // position.
                String to_userId = list.get(i).getTalk_id();//聊天id
                // Nothing happens when isClickAllowed() returns false. For a logged-in user, an
                // empty chat id also does nothing.
                if (ClickUtils.isClickAllowed()){
                    if (!AccountManager.INSTANCE.isLogin()){
                        Toast.makeText(context, "请先登入", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context,LoginActivity.class);
                        context.startActivity(intent);
                    }else if (!TextUtils.isEmpty(to_userId)){
                        // The chat screen opens only while EMClient reports a connection;
                        // otherwise, with okOrNoDialog set, a toast asks the user to log in again.
                        if(EMClient.getInstance().isConnected()){
                            // Comparing the peer's id with the logged-in user's own chat id stops
                            // a chat with oneself.
                            if (to_userId.equals(AccountManager.INSTANCE.getTalkID())){
                                Toast.makeText(context, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Intent intent = new Intent(context, ChatActivity.class);
                            // Extras go by key: the from_* keys describe the current user, and the
                            // to_* keys plus nick, he_talk_id and he_head_image describe the
                            // post's author.
                            intent.putExtra("chatType",1);
                            intent.putExtra("userId",to_userId);
                            //单聊扩展
                            intent.putExtra("from_uid",to_userId);

                            //我的信息
                            intent.putExtra("from_user_id",AccountManager.INSTANCE.getTalkID());//聊天id
                            intent.putExtra("from_headportrait",AccountManager.INSTANCE.getHeadImage());//图像
                            intent.putExtra("from_username",AccountManager.INSTANCE.getNickName());//昵称
                            // Putting from_uid again replaces the value set earlier, so the Intent
                            // carries the current user's key under that name instead of the peer's
                            // chat id.
                            intent.putExtra("from_uid",AccountManager.INSTANCE.getUKey());//uid

                            //点击的人的信息
                            intent.putExtra("to_user_id",to_userId);
                            intent.putExtra("to_headportrait",list.get(i).getHeader_img());//图像
                            intent.putExtra("to_username",list.get(i).getNickname());//昵称
                            intent.putExtra("to_uid",to_userId);

                            intent.putExtra("nick",list.get(i).getNickname());//昵称
                            intent.putExtra("he_talk_id",to_userId);//聊天id
                            intent.putExtra("he_head_image",list.get(i).getHeader_img());//图像

                            context.startActivity(intent);
                        }else {
                            if (okOrNoDialog!=null){
                                Toast.makeText(context, "当前聊天不可用，请重新登录后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        if (null==list){
            return 0;
        }
        return list.size();
    }
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvInfo;
        private TextView tvChat;
        private TextView tvPrice;
        private LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_item_home2);
            tvInfo = itemView.findViewById(R.id.tv_info_item_home2);
            tvChat = itemView.findViewById(R.id.tv_chat_item_home2);
            tvPrice = itemView.findViewById(R.id.tv_price_item_home2);
            llItem = itemView.findViewById(R.id.item_home_person_main_page);
        }
    }

    public interface OnChatClick{
        void onChatClick(int position);
    }

    OnChatClick onChatClick;
    public void setOnChatClick(OnChatClick onChatClick){
        this.onChatClick = onChatClick;
    }

    /**
     * Stays null until setOnItemClick is called. The row listener checks it at click time, so it
     * can be set after rows are bound.
     */
    OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
    public interface OnItemClick{
        void onItemClick(int position);
    }
}
