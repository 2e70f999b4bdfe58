/*
 * Feeds a RecyclerView with posts, each drawn in one inflated card that shows the author's avatar
 * and sex icon, text, a picture grid, an optional linked room, three counters, a follow or delete
 * button and an optional video player. set() copies the caller's list and refreshes the view;
 * onBindViewHolder passes each item to ViewHolder.refresh, which fills the views and installs
 * click listeners, and then, when the item has a video URL, to bindData, which sets up the player.
 * Taps either open activities with the item's ids or, for a logged-in account, post message
 * objects on the default EventBus for other code to handle. setPictureClickCallback has to be
 * called before holders are created, because each holder reads the callback only once, in its
 * constructor.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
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
import com.braritec.gdzf.view.user.activity.MateInfoActivity;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDaLian_focus2;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageKuangTian_focus2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter2 extends RecyclerView.Adapter {

    /**
     * The adapter keeps its own list and fills it from set(), so later changes to the caller's
     * list do not reach it until set() is called again.
     */
    private final List<Data> mDataList = new ArrayList<Data>();
    private MessagePicturesLayout.Callback mCallback;
    private List<Video> mVideoList;
    /**
     * Options for avatar loading: one placeholder image stands in while loading, on error and on a
     * null URL, and Glide picks the disk-cache mode automatically.
     */
    RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.image_null).error(R.mipmap.image_null).fallback(R.mipmap.image_null).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    /**
     * Used to start every activity launched from a card, to create each holder's video controller
     * and to look up button backgrounds, so it must be able to start activities.
     */
    Context context;

    public MessageAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Returns this so it can be chained after the constructor; holders created before this call
     * keep whatever callback was set when they were built.
     */
    public MessageAdapter2 setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * Replaces all content; a null list leaves the adapter empty instead of failing.
     */
    public void set(List<Data> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // A full refresh rebinds every visible card, because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * All items share one layout, so viewType is ignored; each holder gets its own
     * TxVideoPlayerController, created once and reused for every item the holder later shows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_main_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.setController(new TxVideoPlayerController(context));
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder = (ViewHolder) holder;
        // position is always below getItemCount(), so the remainder is position itself and refresh
        // reads the same item that the video check below reads.
        viewholder.refresh(position % mDataList.size());
        // The player is configured only for items with a video URL; refresh has already hidden the
        // player for items without one.
        if (!TextUtils.isEmpty(mDataList.get(position).getVedioUrl())) {
            long i = 0;
            // The duration string is read as seconds: "12.5" becomes 12.5 * 1000 = 12500 ms, while
            // an empty value leaves 0; a non-numeric value makes parseDouble throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(mDataList.get(position).getDuring())) {
                i = (long) (Double.parseDouble(mDataList.get(position).getDuring()) * 1000);
            }
            // The title is always empty; the cover image and video URL come from the item.
            viewholder.bindData(new Video("", i, mDataList.get(position).getVedioImageUrl(), mDataList.get(position).getVedioUrl()));
        }
    }

    @Override
    public int getItemCount() {
        return this.mDataList.size();
    }

    /**
     * Inner class, so it can read the adapter's list, context, callback and request options.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView iAvatar;
        ImageView imageSex;
        TextView tNickname;
        TextView tTime;
        TextView tvFoucs;
        TextView tContent;
        MessagePicturesLayout lPictures;
        LinearLayout ll1;
        LinearLayout ll2;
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
        LinearLayout llKuangtian, llPiyue, llDalian;
        /**
         * The item most recently bound; every click listener reads this field when the tap
         * happens, so taps always act on the item currently shown.
         */
        Data mData;
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;

        /**
         * Runs once per holder: it looks up all views and sizes the player; listeners that depend
         * only on mData are set here, the rest in refresh().
         */
        ViewHolder(View itemView) {
            super(itemView);
            iAvatar = itemView.findViewById(R.id.i_avatar_message);
            imageSex = itemView.findViewById(R.id.sex_item_focus);
            tNickname = itemView.findViewById(R.id.t_nickname);
            tTime = itemView.findViewById(R.id.t_time);
            tvFoucs = itemView.findViewById(R.id.tv_focus_item_mate);
            tContent = itemView.findViewById(R.id.t_content);
            lPictures = itemView.findViewById(R.id.l_pictures);
            ll1 = itemView.findViewById(R.id.ll1_item_mate_foucs);
            ll2 = itemView.findViewById(R.id.ll2_item_mate_focus);
            tvKuangTian = itemView.findViewById(R.id.tv_kuangtian_item_mate_focus);
            tvPiYue = itemView.findViewById(R.id.tv_pinglun_item_mate_focus);
            tvDaLian = itemView.findViewById(R.id.tv_dalian_item_mate_focus);
            tvContent = itemView.findViewById(R.id.tv_content_mate);
            tvLab = itemView.findViewById(R.id.tv_lab_mate);
            tvCity = itemView.findViewById(R.id.tv_city_mate);
            imageRoom = itemView.findViewById(R.id.image_room_item_mate);
            tvRoomName = itemView.findViewById(R.id.tv_room_name_mate);
            tvRoomPrice = itemView.findViewById(R.id.tv_room_price_mate);
            llRoom = itemView.findViewById(R.id.ll_room_item_mate);
            // The callback is copied now, so a callback set on the adapter after this holder
            // exists never reaches its picture grid.
            lPictures.setCallback(mCallback);
            llKuangtian = itemView.findViewById(R.id.ll_kuangtian_item_mate_focus);
            llPiyue = itemView.findViewById(R.id.ll_piyue_item_mate_focus);
            llDalian = itemView.findViewById(R.id.ll_dalian_item_mate_focus);

            /*
             * 假设宽度是屏幕宽度的64%，
             * 则设置后的宽高是16 : 9
             */
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            // Example: on a 1080 px wide screen the width is 1080 * 0.64 = 691.2, truncated to
            // 691, and the height is 691 * 9 / 16 = 388.6875, truncated to 388.
            ViewGroup.LayoutParams layoutparms = mVideoPlayer.getLayoutParams();
            double widthPx = itemView.getResources().getDisplayMetrics().widthPixels * 0.64;
            layoutparms.width = (int) widthPx;
            layoutparms.height = (int) (layoutparms.width * 9.f / 16);
            mVideoPlayer.setLayoutParams(layoutparms);
            // Tapping either text block opens the post's detail screen with both the post id and
            // the author uid.
            ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MateDetailActivity.class);
                    intent.putExtra("id", mData.getId());
                    intent.putExtra("uid", mData.getUid());
                    context.startActivity(intent);
                }
            });
            ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MateDetailActivity.class);
                    intent.putExtra("id", mData.getId());
                    intent.putExtra("uid", mData.getUid());
                    context.startActivity(intent);
                }
            });
            // The avatar opens the author's profile; the uid goes in both extras, and isMe is true
            // only when the uid equals the logged-in account's key. mData.getUid() must not be
            // null here.
            iAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MateInfoActivity.class);
                    intent.putExtra("id", mData.getUid());
                    intent.putExtra("uid", mData.getUid());
                    if (mData.getUid().equals(AccountManager.INSTANCE.getUKey())) {
                        intent.putExtra("isMe", true);
                    } else {
                        intent.putExtra("isMe", false);
                    }
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Sets every view's content and visibility for the item, since the holder may still show
         * values from the item it displayed before.
         */
        void refresh(int position) {
            mData = mDataList.get(position);
            iAvatar.setOval(true);
            Glide.with(itemView.getContext())
                    .load(mData.getAvatar())
                    .apply(requestOptions)
                    .into(iAvatar);
            tNickname.setText(mData.getNickname());
            // "1" and "2" each select their own icon; any other value hides the icon. A null sex
            // would throw here.
            String sex = mData.getSex();
            imageSex.setVisibility(View.VISIBLE);
            if (sex.equals("1")) {
                imageSex.setImageResource(R.mipmap.nan2);
            } else if (sex.equals("2")) {
                imageSex.setImageResource(R.mipmap.nv2);
            } else {
                imageSex.setVisibility(View.GONE);
            }
            tTime.setText(mData.getCreateTime());
            tvContent.setText(mData.getContent());
            // The text view is hidden when the content is empty, so the card does not reserve
            // space for it.
            if (TextUtils.isEmpty(mData.getContent())) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
            }
            // Thumbnails and full pictures are passed as two lists; the grid is hidden further
            // down when the full list is empty.
            lPictures.set(mData.getPictureThumbList(), mData.getPictureList());
            // A room id of "0" hides the room block; otherwise its image path is appended to
            // AppValue.APP_URL and loaded with the app-wide options.
            if (mData.getRoomId().equals("0")) {
                llRoom.setVisibility(View.GONE);
            } else {
                llRoom.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(AppValue.APP_URL + mData.getRoomImage())
                        .apply(AppManager.requestOptions)
                        .into(imageRoom);
                String roomName = mData.getRoomName();
                // An empty room name is replaced by a fixed placeholder text instead of leaving
                // the label blank.
                if (TextUtils.isEmpty(roomName)) {
                    tvRoomName.setText("客官您来晚了！");
                } else {
                    tvRoomName.setText(roomName);
                }
                tvRoomPrice.setText(mData.getRoomPrice());
            }
            // The room image, price and name all open the room detail screen with the item's room
            // id; the listeners are set even when the block is hidden.
            imageRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RoomDetailActivity.class);
                    intent.putExtra("id", mData.getRoomId());
                    context.startActivity(intent);
                }
            });
            tvRoomPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RoomDetailActivity.class);
                    intent.putExtra("id", mData.getRoomId());
                    context.startActivity(intent);
                }
            });
            tvRoomName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RoomDetailActivity.class);
                    intent.putExtra("id", mData.getRoomId());
                    context.startActivity(intent);
                }
            });
            // The tag label is always hidden; its listener would open the topic screen with the
            // item's tag value.
            tvLab.setVisibility(View.GONE);
            tvLab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TopicActivity.class);
                    intent.putExtra("topics", mData.getLab());
                    context.startActivity(intent);
                }
            });
            tvCity.setText(mData.getStrCity());
            // An empty city hides the label, so the "未知" text set here is never seen.
            if(TextUtils.isEmpty(mData.getStrCity())){
                tvCity.setText("未知");
                tvCity.setVisibility(View.GONE);
            }else {
                tvCity.setVisibility(View.VISIBLE);
            }
            tvKuangTian.setText(mData.getGood());
            tvPiYue.setText(mData.getMarks());
            tvDaLian.setText(mData.getBad());
            // The follow state is captured when the card is bound; the click handler below tests
            // this captured value, not one read at tap time.
            final String focus = mData.getFocus();
            // For the logged-in account's own post the button shows "删除" with a white background;
            // otherwise "0" gives "+关注" and any other value "已关注", each with its own background.
            if (AccountManager.INSTANCE.getUKey().equals(mData.getUid())) {
                tvFoucs.setText("删除");
                tvFoucs.setBackground(context.getResources().getDrawable(R.drawable.btn_white_radius3));
            } else {
                if (focus.equals("0")) {
                    tvFoucs.setText("+关注");
                    tvFoucs.setBackground(context.getResources().getDrawable(R.drawable.btn_blue_radius3));
                } else {
                    tvFoucs.setText("已关注");
                    tvFoucs.setBackground(context.getResources().getDrawable(R.drawable.btn_kuang_radius3));
                }
            }
            // The player is shown only when the item has a video URL; onBindViewHolder loads the
            // video after this method returns.
            if(TextUtils.isEmpty(mData.getVedioUrl())){
                mVideoPlayer.setVisibility(View.GONE);
            }else {
                mVideoPlayer.setVisibility(View.VISIBLE);
            }

            // getPictureList() must not return null, because size() is called on it directly.
            if(mData.getPictureList().size()==0){
                lPictures.setVisibility(View.GONE);
            }else {
                lPictures.setVisibility(View.VISIBLE);
            }
            // Each action below first checks login and opens LoginActivity when nobody is logged
            // in, so no event is posted for anonymous users.
            llKuangtian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts an event of type "1" with the post id and a pid of "0".
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        MessageKuangTian_focus2 messageKuangTian = new MessageKuangTian_focus2();
                        messageKuangTian.setType("1");
                        messageKuangTian.setNewid(mData.getId());
                        messageKuangTian.setPid("0");
                        EventBus.getDefault().post(messageKuangTian);
                    }
                }
            });
            // Unlike the other two actions, this one opens the post's detail screen with only the
            // post id instead of posting an event.
            llPiyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MateDetailActivity.class);
                        intent.putExtra("id", mData.getId());
                        context.startActivity(intent);
                    }
                }
            });
            // Same event shape as the one above, but with type "0".
            llDalian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else {
                        MessageDaLian_focus2 messageDaLian = new MessageDaLian_focus2();
                        messageDaLian.setType("0");
                        messageDaLian.setNewid(mData.getId());
                        messageDaLian.setPid("0");
                        EventBus.getDefault().post(messageDaLian);
                    }
                }
            });
            // The button's action is chosen by its current label and the captured follow state.
            tvFoucs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The label "删除" is only set for the account's own posts, so comparing the
                        // text tells the owner case apart.
                        String s = tvFoucs.getText().toString();
                        if (s.equals("删除")) {
                            MessageDeleteHistory messageDeleteHistory = new MessageDeleteHistory();
                            messageDeleteHistory.setId(mData.getId());
                            EventBus.getDefault().post(messageDeleteHistory);
                        } else {
                            // State "0" posts type "1" and state "1" posts type "2", both with the
                            // author uid; any other state posts nothing, although its label reads
                            // "已关注".
                            if (focus.equals("0")) {//加关注
                                MessageFocusOpenOrClose messageFocusCancel = new MessageFocusOpenOrClose();
                                messageFocusCancel.setType("1");
                                messageFocusCancel.setAid(mData.getUid());
                                EventBus.getDefault().post(messageFocusCancel);
                            } else if (focus.equals("1")) {//取消关注
                                MessageFocusOpenOrClose messageFocusOpen = new MessageFocusOpenOrClose();
                                messageFocusOpen.setType("2");
                                messageFocusOpen.setAid(mData.getUid());
                                EventBus.getDefault().post(messageFocusOpen);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Called once from onCreateViewHolder; bindData needs mController set, or it would fail on
         * a null controller.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }
        /**
         * The controller receives the title and duration and shows the cover image; setUp then
         * gives the player the video URL, and playback is left to the controller.
         */
        public void bindData(Video data) {
            mController.setTitle(data.getTitle());
            mController.setLenght(data.getLength());
            // These local options shadow the adapter field and set no disk-cache strategy; a cover
            // image loads only when its URL is non-empty, fading in over 1000 ms.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.image_null).error(R.mipmap.image_null).fallback(R.mipmap.image_null);
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                Glide.with(itemView.getContext())
                        .load(data.getImageUrl())
                        .apply(requestOptions)
                        .transition(new DrawableTransitionOptions().crossFade(1000))
                        .into(mController.imageView());
            }
            mVideoPlayer.setUp(data.getVideoUrl(), null);
        }
    }
}
