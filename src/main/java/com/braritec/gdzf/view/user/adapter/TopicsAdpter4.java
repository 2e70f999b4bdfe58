/*
 * Binds a list of feed posts into RecyclerView rows. Each row can show the author's avatar, VIP
 * badge, name, sex icon, time, text, labels and counts, plus either a video cover or up to three
 * picture thumbnails; the row at index 0 also carries a strip of hot topics. onCreateViewHolder
 * inflates item_topics, ViewHolder looks up its views once, and onBindViewHolder fills one row
 * from list and attaches every click listener. Follow, delete, like and share are not sent from
 * here: their listeners post message objects on EventBus.getDefault(), while navigation starts
 * activities with Intent extras. listImage, bannerBean, position and both tag adapters are fields
 * shared by all rows, so setImage2, setPosition2 and onImageClick() work on the pictures of the
 * row that was bound or parsed last.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.httpresult.TopicsResult2;
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.JuBaoConditionActivity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.RoomAndTopicActivity;
import com.braritec.gdzf.view.user.activity.SpreadConditionActivity;
import com.braritec.gdzf.view.user.activity.Topic3Activity;
import com.braritec.gdzf.view.user.activity.VedioPicsShowActivity;
import com.braritec.gdzf.view.user.activity.VedioStartActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteSelfNew;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageShareContent;
import com.braritec.gdzf.view.user.message.MessageZanTopic;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Row adapter over one list of posts, with one extra list of hot topics shown only on the row at
 * index 0.
 */
public class TopicsAdpter4 extends RecyclerView.Adapter<TopicsAdpter4.ViewHolder> {
    /**
     * Used for inflating, for Glide requests and for every startActivity call in the listeners, so
     * it must be able to start activities.
     */
    Context context;
    /**
     * Held by reference, not copied: the adapter reads the caller's list on each bind and each
     * click, so the caller must send RecyclerView change notifications after it edits the list.
     */
    private List<TopicsResult2.DataBean.ResultBean.InfoBean> list;
    private LayoutInflater layoutInflater;
    LayoutInflater mInflater;

    List<String> listLab = new ArrayList<>();

    /**
     * Replaced by the constructor argument; only the row at index 0 reads it, to build the
     * hot-topic strip.
     */
    List<TopicsResult2.DataBean.ResultBean.HotTopicBean> listHot = new ArrayList<>();

    /**
     * Rebuilt on every bind, so after a bind it belongs to that row only; the field keeps no
     * per-row state.
     */
    TagAdapter<String> tagAdapter;
    TagAdapter<String> tagAdapterHot;

    /**
     * Picture paths, relative to AppValue.APP_URL, of the row parsed last; setImage, setImage2 and
     * onImageClick() all read it.
     */
    List<String> listImage = new ArrayList<>();     //图片
    String urlVedio = "";                           //视频地址
    public clickHuifu clickHuifu;
    /**
     * Index of the picture to open first in onImageClick(); set by the listeners from setPosition2
     * just before the call.
     */
    int position = 0;

    /**
     * Shared by all rows. It holds the pictures of the row parsed last.
     */
    BannerBean bannerBean = new BannerBean();

    /**
     * One Gson instance reused for each images JSON parse, both during binding and in the share
     * listener.
     */
    Gson gson = new Gson();


