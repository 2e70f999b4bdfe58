/*
 * Shows wanted-rental posts from QiuZuResult as rows inflated from item_home2, each with a cover
 * image, the wanted rent range, optional text and a chat button. onBindViewHolder parses two JSON
 * string fields of each bean with the shared Gson instance: images chooses the cover, and
 * house_wanted supplies the low and high rent. The chat button is hidden on the current user's own
 * posts. On other posts it checks login, the chat client's connection and the peer's talk id
 * before opening ChatActivity with both users' details. Row taps go to the OnItemClick listener
 * when one is set.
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
 * 求租列表
 */
public class HomeAdpter2_hezu extends RecyclerView.Adapter<HomeAdpter2_hezu.ViewHolder> {

  private LayoutInflater layoutInflater;
  Context context;
  DecimalFormat df = new DecimalFormat("0.000");
  /**
   * Created once in the constructor and reused for both JSON parses in every bind.
   */
  Gson gson;

  OkOrNoDialog okOrNoDialog = new OkOrNoDialog();

  private List<QiuZuResult.DataBean.ResultBean> list ;

  public HomeAdpter2_hezu(Context context, List<QiuZuResult.DataBean.ResultBean> list) {
    this.context = context;
    this.list = list;
    layoutInflater = LayoutInflater.from(context);
    gson = new Gson();

  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new ViewHolder(layoutInflater.inflate(R.layout.item_home2, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

    RequestOptions options = new RequestOptions()
        .placeholder(R.mipmap.bg_room_default)//发起请求到下载成功过程中使用
        .error(R.mipmap.bg_room_default)//url无效的时候使用
        .fallback(R.mipmap.bg_room_default);//url为null的时候使用

    // The cover is chosen in this order: the first entry of the images JSON, then video_cut, then
    // bg_room_default.
    String images = list.get(position).getImages();
    String video_cut = list.get(position).getVideo_cut();



    if(!TextUtils.isEmpty(images)){

      // images must be JSON matching ImgBean with a non-null image list. If that list is empty,
      // video_cut or the default drawable is loaded instead.
      ImgBean bean = gson.fromJson(images, ImgBean.class);

      if (bean.getImages().size() != 0) {

            // Only the first image's path is used, appended to AppValue.APP_URL.
            String images_url = AppValue.APP_URL + bean.getImages().get(0).getImages_url();
            Glide.with(context).load(images_url).apply(options).into(viewHolder.image);
      } else if (!TextUtils.isEmpty(video_cut)) {
        Glide.with(context).load(AppValue.APP_URL+video_cut).apply(options).into(viewHolder.image);
      } else {
        Glide.with(context).load(R.mipmap.bg_room_default).apply(options).into(viewHolder.image);
      }

    }else if(!TextUtils.isEmpty(video_cut)){

      Glide.with(context).load(AppValue.APP_URL+video_cut).apply(options).into(viewHolder.image);

    }
    else {

      Glide.with(context).load(R.mipmap.bg_room_default).apply(options).into(viewHolder.image);

    }

    String house_wanted = list.get(position).getHouse_wanted();

    // house_wanted must be JSON for QiuZuResult.wantBean. The price text joins its low and high
    // rent with a dash, so "1500" and "2500" give "1500-2500".
    QiuZuResult.wantBean bean = gson.fromJson(house_wanted, QiuZuResult.wantBean.class);

    String wanted_house_rent_lmoney = bean.getWanted_house_rent_lmoney();

    String wanted_house_rent_hmoney = bean.getWanted_house_rent_hmoney();

    viewHolder.tvPrice.setText(wanted_house_rent_lmoney+"-"+wanted_house_rent_hmoney);



    // Null or empty content hides tvInfo so the row shows no blank text.
    if(TextUtils.isEmpty(list.get(position).getContent())){

      viewHolder.tvInfo.setVisibility(View.GONE);
    } else {
      viewHolder.tvInfo.setVisibility(View.VISIBLE);
      viewHolder.tvInfo.setText(list.get(position).getContent());
    }

    // uid must be non-null. When it equals the logged-in user's key, the chat button is hidden, so
    // a user is not offered a chat on their own post.
    if(list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())){

      viewHolder.tvChat.setVisibility(View.GONE);
    }else {
      viewHolder.tvChat.setVisibility(View.VISIBLE);
    }

    // Reports the position bound here to OnItemClick. Without a listener the tap does nothing.
    viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (onItemClick != null) {
          onItemClick.onItemClick(position);
        }
      }
    });


    viewHolder.tvChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Both ids are read at tap time from the list entry at the bound position.
        String talkId = list.get(position).getTalk_id();

        String uid = list.get(position).getUid();

        // Nothing below runs unless ClickUtils.isClickAllowed() returns true.
        if (ClickUtils.isClickAllowed()) {

          // A logged-out user gets a toast and is sent to LoginActivity, and nothing else happens
          // on that tap.
          if(!AccountManager.INSTANCE.isLogin()){

            Toast.makeText(context, "请先登入", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
          }else {
            // An empty talk id makes the tap do nothing. Otherwise a disconnected chat client
            // shows a toast, and a talk id equal to the user's own shows another. ChatActivity
            // opens only for a connected client and a different peer.
            if (!TextUtils.isEmpty(talkId)) {
              if (!EMClient.getInstance().isConnected()){
                if(okOrNoDialog != null){
                  Toast.makeText(context, "当前聊天不可用，请重新登录后重试", Toast.LENGTH_SHORT).show();
                }
              }else {
                if(talkId.equals(AccountManager.INSTANCE.getTalkID())){
                  Toast.makeText(context, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                }else {

                  // chatType 1 and userId identify the peer. The from_ extras carry the current
                  // user's talk id, avatar, nickname and key, and the to_, nick and he_ extras
                  // carry the peer's details from this row.
                  Intent intent = new Intent(context, ChatActivity.class);
                  intent.putExtra("chatType", 1);
                  intent.putExtra("userId", talkId);
                  //以下参数为传过去的信息（自己的个人）和对方信息
                  intent.putExtra("from_uid", uid);
                  intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                  intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                  intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                  intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                  intent.putExtra("to_user_id", talkId );
                  intent.putExtra("to_headportrait",list.get(position).getHeader_img());
                  intent.putExtra("to_username", list.get(position).getNickname());
                  intent.putExtra("to_uid", uid);
                  intent.putExtra("nick",list.get(position).getNickname());
                  intent.putExtra("he_talk_id",talkId);
                  intent.putExtra("he_head_image",list.get(position).getHeader_img());


                  context.startActivity(intent);

                }
              }
            }
          }
        }
      }
    });
  }


  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    if (list == null) {
      return 0;
    } else {
      return list.size();
    }
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tvInfo;
    private ImageView image;
    private LinearLayout llItem;
    private TextView tvPrice;
    private TextView tvChat;


    public ViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.image_item_home2);
      tvInfo = itemView.findViewById(R.id.tv_info_item_home2);
      tvChat = itemView.findViewById(R.id.tv_chat_item_home2);
      tvPrice = itemView.findViewById(R.id.tv_price_item_home2);
      llItem = itemView.findViewById(R.id.item_home2);

    }
  }

  /**
   * Stays null until setOnItemClick is called, and is checked before each call.
   */
  OnItemClick onItemClick;

  public void setOnItemClick(OnItemClick onItemClick) {
    this.onItemClick = onItemClick;
  }

  public interface OnItemClick {
    void onItemClick(int postion);
  }

  OnChatClick onChatClick;

  public void setOnChatClick(OnChatClick onChatClick) {
    this.onChatClick = onChatClick;
  }

  public interface OnChatClick {
    void onChatClick(int postion);
  }

}
