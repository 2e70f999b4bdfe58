/*
 * Renders a feed of post entries into item_topics rows for a RecyclerView. onCreateViewHolder
 * inflates a row and ViewHolder looks up its views once; onBindViewHolder then fills the row from
 * the bean at that index and attaches its tap handlers. Most handlers either start an activity
 * from the stored context through an Intent, or post a message object (follow, delete, like,
 * share) to the default EventBus for a subscriber elsewhere to act on; the account actions first
 * check AccountManager and send a signed-out user to LoginActivity. Picture rows parse the bean's
 * images JSON into the shared listImage field, and setImage2 reads it straight after to choose
 * between a single-picture container and a grid of up to three pictures.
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
import com.braritec.gdzf.view.httpresult.TopicResult;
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
 * The list given to the constructor is kept by reference, so getItemCount and every tap handler
 * read its current contents, including any changes the caller makes to it after construction.
 */
public class TopicsAdpter3 extends RecyclerView.Adapter<TopicsAdpter3.ViewHolder> {
    /**
     * Null entries are allowed: onBindViewHolder binds them as invisible rows instead of skipping
     * them, and getItemCount still counts them.
     */
    private List<TopicResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Callback slots filled through setOnShareClick and setClickHuifu near the end of the class;
     * both are public fields, so they can also be assigned directly.
     */
    public TopicsAdpter3.OnShareClick onShareClick;
    public clickHuifu clickHuifu;
    Context context;
    /**
     * Replaced by a new TagAdapter on every non-null bind, so it always refers to the adapter of
     * the row bound most recently, not to any particular row.
     */
    TagAdapter<String> tagAdapter;
    /**
     * One list shared by all rows: each bind that has images clears it and refills it with that
     * row's relative image paths, and setImage2, setImage and onImageClick read it. It is created
     * as an ArrayList, which the cast in onImageClick depends on.
     */
    List<String> listImage = new ArrayList<String>();

    String urlVedio = "";

    /**
     * Start index for the picture viewer; setPosition2 writes it immediately before calling
     * onImageClick, which reads it.
     */
    int position = 0;
    /**
     * Overwritten by each Gson parse of a row's images JSON in onBindViewHolder; it holds the last
     * parsed value, not one per row.
     */
    BannerBean bannerBean = new BannerBean();
    /**
     * One Gson instance, reused for the images JSON both while binding and inside the share
     * handler.
     */
    Gson gson = new Gson();