    /**
     * Keeps references to both lists and creates the inflater once from context, so inflation in
     * onCreateViewHolder needs no extra lookup.
     */
    public TopicsAdpter4(Context context, List<TopicsResult2.DataBean.ResultBean.InfoBean> list, List<TopicsResult2.DataBean.ResultBean.HotTopicBean> hotTopicBean) {
        this.context = context;
        this.list = list;
        this.listHot = hotTopicBean;

        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Every row uses the same layout; the view type is not read. attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_topics, parent, false));
    }

    /**
     * Fills one recycled holder from list.get(pos) and replaces every listener on it. Visibility
     * is set explicitly in each branch because a recycled holder still has the state of the row it
     * showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        // The local position hides the field of the same name, so nothing in this method changes
        // the field used by onImageClick().
        int position = pos;
        // A local inflater, captured by both anonymous TagAdapter subclasses below.
        LayoutInflater mInflater = LayoutInflater.from(context);

        // A null entry only hides llItem; the holder's other views and listeners keep what the
        // previous binding left on them.
        if (list.get(position) == null) {
            holder.llItem.setVisibility(View.INVISIBLE);
        } else {
            holder.llItem.setVisibility(View.VISIBLE);
            // A fresh list per bind, so the labels of one row never leak into another; null labels
            // count as an empty list.
            List<String> listtop = new ArrayList<>();
            if (list.get(position).getLabels()!=null){
                listtop.addAll(list.get(position).getLabels());
            }

            // With no labels the flow layout is removed from layout with GONE, so it takes no
            // space.
            int Num = listtop.size();
            if (Num == 0) {
                holder.flowLayout.setVisibility(View.GONE);
            } else {
                holder.flowLayout.setVisibility(View.VISIBLE);
            }


            //标签
            holder.flowLayout.setMaxSelectCount(1);
            // Each label is inflated from tv_topics2 into a TextView parented to this row's flow
            // layout; the selection callbacks only call super.
            tagAdapter = new TagAdapter<String>(listtop) {
                @Override
                public View getView(FlowLayout flLabels, int position, String s) {
                    TextView v = (TextView) mInflater.inflate(R.layout.tv_topics2, holder.flowLayout, false);
                    v.setText(s);
                    return v;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                }
            };

            // Setting a new adapter makes the flow layout drop the tags of the previous row.
            holder.flowLayout.setAdapter(tagAdapter);


            //关注还是删除  状态
            if (list.get(position).getUid()!=null&&list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                // The post is the current user's own when its uid equals
                // AccountManager.INSTANCE.getUKey(): the delete button shows instead of the follow
                // button. imageMore is hidden in both branches.
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.imageMore.setVisibility(View.GONE);
                holder.tvFoucs.setVisibility(View.GONE);
            } else {
                holder.tvDelete.setVisibility(View.GONE);
                holder.imageMore.setVisibility(View.GONE);
                holder.tvFoucs.setVisibility(View.VISIBLE);
            }

            // Both flags are read once at bind time and captured by the listeners below, so a
            // listener keeps acting on the old value until the row is bound again. Only 0 and 1
            // set the follow button; any other value leaves the text and selection from the
            // previous binding.
            int focusMark = list.get(position).getFocus();
            int reportMark = list.get(position).getReport();

            if (focusMark == 0) {
                holder.tvFoucs.setSelected(false);
                holder.tvFoucs.setText("+关注");
            } else if (focusMark == 1) {
                holder.tvFoucs.setSelected(true);
                holder.tvFoucs.setText("已关注");
            }

            //更多按钮
            holder.imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without login the popup is not shown and LoginActivity opens instead.
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    // The popup is anchored at the clicked view with two entries whose text
                    // follows the flags: index 0 is follow or unfollow, index 1 is report or
                    // already reported.
                    new XPopup.Builder(context)
                            .hasShadowBg(false)
                            .atView(view)
                            .asAttachList(new String[]{focusMark == 0 ? "关注" : "取消关注", reportMark == 0 ? "举报" : "已举报"},
                                    new int[]{},
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            // Follow request: kind "2" with type "1" when
                                            // focusMark is 0, type "2" otherwise, both aimed at
                                            // the post author's uid.
                                            if (position == 0) {
                                                //关注与取消关注
                                                if (focusMark == 0) {
                                                    MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                    messageFocusOpenOrClose.setKind("2");
                                                    messageFocusOpenOrClose.setType("1");
                                                    messageFocusOpenOrClose.setAid(list.get(pos).getUid());
                                                    EventBus.getDefault().post(messageFocusOpenOrClose);
                                                } else {
                                                    MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                    messageFocusOpenOrClose.setKind("2");
                                                    messageFocusOpenOrClose.setType("2");
                                                    messageFocusOpenOrClose.setAid(list.get(pos).getUid());
                                                    EventBus.getDefault().post(messageFocusOpenOrClose);
                                                }
                                            }

                                            // Reporting opens JuBaoConditionActivity with kind
                                            // "2", the post id and the row index; when reportMark
                                            // is not 0 only a toast appears.
                                            if (position == 1) {
                                                //举报
                                                if (reportMark == 0) {
                                                    Intent intent = new Intent(context, JuBaoConditionActivity.class);
                                                    intent.putExtra("kind", "2");
                                                    intent.putExtra("id", list.get(pos).getId());
                                                    intent.putExtra("position", pos);

                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "已举报", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        }
                                    })
                            .show();
                }
            });

            //设置关注的点击事件
            holder.tvFoucs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same follow message as the popup entry: for example focusMark 0 posts type
                    // "1", and after a rebind with focusMark 1 the same tap posts type "2". This
                    // listener has no login check.
                    if (focusMark == 0) {
                        MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                        messageFocusOpenOrClose.setKind("2");
                        messageFocusOpenOrClose.setType("1");
                        messageFocusOpenOrClose.setAid(list.get(pos).getUid());
                        EventBus.getDefault().post(messageFocusOpenOrClose);
                    } else {
                        MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                        messageFocusOpenOrClose.setKind("2");
                        messageFocusOpenOrClose.setType("2");
                        messageFocusOpenOrClose.setAid(list.get(pos).getUid());
                        EventBus.getDefault().post(messageFocusOpenOrClose);
                    }
                }
            });

            //删除的点击事件
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Deleting needs login; without it LoginActivity opens and no message is
                    // posted.
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    // Type "2" and the post id are posted; removing the row from list is left to
                    // whoever receives the message.
                    MessageDeleteSelfNew messageDeleteSelfNew = new MessageDeleteSelfNew();
                    messageDeleteSelfNew.setType("2");
                    messageDeleteSelfNew.setId(list.get(pos).getId());
                    EventBus.getDefault().post(messageDeleteSelfNew);
                }
            });

            //详情点击事件
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page opens only when ClickUtils.isClickAllowed() returns true; it
                    // gets the post id, type "12" and the row index.
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, ConditionDetailActivity.class);
                        intent.putExtra("id", list.get(pos).getId());
                        intent.putExtra("type", "12");
                        intent.putExtra("position", pos);

                        context.startActivity(intent);
                    }
                }
            });

            //视频详情点击事件
            holder.imageVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        // Both video and cover paths are stored relative to the server and get
                        // AppValue.APP_URL as a prefix here.
                        Intent intent = new Intent(context, VedioStartActivity.class);
                        intent.putExtra("video", AppValue.APP_URL + list.get(pos).getVideo());
                        intent.putExtra("videoCut", AppValue.APP_URL + list.get(pos).getVideo_cut());

                        context.startActivity(intent);
                    }

                }
            });

            //视频详情点击事件
            holder.imageVideo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        // imageVideo2 is the portrait cover; it opens the same player with the
                        // same extras as imageVideo.
                        Intent intent = new Intent(context, VedioStartActivity.class);
                        intent.putExtra("video", AppValue.APP_URL + list.get(pos).getVideo());
                        intent.putExtra("videoCut", AppValue.APP_URL + list.get(pos).getVideo_cut());

                        context.startActivity(intent);
                    }

                }
            });

            //话题点击事件
            holder.tvLab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        // Opens the topic page for this post's title and topic_id.
                        Intent intent = new Intent(context, Topic3Activity.class);
                        intent.putExtra("topic", list.get(pos).getTitle());
                        intent.putExtra("id", list.get(pos).getTopic_id());

                        context.startActivity(intent);
                    }
                }
            });

            //头像点击事件
            holder.imageHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the author's profile by uid.
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, PersonMainPageActivity.class);
                        intent.putExtra("id", list.get(pos).getUid());
                        context.startActivity(intent);
                    }
                }
            });


            //去传播
            holder.tvSpread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spreading needs neither login nor the click check; it passes the post's
                    // topic title and topic_id.
                    Intent intent = new Intent(context, SpreadConditionActivity.class);
                    intent.putExtra("topic", list.get(pos).getTitle());
                    intent.putExtra("topic_id", list.get(pos).getTopic_id());
                    context.startActivity(intent);
                }
            });


            //头像
            String thead = list.get(pos).getHeader_img();
            // An empty or null header path shows the bundled default avatar; this also overwrites
            // any avatar left from a recycled row.
            if (!TextUtils.isEmpty(thead)) {
                Glide.with(context).load(AppValue.APP_URL + thead)
                        .into(holder.imageHead);
            } else {
                //设置默认头像
                holder.imageHead.setImageResource(R.drawable.image_head_default);
            }
            //vip
            // vip_time must not be null. "0" hides the VIP badge, and any other value shows it.
            if (list.get(pos).getVip_time().equals("0")) {
                holder.imageHeadVip.setVisibility(View.GONE);
            } else {
                holder.imageHeadVip.setVisibility(View.VISIBLE);
            }
            //姓名
            holder.tvName.setText(list.get(pos).getNickname());
            //性别  设置图片
            String sex = list.get(pos).getSex();
            // Only "1" and "2" set an icon; any other value keeps the icon from the previous
            // binding of this holder.
            if (sex.equals("1")) {
                holder.imageSex.setImageResource(R.mipmap.nan2);
            } else if (sex.equals("2")) {
                holder.imageSex.setImageResource(R.mipmap.nv2);
            }
            //时间   设置
            String stringTime = "";
            // Three zeros are appended to the text before it goes to TimeUtils.stampToDate, which
            // is the same as multiplying by 1000; for example "1234" becomes "1234000".
            String timeStamp = list.get(pos).getTime();
            stringTime = timeStamp + "000";
            holder.tvTime.setText(TimeUtils.stampToDate(stringTime));
            //设置正文
            String content = list.get(pos).getContent();
            // Empty or null text removes the content view instead of showing a blank line.
            if (TextUtils.isEmpty(content)) {//正文为空
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(content);
            }
            //点赞
            holder.tvZan.setText(list.get(pos).getGood());
            //评论
            holder.tvMark.setText(list.get(pos).getMarks());
            //分享
            holder.tvShare.setText(list.get(pos).getShare());
            //点赞的状态
            int zan = list.get(pos).getGood_mark();
            // The heart icon is drawn to the left of the like count: unselected for 0, selected
            // for 1; other values keep the previous icon.
            if (zan == 0) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_unselect);
                holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (zan == 1) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_select);
                holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            //点赞
            holder.llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Liking needs login; without it LoginActivity opens and nothing is posted.
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    // The message carries this row's index and post id with type "3". setZan asks
                    // for the opposite of the bind-time state: zan 0 gives true (like), zan 1
                    // gives false (unlike).
                    MessageZanTopic messageZanTopic = new MessageZanTopic();
                    messageZanTopic.setPostion(position);
                    messageZanTopic.setRemark_id(list.get(position).getId());
                    messageZanTopic.setType("3");
                    // For a zan value other than 0 or 1 setZan is not called, so the message keeps
                    // its default.
                    if (zan == 0) {
                        messageZanTopic.setZan(true);
                    } else if (zan == 1) {
                        messageZanTopic.setZan(false);
                    }

                    EventBus.getDefault().post(messageZanTopic);
                }
            });

            //评论
            holder.llMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click check comes first, then the login check; with both passed it opens
                    // the same detail page as a tap on the row.
                    if (ClickUtils.isClickAllowed()) {

                        if (!AccountManager.INSTANCE.isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }

                        Intent intent = new Intent(context, ConditionDetailActivity.class);
                        intent.putExtra("id", list.get(pos).getId());
                        intent.putExtra("type", "12");
                        intent.putExtra("position", pos);

                        context.startActivity(intent);
                    }
                }
            });


            // The topic title is shown even when empty, unlike the address below.
            holder.tvLab.setText(list.get(pos).getTitle());
            //地址
            final String address = list.get(pos).getAddress();
            // An empty or null address hides the address view.
            if (TextUtils.isEmpty(address)) {
                //为空则隐藏地址
                holder.tvAddress.setVisibility(View.GONE);
            } else {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(address);
            }

            //位置
            holder.tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the location page with the address, latitude, longitude and this
                    // post's topic.
                    Intent intent = new Intent(context, RoomAndTopicActivity.class);
                    intent.putExtra("address", list.get(pos).getAddress());
                    intent.putExtra("lat", list.get(pos).getLatitude());
                    intent.putExtra("lon", list.get(pos).getLongitude());
                    intent.putExtra("topic", list.get(pos).getTitle());
                    intent.putExtra("topic_id", list.get(pos).getTopic_id());

                    context.startActivity(intent);
                }
            });

            //视频与图片
            final String video = list.get(pos).getVideo();              //视频地址
            // All three values are captured once here and reused by the share listener further
            // down.
            final String videoCut = list.get(pos).getVideo_cut();              //视频截图地址
            final String images = list.get(pos).getImages();              //图片数据

            // A non-empty video path wins over the picture rows: llPics, llPics2 and llOnePic are
            // hidden here, though the images branch below can still show flPics.
            if (!TextUtils.isEmpty(video)) {//有视频
                //设置视频与相关点击事件
                holder.flVideo.setVisibility(View.VISIBLE);
                holder.llPics.setVisibility(View.GONE);
                holder.llPics2.setVisibility(View.GONE);
                holder.llOnePic.setVisibility(View.GONE);

                // Loads the cover into imageVideo. The listener sizes imageVideo and flVideo from
                // the cover's own shape and picks which of the two image views is visible.
                Glide.with(context).load(AppValue.APP_URL + list.get(pos).getVideo_cut())
                        .apply(AppManager.requestOptions)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                //横图铺满宽度,竖图取屏宽三分之一
                                if ((float) resource.getIntrinsicWidth() > (float) resource.getIntrinsicHeight()) {
                                    ViewGroup.LayoutParams layoutParams = holder.imageVideo.getLayoutParams();
                                    ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();

                                    // Landscape cover: full row width minus llItem's left and
                                    // right padding, at a 2:1 ratio. For example a 1080 px screen
                                    // with 32 px padding on each side gives 1016 by 508.
                                    layoutParams.width = Device.getScreenWidth() - holder.llItem.getPaddingLeft() - holder.llItem.getPaddingRight();
                                    layoutParams.height = layoutParams.width / 2;

                                    layoutParams2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                    layoutParams2.height = layoutParams2.width / 2;

                                    holder.imageVideo.setLayoutParams(layoutParams);
                                    holder.flVideo.setLayoutParams(layoutParams2);

                                    holder.imageVideo.setVisibility(View.VISIBLE);
                                    holder.imageVideo2.setVisibility(View.GONE);

                                } else {
                                    ViewGroup.LayoutParams layoutParams = holder.imageVideo.getLayoutParams();
                                    ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();

                                    // Portrait or square cover: one third of the screen width at a
                                    // 3:4 ratio. For example a 1080 px screen gives 360 by 480;
                                    // flVideo takes the same height from the image's width.
                                    layoutParams.width = Device.getScreenWidth() / 3;
                                    layoutParams.height = layoutParams.width * 4 / 3;

                                    layoutParams2.width = Device.getScreenWidth() / 3;
                                    layoutParams2.height = layoutParams.width * 4 / 3;

                                    holder.imageVideo.setLayoutParams(layoutParams);
                                    holder.flVideo.setLayoutParams(layoutParams2);

                                    holder.imageVideo.setVisibility(View.GONE);
                                    holder.imageVideo2.setVisibility(View.VISIBLE);
                                }

                                // Returning false lets Glide go on and put the drawable into the
                                // target, so the listener only adjusts layout and visibility.
                                return false;
                            }
                        })
                        .into(holder.imageVideo);

                // Loads the same cover into imageVideo2 with a 500 ms cross-fade. Both listeners
                // make the same landscape or portrait choice, so whichever load finishes last
                // leaves the same view visible.
                Glide.with(context).load(AppValue.APP_URL + list.get(pos).getVideo_cut())
                        .apply(AppManager.requestOptions)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                //横图铺满宽度,竖图取屏宽三分之一
                                if ((float) resource.getIntrinsicWidth() > (float) resource.getIntrinsicHeight()) {
                                    ViewGroup.LayoutParams layoutParams = holder.imageVideo2.getLayoutParams();
                                    ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();

                                    layoutParams.width = Device.getScreenWidth() - holder.llItem.getPaddingLeft() - holder.llItem.getPaddingRight();
                                    layoutParams.height = layoutParams.width / 2;

                                    layoutParams2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                    layoutParams2.height = layoutParams2.width / 2;

                                    holder.imageVideo2.setLayoutParams(layoutParams);
                                    holder.flVideo.setLayoutParams(layoutParams2);

                                    holder.imageVideo.setVisibility(View.VISIBLE);
                                    holder.imageVideo2.setVisibility(View.GONE);
                                } else {
                                    ViewGroup.LayoutParams layoutParams = holder.imageVideo2.getLayoutParams();
                                    ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();

                                    layoutParams.width = Device.getScreenWidth() / 3;
                                    layoutParams.height = layoutParams.width * 4 / 3;

                                    layoutParams2.width = Device.getScreenWidth() / 3;
                                    layoutParams2.height = layoutParams.width * 4 / 3;

                                    holder.imageVideo2.setLayoutParams(layoutParams);
                                    holder.flVideo.setLayoutParams(layoutParams2);

                                    holder.imageVideo.setVisibility(View.GONE);
                                    holder.imageVideo2.setVisibility(View.VISIBLE);
                                }

                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .into(holder.imageVideo2);
            } else {
                //无视频,隐藏视频布局
                holder.flVideo.setVisibility(View.GONE);
            }


            // A non-empty images JSON shows flPics and refills listImage from it; otherwise both
            // picture containers are hidden.
            if (!TextUtils.isEmpty(images)) {
                holder.flPics.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(images)) {
                    //不为空

                    bannerBean = gson.fromJson(images, BannerBean.class);
                    // Parsed pictures are copied into a new list before their paths are pulled
                    // out, so bannerBean's own list is not changed.
                    List<BannerBean.ImagesBean> mListImages = new ArrayList<>();
                    mListImages.addAll(bannerBean.getImages());

                    int imageSize = mListImages.size();


                    // listImage is shared, so it is cleared before being refilled with this row's
                    // paths, and setImage2 must run right after, before any other row overwrites
                    // it. For example 5 entries in the JSON give 5 paths and a "+2" badge.
                    listImage.clear();
                    //   添加图片地址
                    for (int i = 0; i < imageSize; i++) {
                        listImage.add(mListImages.get(i).getImages_url());
                    }

                    //根据图片url设置图片
                    setImage2(holder);

                }
                //图片点击事件
                holder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isClickAllowed()) {
                            // Each thumbnail passes the raw images JSON and a fixed start index;
                            // imageView1 (two or more pictures) and imageView11 (single picture)
                            // both start at 0.
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(pos).getImages());
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        }
                    }
                });

                // The single-picture view opens at index 0, the same as imageView1.
                holder.imageView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isClickAllowed()) {
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(pos).getImages());
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        }
                    }
                });

                // imageView2 opens at index 1.
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ClickUtils.isClickAllowed()) {
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(pos).getImages());
                            intent.putExtra("position", 1);
                            context.startActivity(intent);
                        }
                    }
                });
                // imageView3 opens at index 2, even when tvNum shows more pictures hidden behind
                // it.
                holder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ClickUtils.isClickAllowed()) {
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(pos).getImages());
                            intent.putExtra("position", 2);
                            context.startActivity(intent);
                        }
                    }
                });


            } else {
                //为空 则 隐藏图片选项
                holder.flPics.setVisibility(View.GONE);
                // llPics2 is hidden as well, since it sits outside flPics in the rows where it was
                // shown before.
                holder.llPics2.setVisibility(View.GONE);
            }

            holder.llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing needs login; without it LoginActivity opens and nothing is posted.
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    // Id and content are read from the list at click time, using the index
                    // captured at bind time.
                    MessageShareContent messageShareContent = new MessageShareContent();
                    messageShareContent.setShareId(list.get(position).getId());
                    messageShareContent.setShareContent(list.get(position).getContent());

                    // With no video cover, the share picture is the first image of this post. If
                    // this post has no images either, no share picture is set. get(0) throws on an
                    // empty list.
                    if (TextUtils.isEmpty(videoCut)) {
                        //取本条动态自己的图片
                        if (!TextUtils.isEmpty(images)) {
                            BannerBean shareBanner = gson.fromJson(images, BannerBean.class);
                            messageShareContent.setShareImageUrl(shareBanner.getImages().get(0).getImages_url());
                        }
                    } else {
                        // The video cover path is passed as stored, without the AppValue.APP_URL
                        // prefix used for display.
                        messageShareContent.setShareImageUrl(videoCut);

                    }
                    // The share title is the author's nickname followed by a fixed suffix.
                    messageShareContent.setShareTitle(list.get(position).getNickname() + " 的动态");
                    EventBus.getDefault().post(messageShareContent);
                }
            });

            //热门View
            if (position == 0) {
                //显示View
                holder.flowLayoutHot.setVisibility(View.VISIBLE);
                //设置Data
                int numHot = listHot.size();
                // listtop is emptied and refilled with the hot topic titles in listHot order, so
                // tag index i matches listHot.get(i).
                listtop.clear();

                for (int i = 0; i < numHot; i++) {
                    listtop.add(listHot.get(i).getTitle());
                }


                // Each hot tag is inflated from tv_topics3 as a LinearLayout, and the title goes
                // into its tv_item_tv3 child.
                tagAdapterHot = new TagAdapter<String>(listtop) {
                    @Override
                    public View getView(FlowLayout flowLayout, int position, String s) {
                        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.tv_topics3, holder.flowLayoutHot, false);
                        TextView textView = linearLayout.findViewById(R.id.tv_item_tv3);
                        textView.setText(s);
                        return linearLayout;
                    }

                    // Selecting a hot tag opens its topic page straight away, using the tag index
                    // to find the title and topic_id in listHot.
                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);

                        //去话题页面
                        Intent intentTopic = new Intent(context, Topic3Activity.class);
                        intentTopic.putExtra("topic", listHot.get(position).getTitle());
                        intentTopic.putExtra("id", listHot.get(position).getTopic_id());
                        context.startActivity(intentTopic);

                    }

                    @Override
                    public void unSelected(int position, View view) {
                        super.unSelected(position, view);

                    }
                };

                // Rows other than index 0 hide the hot strip, so a recycled first-row holder does
                // not show it elsewhere.
                holder.flowLayoutHot.setAdapter(tagAdapterHot);

            } else {
                //隐藏View
                holder.flowLayoutHot.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Counts null entries too; these are bound as invisible rows.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each view of item_topics once per holder, so binding only sets content on the
     * stored references.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvTime, tvContent;                      //姓名 时间   正文
        RoundedImageView imageHead;                         //头像
        ImageView imageHeadVip;                                  //头像旁的vip
        ImageView imageSex;                                 //性别
        TextView tvFoucs;                                //关注
        LinearLayout llPics, llPics2;                          //盛放图片的线性布局
        LinearLayout llItem;                                //整体布局
        TagFlowLayout flowLayout;                 //流式布局
        TagFlowLayout flowLayoutHot;                 //流式布局
        RoundedImageView imageView1, imageView11, imageView2, imageView3;                   //图片1,2,3


        RoundedImageView imageView4, imageView5,
                imageView6, imageView7, imageView8, imageView9, imageView0;                   //图片4,5,6,7,8,9,0

        LinearLayout llOnePic;                              //当只要一张图片时,显示的布局

        ImageView imagePlay, imageMore;                        //播放 更多

        LinearLayout ll1;
        LinearLayout ll2;
        LinearLayout ll3;
        FrameLayout frameLayout;
        TextView tv9;


        TextView tvLab;
        TextView tvAddress;                                                 //标签和地址

        TextView tvZan;                                          //点赞按钮
        TextView tvMark;                                          //评论按钮
        TextView tvShare;                                          //分享按钮
        LinearLayout llZan;                                      //点赞布局
        LinearLayout llMark;                                      //评论布局
        LinearLayout llShare;                                      //分享布局
        FrameLayout flVideo;                                        //视频布局
        FrameLayout flPics;                                        //图片布局
        ImageView imageVideo;                                       //视频

        ImageView imageVideo2;                                       //视频
        TextView tvDelete;                                          //删除
        FrameLayout flImage3;
        TextView tvNum;                                            //剩余数量
        TextView tvSpread;                                         //去传播
        View viewLine;                                              //中间间隔线

        /**
         * Each findViewById uses the id from item_topics; a field whose id is missing from the
         * layout stays null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_topic);
            tvTime = itemView.findViewById(R.id.tv_time_item_topic);
            tvContent = itemView.findViewById(R.id.tv_content_item_topic);
            imageHead = itemView.findViewById(R.id.image_head_item_topic);
            imageHeadVip = itemView.findViewById(R.id.image_vip_head_item_topics);
            imageSex = itemView.findViewById(R.id.image_sex_item_topic);
            tvFoucs = itemView.findViewById(R.id.tv_foucs_item_topic);

            llPics = itemView.findViewById(R.id.ll1_item_topics_mate);
            llPics2 = itemView.findViewById(R.id.ll11_item_topics_mate);
            llItem = itemView.findViewById(R.id.ll_item_topics);

            flowLayout = itemView.findViewById(R.id.flow_layout_item_topics);
            flowLayoutHot = itemView.findViewById(R.id.flow_layout_topic);
            imageView1 = itemView.findViewById(R.id.image1_item_topics_mate);
            imageView11 = itemView.findViewById(R.id.image11_item_topics_mate);
            imageView2 = itemView.findViewById(R.id.image2_item_topics_mate);
            imageView3 = itemView.findViewById(R.id.image3_item_topics_mate);


            llOnePic = itemView.findViewById(R.id.ll_one_item_topics);

            imagePlay = itemView.findViewById(R.id.image_play_item_topics);
            imageMore = itemView.findViewById(R.id.image_more_item_topic);

            ll1 = itemView.findViewById(R.id.ll1_item_topics);
            ll2 = itemView.findViewById(R.id.ll2_item_topics);
            ll3 = itemView.findViewById(R.id.ll3_item_topics);
            frameLayout = itemView.findViewById(R.id.frame_item_topics);
            tv9 = itemView.findViewById(R.id.tv9_item_topics);

            tvLab = itemView.findViewById(R.id.tv_lab_item_topics);
            tvAddress = itemView.findViewById(R.id.tv_locate_item_topics);

            // Topic label and address share one line, so each is capped at half the screen width
            // after 32 dp is taken off. For example, if Device.getScreenWidth() returns 1080 and
            // Device.dip2px(32) returns 96, each gets 492 px.
            int maxWidth = (Device.getScreenWidth() - Device.dip2px(32)) / 2;
            tvLab.setMaxWidth(maxWidth);
            tvAddress.setMaxWidth(maxWidth);


            tvZan = itemView.findViewById(R.id.tv_zan_item_topics);
            tvMark = itemView.findViewById(R.id.tv_mark_item_topics);
            tvShare = itemView.findViewById(R.id.tv_share_item_topics);
            llZan = itemView.findViewById(R.id.ll_zan_item_topics);
            llMark = itemView.findViewById(R.id.ll_mark_item_topics);
            llShare = itemView.findViewById(R.id.ll_share_item_topics);
            flVideo = itemView.findViewById(R.id.fl_video_item_topics);
            flPics = itemView.findViewById(R.id.fl_pics_item_topics);
            imageVideo = itemView.findViewById(R.id.image_video_item_topics);
            imageVideo2 = itemView.findViewById(R.id.image_video2_item_topics);
            tvDelete = itemView.findViewById(R.id.tv_delete_item_topic);
            flImage3 = itemView.findViewById(R.id.fl_image3_item_topic_mate);
            tvNum = itemView.findViewById(R.id.tv_num_topic_mate);
            tvSpread = itemView.findViewById(R.id.tv_spread_item_topics);
        }
    }

    /**
     * Same count-based choice as setImage2, driven by the shared listImage; it first hides
     * imageView0 and tv9 and shows imageView1 to imageView4.
     */
    public void setImage(ViewHolder holder) {

        holder.imageView0.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);
        holder.imageView4.setVisibility(View.VISIBLE);
        holder.tv9.setVisibility(View.GONE);

        // The layout follows the count only: 0 hides both containers, 1 uses the single view, 2
        // uses two views, and 3 or more uses three views plus a count badge.
        int num = listImage.size();

        //判断图片数量
        if (num == 0) {
            //隐藏两个控件
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);
        }

        if (num == 1) {
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.VISIBLE);


            //图片设置
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView11);
        }

        if (num == 2) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.GONE);

            //图片设置
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);

            Glide.with(context).load(AppValue.APP_URL + listImage.get(1))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView2);

        }

        if (num >= 3) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);

            if (num == 3) {
                holder.tvNum.setVisibility(View.GONE);
            }

            // Pictures past the third are shown only as a number; for example 7 pictures give
            // "+4".
            if (num > 3) {
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.tvNum.setText("+" + (num - 3));
            }

            //图片设置
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);

            Glide.with(context).load(AppValue.APP_URL + listImage.get(1))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView2);

            Glide.with(context).load(AppValue.APP_URL + listImage.get(2))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView3);

        }
    }


    /**
     * Lays out the thumbnails of the current listImage. It first resets tvNum, the three grid
     * views and both containers, so nothing from a recycled row survives, then shows the layout
     * that matches the count.
     */
    public void setImage2(ViewHolder holder) {
        holder.tvNum.setVisibility(View.GONE);

        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);

        holder.llPics2.setVisibility(View.GONE);
        holder.llPics.setVisibility(View.GONE);

        // Zero pictures leave both containers hidden after the reset above.
        int num = listImage.size();

        //判断图片数量
        if (num == 0) {
            //隐藏两个控件
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);
        }

        // One picture goes into imageView11 inside llPics2, with the grid row hidden.
        if (num == 1) {
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.VISIBLE);


            //图片设置
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView11);
        }

        // Two pictures fill imageView1 and imageView2, and the third slot flImage3 is hidden.
        if (num == 2) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.GONE);

            //图片设置
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);

            Glide.with(context).load(AppValue.APP_URL + listImage.get(1))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView2);

        }

        // Three or more fill all three grid views; only the first three paths are loaded.
        if (num >= 3) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);

            if (num == 3) {
                holder.tvNum.setVisibility(View.GONE);
            }

            // The badge counts the pictures not shown; for example 5 pictures give "+2", and
            // exactly 3 give no badge.
            if (num > 3) {
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.tvNum.setText("+" + (num - 3));
            }

            //图片设置
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);

            Glide.with(context).load(AppValue.APP_URL + listImage.get(1))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView2);

            Glide.with(context).load(AppValue.APP_URL + listImage.get(2))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView3);

        }
    }


    /**
     * Sets the three grid views to open the shared viewer: each click stores its index in the
     * position field and then calls onImageClick(), which reads listImage as it is at click time.
     */
    public void setPosition2(ViewHolder holder) {
        listImage.size();

        holder.imageView1.setOnClickListener((View v) -> {
            //图片点击事件
            position = 0;
            onImageClick();
        });
        holder.imageView2.setOnClickListener((View v) -> {
            //图片点击事件
            position = 1;
            onImageClick();
        });
        holder.imageView3.setOnClickListener((View v) -> {
            //图片点击事件
            position = 2;
            onImageClick();
        });

    }


    /**
     * Clears listImage and refills it with one fixed path repeated; the count is the parsed number
     * plus one, capped at nine. The argument is not read.
     */
    public void initList(int pos) {
        // The parsed value is 4, so the branch that adds five entries runs.
        int parseInt = Integer.parseInt("4");
        listImage.clear();

        if (parseInt == 0) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 1) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 2) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 3) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 4) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 5) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 6) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 7) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (parseInt == 8) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        }


    }

    /**
     * Opens ImagePagerActivity on the shared listImage, starting at the position field. The cast
     * works only while listImage is an ArrayList instance.
     */
    public void onImageClick() {

        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList) listImage)             //设置图片数据
                .setPosition(position)                //设置显示第几张
                .setDownloadPath("pictureviewer")   //设置下载图片时，保存的文件夹名
                .needDownload(true)                 //开启下载图片功能
                .setPlacrHolder(R.mipmap.bg_null)   //占位图
                .build();

        ImagePagerActivity.startActivity(context, config);
    }


    /**
     * Opens the picture viewer on the raw images JSON of row pos, starting at picture p. It only
     * opens when ClickUtils.isClickAllowed() returns true.
     */
    public void onImageClick(int pos, int p) {

        // Unlike onImageClick(), this reads the images JSON of a given row and opens
        // VedioPicsShowActivity instead of the pager.
        if (ClickUtils.isClickAllowed()) {
            Intent intent = new Intent(context, VedioPicsShowActivity.class);
            intent.putExtra("strImages", list.get(pos).getImages());
            intent.putExtra("position", p);
            context.startActivity(intent);
        }
    }


    /**
     * Public and settable through setOnShareClick; the share listener in onBindViewHolder posts on
     * EventBus instead of calling it.
     */
    public OnShareClick onShareClick;

    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    /**
     * Callback that receives a row index for a share action.
     */
    public interface OnShareClick {
        void onShareClick(int pos);
    }

    /**
     * Stores the listener in the public clickHuifu field, replacing any earlier one.
     */
    public void setClickHuifu(final clickHuifu listener) {
        this.clickHuifu = listener;
    }

    /**
     * Callback that receives a row index, a topic and a type string.
     */
    public interface clickHuifu {
        void onClickHuifu(int pos, String topic, String type);
    }


}
