/*
 * Binds roommate feed posts to rows and turns row taps into screen launches or EventBus events for
 * the list that hosts the adapter. set() replaces the rows. Each bind runs ViewHolder.refresh for
 * text, avatar, pictures, room, label and buttons, then shows or hides the row's video player and
 * fills it through bindData. Taps that change data (follow, delete, marks) need a login and
 * otherwise open the login screen. When logged in they post an event chosen by the adapter's kind,
 * and the receiving list does the request. A row's post lives in the holder's mData, reassigned on
 * every bind, so listeners act on the post currently shown.
 */
package com.braritec.gdzf.customview.ImageWatcher;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayer;
import com.braritec.gdzf.customview.nicevideoplayer.TxVideoPlayerController;
import com.braritec.gdzf.customview.nicevieoplayer.Video;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.MateDetailActivity;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDaLian_all;
import com.braritec.gdzf.view.user.message.MessageDaLian_city;
import com.braritec.gdzf.view.user.message.MessageDaLian_focus;
import com.braritec.gdzf.view.user.message.MessageDaLian_history;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory_1;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageKuangTian_all;
import com.braritec.gdzf.view.user.message.MessageKuangTian_city;
import com.braritec.gdzf.view.user.message.MessageKuangTian_focus;
import com.braritec.gdzf.view.user.message.MessageKuangTian_history;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Feed adapter of the roommate lists, in which every row uses recycler_main_message and can show
 * text, pictures, a linked room, a topic label and an optional video. The kind given to the
 * constructor names the list ("1" followed, "2" all, "3" city, "4" find-a-roommate): it goes with
 * the follow events, and the delete, mark and bad-mark requests of a row go to that list's events.
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Rows owned by the adapter. set() copies the given entries in, so later changes to the
     * caller's list do not show until set() is called again.
     */
    private final List<Data> mDataList = new ArrayList<>();

    private List<Video> mVideoList;

    Context context;
    String kind;
    /**
     * Avatar options: like AppManager.requestOptions, but a null avatar URL also gets the
     * placeholder, and Glide picks the disk cache strategy per source.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null) //加载成功之前占位图
            .error(R.mipmap.image_null) //加载错误之后的错误图
            .fallback(R.mipmap.image_null) //设置default url为null时显示的图像
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * Handed to each row's picture layout when its holder is built, so set it before rows are
     * created. Holders made earlier keep the callback they were built with.
     */
    private MessagePicturesLayout.Callback mCallback;

    /**
     * kind picks which events the follow, delete and mark taps post. "1", "2" and "3" each have
     * their own mark events, and any other value uses the history ones.
     */
    public MessageAdapter(Context context, String kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MessageAdapter setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * A null list clears the feed. The whole list is redrawn, since no item changes are worked
     * out.
     */
    public void set(List<Data> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Every row inflates the same layout and gets its own video controller, built on the adapter's
     * context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_main_message, parent, false);

        ViewHolder holder=new ViewHolder(view);
        holder.setController(new TxVideoPlayerController(context));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // refresh gets the position modulo the list size, which is the position itself whenever it
        // lies within the list.
        viewHolder.refresh(position % mDataList.size());
        // A post with a video URL shows the player. During is text in seconds, turned into
        // milliseconds: "12.5" gives 12500, and an empty value gives 0. The video title passed on
        // is empty.
        if (!TextUtils.isEmpty(mDataList.get(position).getVedioUrl())) {
            viewHolder.mVideoPlayer.setVisibility(View.VISIBLE);
            long time;
            if(!TextUtils.isEmpty(mDataList.get(position).getDuring())){
                time= (long) (Double.parseDouble(mDataList.get(position).getDuring())*1000);
            }else{
                time=0;
            }
            viewHolder.bindData(new Video("", time, mDataList.get(position).getVedioImageUrl(), mDataList.get(position).getVedioUrl()));
        } else {
            // Hidden otherwise, so a recycled row that held a video does not keep showing it.
            viewHolder.mVideoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * One row per post; no header or footer rows are added.
     */
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView iAvatar;

        TextView tNickname;

        ImageView imageSex;

        TextView tTime;

        TextView tvFoucs;

        TextView tContent;

        MessagePicturesLayout lPictures;

        LinearLayout ll1,ll2;

        TextView tvKuangTian;
        TextView tvPiYue;
        TextView tvDaLian;


        TextView tvContent;

        TextView tvLab;

        TextView tvCity;

        RoundedImageView imageRoom;
        TextView tvRoomName;
        TextView tvRoomPrice;
        LinearLayout llRoom;

        LinearLayout llKuangtian;
        LinearLayout llPiyue,llDalian;

        public NiceVideoPlayer mVideoPlayer;

        public TxVideoPlayerController mController;

        /**
         * The post last bound to this row. Every listener, including the two set in the
         * constructor, reads it at tap time.
         */
        Data mData;

        ViewHolder(View itemView) {
            super(itemView);


            iAvatar = (RoundedImageView) itemView.findViewById(R.id.i_avatar_message);
            tNickname = (TextView) itemView.findViewById(R.id.t_nickname);
            imageSex = itemView.findViewById(R.id.sex_item_focus);
            tTime = (TextView) itemView.findViewById(R.id.t_time);
            tvFoucs = (TextView) itemView.findViewById(R.id.tv_focus_item_mate);
            tContent = (TextView) itemView.findViewById(R.id.t_content);
            lPictures = (MessagePicturesLayout) itemView.findViewById(R.id.l_pictures);

            ll1 = (LinearLayout) itemView.findViewById(R.id.ll1_item_mate_foucs);
            ll2 = (LinearLayout) itemView.findViewById(R.id.ll2_item_mate_focus);

            tvKuangTian=(TextView) itemView.findViewById(R.id.tv_kuangtian_item_mate_focus);
            tvPiYue=(TextView) itemView.findViewById(R.id.tv_pinglun_item_mate_focus);
            tvDaLian=(TextView) itemView.findViewById(R.id.tv_dalian_item_mate_focus);

            tvContent=(TextView)itemView.findViewById(R.id.tv_content_mate);
            tvLab=(TextView)itemView.findViewById(R.id.tv_lab_mate);
            tvCity=(TextView)itemView.findViewById(R.id.tv_city_mate);
            imageRoom=(RoundedImageView) itemView.findViewById(R.id.image_room_item_mate);
            tvRoomName=(TextView) itemView.findViewById(R.id.tv_room_name_mate);
            tvRoomPrice=(TextView)itemView.findViewById(R.id.tv_room_price_mate);
            llRoom=(LinearLayout)itemView.findViewById(R.id.ll_room_item_mate);

            // Reads mCallback at build time (see setPictureClickCallback).
            lPictures.setCallback(mCallback);

            llKuangtian=(LinearLayout)itemView.findViewById(R.id.ll_kuangtian_item_mate_focus);
            llPiyue=(LinearLayout)itemView.findViewById(R.id.ll_piyue_item_mate_focus);
            llDalian=(LinearLayout)itemView.findViewById(R.id.ll_dalian_item_mate_focus);

            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            // The player is fixed at 64% of screen width and 16:9. On a 1080 px wide screen,
            // 1080*0.64 = 691.2 gives 691, and 691*9/16 = 388.69 gives 388 px high.
            mVideoPlayer.getLayoutParams().width = (int)(itemView.getResources().getDisplayMetrics().widthPixels*0.64);
            mVideoPlayer.getLayoutParams().height = (int) (mVideoPlayer.getLayoutParams().width * 9 / 16f);
            // The params are set back so the view takes up the changed width and height.
            mVideoPlayer.setLayoutParams(mVideoPlayer.getLayoutParams());

            // Both header areas open the post's detail with the post id and the poster's uid.
            ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, MateDetailActivity.class);
                    intent.putExtra("id",mData.getId());
                    intent.putExtra("uid",mData.getUid());
                    context.startActivity(intent);
                }
            });

            ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, MateDetailActivity.class);
                    intent.putExtra("id",mData.getId());
                    intent.putExtra("uid",mData.getUid());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Fills every view from the post at this position. Listeners are set again on each call,
         * so none of them keeps a post from an earlier bind.
         */
        void refresh(int position) {
            mData = mDataList.get(position);
            // The avatar is drawn as a circle and loaded with the adapter's own options.
            iAvatar.setOval(true);
            Glide.with(itemView.getContext())
                    .load(mData.getAvatar())
                    .apply(requestOptions)
                    .into(iAvatar);
            tNickname.setText(mData.getNickname());

            String sex=mData.getSex();

            imageSex.setVisibility(View.VISIBLE);
            // "1" shows one sex icon and "2" the other; any other value hides the icon.
            if(sex.equals("1")){
                imageSex.setImageResource(R.mipmap.nan2);
            }else if(sex.equals("2")){
                imageSex.setImageResource(R.mipmap.nv2);
            }else{
                imageSex.setVisibility(View.GONE);
            }

            // Time, content and city are shown as the server sent them.
            tTime.setText(mData.getCreateTime());

            tvContent.setText(mData.getContent());
            // An empty post text hides its view, so a pictures-only or video-only post leaves no
            // blank line.
            if(TextUtils.isEmpty(mData.getContent())){
                tvContent.setVisibility(View.GONE);
            }else{
                tvContent.setVisibility(View.VISIBLE);
            }

            // The layout is made visible when the full picture list has entries, and it receives
            // the thumbnail list and the full list together.
            if(mData.getPictureList().size()!=0){
                lPictures.setVisibility(View.VISIBLE);
            }
            lPictures.set(mData.getPictureThumbList(), mData.getPictureList());

            // A room id "0" means the post links no room. Otherwise the room image path is taken
            // as relative to the server address.
            if(mData.getRoomId().equals("0")){
                llRoom.setVisibility(View.GONE);
            }else{
                llRoom.setVisibility(View.VISIBLE);
                Glide.with(context).load(AppValue.APP_URL + mData.getRoomImage()).apply(AppManager.requestOptions).into(imageRoom);

                String roomName=mData.getRoomName();
                // An empty room name shows a fixed notice in place of the name.
                if(TextUtils.isEmpty(roomName)){
                    tvRoomName.setText("客官您来晚了！");
                }else{
                    tvRoomName.setText(roomName);
                }
                tvRoomPrice.setText(mData.getRoomPrice());
            }

            // Image, price and name each open the linked room's detail by its id.
            imageRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, RoomDetailActivity.class);
                    intent.putExtra("id", mData.getRoomId());
                    context.startActivity(intent);
                }
            });
            tvRoomPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, RoomDetailActivity.class);
                    intent.putExtra("id", mData.getRoomId());
                    context.startActivity(intent);
                }
            });
            tvRoomName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, RoomDetailActivity.class);
                    intent.putExtra("id", mData.getRoomId());
                    context.startActivity(intent);
                }
            });

            // Find-a-roommate posts show the fixed find-roommate tag. Other posts show "#" plus
            // their label, or hide the tag when the label is empty.
            if(mData.isFindMate()){
                tvLab.setVisibility(View.VISIBLE);
                tvLab.setText("#找室友");
            }else{
                if(TextUtils.isEmpty(mData.getLab())){
                    tvLab.setVisibility(View.GONE);
                }else{
                    tvLab.setVisibility(View.VISIBLE);
                    tvLab.setText("#"+mData.getLab());
                }
            }

            // Opens the topic screen with the post's label as "topics", also for find-a-roommate
            // posts.
            tvLab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, TopicActivity.class);
                    intent.putExtra("topics",mData.getLab());
                    context.startActivity(intent);
                }
            });

            tvCity.setText(mData.getStrCity());

            // An empty city hides the city view.
            if(TextUtils.isEmpty(mData.getStrCity())){
                tvCity.setText("未知");
                tvCity.setVisibility(View.GONE);
            }else{
                tvCity.setVisibility(View.VISIBLE);
            }

            // The three reaction counts are shown as the server's text.
            tvKuangTian.setText(mData.getGood());
            tvPiYue.setText(mData.getMarks());
            tvDaLian.setText(mData.getBad());

            // focus is captured now, so a tap acts on the follow state of this bind. A change
            // shows only after set() brings new data.
            final String focus=mData.getFocus();
            String uKey= AccountManager.INSTANCE.getUKey();
            // The current user's own post offers delete in place of follow. Other posts show
            // follow for "0" and followed for any other value.
            if(uKey.equals(mData.getUid())){
                tvFoucs.setText("删除");
                tvFoucs.setBackground(context.getResources().getDrawable(R.drawable.btn_white_radius3));
            }else{
                if(focus.equals("0")){
                    tvFoucs.setText("+关注");
                    tvFoucs.setBackground(context.getResources().getDrawable(R.drawable.btn_blue_radius3));
                }else{
                    tvFoucs.setText("已关注");
                    tvFoucs.setBackground(context.getResources().getDrawable(R.drawable.btn_kuang_radius3));
                }
            }


            tvFoucs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The branch is chosen by the button's shown text, which refresh set from the
                    // owner check above.
                    if(tvFoucs.getText().toString().equals("删除")){
                        // Deleting needs a login; the list that gets the event asks for
                        // confirmation and sends the request.
                        if(!AccountManager.INSTANCE.isLogin()){
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }else{
                            postDelete(mData.getId());
                        }
                    }else{
                        MessageFocusOpenOrClose messageFocusOpenOrClose=new MessageFocusOpenOrClose();

                        if(!AccountManager.INSTANCE.isLogin()){
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }else{
                            // "0" asks to follow (type "1") and "1" to unfollow (type "2"), both
                            // with the poster's uid and this list's kind. Any other focus value
                            // posts the event with none of these set.
                            if(focus.equals("0")){
                                messageFocusOpenOrClose.setType("1");
                                messageFocusOpenOrClose.setAid(mData.getUid());
                                messageFocusOpenOrClose.setKind(kind);
                            }else if(focus.equals("1")){
                                messageFocusOpenOrClose.setType("2");
                                messageFocusOpenOrClose.setAid(mData.getUid());
                                messageFocusOpenOrClose.setKind(kind);
                            }
                            EventBus.getDefault().post(messageFocusOpenOrClose);
                        }
                    }
                }
            });

            // Marking needs a login. The list handling the event does the request.
            llKuangtian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!AccountManager.INSTANCE.isLogin()){
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else{
                        postKuangTian(mData.getId());
                    }
                }
            });

            // The comment area opens the post detail with only the post id, with no uid.
            llPiyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!AccountManager.INSTANCE.isLogin()){
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else{
                        Intent intent=new Intent(context, MateDetailActivity.class);
                        intent.putExtra("id",mData.getId());
                        context.startActivity(intent);
                    }
                }
            });

            // A bad mark takes the same login check, then posts the bad-mark event of this kind.
            llDalian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!AccountManager.INSTANCE.isLogin()){
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else{
                        postDaLian(mData.getId());
                    }
                }
            });

        }

        /**
         * Called once per holder from onCreateViewHolder; bindData relies on mController being
         * set.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        public void bindData(Video video) {
            // The length is in milliseconds, as built in onBindViewHolder.
            mController.setTitle(video.getTitle());
            mController.setLenght(video.getLength());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            // No cover load is started without a cover URL.
            if (!TextUtils.isEmpty(video.getImageUrl())) {
                Glide.with(itemView.getContext())
                        .load(video.getImageUrl())
                        .apply(options)
                        .into(mController.imageView());
            }
            mVideoPlayer.setUp(video.getVideoUrl(), null);
        }
    }

    /** Asks the list of this kind to confirm deleting the post. */
    private void postDelete(String id) {
        // Kind "1" has its own delete event; every other kind shares MessageDeleteHistory.
        if ("1".equals(kind)) {
            MessageDeleteHistory_1 message = new MessageDeleteHistory_1();
            message.setId(id);
            EventBus.getDefault().post(message);
        } else {
            MessageDeleteHistory message = new MessageDeleteHistory();
            message.setId(id);
            EventBus.getDefault().post(message);
        }
    }

    /** Asks the list of this kind to open its mark dialog for the post (type "1", pid "0"). */
    private void postKuangTian(String newid) {
        // The followed, all and city lists ("1", "2", "3") each get their own event. Any other
        // kind, such as "4", falls to the history one. All of them carry type "1" and pid "0".
        if ("1".equals(kind)) {
            MessageKuangTian_focus message = new MessageKuangTian_focus();
            message.setType("1");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        } else if ("2".equals(kind)) {
            MessageKuangTian_all message = new MessageKuangTian_all();
            message.setType("1");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        } else if ("3".equals(kind)) {
            MessageKuangTian_city message = new MessageKuangTian_city();
            message.setType("1");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        } else {
            MessageKuangTian_history message = new MessageKuangTian_history();
            message.setType("1");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        }
    }

    /** Asks the list of this kind to open its bad-mark dialog for the post (type "0", pid "0"). */
    private void postDaLian(String newid) {
        // Same routing as postKuangTian, with type "0".
        if ("1".equals(kind)) {
            MessageDaLian_focus message = new MessageDaLian_focus();
            message.setType("0");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        } else if ("2".equals(kind)) {
            MessageDaLian_all message = new MessageDaLian_all();
            message.setType("0");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        } else if ("3".equals(kind)) {
            MessageDaLian_city message = new MessageDaLian_city();
            message.setType("0");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        } else {
            MessageDaLian_history message = new MessageDaLian_history();
            message.setType("0");
            message.setNewid(newid);
            message.setPid("0");
            EventBus.getDefault().post(message);
        }
    }
}
