/*
 * Runs a topic screen: a header with a banner, the topic title, a participant count and up to six
 * participant avatars, above two tabbed fragments that both receive the topic title and id.
 * onCreate binds the views, reads the topic from the launching intent, wires the tabs and click
 * listeners, requests the topic details and registers for EventBus messages, which onDestroy
 * unregisters. Each server call builds a signed JSON body and posts it; its callbacks only send a
 * numbered Message to mHandler, whose switch then updates views and posts EventBus messages on the
 * main thread. Incoming EventBus messages trigger liking, unliking, deleting, sharing, media
 * picking and toggling of pull-to-refresh. A fake title bar fades in as the scrollable header
 * moves away.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CeilingLayout;
import com.braritec.gdzf.customview.NoneScrollViewPager;
import com.braritec.gdzf.customview.SlideFragmentPagerAdapter;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.TopicInfoResult;
import com.braritec.gdzf.view.user.adapter.HeadsAdpter;
import com.braritec.gdzf.view.user.fragment.Fragment1_topic;
import com.braritec.gdzf.view.user.fragment.Fragment2_topic;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCanRefresh;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio3;
import com.braritec.gdzf.view.user.message.MessageCloseImageWatcher2;
import com.braritec.gdzf.view.user.message.MessageConditionRefresh;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory2;
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessagePicIsShow2;
import com.braritec.gdzf.view.user.message.MessageRefreshTopic;
import com.braritec.gdzf.view.user.message.MessageScrollToTop;
import com.braritec.gdzf.view.user.message.MessageShareContent;
import com.braritec.gdzf.view.user.message.MessageTopicShareBack;
import com.braritec.gdzf.view.user.message.MessageZanBack;
import com.braritec.gdzf.view.user.message.MessageZanTopic;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/*话题*/
public class TopicActivity extends BaseActivity {
    /**
     * Pull-to-refresh container; onRefresh clears the avatars and reloads the topic details, and
     * handler case 0 or 1 ends the refresh animation.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * tvNum and tvTopics sit in the header, tv2Num and tv2Topics in the fake title bar; every
     * update sets both members of a pair, so a change must keep them in step.
     */
    TextView tvNum, tv2Num;
    NoneScrollViewPager noneScrollViewPager;
    SlidingTabLayout slidingTabLayout;
    ImageView imageBack, imageShare;
    TextView tvTopics, tv2Topics;
    TextView tvJoin, tvJoin2, tvPerson;
    /**
     * The fake title bar is hidden until the header scrolls; changeTitle drives its visibility and
     * alpha, and tapping it scrolls back to the top.
     */
    LinearLayout llTitle;
    Banner banner;
    /**
     * listHeads is the list handed to HeadsAdpter, so it must be changed in place and followed by
     * notifyDataSetChanged. listHeads2 holds the full detail list of the last response, from which
     * at most six entries are copied.
     */
    List<TopicInfoResult.DataBean.DataDetailBean> listHeads = new ArrayList<>();
    List<TopicInfoResult.DataBean.DataDetailBean> listHeads2 = new ArrayList<>();
    List<String> listBanner = new ArrayList<>();
    /**
     * Holds drawable resource ids; GlideImageLoader passes each one to Glide as the load path.
     */
    List<Integer> listBanner2 = new ArrayList<>();
    HeadsAdpter adpter;
    /**
     * Position of the last selected or reselected tab, 0 for the first; it is sent in
     * MessageScrollToTop when the title bar is tapped.
     */
    int index = 0;
    ArrayList<Fragment> fragments;
    /**
     * Tab titles, in the same order as the fragments list: position 0 is Fragment1_topic, position
     * 1 is Fragment2_topic.
     */
    private String[] titles = {"热度", "时间"};
    /**
     * topics, topic_id and num come from the intent extras "topic", "id" and "num"; topic_id is
     * the key for the details request and is also passed to both fragments.
     */
    String topics = "";
    String topic_id = "";
    String num = "";
    Gson gson = new Gson();
    /**
     * Latest remark id from a MessageZanTopic; each request still captures its own copy, so later
     * messages cannot change what a reply reports.
     */
    String zanId = "";
    LinearLayout llHeadPart;
    ImageView imageTitle;
    CeilingLayout ceilingLayout;
    /**
     * Both are rewritten on every scroll event; height is the header part's current height and is
     * the scroll distance over which the title bar fades in.
     */
    int mScrollY;
    int height;
    /**
     * True while MessagePicIsShow2 reports an image viewer as shown; onBackPressed then closes the
     * viewer instead of leaving the screen.
     */
    boolean isShow = false;
    /**
     * shareId, shareTitle, shareContent and shareImageUrl are filled by share(); shareType is set
     * by the share listener's onStart; postHttpShare1 sends shareId with shareType.
     */
    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    String shareType = "";
    /**
     * Id returned in the "data" field of the first share report (handler case 15); postHttpShare2
     * sends it back as its "id".
     */
    String data = "";
    /**
     * Runs the two-step share report: onStart records the platform kind, onResult starts
     * postHttpShare1, and that reply chains into postHttpShare2 through the handler.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The platform is matched by its enum name: WEIXIN and QQ give "1", WEIXIN_CIRCLE and
            // QZONE give "2"; any other platform leaves shareType at its previous value, which is
            // "" before the first share.
            if (platform.toString().equals("WEIXIN")) {
                shareType = "1";
            }
            if (platform.toString().equals("WEIXIN_CIRCLE")) {
                shareType = "2";
            }
            if (platform.toString().equals("QQ")) {
                shareType = "1";
            }
            if (platform.toString().equals("QZONE")) {
                shareType = "2";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            postHttpShare1();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If the throwable has no message, string concatenation turns the null into the text
            // "null" in the toast.
            String message = t.getMessage();
            Toast.makeText(TopicActivity.this, "分享失败" + message, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TopicActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        // Over-scroll drag is disabled here and again below; both calls set the same value.
        refreshLayout = findViewById(R.id.refresh_find_room_mate);
        refreshLayout.setEnableOverScrollDrag(false);

        slidingTabLayout = findViewById(R.id.slidingTabLayout_find_mate);
        noneScrollViewPager = findViewById(R.id.vp_find_mate);
        imageBack = findViewById(R.id.image_back_find_mate);
        banner = findViewById(R.id.banner_find_mate);
        imageShare = findViewById(R.id.image_share_find_mate);
        tvNum = findViewById(R.id.tv_num_find_mate);
        tv2Num = findViewById(R.id.tv2_num_find_mate);
        recyclerView = findViewById(R.id.recycle_find_mate);
        llHeadPart = findViewById(R.id.ll_head_part_topic);

        //假标题
        llTitle = findViewById(R.id.ll_title_topic);
        imageTitle = findViewById(R.id.image_title_topic);
        //吸顶布局
        ceilingLayout = findViewById(R.id.ceiling_topic);

        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setFooterMaxDragRate(1);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnablePureScrollMode(false);
        // Nested scrolling lets the refresh layout cooperate with the scrolling header and the
        // fragment lists inside it.
        refreshLayout.setEnableNestedScroll(true);
        tvJoin = findViewById(R.id.tv_join_find_mate);
        tvJoin2 = findViewById(R.id.tv2_join_find_mate);
        tvTopics = findViewById(R.id.tv_topics_find_mate);
        tv2Topics = findViewById(R.id.tv2_topics_find_mate);
        tvPerson = findViewById(R.id.tv_person_find_mate);


        // Starting colours and alpha equal what changeTitle sets for scrollY <= 0: background and
        // both title texts at alpha 0 and the title image invisible, so nothing shows before the
        // first scroll.
        llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        tv2Topics.setTextColor(Color.argb(0, 1, 24, 28));
        tv2Num.setTextColor(Color.argb(0, 1, 24, 28));
        imageTitle.setAlpha(0.f);

        // Horizontal avatar row; the adapter is bound to listHeads, which stays empty until
        // handler case 1 fills it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adpter = new HeadsAdpter(this, listHeads);
        recyclerView.setAdapter(adpter);

        // A missing extra yields null; for num that makes the count read "null人参与" until the
        // details response replaces it.
        Intent intent = getIntent();
        topics = intent.getStringExtra("topic");
        topic_id = intent.getStringExtra("id");
        num = intent.getStringExtra("num");
        tvTopics.setText(topics);
        tv2Topics.setText(topics);
        tvNum.setText(num + "人参与");
        tv2Num.setText(num + "人参与");
        // Auto-play advances the banner every 3000 ms.
        if (banner != null) {
            //设置图片加载器，图片加载器在下方
            banner.setImageLoader(new GlideImageLoader());
            //设置banner样式
            banner.setBannerStyle(0x02);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(0x07);
            //设置轮播时间
            banner.setDelayTime(3000);
            //开始自动轮播
            banner.startAutoPlay();
        }
        // The banner shows a single local drawable; nothing from the server is added to it in this
        // screen.
        listBanner2.add(R.drawable.banner_find_mate);
        banner.update(listBanner2);

        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Both fragments receive the same Bundle instance holding topics and topic_id, so they
        // query the same topic.
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("topics", topics);
        bundle.putString("topic_id", topic_id);
        Fragment1_topic fragment1_topic = new Fragment1_topic();
        Fragment2_topic fragment2_topic = new Fragment2_topic();
        fragment1_topic.setArguments(bundle);
        fragment2_topic.setArguments(bundle);
        fragments.add(fragment1_topic);
        fragments.add(fragment2_topic);
        // The tab strip is attached to the pager with the titles and fragments, then the pager
        // gets its adapter over the same list.
        slidingTabLayout.setViewPager(noneScrollViewPager, titles, this, fragments);
        noneScrollViewPager.setAdapter(new SlideFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Both callbacks store the position, so index follows the tab even when the current tab is
        // tapped again.
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                index = position;
            }

            @Override
            public void onTabReselect(int position) {
                index = position;
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // tvJoin and tvJoin2 do the same thing: when ClickUtils.isClickAllowed passes, they open
        // SpreadConditionActivity with the topic and its id through
        // AppManager.startActivityAfterLogin.
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(TopicActivity.this, SpreadConditionActivity.class);
                    intent.putExtra("topic", topics);
                    intent.putExtra("topic_id", topic_id);
                    AppManager.startActivityAfterLogin(TopicActivity.this, intent);
                }
            }
        });

        tvJoin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(TopicActivity.this, SpreadConditionActivity.class);
                    intent.putExtra("topic", topics);
                    intent.putExtra("topic_id", topic_id);
                    AppManager.startActivityAfterLogin(TopicActivity.this, intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {


            // Order: the avatars are cleared first, because handler case 1 only appends; then
            // MessageRefreshTopic is posted for receivers to reload, and the details are requested
            // again.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                listHeads.clear();
                adpter.notifyDataSetChanged();
                MessageRefreshTopic message = new MessageRefreshTopic();
                EventBus.getDefault().post(message);
                postGetJoinInfo();
            }
        });

        // Each layout pass sets a fresh scroll listener, and setOnScrollChangeListener replaces
        // the previous one, so only one is active. The TargetApi marker reflects that
        // View.OnScrollChangeListener exists from API 23.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onGlobalLayout() {
                ceilingLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // The header height is read at each scroll, so a header that grows after
                        // the details arrive is taken into account.
                        height = llHeadPart.getHeight();
                        mScrollY = scrollY;
                        changeTitle(scrollY);
                    }
                });
            }
        });

        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the scroll until the view's pending work has run; the tab
                // position is then broadcast with type "topic" so the matching list can also
                // return to its top.
                ceilingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ceilingLayout.scrollTo(0, 0);

                        MessageScrollToTop messageScrollToTop = new MessageScrollToTop();
                        messageScrollToTop.setType("topic");
                        messageScrollToTop.setIndex(index);
                        EventBus.getDefault().post(messageScrollToTop);
                    }
                });
            }
        });
        // The progress indicator is shown only for the first load; handler cases 0 and 1 hide it,
        // and refreshes rely on the refresh header instead.
        showProgress();

        postGetJoinInfo();

        // Registration comes last in onCreate; the details request is already sent, but its reply
        // reaches mHandler, not EventBus, so nothing is missed.
        EventBus.getDefault().register(this);
    }

    /**
     * Fades the fake title in as the header scrolls away. The band 0 < scrollY <= height fades the
     * background and the texts. Its second half also fades in imageTitle and shows tvJoin2. Past
     * height, everything is fully opaque.
     */
    private void changeTitle(int scrollY) {
        // Also covers negative scroll values: the bar is hidden and reset to fully transparent.
        if (scrollY <= 0) {
            llTitle.setVisibility(View.GONE);
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv2Topics.setTextColor(Color.argb(0, 1, 24, 28));
            tv2Num.setTextColor(Color.argb(0, 1, 24, 28));
            imageTitle.setAlpha(0.f);
            tvJoin2.setVisibility(View.GONE);
        } else if (scrollY > 0 && scrollY <= height) {
            llTitle.setVisibility(View.VISIBLE);
            // Worked numbers: with height 400, scrollY 100 gives alpha 63.75, cast to 63; scrollY
            // 300 gives 191.25, cast to 191.
            float alpha = (float) scrollY / (float) height * 255;
            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tv2Topics.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            tv2Num.setTextColor(Color.argb((int) alpha, 1, 24, 28));


            // height / 2 is integer division: for height 401 the threshold is 200, while the
            // divisor below uses 200.5.
            if (scrollY <= height / 2) {
                imageTitle.setAlpha(0.f);
                tvJoin2.setVisibility(View.GONE);
            } else {
                // With height 400 and scrollY 300, titleAlpha is (300 - 200) / 200 = 0.5; at
                // scrollY 400 it reaches 1.
                float titleAlpha = (float) (scrollY - height / 2) / (height / 2.0f);
                imageTitle.setAlpha(titleAlpha);
                tvJoin2.setVisibility(View.VISIBLE);

            }
        } else {
            // Reached when scrollY exceeds height, including any positive scroll while height is
            // still 0, so the division above never runs with a zero height.
            llTitle.setVisibility(View.VISIBLE);
            llTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tv2Topics.setTextColor(Color.argb(255, 1, 24, 28));
            tv2Num.setTextColor(Color.argb(255, 1, 24, 28));
            imageTitle.setAlpha(1.f);
            tvJoin2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only messages whose type is "topic" switch pull-to-refresh on or off; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void canRefresh(MessageCanRefresh refresh) {
        if (refresh.getType().equals("topic")) {
            if (refresh.isCanRefresh()) {
                refreshLayout.setEnableRefresh(true);
            } else {
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    /**
     * Stores the share fields first, because the listener callbacks and postHttpShare1 read them
     * after the share panel closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MessageShareContent messageShareContent) {
        shareId = messageShareContent.getShareId();
        shareContent = messageShareContent.getShareContent();
        shareImageUrl = messageShareContent.getShareImageUrl();
        shareTitle = messageShareContent.getShareTitle();

        UMImage thumb = null;
        // With no image path the app logo becomes the thumbnail; otherwise the path is appended to
        // AppValue.APP_URL.
        if (TextUtils.isEmpty(shareImageUrl)) {
            thumb = new UMImage(this, R.drawable.logo);
        } else {
            thumb = new UMImage(this, AppValue.APP_URL + shareImageUrl);
        }

        // The shared link is AppValue.APP_SHARE2 followed by shareId.
        UMWeb web = new UMWeb(AppValue.APP_SHARE2 + shareId);
        web.setTitle(shareTitle);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(shareContent);//描述

        // The panel lists only WEIXIN and WEIXIN_CIRCLE, so onStart sets shareType to "1" or "2"
        // for these shares.
        new ShareAction(this).withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    /**
     * deletId is kept so handler case 3 can report which item was deleted; a second delete before
     * the first reply overwrites it.
     */
    String deletId;
    String id;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteHistory2 messageDeleteHistory) {
        deletId = messageDeleteHistory.getId();
        postDelete(deletId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessagePicIsShow2 messagePicIsShow) {
        // The flag only records the state; onBackPressed acts on it.
        isShow = messagePicIsShow.isShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePicOrVedio(MessageChoosePicOrVedio3 messageChoosePicOrVedio) {
        // The list is cleared before the picker opens, so selectionMedia receives an empty list; a
        // type other than "1" or "2" only clears it.
        selectList.clear();
        String type = messageChoosePicOrVedio.getType();
        if (type.equals("1")) {
            takePic();
        } else if (type.equals("2")) {
            takeVedio();
        }
    }

    /**
     * Static, so the picks outlive this instance and are shared by every instance of the screen;
     * onActivityResult replaces it with the picker's result.
     */
    public static List<LocalMedia> selectList = new ArrayList<>();

    /**
     * zanId keeps the latest id; handler cases 5 and 7 report the id carried by their own request.
     * Type "1" is sent for both like and unlike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageZanTopic messageZanTopic) {
        // Type "1" goes to both endpoints; isZan picks addRemarkgood or cancelRemarkgood.
        zanId = messageZanTopic.getRemark_id();
        if (messageZanTopic.isZan()) {
            postHttpZan("1", zanId);
        } else {
            postHttpCancleZan("1", zanId);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No framework action bar is drawn; the layout supplies its own back image and the fake
        // title bar.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the handler queue keep late replies and events from touching
        // views of a destroyed screen.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onBackPressed() {
        // The video player gets the first chance to consume back, for example to leave full
        // screen.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        if (isShow) {
            MessageCloseImageWatcher2 messageCloseImageWatcher = new MessageCloseImageWatcher2();
            EventBus.getDefault().post(messageCloseImageWatcher);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, and request codes other than 118 and 119, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118://图片选择结果回调
                    // Replaces the static list with the picked images; the next screen gets no
                    // paths in its intent, only type, topic, kind and topics.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> imageList = new ArrayList<>();

                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                        imageList.add(localMedia.getPath());
                    }

                    Intent intent = new Intent(this, SpreadMyConditionActivity.class);
                    // type "1" marks images and "2" marks video for SpreadMyConditionActivity,
                    // with kind "find_mate" and the topic title.
                    intent.putExtra("type", "1");
                    intent.putExtra("topic", "1");
                    intent.putExtra("kind", "find_mate");
                    intent.putExtra("topics", topics);
                    startActivity(intent);
                    break;
                case 119://视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> vedioList = new ArrayList<>();

                    for (LocalMedia localMedia : selectList) {
                        vedioList.add(localMedia.getPath());
                    }

                    // Only the first item is checked, which covers the whole pick since video
                    // picking allows one item. A duration of 25000 shows the toast, clears the
                    // list and opens nothing.
                    if (selectList.get(0).getDuration() > 20000) {
                        Toast.makeText(this, "上传视频不能大约20秒", Toast.LENGTH_SHORT).show();
                        selectList.clear();
                        break;
                    }
                    Intent intent1 = new Intent(this, SpreadMyConditionActivity.class);
                    intent1.putExtra("type", "2");
                    intent1.putExtra("topic", "1");
                    intent1.putExtra("kind", "find_mate");
                    intent1.putExtra("topics", topics);
                    startActivity(intent1);

                    break;
            }
        }
    }

    /**
     * Reply codes come in pairs, failure then success: 0/1 details, 2/3 delete, 4/5 like, 6/7
     * unlike, 14/15 first share report, 16/17 second share report.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    try {
                        // The code is first read as a string from raw JSON; only "1" leads to the
                        // full Gson parse. A missing "code" or "msg" throws JSONException and
                        // skips to the finish calls below.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            TopicInfoResult result = gson.fromJson(msg.obj.toString(), TopicInfoResult.class);
                            if (result.getCode() == 1) {
                                tvTopics.setText(result.getData().getTopic_info().getTitle());
                                tv2Topics.setText(result.getData().getTopic_info().getTitle());
                                if (!TextUtils.isEmpty(result.getData().getTopic_info().getNickname())) {
                                    tvPerson.setText("话题发起人：" + result.getData().getTopic_info().getNickname());
                                }
                                //加载头布局
                                listHeads2.clear();
                                // At most six avatars are appended: 8 entries add the first 6, 4
                                // entries add all 4. Appending relies on onRefresh clearing
                                // listHeads beforehand.
                                listHeads2.addAll(result.getData().getData_detail());
                                if (listHeads2.size() < 6) {
                                    listHeads.addAll(result.getData().getData_detail());
                                } else {
                                    for (int i = 0; i < 6; i++) {
                                        listHeads.add(listHeads2.get(i));
                                    }
                                }
                            }
                            adpter.notifyDataSetChanged();

                            // The participant count is updated whenever the raw code is "1", using
                            // the parsed total.
                            tvNum.setText(result.getData().getTotal_num() + "人参与");
                            tv2Num.setText(result.getData().getTotal_num() + "人参与");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after success, a non-"1" code and a parse error alike, so the refresh
                    // and progress indicators always stop.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // When AppManager.checkJson accepts the reply, the id stored in deletId is
                    // broadcast so lists can drop that item.
                    boolean bool = AppManager.checkJson(TopicActivity.this, msg.obj.toString());
                    if (bool) {
                        MessageDeleteHistoryRefresh messageDeleteHistoryRefresh = new MessageDeleteHistoryRefresh();
                        messageDeleteHistoryRefresh.setDeleteId(deletId);
                        EventBus.getDefault().post(messageDeleteHistoryRefresh);
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5: {
                    // On code 1 a toast confirms the like, MessageZanBack carries the id captured
                    // by the request, and MessageConditionRefresh is posted.
                    BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (result.getCode() == 1) {
                        Toast.makeText(TopicActivity.this, "对方已收到你的喜欢", Toast.LENGTH_SHORT).show();
                        MessageZanBack messageZanBack = new MessageZanBack();
                        messageZanBack.setId(msg.getData().getString("zanId"));
                        messageZanBack.setZan(true);
                        EventBus.getDefault().post(messageZanBack);

                        MessageConditionRefresh messageConditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);

                    }
                    hideProgress();
                }
                break;
                case 6:
                    hideProgress();
                    break;
                case 7: {
                    // Mirrors case 5 for unlike: zan is false and no toast is shown.
                    BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (result.getCode() == 1) {
                        MessageZanBack messageZanBack = new MessageZanBack();
                        messageZanBack.setId(msg.getData().getString("zanId"));
                        messageZanBack.setZan(false);
                        EventBus.getDefault().post(messageZanBack);

                        MessageConditionRefresh messageConditionRefresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                }
                break;
                case 14:
                    hideProgress();
                    break;
                case 15:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            // Stores the returned id in the field, which postHttpShare2 reads,
                            // then starts the second report; a non-"1" code shows the server
                            // message instead.
                            data = jsonObject.getString("data");
                            postHttpShare2();
                        } else {
                            Toast.makeText(TopicActivity.this, info, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 16:
                    hideProgress();
                    break;
                case 17:
                    // Only an accepted reply with code 1 shows the server message and posts
                    // MessageTopicShareBack with shareId.
                    boolean bool1 = AppManager.checkJson(TopicActivity.this, msg.obj.toString());
                    if (bool1) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            Toast.makeText(TopicActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();

                            MessageTopicShareBack messageTopicShareBack = new MessageTopicShareBack();
                            messageTopicShareBack.setId(shareId);
                            EventBus.getDefault().post(messageTopicShareBack);
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Shows no progress itself; onCreate shows it for the first load, and refresh uses the refresh
     * header.
     */
    public void postGetJoinInfo() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("topic_id", topic_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // raw is serialized before the signature fields are added, so the signed text covers only
        // topic_id.
        String raw = gson.toJson(jsonObject1);
        // The payload is reordered by SignUtils before signing. The signed text is
        // "rawString=<raw>&nonce=<nonce>&timestamp=<timestamp>", in that order.
        raw = SignUtils.getAscOrderStringByJson(raw);
        // Nonce and timestamp are placed in the signed text and in the body, so the receiver gets
        // the same values that were signed.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw1 = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw1);
        try {
            jsonObject1.put("signture", signture);
            jsonObject1.put("timestamp", timestamp);
            jsonObject1.put("nonce", nonce);
            jsonObject1.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject1.toString();
        // Fixed language, version, platform and category headers, then the token and ukey of the
        // current account from AccountManager.
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getTopicRelation")
                .addHeader("Accept-Language", "zh")//中文
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        builder.addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only ends the refresh and progress indicators (handler case
                        // 0); the avatars and texts stay as they were.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    //删除话题内容
    public void postDelete(String id) {
        // Progress is shown before the request; handler case 2 or 3 hides it.
        showProgress();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String raw = gson.toJson(jsonObject1);
        // Signing follows the same steps as postGetJoinInfo, with the item id as the only request
        // field.
        raw = SignUtils.getAscOrderStringByJson(raw);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw1 = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw1);
        try {
            jsonObject1.put("signture", signture);
            jsonObject1.put("timestamp", timestamp);
            jsonObject1.put("nonce", nonce);
            jsonObject1.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject1.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/delSelfNew")
                .addHeader("Accept-Language", "zh")//中文
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        builder.addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    public void takePic() {
        // Opens the image picker for 1 to 9 images; the crop options have no effect while
        // enableCrop is false. The result arrives in onActivityResult with code 118.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_num_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);//结果回调onActivityResult code
    }

    public void takeVedio() {
        // Same picker setup for video with at most one item; the result arrives with code 119 and
        // is then checked against the duration limit.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_num_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(119);//结果回调onActivityResult code
    }

    public void postHttpZan(String type, String id) {
        // Captured as a final local so the reply carries this request's id even if zanId changes
        // before it returns.
        final String remarkId = id;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remark_id", id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String raw = gson.toJson(jsonObject);
        raw = SignUtils.getAscOrderStringByJson(raw);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw1 = "";
        // When raw is empty, the signed text drops the rawString part and becomes just
        // "nonce=<nonce>&timestamp=<timestamp>", while the body still sends an empty rawString.
        if (TextUtils.isEmpty(raw)) {
            raw1 = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            raw1 = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(raw1);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")//中文
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        builder.addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.getData().putString("zanId", remarkId);
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    /**
     * Unlike uses the body key "id" where like uses "remark_id"; the type and the signing steps
     * are the same.
     */
    public void postHttpCancleZan(String type, String id) {
        final String remarkId = id;
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is also captured in remarkId above, so handler case 7 reports the id of this
            // request.
            jsonObject.put("id", id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String raw = gson.toJson(jsonObject);
        raw = SignUtils.getAscOrderStringByJson(raw);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw1 = "";
        if (TextUtils.isEmpty(raw)) {
            raw1 = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            raw1 = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(raw1);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")//中文
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        builder.addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 7;
                        message.getData().putString("zanId", remarkId);
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    //分享添加时向后台传数据
    public void postHttpShare1() {
        // First share report: sends the shared item's id with shareType; its reply (case 15)
        // supplies the id for postHttpShare2.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", shareId);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String raw = gson.toJson(jsonObject);
        raw = SignUtils.getAscOrderStringByJson(raw);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw1 = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw1);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/shareSocialNew")
                .addHeader("Accept-Language", "zh")//中文
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        builder.addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        // Failure only hides progress; the second report is not sent.
                        message.what = 14;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 15;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    //分享成功后给后台接口反馈
    public void postHttpShare2() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This reads the field data filled by handler case 15; the local variable named data
            // is declared later and does not hide it yet.
            jsonObject.put("id", data);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String raw = gson.toJson(jsonObject);
        // Signed with the same steps as the other requests, over the returned id and shareType.
        raw = SignUtils.getAscOrderStringByJson(raw);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw1 = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw1);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/callShareSocialNew")
                .addHeader("Accept-Language", "zh")//中文
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        builder.addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder
                .content(data)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 16;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 17;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * 图片加载类
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Placeholder, error and fallback all use the same image, so loading, failed and null
            // paths look alike.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            // path can be a drawable resource id or a string; the image fades in over 1000 ms.
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(1000))
                    .into(imageView);

        }

        @Override
        public ImageView createImageView(Context context) {
            // Returns a plain ImageView for each banner page; the banner library then calls
            // displayImage on it.
            ImageView simpleDraweeView = new ImageView(context);
            return simpleDraweeView;
        }
    }
}