    /**
     * The inflater is built once from the given context and reused by onCreateViewHolder; the same
     * context starts every activity and runs every Glide load in this adapter.
     */
    public TopicsAdpter3(Context context, List<TopicResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params in item_topics are resolved against it.
        View view = layoutInflater.inflate(R.layout.item_topics, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder2, int position) {
        // The final copies i and holder let the anonymous listeners below capture them. Handlers
        // call list.get(i) at tap time, so they read whatever the list holds at that index when
        // tapped, not when bound.
        final int i = position;
        final ViewHolder holder = holder2;
        // A second inflater, used only inside the tag adapter's getView below.
        LayoutInflater mInflater = LayoutInflater.from(context);
        // For a null entry the row is made INVISIBLE, which keeps its space in the list; no other
        // view is rebound, so the holder keeps the content and listeners of its previous binding
        // underneath.
        if (list.get(position) == null) {
            holder.llItem.setVisibility(View.INVISIBLE);
        } else {
            holder.llItem.setVisibility(View.VISIBLE);
            //一行TextView
            List<String> labData = new ArrayList<String>();
            // Labels are copied into a fresh list so that a null label list simply becomes empty,
            // which then hides the flow layout.
            if (list.get(position).getLabels() != null) {
                labData.addAll(list.get(position).getLabels());
            }

            int labSize = labData.size();
            if (labSize == 0) {
                holder.flowLayout.setVisibility(View.GONE);
            } else {
                holder.flowLayout.setVisibility(View.VISIBLE);
            }
            // At most one tag can be selected at a time; the onSelected and unSelected overrides
            // below only hand control to the base class.
            holder.flowLayout.setMaxSelectCount(1);
            // A new TagAdapter is built for every bind around this row's labels, so the flow
            // layout always shows the current entry's tags.
            tagAdapter = new TagAdapter<String>(labData) {
                @Override
                public View getView(FlowLayout parent, int pos, String lab) {
                    // Each tag is inflated from tv_topics2 with the flow layout as parent but not
                    // attached; the TagFlowLayout adds the returned view itself.
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics2, holder.flowLayout, false);
                    tv.setText(lab);
                    return tv;
                }

                @Override
                public void onSelected(int p, View view) {
                    super.onSelected(p, view);
                }

                @Override
                public void unSelected(int p, View view) {
                    super.unSelected(p, view);
                }
            };
            // Setting the adapter is what makes the flow layout rebuild its tag views for this
            // row.
            holder.flowLayout.setAdapter(tagAdapter);
            //判断是不是我自己的动态，只有自己的动态才有删除功能
            if (list.get(position).getUid() != null && list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.imageMore.setVisibility(View.GONE);
                holder.tvFoucs.setVisibility(View.GONE);
            } else {
                holder.tvDelete.setVisibility(View.GONE);
                holder.imageMore.setVisibility(View.GONE);
                holder.tvFoucs.setVisibility(View.VISIBLE);
            }

            //关注和 已关注
            int focusMark = list.get(position).getFocus();
            //是否举报了
            int reportMark = list.get(position).getReport();
            if (focusMark == 0) {
                holder.tvFoucs.setSelected(false);
                holder.tvFoucs.setText("+关注");
            } else if (focusMark == 1) {
                holder.tvFoucs.setSelected(true);
                holder.tvFoucs.setText("已关注");
            }

            // When signed in, tapping imageMore opens a two-item list attached to the tapped view;
            // the labels follow the bind-time marks, for example focusMark 1 and reportMark 0 give
            // "取消关注" and "举报". When signed out it opens LoginActivity instead.
            holder.imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        new XPopup.Builder(context).hasShadowBg(false)
                                .atView(v)
                                .asAttachList(new String[]{focusMark == 0 ? "关注" : "取消关注", reportMark == 0 ? "举报" : "已举报"}, new int[]{},
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                // Inside onSelect, position is the index of the
                                                // chosen menu item (0 for the follow toggle, 1 for
                                                // report), shadowing the row position; the row
                                                // itself is i.
                                                if (position == 0) {
                                                    // Type "1" asks to follow and type "2" to unfollow,
                                                    // both with kind "2" and the post author's uid as
                                                    // aid; what happens next is left to whatever
                                                    // subscribes to MessageFocusOpenOrClose on the
                                                    // default EventBus.
                                                    if (focusMark == 0) {
                                                        MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                        messageFocusOpenOrClose.setKind("2");
                                                        messageFocusOpenOrClose.setType("1");
                                                        messageFocusOpenOrClose.setAid(list.get(i).getUid());
                                                        EventBus.getDefault().post(messageFocusOpenOrClose);
                                                    } else {
                                                        MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                        messageFocusOpenOrClose.setKind("2");
                                                        messageFocusOpenOrClose.setType("2");
                                                        messageFocusOpenOrClose.setAid(list.get(i).getUid());
                                                        EventBus.getDefault().post(messageFocusOpenOrClose);
                                                    }
                                                }
                                                if (position == 1) {
                                                    // The report form opens only while reportMark is 0,
                                                    // receiving kind "2", the post id and the row index;
                                                    // an already reported row only shows a short toast.
                                                    if (reportMark == 0) {
                                                        Intent intent = new Intent(context, JuBaoConditionActivity.class);
                                                        intent.putExtra("kind", "2");
                                                        intent.putExtra("id", list.get(i).getId());
                                                        intent.putExtra("position", i);
                                                        context.startActivity(intent);
                                                    } else
                                                        Toast.makeText(context, "已举报", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).show();
                    }

                }
            });
            // Unlike the imageMore menu, this follow button has neither a login check nor a
            // ClickUtils guard; it posts the same follow or unfollow message as the menu's first
            // item.
            holder.tvFoucs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (focusMark == 0) {
                        MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                        messageFocusOpenOrClose.setKind("2");
                        messageFocusOpenOrClose.setType("1");
                        messageFocusOpenOrClose.setAid(list.get(i).getUid());
                        EventBus.getDefault().post(messageFocusOpenOrClose);
                    } else {
                        MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                        messageFocusOpenOrClose.setKind("2");
                        messageFocusOpenOrClose.setType("2");
                        messageFocusOpenOrClose.setAid(list.get(i).getUid());
                        EventBus.getDefault().post(messageFocusOpenOrClose);
                    }
                }
            });

            // Delete needs a signed-in user and posts MessageDeleteSelfNew with type "2" and the
            // post id; the row stays in the list until something else changes the list.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        MessageDeleteSelfNew messageDeleteSelfNew = new MessageDeleteSelfNew();
                        messageDeleteSelfNew.setType("2");
                        messageDeleteSelfNew.setId(list.get(i).getId());
                        EventBus.getDefault().post(messageDeleteSelfNew);
                    }
                }
            });

            //条目
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen opens only when ClickUtils.isClickAllowed() returns true. The same
                    // guard wraps most of the navigation taps below.
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, ConditionDetailActivity.class);
                        intent.putExtra("id", list.get(i).getId());
                        intent.putExtra("type", "12");
                        intent.putExtra("position", i);
                        context.startActivity(intent);
                    }
                }
            });
            //点击播放视频
            holder.imageVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, VedioStartActivity.class);
                        // Both the video and its thumbnail are stored as relative paths and
                        // prefixed with AppValue.APP_URL here, the same way the avatar, thumbnail
                        // and pictures are loaded further down.
                        intent.putExtra("video", AppValue.APP_URL + list.get(i).getVideo());
                        intent.putExtra("videoCut", AppValue.APP_URL + list.get(i).getVideo_cut());
                        context.startActivity(intent);
                    }
                }
            });
            //点击播放视频
            holder.imageVideo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, VedioStartActivity.class);
                        intent.putExtra("video", AppValue.APP_URL + list.get(i).getVideo());
                        intent.putExtra("videoCut", AppValue.APP_URL + list.get(i).getVideo_cut());
                        context.startActivity(intent);
                    }
                }

            });

            //点击话题
            holder.tvLab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {

                        // The topic screen receives the topic title under "topic" and its id under
                        // "id".
                        Intent intent = new Intent(context, Topic3Activity.class);
                        intent.putExtra("topic", list.get(i).getTitle());
                        intent.putExtra("id", list.get(i).getTopic_id());
                        context.startActivity(intent);
                    }

                }
            });
            //点击头像
            holder.imageHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, PersonMainPageActivity.class);
                        intent.putExtra("id", list.get(i).getUid());
                        context.startActivity(intent);
                    }

                }
            });
            //点击推广
            holder.tvSpread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This handler has no ClickUtils guard and no login check, and it passes the
                    // topic id under "topic_id" where Topic3Activity receives it under "id".
                    Intent intent = new Intent(context, SpreadConditionActivity.class);
                    intent.putExtra("topic", list.get(i).getTitle());
                    intent.putExtra("topic_id", list.get(i).getTopic_id());
                    context.startActivity(intent);
                }
            });
            //设置头像
            String header_img = list.get(position).getHeader_img();
            if (!TextUtils.isEmpty(header_img))
                Glide.with(context).load(AppValue.APP_URL + header_img).into(holder.imageHead);
            else
                holder.imageHead.setImageResource(R.drawable.image_head_default);

            //设置加v
            if (list.get(i).getVip_time().equals("0"))
                holder.imageHeadVip.setVisibility(View.GONE);
            else
                holder.imageHeadVip.setVisibility(View.VISIBLE);

            //设置名字
            holder.tvName.setText(list.get(position).getNickname());

            //设置性别
            String sex = list.get(position).getSex();
            if (sex.equals("1")) {
                holder.imageSex.setImageResource(R.mipmap.nan2);
            } else if (sex.equals("2")) {
                holder.imageSex.setImageResource(R.mipmap.nv2);
            }

            //设置时间
            String time = list.get(position).getTime() + "000";
            holder.tvTime.setText(TimeUtils.stampToDate(time));

            //设置内容
            if (TextUtils.isEmpty(list.get(position).getContent()))
                holder.tvContent.setVisibility(View.GONE);
            else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(list.get(position).getContent());
            }

            // The three counts are shown as the bean holds them; tapping like or share only posts
            // a message, and the numbers change here only when the row is bound again from updated
            // data.
            holder.tvZan.setText(list.get(position).getGood());
            holder.tvMark.setText(list.get(position).getMarks());
            holder.tvShare.setText(list.get(position).getShare());
            //点赞评论是否点过，0表示未点，1表示已点
            int zan = list.get(position).getGood_mark();
            if (zan == 0) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_unselect);
                holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (zan == 1) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_select);
                holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // There is no isClickAllowed guard here, so each tap that passes the login check posts a
            // like message.
            holder.llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The message carries the row index and post id with type "3";
                        // setZan(true) asks for a like when the bind-time mark is 0 and
                        // setZan(false) an unlike when it is 1, and with any other mark setZan is
                        // not called at all.
                        MessageZanTopic messageZanTopic = new MessageZanTopic();
                        messageZanTopic.setPostion(i);
                        messageZanTopic.setRemark_id(list.get(i).getId());
                        messageZanTopic.setType("3");
                        if (zan == 0)
                            messageZanTopic.setZan(true);
                        else if (zan == 1)
                            messageZanTopic.setZan(false);

                        EventBus.getDefault().post(messageZanTopic);
                    }
                }
            });
            //评论
            holder.llMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the login check comes after the isClickAllowed guard. Both this and the
                    // row tap open the same detail screen with type "12".
                    if (ClickUtils.isClickAllowed()) {
                        if (!AccountManager.INSTANCE.isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ConditionDetailActivity.class);
                            intent.putExtra("id", list.get(i).getId());
                            intent.putExtra("type", "12");
                            intent.putExtra("position", i);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            //设置话题
            holder.tvLab.setText(list.get(i).getTitle());
            //设置定位
            String address = list.get(i).getAddress();
            // An empty or null address hides the location label; its click handler is still
            // attached but only reachable while the label is visible.
            if (TextUtils.isEmpty(address)) {
                holder.tvAddress.setVisibility(View.GONE);
            } else {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(address);
            }
            //点击定位
            holder.tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location screen receives the address, latitude and longitude plus the
                    // topic title and topic id, all read from the entry at tap time.
                    Intent intent = new Intent(context, RoomAndTopicActivity.class);
                    intent.putExtra("address", list.get(i).getAddress());
                    intent.putExtra("lat", list.get(i).getLatitude());
                    intent.putExtra("lon", list.get(i).getLongitude());
                    intent.putExtra("topic", list.get(i).getTitle());
                    intent.putExtra("topic_id", list.get(i).getTopic_id());
                    context.startActivity(intent);
                }
            });

            // These three values are read once at bind time; videoCut and images are also captured
            // by the share handler below.
            String video = list.get(i).getVideo();
            String videoCut = list.get(i).getVideo_cut();
            String images = list.get(i).getImages();
            // A non-empty video path puts the row in video mode: the video frame shows and the
            // picture containers are hidden. Without a video only the video frame is hidden, and
            // the image section below decides what pictures show.
            if (!TextUtils.isEmpty(video)) {
                holder.flVideo.setVisibility(View.VISIBLE);
                holder.llPics.setVisibility(View.GONE);
                holder.llPics2.setVisibility(View.GONE);
                holder.llOnePic.setVisibility(View.GONE);
                // The same thumbnail is loaded twice, into imageVideo and into imageVideo2. Each
                // load's listener resizes its own view and flVideo from the drawable's intrinsic
                // size and then chooses which of the two views stays visible; returning false lets
                // Glide go on to set the drawable as usual.
                Glide.with(context).load(AppValue.APP_URL + list.get(i).getVideo_cut()).apply(AppManager.requestOptions)

                        .addListener(new RequestListener<Drawable>() {
                                         @Override
                                         public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                             return false;
                                         }

                                         @Override
                                         public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                             float width = resource.getIntrinsicWidth();
                                             float height = resource.getIntrinsicHeight();
                                             // Wider than tall: full row width less the item
                                             // padding, at half that height; for a 1080 px screen
                                             // with 30 px padding on each side that gives 1020 ×
                                             // 510. Square and portrait thumbnails take the else
                                             // branch.
                                             if (width > height) {
                                                 ViewGroup.LayoutParams params = holder.imageVideo.getLayoutParams();
                                                 ViewGroup.LayoutParams params2 = holder.flVideo.getLayoutParams();

                                                 params.width = Device.getScreenWidth() - holder.llItem.getPaddingLeft() - holder.llItem.getPaddingRight();
                                                 params.height = params.width / 2;
                                                 params2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                                 params2.height = params2.width / 2;
                                                 holder.imageVideo.setLayoutParams(params);
                                                 holder.flVideo.setLayoutParams(params2);
                                                 holder.imageVideo.setVisibility(View.VISIBLE);
                                                 holder.imageVideo2.setVisibility(View.GONE);
                                             } else {
                                                 ViewGroup.LayoutParams params = holder.imageVideo.getLayoutParams();
                                                 ViewGroup.LayoutParams params2 = holder.flVideo.getLayoutParams();
                                                 // Portrait or square: a third of the screen width at
                                                 // 3:4, so a 1080 px screen gives 360 × 480 with
                                                 // integer division, and the vertical view
                                                 // imageVideo2 is the one shown.
                                                 params.width = Device.getScreenWidth() / 3;
                                                 params.height = params.width * 4 / 3;
                                                 params2.width = Device.getScreenWidth() / 3;
                                                 // params2.height is worked out from params.width,
                                                 // which holds the same value as params2.width at
                                                 // this point, so the frame matches the image size.
                                                 params2.height = params.width * 4 / 3;
                                                 holder.imageVideo.setLayoutParams(params);
                                                 holder.flVideo.setLayoutParams(params2);
                                                 holder.imageVideo.setVisibility(View.GONE);
                                                 holder.imageVideo2.setVisibility(View.VISIBLE);
                                             }
                                             return false;
                                         }
                                     }
                        )
                        .into(holder.imageVideo);
                // This second load adds a 500 ms cross-fade and fills imageVideo2, the view used
                // for the portrait layout.
                Glide.with(context).load(AppValue.APP_URL + list.get(i).getVideo_cut())
                        .apply(AppManager.requestOptions)

                        .addListener(new RequestListener<Drawable>() {
                                         @Override
                                         public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                             return false;
                                         }

                                         @Override
                                         public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                             float width = resource.getIntrinsicWidth();
                                             float height = resource.getIntrinsicHeight();
                                             if (width > height) {
                                                 ViewGroup.LayoutParams params = holder.imageVideo2.getLayoutParams();
                                                 ViewGroup.LayoutParams params2 = holder.flVideo.getLayoutParams();

                                                 params.width = Device.getScreenWidth() - holder.llItem.getPaddingLeft() - holder.llItem.getPaddingRight();
                                                 params.height = params.width / 2;
                                                 params2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                                 params2.height = params2.width / 2;
                                                 holder.imageVideo2.setLayoutParams(params);
                                                 holder.flVideo.setLayoutParams(params2);
                                                 // The visibility choice matches the first listener,
                                                 // so whichever of the two loads finishes last leaves
                                                 // the same view showing for the same thumbnail.
                                                 holder.imageVideo.setVisibility(View.VISIBLE);
                                                 holder.imageVideo2.setVisibility(View.GONE);
                                             } else {
                                                 ViewGroup.LayoutParams params = holder.imageVideo2.getLayoutParams();
                                                 ViewGroup.LayoutParams params2 = holder.flVideo.getLayoutParams();
                                                 params.width = Device.getScreenWidth() / 3;
                                                 params.height = params.width * 4 / 3;
                                                 params2.width = Device.getScreenWidth() / 3;
                                                 params2.height = params.width * 4 / 3;
                                                 holder.imageVideo2.setLayoutParams(params);
                                                 holder.flVideo.setLayoutParams(params2);
                                                 holder.imageVideo.setVisibility(View.GONE);
                                                 holder.imageVideo2.setVisibility(View.VISIBLE);
                                             }

                                             return false;
                                         }
                                     }

                        )
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(holder.imageVideo2);
            } else {
                holder.flVideo.setVisibility(View.GONE);
            }

            //处理图片
            if (TextUtils.isEmpty(images)) {
                holder.flPics.setVisibility(View.GONE);
                holder.llPics2.setVisibility(View.GONE);
            } else {
                holder.flPics.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(images)) {
                    // Malformed JSON makes Gson throw JsonSyntaxException, and a null images array
                    // makes addAll throw; neither is caught here.
                    bannerBean = gson.fromJson(images, BannerBean.class);
                    List<BannerBean.ImagesBean> label = new ArrayList<BannerBean.ImagesBean>();
                    label.addAll(bannerBean.getImages());
                    int labelSize = label.size();
                    listImage.clear();
                    // Only the image paths are kept. For example, JSON with four entries fills
                    // listImage with four paths, and setImage2 then shows three pictures plus
                    // "+1".
                    for (int j = 0; j < labelSize; j++) {
                        listImage.add(label.get(j).getImages_url());
                    }
                    setImage2(holder);
                }
                //点击的大图事宜

                holder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isClickAllowed()) {
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(i).getImages());
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        }
                    }
                });
                holder.imageView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isClickAllowed()) {
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(i).getImages());
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        }
                    }
                });

                // The second and third grid pictures open the same viewer at index 1 and 2; these
                // listeners are only set when the row has images.
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isClickAllowed()) {
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(i).getImages());
                            intent.putExtra("position", 1);
                            context.startActivity(intent);
                        }
                    }
                });
                holder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isClickAllowed()) {
                            Intent intent = new Intent(context, VedioPicsShowActivity.class);
                            intent.putExtra("strImages", list.get(i).getImages());
                            intent.putExtra("position", 2);
                            context.startActivity(intent);
                        }
                    }
                });
            }

            // Sharing needs a signed-in user; the message carries the post id, its content, one
            // picture path and a title built from the nickname.
            holder.llShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        MessageShareContent messageShareContent = new MessageShareContent();
                        messageShareContent.setShareId(list.get(i).getId());
                        messageShareContent.setShareContent(list.get(i).getContent());
                        String imageUrl = "";
                        // The share picture is the video thumbnail path when there is one,
                        // otherwise the first picture's path from a fresh parse of the images
                        // JSON, otherwise an empty string; paths are passed as stored, without
                        // AppValue.APP_URL.
                        if (!TextUtils.isEmpty(videoCut)) {
                            imageUrl = videoCut;
                        } else if (!TextUtils.isEmpty(images))
                            imageUrl = gson.fromJson(images, BannerBean.class).getImages().get(0).getImages_url();

                        messageShareContent.setShareImageUrl(imageUrl);
                        // The title is the nickname, a space and "的动态", for example a nickname
                        // "abc" gives "abc 的动态".
                        messageShareContent.setShareTitle(list.get(i).getNickname() + " " + "的动态");
                        EventBus.getDefault().post(messageShareContent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, since onBindViewHolder binds them as invisible rows.
        return list.size();
    }

    /**
     * Lays out the picture section from the current contents of listImage with the same size rules
     * as setImage2, but starts by resetting a different set of views and leaves llPics and tvNum
     * as they were until a size branch sets them.
     */
    public void setImage(ViewHolder holder) {
        holder.imageView0.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);
        holder.imageView4.setVisibility(View.VISIBLE);
        holder.tv9.setVisibility(View.GONE);
        // The branches go by the number of paths: none hides both containers, one uses the
        // single-picture container, two and three use the grid, and more than three adds a "+N"
        // badge.
        int size = listImage.size();
        if (size == 0) {
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);
        }

        if (size == 1) {
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.VISIBLE);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView11);
        }
        if (size == 2) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.GONE);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
        }
        if (size == 3) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.GONE);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);

        }
        if (size > 3) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.VISIBLE);
            // Only the first three paths are loaded; the badge shows the remainder, for example
            // five paths give "+2".
            holder.tvNum.setText("+" + (size - 3));
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);

        }


    }


    //设置图片
    public void setImage2(ViewHolder holder) {
        // Everything is first reset to a known base, with the badge and both containers hidden, so
        // a recycled holder does not keep the layout of a row with a different picture count; each
        // branch then shows exactly one container.
        holder.tvNum.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);
        holder.llPics2.setVisibility(View.GONE);
        holder.llPics.setVisibility(View.GONE);
        int size = listImage.size();
        // With no paths, which happens when the JSON holds an empty array, neither container shows
        // and flPics stays visible but empty.
        if (size == 0) {
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);
        }
        // A single picture uses its own container llPics2 with imageView11 instead of the grid.
        if (size == 1) {
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.VISIBLE);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView11);
        }
        // Two pictures use the grid with the third slot flImage3 hidden, so the row shows two
        // cells.
        if (size == 2) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.GONE);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
        }
        // Three pictures fill the whole grid, and the badge stays hidden since nothing is left
        // over.
        if (size == 3) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.GONE);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);

        }
        // With more than three paths only the first three load; tvNum on the third slot shows the
        // rest, for example seven paths give "+4".
        if (size > 3) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText("+" + (size - 3));
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
        }
    }

    /**
     * Points the three grid pictures at the in-app picture pager at index 0, 1 and 2 through the
     * shared position field. The pager reads listImage at tap time, so it shows the paths from
     * whichever row filled the list last.
     */
    public void setPosition2(ViewHolder holder) {
        holder.imageView1.setOnClickListener(view -> {
            position = 0;
            onImageClick();
        });
        holder.imageView2.setOnClickListener(view -> {
            position = 1;
            onImageClick();
        });
        holder.imageView3.setOnClickListener(view -> {
            position = 2;
            onImageClick();
        });

    }

    public void initList(int number) {
        String str = 4 + "";

        int num = Integer.parseInt(str);
        listImage.clear();
        if (num == 0) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 1) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 2) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 3) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 4) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 5) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 6) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 7) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (num == 8) {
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

    //打开大图
    public void onImageClick() {
        // The picture list and start index come from the shared fields; the cast holds because
        // listImage is created as an ArrayList and never reassigned.
        final PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) listImage)// 图片数据List<sdcard> or List<url>
                .setPosition(position)// 图片下标（从第position张图片开始浏览）
                .setDownloadPath("pictureviewer")// 设置下载文件夹路径
                .needDownload(true)// 是否开启下载图功能
                .setPlacrHolder(R.mipmap.bg_null)// 占位图
                .build();
        ImagePagerActivity.startActivity(context, config);
    }

    /**
     * Opens VedioPicsShowActivity for row i at the given picture index, the same as the inline
     * picture listeners, and only when ClickUtils.isClickAllowed() returns true.
     */
    public void onImageClick(int i, int position) {
        if (ClickUtils.isClickAllowed()) {
            Intent intent = new Intent(context, VedioPicsShowActivity.class);
            intent.putExtra("strImages", list.get(i).getImages());
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }

    /**
     * Stores one listener, replacing any earlier one.
     */
    public void setClickHuifu(TopicsAdpter3.clickHuifu clickHuifu) {
        this.clickHuifu = clickHuifu;
    }

    /**
     * The listener receives a row position, a type string and an id.
     */
    public interface clickHuifu {
        void onClickHuifu(int mainPosition, String type, String id);
    }

    /**
     * Stores one listener, replacing any earlier one.
     */
    public void setOnShareClick(TopicsAdpter3.OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    /**
     * The listener receives a row index.
     */
    public interface OnShareClick {
        void onShareClick(int i);
    }

    /**
     * Looks up each row's views once when the row is created, so binding only sets content and
     * listeners and never searches the view tree again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem;
        TextView tvSpread;
        ImageView imageMore, imagePlay;
        TextView tvName, tvTime, tvContent;
        RoundedImageView imageHead;
        ImageView imageHeadVip;
        TextView tvFoucs;
        ImageView imageSex;
        LinearLayout llPics, ll1, ll2, ll3;
        LinearLayout llPics2;
        RoundedImageView imageView0,
                imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView11;
        TextView tv9, tvNum;
        TextView tvLab, tvAddress;
        TextView tvZan, tvMark, tvShare;
        LinearLayout llZan, llMark, llShare;
        FrameLayout flVideo, frameLayout, flPics, flImage3;
        ImageView imageVideo, imageVideo2;
        View viewLine;
        TextView tvDelete;
        TagFlowLayout flowLayout;
        LinearLayout llOnePic;


        public ViewHolder(View itemView) {
            super(itemView);


            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_topic);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_topic);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_topic);
            imageHead = (RoundedImageView) itemView.findViewById(R.id.image_head_item_topic);
            imageHeadVip = (ImageView) itemView.findViewById(R.id.image_vip_head_item_topics);
            imageSex = (ImageView) itemView.findViewById(R.id.image_sex_item_topic);
            tvFoucs = (TextView) itemView.findViewById(R.id.tv_foucs_item_topic);
            //条目
            llPics = (LinearLayout) itemView.findViewById(R.id.ll1_item_topics_mate);
            llPics2 = (LinearLayout) itemView.findViewById(R.id.ll11_item_topics_mate);
            // llItem is the outer row: its visibility marks null entries, its padding sizes the
            // video frame and its tap opens the detail screen.
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_topics);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout_item_topics);
            imageView1 = (RoundedImageView) itemView.findViewById(R.id.image1_item_topics_mate);
            imageView11 = (RoundedImageView) itemView.findViewById(R.id.image11_item_topics_mate);
            imageView2 = (RoundedImageView) itemView.findViewById(R.id.image2_item_topics_mate);
            imageView3 = (RoundedImageView) itemView.findViewById(R.id.image3_item_topics_mate);
            llOnePic = (LinearLayout) itemView.findViewById(R.id.ll_one_item_topics);
            imagePlay = (ImageView) itemView.findViewById(R.id.image_play_item_topics);
            imageMore = (ImageView) itemView.findViewById(R.id.image_more_item_topic);

            //多图条目

            ll1 = (LinearLayout) itemView.findViewById(R.id.ll1_item_topics);
            ll2 = (LinearLayout) itemView.findViewById(R.id.ll2_item_topics);
            ll3 = (LinearLayout) itemView.findViewById(R.id.ll3_item_topics);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_item_topics);
            tv9 = (TextView) itemView.findViewById(R.id.tv9_item_topics);
            tvLab = (TextView) itemView.findViewById(R.id.tv_lab_item_topics);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_locate_item_topics);
            // The topic and location labels each get at most half of the screen width less
            // Device.dip2px(32); for example a 1080 px screen with dip2px(32) returning 96 gives
            // (1080 - 96) / 2 = 492 px each.
            int maxWidth = (Device.getScreenWidth() - Device.dip2px(32)) / 2;
            tvLab.setMaxWidth(maxWidth);
            tvAddress.setMaxWidth(maxWidth);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan_item_topics);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark_item_topics);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share_item_topics);
            llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan_item_topics);
            llMark = (LinearLayout) itemView.findViewById(R.id.ll_mark_item_topics);
            llShare = (LinearLayout) itemView.findViewById(R.id.ll_share_item_topics);

            // flVideo wraps both video thumbnail views; the Glide listeners in onBindViewHolder
            // resize it together with whichever view is being shown.
            flVideo = (FrameLayout) itemView.findViewById(R.id.fl_video_item_topics);
            flPics = (FrameLayout) itemView.findViewById(R.id.fl_pics_item_topics);

            imageVideo = (ImageView) itemView.findViewById(R.id.image_video_item_topics);
            imageVideo2 = (ImageView) itemView.findViewById(R.id.image_video2_item_topics);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_item_topic);

            // flImage3 holds the third grid picture together with the tvNum badge laid over it, so
            // hiding it removes both at once.
            flImage3 = (FrameLayout) itemView.findViewById(R.id.fl_image3_item_topic_mate);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num_topic_mate);
            tvSpread = (TextView) itemView.findViewById(R.id.tv_spread_item_topics);

        }
    }
}
