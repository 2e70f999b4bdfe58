/*
 * Shows one post in full and handles what the user can do on it. postHttpNewContent sends a signed
 * POST, and mHandler case 1 fills the author row, text, video cover or image banner, house card,
 * rental-wanted block, labels, topic, location, counters, comments and the two recommendation
 * lists. Every request method sends its result to mHandler as a numbered message: an even code for
 * an error and the next odd code for a response, from 0 to 17. EventBus events from other screens
 * change local state or reload the post. The activity registers with EventBus at the end of
 * onCreate and unregisters in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.ConditionContentResult;
import com.braritec.gdzf.view.httpresult.HouseContentBean;
import com.braritec.gdzf.view.httpresult.HouseWantedBean;
import com.braritec.gdzf.view.httpresult.LikeGoodsBean;
import com.braritec.gdzf.view.httpresult.MarkInfoResult;
import com.braritec.gdzf.view.user.adapter.LikeGoodsGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.PingLunAdpter;
import com.braritec.gdzf.view.user.adapter.RoomLikeMaybeAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessagJubao;
import com.braritec.gdzf.view.user.message.MessageAddPinglun;
import com.braritec.gdzf.view.user.message.MessageAddRemarkBack;
import com.braritec.gdzf.view.user.message.MessageConditionRefresh;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageDeleteSelfNew;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageDianZanBack;
import com.braritec.gdzf.view.user.message.MessageNoteBack;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.braritec.gdzf.view.user.message.MessageShareBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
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

/**
 * 动态详情页
 */

public class ConditionDetailActivity extends BaseActivity {

    /**
     * Holds the full image URLs that the banner shows. Case 1 clears it and refills it from the
     * parsed images JSON, so a refresh never adds duplicates.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Feeds setImage, setPosition and onImageClick. onImageClick casts it to ArrayList, so it must
     * stay an ArrayList.
     */
    List<String> listImage = new ArrayList<>();
    /**
     * Starts as the "position" extra and goes back to the caller in MessageDianZanBack. The image
     * tap handlers in setPosition also overwrite it with the tapped image index, so after a tap
     * the like events report that index.
     */
    int position = 0;

    Banner banner;

    /**
     * flowLayout shows the post's labels and allows at most one selection. flowLayout2 shows the
     * comma-split rental-wanted labels.
     */
    TagFlowLayout flowLayout, flowLayout2;
    List<String> listLab = new ArrayList<>();
    List<String> listLab2 = new ArrayList<>();

    RoundedImageView imageHead;
    ImageView imageSex;
    TextView tvNick;
    TextView tvTime;
    TextView tvContent;
    /**
     * The grid cells filled by setImage. imageView0 is used only when there are exactly six
     * images. Cells 1–3, 4–6 and 7–9 sit in ll1, ll2 and ll3, and frameLayout wraps the ninth cell
     * with its "+ n" text.
     */
    RoundedImageView imageView0, imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9;
    LinearLayout ll1, ll2, ll3;
    FrameLayout frameLayout;
    TextView tv9, tvLookMore;
    TextView tvLab, tvLocate, tvZan, tvMark, tvShare, tvDelete;
    LinearLayout llItem, llShare, llZan, llMark, llPinglun, llHouseWanted, llWantedLab;

    ImageView imagePlay, imageVip, imageShare, imageBack, imageMore;

    RecyclerView recyclerView;
    PingLunAdpter adpter;

    ImageView imageVideo;
    FrameLayout flVideo;
    String urlVedio = "";
    /**
     * Set by shareListener.onStart to "1" for WEIXIN or QQ and "2" for WEIXIN_CIRCLE or QZONE.
     * Both share requests send it as "type".
     */
    String shareType = "";
    /**
     * The "data" string from the first share response. postHttpShare2 sends it back as the id.
     */
    String data = "";

    //房屋内容
    LinearLayout llHouseContent;
    //房屋图片信息
    RoundedImageView imageRoom;
    ImageView imageRenzheng;
    TextView tvZhengzu, tvName, tvMianji, tvShiweiting, tvLouceng, tvLeixing, tvAddress, tvDistance, tvPrice, tvVipPrice, tvVipPrice2;
    View viewMianji, viewShiweiting;
    //关注和举报标志
    int focusMark = 0;
    /**
     * 0 means this user has not reported the post. It is reloaded from the server on every content
     * load and set to 1 by the jubao subscriber. The more-menu label and action depend on it.
     */
    int reportMark = 0;
    //求租数据
    TextView tvZutype, tvZuAddress, tvZuprice;

    /**
     * Shared with PingLunAdpter. Case 1 replaces its contents, case 11 appends a page, and cases 7
     * and 9 change one row in place before notifyDataSetChanged.
     */
    List<ConditionContentResult.DataBean.MarkInfoBean> listPingLun = new ArrayList<>();

    //封面
    String videoCut = "";
    //视频地址
    String videoUrl = "";
    //图集子项
    String images = "";
    String house_content = "";
    //求租
    String house_wanted = "";
    String wanted_labels = "";

    //解析图集子项
    BannerBean bannerBean = new BannerBean();
    /**
     * Replaced by the bean's own list on each parse. Its first entry, when there is one, becomes
     * the share thumbnail.
     */
    List<BannerBean.ImagesBean> listBanner = new ArrayList<>();
    //判断当前是否点赞过，默认为false没有点赞
    boolean isZan = false;
    /**
     * Pull-to-refresh calls postHttpNewContent. Handler cases 0 and 1 end the refresh and
     * load-more animations.
     */
    SmartRefreshLayout refresh;

    //猜你喜欢
    List<ConditionContentResult.DataBean.LikeMaybeBean> listLikeMaybe = new ArrayList<>();
    /**
     * Both recommendation adapters hold the list fields themselves, so case 1 refills those lists
     * in place and only notifies the adapters.
     */
    RoomLikeMaybeAdpter adpterRoom;
    RecyclerView recycleRoom;
    //猜你喜欢靓货
    CustomGridView gridViewGood;
    /**
     * After each load, the first two entries also fill the two highlighted good rows, ll1Good and
     * ll2Good.
     */
    List<LikeGoodsBean> listLikeGoods = new ArrayList<>();
    LikeGoodsGridViewAdapter adapterGood;
    //猜你喜欢靓货亮条
    LinearLayout ll1Good, ll2Good;
    RoundedImageView image1, image2;
    TextView tvGood1, tvGood2, tvP1, tvVp11, tvVp12, tvP2, tvVp21, tvVp22;


    /**
     * The post id from the intent. The content, like, share, comment and report requests all send
     * it.
     */
    String id = "";
    String uid = "";
    String new_id = "";
    String parent_id = "";
    String type = "";
    String typePinglun = "";
    String topic_id = "";
    String topic = "";
    /**
     * The comment row index from the latest MessageDianZan. Cases 7 and 9 change that row of
     * listPingLun.
     */
    int pPinglun = 0;
    /**
     * Copied from id in onCreate. It forms the shared web link and goes out in MessageShareBack.
     */
    String shareId = "";

    /**
     * shareTitle, shareContent and shareImageUrl are filled by case 1 and read when the share
     * panel opens. Before the first response the title and text are empty and the logo is the
     * thumbnail.
     */
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";


    /**
     * Drives the server-side share count. onStart records the platform kind, and onResult starts
     * the two-step postHttpShare1 → postHttpShare2 chain that ends in handler case 17.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Compares the media's string form. A platform not listed here leaves shareType at its
            // previous value, which is empty before any share.
            if (share_media.toString().equals("WEIXIN")) {
                shareType = "1";
            }
            if (share_media.toString().equals("WEIXIN_CIRCLE")) {
                shareType = "2";
            }
            if (share_media.toString().equals("QQ")) {
                shareType = "1";
            }
            if (share_media.toString().equals("QZONE")) {
                shareType = "2";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A share that reached the platform is reported to the server. Errors and cancels only
            // show a toast and send nothing.
            postHttpShare1();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast shows the throwable's message after the failure text, so a null message
            // shows as "null".
            String error = t.getMessage();
            Toast.makeText(ConditionDetailActivity.this, "分享失败" + error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ConditionDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * tagAdapter and tagAdapter2 are rebuilt on each content load around the freshly refilled
     * label lists.
     */
    TagAdapter<String> tagAdapter, tagAdapter2, tagAdapterTab;
    TagFlowLayout flowLayoutTab;


    /**
     * news_id, endid and page are the comment paging cursor. Case 1 sets all three and case 11
     * updates endid and page, and postHttpGetMore sends them.
     */
    String news_id = "";
    /**
     * Sent only when not empty, so the first page request leaves the field out.
     */
    String endid = "";
    /**
     * The tap on "look more" adds one before the request, then the server's page value in the
     * response replaces it.
     */
    int page = 1;

    /**
     * One dialog instance is reused. Case 0 shows it for network failure, and case 1 shows it when
     * the post was deleted.
     */
    NoteDialog noteDialog = new NoteDialog();
    /**
     * Reused for the delete confirmation. Its answer comes back as a MessageOkOrNoBack event that
     * sureDelete handles.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_detail);
        // Views and listeners must exist before the request starts, because the handler writes
        // straight into these fields.
        initView();

        Intent intent = getIntent();
        // The caller's list position, returned in like events so the caller can update its row.
        position = intent.getIntExtra("position", 0);
        id = intent.getStringExtra("id");
        // Kept apart from id so the share link and MessageShareBack have their own copy of the
        // opening id.
        shareId = id;
        type = intent.getStringExtra("type");
        // Without an id no request is made, and the page keeps its layout defaults with the
        // one-page empty banner.
        if (!TextUtils.isEmpty(id)) {
            showProgress();
            postHttpNewContent();
        }

        // Registered after the first request starts. No subscriber here depends on the load, and
        // onDestroy is the matching unregister.
        EventBus.getDefault().register(this);
    }

    private void initView() {

        // Finds every view, builds the adapters, and wires the click handlers. Most of the content
        // comes later from handler case 1.
        refresh = findViewById(R.id.refresh_condition_detail);
        banner = (Banner) findViewById(R.id.banner_condition_detail);
        imageVip = findViewById(R.id.image_vip_condition_detail);
        imageShare = findViewById(R.id.image_share_condition_detail);
        imageBack = findViewById(R.id.image_back_condition_detail);
        flowLayout = (TagFlowLayout) findViewById(R.id.flow_layout_condition_ditail);
        flowLayout2 = (TagFlowLayout) findViewById(R.id.flow_layout2_condition_detail);
        imageHead = findViewById(R.id.image_head_condition_detail);
        imageSex = findViewById(R.id.image_sex_condition_detail);
        tvNick = findViewById(R.id.tv_nick_condition_detail);
        tvTime = findViewById(R.id.tv_time_condition_detail);
        tvContent = findViewById(R.id.tv_content_condition_detail);
        imageView0 = findViewById(R.id.image0_condition_detail);
        imageView1 = findViewById(R.id.image1_condition_ditail);
        imageView2 = findViewById(R.id.image2_condition_ditail);
        imageView3 = findViewById(R.id.image3_condition_ditail);
        imageView4 = findViewById(R.id.image4_condition_ditail);
        imageView5 = findViewById(R.id.image5_condition_ditail);
        imageView6 = findViewById(R.id.image6_condition_ditail);
        imageView7 = findViewById(R.id.image7_condition_ditail);
        imageView8 = findViewById(R.id.image8_condition_ditail);
        imageView9 = findViewById(R.id.image9_condition_ditail);
        imagePlay = findViewById(R.id.image_play_condition_ditail);
        imageVideo = findViewById(R.id.image_video_condition_detail);
        flVideo = findViewById(R.id.fl_video_condition_detail);
        imageMore = findViewById(R.id.image_more_condition_detail);
        ll1 = findViewById(R.id.ll1_condition_ditail);
        ll2 = findViewById(R.id.ll2_condition_ditail);
        ll3 = findViewById(R.id.ll3_condition_ditail);
        frameLayout = findViewById(R.id.frame_condition_ditail);
        tv9 = findViewById(R.id.tv9_condition_ditail);
        tvLookMore = findViewById(R.id.tv_look_more_condition_detail);
        tvDelete = findViewById(R.id.tv_delete_condition_detail);

        imageRoom = findViewById(R.id.image_room_condition_detail);
        imageRenzheng = findViewById(R.id.image_renzheng_condition_detail);
        tvZhengzu = findViewById(R.id.tv_zhengzu_condition_detail);
        tvName = findViewById(R.id.tv_name_condition_detail);
        tvMianji = findViewById(R.id.tv_mianji_condition_detail);
        viewMianji = findViewById(R.id.view_mianji_condition_detail);
        tvShiweiting = findViewById(R.id.tv_shiweiting_condition_detail);
        viewShiweiting = findViewById(R.id.view_shiweiting_condition_detail);
        tvLouceng = findViewById(R.id.tv_louceng_condition_detail);
        tvLeixing = findViewById(R.id.tv_leixing_condition_detail);
        tvAddress = findViewById(R.id.tv_address_condition_detail);
        tvDistance = findViewById(R.id.tv_distance_condition_detail);
        tvPrice = findViewById(R.id.tv_price_condition_detail);
        tvVipPrice = findViewById(R.id.tv_vip_price_condition_detail);
        tvVipPrice2 = findViewById(R.id.tv_vip_price2_condition_detail);
        llHouseContent = findViewById(R.id.ll_house_content_condition_detail);
        llHouseWanted = findViewById(R.id.ll_house_wanted_condition_detail);
        llWantedLab = findViewById(R.id.ll_wanted_lab_condition_detail);
        tvZutype = findViewById(R.id.tv_zu_type_condition_detail);
        tvZuAddress = findViewById(R.id.tv_zu_address_condition_detail);
        tvZuprice = findViewById(R.id.tv_zu_price_condition_detail);
        tvLab = findViewById(R.id.tv_lab_condition_detail);
        tvLocate = findViewById(R.id.tv_locate_item_topics);
        // The topic and location labels share one row, so each may use half the screen width minus
        // a margin. With a 1080 px screen and dip2px(32) returning 96, the max is (1080 − 96) / 2
        // = 492 px.
        int max = (Device.getScreenWidth() - Device.dip2px(32)) / 2;
        tvLab.setMaxWidth(max);
        tvLocate.setMaxWidth(max);
        tvZan = findViewById(R.id.tv_zan_condition_detail);
        tvMark = findViewById(R.id.tv_mark_condition_detail);
        tvShare = findViewById(R.id.tv_share_condition_detail);
        llItem = findViewById(R.id.ll_item_condition_detail);


        llPinglun = findViewById(R.id.ll_pinglun_condition_detail);

        //靓房
        recycleRoom = findViewById(R.id.recycle_room_condition_detail);
        // Nested scrolling is turned off so the list scrolls with the page rather than inside it.
        recycleRoom.setLayoutManager(new LinearLayoutManager(ConditionDetailActivity.this));
        recycleRoom.setNestedScrollingEnabled(false);
        adpterRoom = new RoomLikeMaybeAdpter(ConditionDetailActivity.this, listLikeMaybe);
        recycleRoom.setAdapter(adpterRoom);

        //靓货
        gridViewGood = findViewById(R.id.grid_like_good_condition_detail);
        // The grid adapter shares listLikeGoods, which case 1 refills.
        adapterGood = new LikeGoodsGridViewAdapter(ConditionDetailActivity.this, listLikeGoods);
        gridViewGood.setAdapter(adapterGood);
        ll1Good = findViewById(R.id.ll_good_detail1);
        ll2Good = findViewById(R.id.ll_good_detail2);
        image1 = findViewById(R.id.image_good_detail);
        image2 = findViewById(R.id.image_good_detail2);
        tvGood1 = findViewById(R.id.tv_name_good_detail1);
        tvGood2 = findViewById(R.id.tv_name_good_detail2);
        tvP1 = findViewById(R.id.tv_price_good_detail1);
        tvP2 = findViewById(R.id.tv_price_good_detail2);
        tvVp11 = findViewById(R.id.tv1_vip_good_detail1);
        tvVp12 = findViewById(R.id.tv2_vip_good_detail1);
        tvVp21 = findViewById(R.id.tv1_vip_good_detail2);
        tvVp22 = findViewById(R.id.tv2_vip_good_detail2);
        // Opens the share panel with a web link built from shareId. Users who are not logged in go
        // to LoginActivity through AppManager.startActivityAfterLogin.
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(ConditionDetailActivity.this, LoginActivity.class);
                    AppManager.startActivityAfterLogin(ConditionDetailActivity.this, intent);
                } else {
                    // requestPermissions returns at once, and the answer comes later in the
                    // permission callback. The share panel opens in the same click without waiting
                    // for it.
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                        ActivityCompat.requestPermissions(ConditionDetailActivity.this, mPermissionList, 123);
                    }

                    UMImage image;

                    // Uses the app logo when no cover or banner image has arrived. Otherwise it
                    // uses APP_URL plus the relative image path.
                    if (TextUtils.isEmpty(shareImageUrl)) {
                        image = new UMImage(ConditionDetailActivity.this, R.drawable.logo);
                    } else {
                        image = new UMImage(ConditionDetailActivity.this, AppValue.APP_URL + shareImageUrl);
                    }

                    // The shared page is APP_SHARE2 followed by shareId. The title and description
                    // are the ones case 1 last set.
                    UMWeb web = new UMWeb(AppValue.APP_SHARE2 + shareId);
                    web.setTitle(shareTitle);
                    web.setThumb(image);
                    web.setDescription(shareContent);

                    // Only the two WEIXIN targets are offered. shareListener gets the lifecycle
                    // callbacks that lead to the server share count.
                    new ShareAction(ConditionDetailActivity.this).withText("")
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web).setCallback(shareListener).open();
                }

            }
        });
        // Does the same as the top share icon, so both entry points run the same share flow and
        // counting.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(ConditionDetailActivity.this, LoginActivity.class);
                    AppManager.startActivityAfterLogin(ConditionDetailActivity.this, intent);
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                        ActivityCompat.requestPermissions(ConditionDetailActivity.this, mPermissionList, 123);
                    }

                    UMImage image;

                    if (TextUtils.isEmpty(shareImageUrl)) {
                        image = new UMImage(ConditionDetailActivity.this, R.drawable.logo);
                    } else {
                        image = new UMImage(ConditionDetailActivity.this, AppValue.APP_URL + shareImageUrl);
                    }

                    UMWeb web = new UMWeb(AppValue.APP_SHARE2 + shareId);
                    web.setTitle(shareTitle);
                    web.setThumb(image);
                    web.setDescription(shareContent);

                    new ShareAction(ConditionDetailActivity.this).withText("")
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web).setCallback(shareListener).open();
                }

            }
        });

        // Tapping the like counter toggles the post like. The server answer is handled in case 3
        // (like) or case 5 (cancel).
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(ConditionDetailActivity.this, LoginActivity.class);
                    AppManager.startActivityAfterLogin(ConditionDetailActivity.this, intent);
                } else {

                    // isZan starts from good_mark in case 1 and is flipped only after a successful
                    // response, so a failed request leaves the icon as it was.
                    if (isZan) {
                        //取消点赞
                        postHttpCancleZan("1", id);
                    } else {
                        //点赞
                        postHttpZan("1", id);
                    }

                }
            }
        });


        // Opens the comment editor for a new top-level comment on this post.
        // AppManager.startActivityAfterLogin handles the login requirement.
        tvMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConditionDetailActivity.this, PutInActivity.class);
                intent.putExtra("news_id", id);
                // parent_id "0" and an empty name mark a comment on the post itself. Replies to a
                // comment come through pingLun with real values.
                intent.putExtra("parent_id", "0");
                intent.putExtra("name", "");
                intent.putExtra("type", type);
                intent.putExtra("position", position);
                AppManager.startActivityAfterLogin(ConditionDetailActivity.this, intent);
            }
        });


        llHouseContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickAllowed returns true only for a click that passes its debounce, so a double
                // tap opens one screen.
                if (ClickUtils.isClickAllowed()) {
                    // Opens the house detail screen with this post's id, not an id from the house
                    // content JSON.
                    Intent intent = new Intent(ConditionDetailActivity.this, RoomDetailActivity_Hezu.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycle_condition_detail);

        //解决滑动冲突
        recyclerView.setNestedScrollingEnabled(false);

        // The comment list does not scroll on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds listPingLun by reference, so the handler's changes show after
        // notifyDataSetChanged.
        adpter = new PingLunAdpter(this, listPingLun);
        recyclerView.setAdapter(adpter);

        //点击用户头像进入主页
        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // uid stays empty until case 1 succeeds, so before that a tap on the avatar
                    // does nothing.
                    if (!TextUtils.isEmpty(uid)) {
                        Intent intent = new Intent(ConditionDetailActivity.this, PersonMainPageActivity.class);
                        intent.putExtra("id", uid);
                        startActivity(intent);
                    }
                }
            }
        });

        tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the next comment page. Case 11 appends the result to the comments
                // already shown.
                page = page + 1;
                postHttpGetMore();
            }
        });

        //这里是设置轮播图的
        if (banner != null) {
            // The setup is null-guarded here, but the update and click-listener calls below use
            // banner directly.
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerStyle(1);

            banner.setIndicatorGravity(7);

            // Pages change every 3000 ms.
            banner.setDelayTime(3000);
        }


        // Gives the banner a one-item list with an empty path until case 1 clears it and adds the
        // real image URLs.
        bannerList.add(new String(""));

        banner.update(bannerList);


        LayoutInflater.from(this);
        //最多选择一项
        flowLayout.setMaxSelectCount(1);


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen. The caller's list is updated through the EventBus
                // messages posted after likes, shares and deletes.
                finish();
            }
        });


        imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(ConditionDetailActivity.this, VedioStartActivity.class);
                    // Both paths are relative to the server, so APP_URL is put in front. If no
                    // video has loaded, the extras hold APP_URL alone.
                    intent.putExtra("video", AppValue.APP_URL + videoUrl);
                    intent.putExtra("videoCut", AppValue.APP_URL + videoCut);
                    startActivity(intent);
                }
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (ClickUtils.isClickAllowed()) {
                    // The viewer gets the raw images JSON string from the response and the tapped
                    // page index, not the resolved URL list.
                    Intent intent = new Intent(ConditionDetailActivity.this, VedioPicsShowActivity.class);
                    intent.putExtra("strImages", images);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }
        });

        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(ConditionDetailActivity.this, LoginActivity.class);
                    AppManager.startActivityAfterLogin(ConditionDetailActivity.this, intent);
                } else {

                    // Shows a one-entry popup anchored to the icon. The entry reads "举报" (report)
                    // or "已举报" (already reported) depending on reportMark at the moment it opens.
                    new XPopup.Builder(ConditionDetailActivity.this)
                            .hasShadowBg(false)//去掉半透明背景
                            .atView(v)
                            .asAttachList(new String[]{reportMark == 0 ? "举报" : "已举报"},
                                    new int[]{},
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            // Only index 0 exists. An unreported post opens the
                                            // report screen, and a reported one gets a toast
                                            // instead.
                                            if (position == 0) {
                                                if (reportMark == 0) {
                                                    //进入到举报页面
                                                    Intent intent = new Intent(ConditionDetailActivity.this, JuBaoConditionActivity.class);
                                                    intent.putExtra("kind", "1");
                                                    intent.putExtra("id", id);
                                                    startActivity(intent);
                                                } else {
                                                    Toast.makeText(ConditionDetailActivity.this, "已举报", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }).show();
                }

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(ConditionDetailActivity.this, LoginActivity.class);
                    AppManager.startActivityAfterLogin(ConditionDetailActivity.this, intent);
                } else {
                    // The dialog carries the kind "delete_condition" and the post id. sureDelete
                    // only acts on answers whose kind matches.
                    if (okOrNoDialog != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("kind", "delete_condition");
                        bundle.putString("content", "确定删除吗？");
                        bundle.putString("id", id);
                        okOrNoDialog.setArguments(bundle);
                        okOrNoDialog.show(getSupportFragmentManager(), "delete");
                    }
                }


            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads the whole post, comments included, which resets the paging cursor
                // from the response.
                postHttpNewContent();
            }
        });
    }


    //举报后标记为已举报
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jubao(MessagJubao messagJubao) {
        // Marks the post as reported for this screen so the more menu shows the reported state.
        // The next content load replaces it with the server value.
        reportMark = 1;
    }


    //接收到关闭的时候，进行判断是否要删除数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureDelete(MessageOkOrNoBack okOrNoBack) {
        // Type "11" is sent on as "1" and "12" as "2". Any other type leaves the message type
        // unset. The type extra must have been given, since equals is called on it.
        if (okOrNoBack.getKind().equals("delete_condition")) {
            MessageDeleteSelfNew messageDeleteSelf = new MessageDeleteSelfNew();
            if (type.equals("11")) {
                messageDeleteSelf.setType("1");
            } else if (type.equals("12")) {
                messageDeleteSelf.setType("2");
            }
            messageDeleteSelf.setId(id);
            EventBus.getDefault().post(messageDeleteSelf);
            // The page closes right after the event is posted. Removing the post from the caller's
            // list is left to whoever subscribes to MessageDeleteSelfNew.
            finish();
        }
    }

    //评论数加一
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMarkBack(MessageAddRemarkBack messageAddRemarkBack) {
        // Bumps the shown count at once: for example "5" becomes "6". The reload then replaces it
        // with the server's marks value. The text must be a plain integer for parseInt.
        int mark = Integer.parseInt(tvMark.getText().toString()) + 1;
        tvMark.setText("" + mark);
        //重新刷新评论
        postHttpNewContent();
    }

    //点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageDianZan zan) {

        // Only events whose type is "pinglun" are handled here. They like or unlike a comment with
        // type "2", and the result comes back in case 7 or case 9.
        typePinglun = zan.getType();
        if (typePinglun.equals("pinglun")) {
            boolean b = zan.isZan();
            //位置
            pPinglun = zan.getPostion();
            //点赞的 id
            String id = zan.getRemark_id();
            // isZan() on the event is the wanted new state: true asks for a like, false asks for a
            // cancel.
            if (b) {
                //点赞
                postHttpZan1("2", id);
            } else {
                //取消点赞
                postHttpCancleZan1("2", id);
            }
        }


    }


    /**
     * Shows progress, and case 13 reloads the post when the delete succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemark(MessageDeleteRemark messageDeleteRemark) {
        //删除评论
        postHttpDeleteRemark(messageDeleteRemark.getId());

    }

    /**
     * Any MessageNoteBack closes this page, whatever screen posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noteBack(MessageNoteBack messageNoteBack) {
        //关闭当前页面
        finish();
    }


    //原地回复评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pingLun(MessageAddPinglun pinglun) {
        // Opens the comment editor as a reply, passing the post id, parent comment id, replied-to
        // name and list position from the event, plus this screen's type.
        Intent intent = new Intent(this, PutInActivity.class);
        intent.putExtra("news_id", pinglun.getNews_id());
        intent.putExtra("parent_id", pinglun.getParent_id());
        intent.putExtra("name", pinglun.getName());
        intent.putExtra("type", type);
        intent.putExtra("position", pinglun.getPosition());
        startActivity(intent);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No framework action bar. The layout has its own back, share and more icons.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no events arrive after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The banner's loader. Every path it is given is a full URL string from bannerList.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Placeholder, error and fallback all use one image, so a missing or failed banner
            // page looks the same as one that is still loading.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            // The cast holds because the banner is only ever updated with List<String>.
            Glide.with(context).load((String) path).apply(requestOptions).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to the banner's size without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            return imageView;
        }
    }

    /**
     * Lays out listImage in a grid of up to nine cells, choosing which cells are shown by the list
     * size. Call it after listImage is filled, and call setPosition afterwards so taps open the
     * matching index.
     */
    public void setImage() {
        // Sets the base state for cells 0–4. Cells 6–9, ll1–ll3 and frameLayout keep their earlier
        // state unless a size branch below changes them.
        imageView0.setVisibility(View.GONE);
        imageView1.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        imageView3.setVisibility(View.VISIBLE);
        imageView4.setVisibility(View.VISIBLE);
        int size = listImage.size();

        // One image goes into imageView1. The second and third rows are hidden.
        if (size == 1) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
        }

        // Two images go into imageView1 (row 1) and imageView4 (row 2). The list's index 1 sits in
        // the second row.
        if (size == 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.GONE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView4);
        }

        // Row 1 shows index 0, and row 2 shows indexes 1 and 2 in imageView4 and imageView5.
        if (size == 3) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.GONE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView4);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView5);
        }

        // A two-by-two grid: indexes 0 and 1 in row 1, and indexes 2 and 3 in imageView4 and
        // imageView5.
        if (size == 4) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.GONE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView2);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView4);
            Glide.with(this).load(listImage.get(3)).apply(AppManager.requestOptions).into(imageView5);
        }

        // Two on top and three below. Row 1 gets layout weight 2 to give it more height than the
        // single-weight row 2.
        if (size == 5) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
            ll1.setVisibility(View.VISIBLE);
            ll1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0, 2));
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.GONE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView2);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView4);
            Glide.with(this).load(listImage.get(3)).apply(AppManager.requestOptions).into(imageView5);
            Glide.with(this).load(listImage.get(4)).apply(AppManager.requestOptions).into(imageView6);
        } else {
            // Every size other than 5 puts row 1 back to weight 1, so a change from five images to
            // another count does not keep the taller row.
            ll1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0, 1));
        }

        // Six images use the larger imageView0 for index 0, with indexes 1–5 in imageView3,
        // imageView6, imageView7, imageView8 and imageView9. Cells 1, 2, 4 and 5 are INVISIBLE, so
        // they keep their space.
        if (size == 6) {
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
            imageView5.setVisibility(View.INVISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            imageView7.setVisibility(View.VISIBLE);
            imageView8.setVisibility(View.VISIBLE);
            imageView9.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.VISIBLE);
            imageView0.setVisibility(View.VISIBLE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView0);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView3);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView6);
            Glide.with(this).load(listImage.get(3)).apply(AppManager.requestOptions).into(imageView7);
            Glide.with(this).load(listImage.get(4)).apply(AppManager.requestOptions).into(imageView8);
            Glide.with(this).load(listImage.get(5)).apply(AppManager.requestOptions).into(imageView9);

        }
        // Seven images fill cells 1–7 in order. Cell 8 is gone and the frame holding cell 9 is
        // hidden.
        if (size == 7) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            imageView7.setVisibility(View.VISIBLE);
            imageView8.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            ll3.setVisibility(View.VISIBLE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView2);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView3);
            Glide.with(this).load(listImage.get(3)).apply(AppManager.requestOptions).into(imageView4);
            Glide.with(this).load(listImage.get(4)).apply(AppManager.requestOptions).into(imageView5);
            Glide.with(this).load(listImage.get(5)).apply(AppManager.requestOptions).into(imageView6);
            Glide.with(this).load(listImage.get(6)).apply(AppManager.requestOptions).into(imageView7);

        }
        // Eight images fill cells 1–8. The ninth cell's frame stays hidden.
        if (size == 8) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            imageView7.setVisibility(View.VISIBLE);
            imageView8.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            ll3.setVisibility(View.VISIBLE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView2);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView3);
            Glide.with(this).load(listImage.get(3)).apply(AppManager.requestOptions).into(imageView4);
            Glide.with(this).load(listImage.get(4)).apply(AppManager.requestOptions).into(imageView5);
            Glide.with(this).load(listImage.get(5)).apply(AppManager.requestOptions).into(imageView6);
            Glide.with(this).load(listImage.get(6)).apply(AppManager.requestOptions).into(imageView7);
            Glide.with(this).load(listImage.get(7)).apply(AppManager.requestOptions).into(imageView8);

        }


        // Nine images fill every cell. The overlay text on cell 9 is cleared so no count shows.
        if (size == 9) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            imageView7.setVisibility(View.VISIBLE);
            imageView8.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            tv9.setText("");
            ll3.setVisibility(View.VISIBLE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView2);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView3);
            Glide.with(this).load(listImage.get(3)).apply(AppManager.requestOptions).into(imageView4);
            Glide.with(this).load(listImage.get(4)).apply(AppManager.requestOptions).into(imageView5);
            Glide.with(this).load(listImage.get(5)).apply(AppManager.requestOptions).into(imageView6);
            Glide.with(this).load(listImage.get(6)).apply(AppManager.requestOptions).into(imageView7);
            Glide.with(this).load(listImage.get(7)).apply(AppManager.requestOptions).into(imageView8);
            Glide.with(this).load(listImage.get(8)).apply(AppManager.requestOptions).into(imageView9);

        }


        // More than nine show the first nine. The ninth cell carries a count of the rest.
        if (size > 9) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            imageView7.setVisibility(View.VISIBLE);
            imageView8.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            // For 12 images the overlay reads "+ 3", which is 12 − 9.
            tv9.setText("+ " + (size - 9));
            tv9.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.VISIBLE);
            Glide.with(this).load(listImage.get(0)).apply(AppManager.requestOptions).into(imageView1);
            Glide.with(this).load(listImage.get(1)).apply(AppManager.requestOptions).into(imageView2);
            Glide.with(this).load(listImage.get(2)).apply(AppManager.requestOptions).into(imageView3);
            Glide.with(this).load(listImage.get(3)).apply(AppManager.requestOptions).into(imageView4);
            Glide.with(this).load(listImage.get(4)).apply(AppManager.requestOptions).into(imageView5);
            Glide.with(this).load(listImage.get(5)).apply(AppManager.requestOptions).into(imageView6);
            Glide.with(this).load(listImage.get(6)).apply(AppManager.requestOptions).into(imageView7);
            Glide.with(this).load(listImage.get(7)).apply(AppManager.requestOptions).into(imageView8);
            Glide.with(this).load(listImage.get(8)).apply(AppManager.requestOptions).into(imageView9);

        }

    }

    //将图片的点击位置
    public void setPosition() {
        // The size is read once here, so the handlers keep the count from this call. Call this
        // again whenever listImage changes length.
        int size = listImage.size();
        // Each handler stores the list index shown in its cell, then opens the viewer at that
        // index through onImageClick.
        imageView1.setOnClickListener(view -> {
            position = 0;
            onImageClick();
        });

        imageView2.setOnClickListener(view -> {
            position = 1;
            onImageClick();
        });

        imageView3.setOnClickListener(view -> {
            position = 2;
            onImageClick();
        });

        // Matches setImage's placement: cell 4 holds index 1 for two or three images, index 2 for
        // four or five, and index 3 from six up.
        imageView4.setOnClickListener(view -> {
            if (size == 2) {
                position = 1;
            } else if (size == 3) {
                position = 1;
            } else if (size == 4) {
                position = 2;
            } else if (size == 5) {
                position = 2;
            } else if (size >= 6) {
                position = 3;
            }
            onImageClick();
        });

        // Cell 5 holds index 2 for three images, index 3 for four or five, and index 4 from six
        // up.
        imageView5.setOnClickListener(view -> {
            if (size == 3) {
                position = 2;
            } else if (size == 4) {
                position = 3;
            } else if (size == 5) {
                position = 3;
            } else if (size >= 6) {
                position = 4;
            }
            onImageClick();
        });

        // Cell 6 holds index 4 for five images and index 5 from six up.
        imageView6.setOnClickListener(view -> {
            if (size == 5) {
                position = 4;
            } else if (size >= 6) {
                position = 5;
            }
            onImageClick();
        });

        // Cells 7–9 map to fixed indexes 6–8, which match setImage's fill order for seven or more
        // images.
        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 6;
                onImageClick();
            }
        });

        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 7;
                onImageClick();
            }
        });

        imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = 8;
                onImageClick();
            }
        });

    }

    /**
     * Refills listImage with count + 1 copies of the same literal address, up to nine entries. For
     * example, count 3 gives four entries. Counts of 8 or more, and negative counts, go to the
     * last branch.
     */
    public void initList(int count) {
        listImage.clear();
        if (count == 0) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 1) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 2) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 3) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 4) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 5) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 6) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 7) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (count == 8) {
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
            // Covers every count the branches above do not match, and always gives nine entries.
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
     * The cast holds because listImage is created as an ArrayList. The viewer opens at the index
     * stored by the last tap handler. isClickAllowed filters repeated taps so the viewer is not
     * opened twice.
     */
    public void onImageClick() {
        if (ClickUtils.isClickAllowed()) {
            ImagePagerActivity.startActivity(this,
                    new PictureConfig.Builder()
                            .setListData((ArrayList<String>) listImage)
                            .setPosition(position)
                            .setDownloadPath("pictureviewer")
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.bg_null)
                            .build());
        }


    }

    /**
     * Fills the house card from the parsed house content JSON. It runs only when that JSON is
     * present, and parses the house's coordinates to show a distance from the user.
     */
    private void setRoomInfo(HouseContentBean data) {

        // The Glide load runs only while AppManager.isDestroy reports the activity as live. The
        // text setters below run either way.
        if (!AppManager.isDestroy(ConditionDetailActivity.this)) {
            Glide.with(ConditionDetailActivity.this).load(AppValue.APP_URL + data.getList_image()).apply(AppManager.requestOptions).into(imageRoom);
        }

        // Status "1" shows the verified badge and "0" hides it. Any other value leaves the badge
        // as it was.
        if (data.getCheck_status().equals("0")) {
            imageRenzheng.setVisibility(View.GONE);
        } else if (data.getCheck_status().equals("1")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        }

        tvName.setText(data.getName());

        // This local type is the house category from the JSON. Inside this method it hides the
        // activity's type field.
        String type = data.getType();

        // Rent type "0" is a whole-unit rental (整租) and "1" a shared rental (合租), each with its
        // own text colour.
        if (data.getRent_type().equals("0")) {
            tvZhengzu.setText("整租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_zhengzu));
        } else if (data.getRent_type().equals("1")) {
            tvZhengzu.setText("合租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_hezu));
        }

        // The area gets a square-metre sign, for example "86" becomes "86㎡".
        tvMianji.setText(data.getArea() + "㎡");

        tvShiweiting.setText(data.getRoom() + "室" + data.getParlour() + "厅" + data.getToilet() + "卫");

        // Level "1", "2" and "3" become low, middle and high. With level "2" and height_num "18"
        // the label reads "中/18层". An unknown level gives "/18层".
        String height_level = data.getHeight_level();
        String level = "";
        if (height_level.equals("1")) {
            level = "低";
        } else if (height_level.equals("2")) {
            level = "中";
        } else if (height_level.equals("3")) {
            level = "高";
        }
        tvLouceng.setText(level + "/" + data.getHeight_num() + "层");

        tvAddress.setText(data.getLocal_name() + "·" + data.getTitle());

        // Each category sets its own label, background and colour. Types 5–7 also hide parts of
        // the room line that do not apply.
        if (type.equals("1")) {
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));
        } else if (type.equals("5")) {
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            // Office and shop types hide the room/hall/bath text and its divider.
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));
            // A parking space shows ground level in the area slot instead of an area. The dividers
            // become INVISIBLE to keep spacing, and the room and floor texts are gone.
            String park_type = data.getPark_type();
            //改变相关面积等标志
            viewMianji.setVisibility(View.INVISIBLE);
            viewShiweiting.setVisibility(View.INVISIBLE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            // park_type "1" shows above ground. Every other value, including empty, shows
            // underground.
            if (park_type.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }

        }

        //求距离
        String longitude = data.getLongitude();
        String latitude = data.getLatitude();
        // LatLng takes latitude first. Both coordinates must be parseable decimal strings, or
        // Double.parseDouble throws.
        LatLng llA = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        // The user's position comes from AppValue's stored strings, which must also parse as
        // doubles.
        LatLng llB = new LatLng(Double.parseDouble(AppValue.latitude), Double.parseDouble(AppValue.longitude));
        Double distance = DistanceUtil.getDistance(llA, llB);
        // "#" rounds to whole metres, and "#.##" keeps at most two decimals for kilometres.
        DecimalFormat df = new DecimalFormat("#");
        DecimalFormat df2 = new DecimalFormat("#.##");
        // Examples: 850.4 m shows "距离850米". 12345.678 m shows "距离12.35千米". 150000 m and above
        // shows ">100千米".
        if (distance < 1000) {
            String dis = df.format(distance);
            tvDistance.setText("距离" + dis + "米");
        } else if (distance < 100 * 1000) {
            String dis = df2.format(distance / 1000);
            tvDistance.setText("距离" + dis + "千米");
        } else {
            tvDistance.setText(">100千米");
        }
        // Only a vprice_set of "0" hides both VIP labels. Any other value shows them with
        // vip_price.
        tvPrice.setText(data.getPrice());
        String vprice_set = data.getVprice_set();
        if (vprice_set.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tvVipPrice2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvVipPrice2.setVisibility(View.VISIBLE);
            tvVipPrice.setText(data.getVip_price());
        }

    }

    /**
     * One shared Gson parses every response in the handler.
     */
    Gson gson = new Gson();
    /**
     * Created during construction on the main thread, so it handles messages on the main looper.
     * Each request callback posts a code here instead of touching views itself.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Codes come in pairs from one request method each: content 0/1, post like 2/3, post
            // unlike 4/5, comment like 6/7, comment unlike 8/9, more comments 10/11, comment
            // delete 12/13, share step one 14/15, share step two 16/17.
            switch (msg.what) {
                // A failed content load stops both refresh animations and the progress view, then
                // shows a network error note. Its OK button closes the page.
                case 0:
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    // The dialog is skipped once the activity is reported as destroyed, since
                    // showing it needs a live fragment manager.
                    if (noteDialog != null && !AppManager.isDestroy(ConditionDetailActivity.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "网络请求失败，请检查网络连接设置，稍后重试！");
                        noteDialog.setArguments(bundle);
                        // showNow commits the dialog at once, so the OK listener set right after
                        // goes onto a dialog that is already attached.
                        noteDialog.showNow(getSupportFragmentManager(), "connect");
                        noteDialog.setOnOkListener(new NoteDialog.OnOkListener() {
                            @Override
                            public void onOkListener() {
                                finish();
                            }
                        });
                    }
                    break;

                // The response is first read as a plain JSONObject only to get "code". A
                // JSONException leaves code empty, so nothing below runs apart from stopping the
                // refresh and progress.
                case 1:
                    String code = "";
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        code = jsonObject.getString("code");
                        jsonObject.getString("msg");
                        // Code "0" means the post is gone. The note dialog says so with kind "1",
                        // and none of the content fields are filled.
                        if (code.equals("0")) {
                            //跳转页面进行提示
                            if (noteDialog != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("content", "该动态已删除");
                                bundle.putString("kind", "1");
                                noteDialog.setArguments(bundle);
                                noteDialog.show(getSupportFragmentManager(), "note");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only code "1" is parsed in full with Gson. Other codes just end the loading
                    // state.
                    if (code.equals("1")) {
                        //解析数据
                        ConditionContentResult result = gson.fromJson(msg.obj.toString(), ConditionContentResult.class);

                        // Saves the comment paging cursor so "look more" continues after the
                        // comments this response carries.
                        page = result.getData().getPage();
                        endid = result.getData().getEndid();
                        news_id = result.getData().getId();

                        uid = result.getData().getUid();
                        topic_id = result.getData().getTopic_id();
                        topic = result.getData().getTitle();
                        // The author sees a delete button instead of the more menu. Everyone else
                        // sees the more menu for reporting.
                        if (uid.equals(AccountManager.INSTANCE.getUKey())) {
                            tvDelete.setVisibility(View.VISIBLE);
                            imageMore.setVisibility(View.GONE);
                        } else {
                            tvDelete.setVisibility(View.GONE);
                            imageMore.setVisibility(View.VISIBLE);
                        }


                        // The report and follow flags come from the server on every load and
                        // replace any local change.
                        reportMark = result.getData().getReport();
                        focusMark = result.getData().getFocus();

                        //判断是否黄v
                        if (result.getData().isVip_mark()) {
                            imageVip.setVisibility(View.VISIBLE);
                        } else {
                            imageVip.setVisibility(View.GONE);
                        }

                        //设置头像
                        String header_img = result.getData().getHeader_img();
                        // Without a header path the avatar keeps whatever it showed before.
                        if (!TextUtils.isEmpty(header_img)) {
                            if (!AppManager.isDestroy(ConditionDetailActivity.this)) {
                                Glide.with(ConditionDetailActivity.this).load(AppValue.APP_URL + header_img).into(imageHead);
                            }
                        }
                        //设置标签

                        listLab.clear();
                        // Clearing first keeps repeated refreshes from adding labels twice.
                        listLab.addAll(result.getData().getLabels());
                        LayoutInflater mInflater = LayoutInflater.from(ConditionDetailActivity.this);
                        //实例化适配器
                        tagAdapter = new TagAdapter<String>(listLab) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                // flowLayout is given as the parent only for its layout params.
                                // The flow layout adds the view itself, so attachToRoot is false.
                                TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics2, flowLayout, false);
                                tv.setText(s);
                                return tv;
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

                        flowLayout.setAdapter(tagAdapter);

                        tvNick.setText(result.getData().getNickname());

                        // The share title is the nickname followed by " 的动态", and the post text is
                        // the share description.
                        shareTitle = result.getData().getNickname() + " 的动态";
                        shareContent = result.getData().getContent();

                        // "1" shows the male icon and "2" the female one. Other values, or an
                        // empty sex, leave the icon unchanged.
                        String sex = result.getData().getSex();
                        if (!TextUtils.isEmpty(sex)) {
                            if (sex.equals("1")) {
                                imageSex.setImageResource(R.mipmap.nan2);
                            } else if (sex.equals("2")) {
                                imageSex.setImageResource(R.mipmap.nv2);
                            }
                        }

                        // The server sends seconds. Adding "000" turns the string into
                        // milliseconds for stampToDate, so "1234567890" becomes "1234567890000".
                        String timeStart = result.getData().getTime() + "000";
                        tvTime.setText(TimeUtils.stampToDate(timeStart));

                        // Empty text hides the content view entirely rather than leaving a blank
                        // line.
                        if (!TextUtils.isEmpty(result.getData().getContent())) {
                            tvContent.setVisibility(View.VISIBLE);
                            tvContent.setText(result.getData().getContent());
                        } else {
                            tvContent.setVisibility(View.GONE);
                        }

                        //判断是图集还是视频
                        videoCut = result.getData().getVideo_cut();
                        // The video cover is the first share thumbnail choice. A non-empty banner
                        // below replaces it with the first image.
                        shareImageUrl = videoCut;
                        videoUrl = result.getData().getVideo();
                        // A video path shows the cover frame, and its size is set by the cover's
                        // shape once it loads.
                        if (!TextUtils.isEmpty(videoUrl)) {
                            flVideo.setVisibility(View.VISIBLE);
                            if (!AppManager.isDestroy(ConditionDetailActivity.this)) {
                                Glide.with(ConditionDetailActivity.this)
                                        .load(AppValue.APP_URL + videoCut)
                                        .apply(AppManager.requestOptions)
                                        .addListener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // Sizes the cover box from the loaded drawable's own
                                                // width and height.
                                                float width = resource.getIntrinsicWidth();
                                                float height = resource.getIntrinsicHeight();
                                                // Wide covers fill the padded item width at a 2:1
                                                // ratio. Others are one third of the screen wide at
                                                // 3:4.
                                                if (width > height) {
                                                    //对应更换布局
                                                    ViewGroup.LayoutParams params = imageVideo.getLayoutParams();
                                                    ViewGroup.LayoutParams flParams = flVideo.getLayoutParams();
                                                    // With a 1080 px screen and 32 px padding on each
                                                    // side, the width is 1016 and the height 508.
                                                    params.width = Device.getScreenWidth() - llItem.getPaddingRight() - llItem.getPaddingLeft();
                                                    params.height = params.width / 2;

                                                    flParams.width = Device.getScreenWidth() - llItem.getPaddingRight() - llItem.getPaddingLeft();
                                                    flParams.height = flParams.width / 2;
                                                    imageVideo.setLayoutParams(params);
                                                    flVideo.setLayoutParams(flParams);
                                                } else {
                                                    ViewGroup.LayoutParams params = imageVideo.getLayoutParams();
                                                    ViewGroup.LayoutParams flParams = flVideo.getLayoutParams();
                                                    // With a 1080 px screen the box is 360 px wide and
                                                    // 360 × 4 / 3 = 480 px tall.
                                                    params.width = Device.getScreenWidth() / 3;
                                                    params.height = params.width * 4 / 3;
                                                    flParams.width = Device.getScreenWidth() / 3;
                                                    flParams.height = params.width * 4 / 3;
                                                    imageVideo.setLayoutParams(params);
                                                    flVideo.setLayoutParams(flParams);
                                                }

                                                // Returning false lets Glide still put the drawable
                                                // into imageVideo after the resize.
                                                return false;
                                            }
                                        }).into(imageVideo);
                            }
                        } else {
                            flVideo.setVisibility(View.GONE);
                        }

                        //解析图集
                        bannerList.clear();
                        // The images field is a JSON string of its own, parsed into BannerBean. An
                        // empty value hides the banner.
                        images = result.getData().getImages();
                        if (!TextUtils.isEmpty(images)) {
                            banner.setVisibility(View.VISIBLE);
                            bannerBean = gson.fromJson(images, BannerBean.class);
                            listBanner = bannerBean.getImages();


                            int length = listBanner.size();
                            for (int i = 0; i < length; i++) {
                                // Each relative images_url gets APP_URL in front before it goes to
                                // the banner.
                                bannerList.add(AppValue.APP_URL + listBanner.get(i).getImages_url());
                            }

                            // The banner gets the refilled list. The click handler still passes
                            // the raw JSON string, not these URLs.
                            banner.update(bannerList);

                            if (listBanner.size() != 0) {
                                // An image set replaces the video cover as the share thumbnail.
                                shareImageUrl = listBanner.get(0).getImages_url();
                            }

                        } else {
                            banner.setVisibility(View.GONE);
                        }

                        //解析房屋详细内容
                        house_content = result.getData().getHouse_content();
                        // The house content is another JSON string inside the response. Present
                        // means show the house card and fill it through setRoomInfo, absent means
                        // hide it.
                        if (!TextUtils.isEmpty(house_content)) {
                            llHouseContent.setVisibility(View.VISIBLE);
                            HouseContentBean bean = gson.fromJson(house_content, HouseContentBean.class);
                            setRoomInfo(bean);
                        } else {
                            llHouseContent.setVisibility(View.GONE);
                        }

                        //求租
                        house_wanted = result.getData().getHouse_wanted();
                        // The rental-wanted block is shown only when its JSON string is present.
                        if (!TextUtils.isEmpty(house_wanted)) {
                            llHouseWanted.setVisibility(View.VISIBLE);
                            HouseWantedBean bean = gson.fromJson(house_wanted, HouseWantedBean.class);
                            String wanted_house_rent_type = bean.getWanted_house_rent_type();
                            // Rent type "0" is whole-unit and "1" shared. Other values leave the
                            // earlier text.
                            if (wanted_house_rent_type.equals("0")) {
                                tvZutype.setText("整租");
                            } else if (wanted_house_rent_type.equals("1")) {
                                tvZutype.setText("合租");
                            }
                            tvZuAddress.setText(bean.getWanted_house_position());
                            // Low and high rent are joined into a monthly range, for example 1500
                            // and 3000 become "1500-3000元/月".
                            tvZuprice.setText(bean.getWanted_house_rent_lmoney() + "-" + bean.getWanted_house_rent_hmoney() + "元/月");
                        } else {
                            llHouseWanted.setVisibility(View.GONE);
                        }

                        wanted_labels = result.getData().getWanted_labels();
                        // A comma-separated string turns into the second flow layout's tags.
                        if (!TextUtils.isEmpty(wanted_labels)) {
                            llWantedLab.setVisibility(View.VISIBLE);

                            //按逗号进行分解
                            listLab2.clear();
                            StringBuffer s = new StringBuffer();
                            int length = wanted_labels.length();
                            // Splits on commas without trimming. "a,b" gives [a, b]. "a,,b" gives
                            // [a, "", b]. A trailing comma, as in "a,", gives [a, ""], because the
                            // last character both flushes and is flushed again as the end.
                            for (int i = 0; i < length; i++) {
                                char c = wanted_labels.charAt(i);
                                if (c != ',') {
                                    s.append(c);
                                } else {
                                    listLab2.add(s.toString());
                                    s.setLength(0);
                                }
                                // On the last character the pending text is flushed. That is why
                                // the final label goes in with no comma after it.
                                if (i == length - 1) {
                                    listLab2.add(s.toString());
                                    s.setLength(0);
                                }
                            }

                            // These tags use the yellow label background and text colour, set in
                            // code for each tag rather than in the layout.
                            tagAdapter2 = new TagAdapter<String>(listLab2) {

                                //这个方法的参数有三个，第一个是父控件，第二个是位置，第三个是内容（也就是字符串数组中的字符串）
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    //动态加载tv_topics布局，因为每一项的textview的内容不一样，所以需要通过字符串数组来设置内容
                                    TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics, flowLayout, false);
                                    tv.setText(s);
                                    tv.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_solid_lab));
                                    tv.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                    return tv;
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

                            // The adapter is set anew on each load, so the split list is redrawn
                            // after a refresh.
                            flowLayout2.setAdapter(tagAdapter2);

                        } else {
                            llWantedLab.setVisibility(View.GONE);
                        }


                        //设置话题
                        if (TextUtils.isEmpty(result.getData().getTitle())) {
                            // An empty topic hides the topic label. Otherwise the label opens the
                            // topic page with the topic id from this response.
                            tvLab.setVisibility(View.GONE);
                        } else {
                            tvLab.setText(result.getData().getTitle());
                            tvLab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ClickUtils.isClickAllowed()) {
                                        Intent intent = new Intent(ConditionDetailActivity.this, Topic3Activity.class);
                                        // The click reads from this response object, so it keeps
                                        // the topic of the load that set it up.
                                        intent.putExtra("id", result.getData().getTopic_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        //设置位置
                        String address = result.getData().getAddress();
                        // The location label is hidden when there is no address, but its click
                        // handler is set either way.
                        if (!TextUtils.isEmpty(address)) {
                            tvLocate.setVisibility(View.VISIBLE);
                            tvLocate.setText(result.getData().getAddress());
                        } else {
                            tvLocate.setVisibility(View.GONE);
                        }
                        // Opens the map-style page with this response's coordinates, address and
                        // topic.
                        tvLocate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ConditionDetailActivity.this, RoomAndTopicActivity.class);
                                intent.putExtra("lat", result.getData().getLatitude());
                                intent.putExtra("lon", result.getData().getLongitude());
                                intent.putExtra("address", result.getData().getAddress());
                                intent.putExtra("topic", result.getData().getTitle());
                                intent.putExtra("topic_id", result.getData().getTopic_id());
                                startActivity(intent);
                            }
                        });

                        //点赞分享
                        tvZan.setText(result.getData().getGood());
                        // The comment and share counters are plain integer strings. Later handler
                        // cases parse and bump them.
                        tvMark.setText(result.getData().getMarks());
                        tvShare.setText(result.getData().getShare());
                        int good_mark = result.getData().getGood_mark();
                        // good_mark 0 shows the empty heart and 1 the filled one, and sets isZan
                        // to match. Other values leave both as they were.
                        if (good_mark == 0) {
                            isZan = false;
                            Drawable drawable = getResources().getDrawable(R.mipmap.xin2_unselect);
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        } else if (good_mark == 1) {
                            isZan = true;
                            Drawable drawable = getResources().getDrawable(R.mipmap.xin2_select);
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }

                        //解析评论
                        listPingLun.clear();
                        // A full load replaces the comments. Case 11 adds later pages to this same
                        // list.
                        listPingLun.addAll(result.getData().getMark_info());

                        // With no comments the whole comment section is hidden and the adapter is
                        // not notified.
                        if (listPingLun.size() == 0) {
                            llPinglun.setVisibility(View.GONE);
                        } else {
                            llPinglun.setVisibility(View.VISIBLE);
                            adpter.notifyDataSetChanged();
                        }

                        //猜你喜欢靓房
                        listLikeMaybe.clear();
                        // Refilled in place so the RecyclerView adapter keeps its list reference.
                        listLikeMaybe.addAll(result.getData().getLike_maybe());
                        adpterRoom.notifyDataSetChanged();

                        //猜你喜欢靓货
                        listLikeGoods.clear();
                        listLikeGoods.addAll(result.getData().getLike_goods());
                        adapterGood.notifyDataSetChanged();
                        // Zero goods hide both highlighted rows. One shows only the first row. Two
                        // or more fill both rows from indexes 0 and 1.
                        if (listLikeGoods.size() == 0) {
                            ll1Good.setVisibility(View.GONE);
                            ll2Good.setVisibility(View.GONE);
                        } else if (listLikeGoods.size() == 1) {
                            ll1Good.setVisibility(View.VISIBLE);
                            ll2Good.setVisibility(View.GONE);

                            ll1Good.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickUtils.isClickAllowed();
                                }
                            });
                            if (!AppManager.isDestroy(ConditionDetailActivity.this)) {
                                Glide.with(ConditionDetailActivity.this).load(AppValue.APP_URL + listLikeGoods.get(0).getList_image()).apply(AppManager.requestOptions).into(image1);
                            }

                            tvGood1.setText(listLikeGoods.get(0).getName());
                            tvP1.setText(listLikeGoods.get(0).getPrice());
                            // vip_set "0" hides the VIP price pair and "1" shows it with vprice.
                            // Other values leave the views as they were.
                            String vip_set = listLikeGoods.get(0).getVip_set();
                            if (vip_set.equals("0")) {
                                tvVp11.setVisibility(View.GONE);
                                tvVp12.setVisibility(View.GONE);
                            } else if (vip_set.equals("1")) {
                                tvVp11.setVisibility(View.VISIBLE);
                                tvVp12.setVisibility(View.VISIBLE);
                                tvVp12.setText(listLikeGoods.get(0).getVprice());
                            }

                        } else if (listLikeGoods.size() >= 2) {
                            ll1Good.setVisibility(View.VISIBLE);
                            ll2Good.setVisibility(View.VISIBLE);

                            ll1Good.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickUtils.isClickAllowed();
                                }
                            });
                            ll2Good.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickUtils.isClickAllowed();
                                }
                            });

                            if (!AppManager.isDestroy(ConditionDetailActivity.this)) {
                                Glide.with(ConditionDetailActivity.this).load(AppValue.APP_URL + listLikeGoods.get(0).getList_image()).apply(AppManager.requestOptions).into(image1);
                            }

                            tvGood1.setText(listLikeGoods.get(0).getName());
                            tvP1.setText(listLikeGoods.get(0).getPrice());
                            String vip_set = listLikeGoods.get(0).getVip_set();
                            if (vip_set.equals("0")) {
                                tvVp11.setVisibility(View.GONE);
                                tvVp12.setVisibility(View.GONE);
                            } else if (vip_set.equals("1")) {
                                tvVp11.setVisibility(View.VISIBLE);
                                tvVp12.setVisibility(View.VISIBLE);
                                tvVp12.setText(listLikeGoods.get(0).getVprice());
                            }

                            if (!AppManager.isDestroy(ConditionDetailActivity.this)) {
                                Glide.with(ConditionDetailActivity.this).load(AppValue.APP_URL + listLikeGoods.get(1).getList_image()).apply(AppManager.requestOptions).into(image2);
                            }
                            tvGood2.setText(listLikeGoods.get(1).getName());
                            tvP2.setText(listLikeGoods.get(1).getPrice());
                            String vip_set2 = listLikeGoods.get(1).getVip_set();
                            if (vip_set2.equals("0")) {
                                tvVp21.setVisibility(View.GONE);
                                tvVp22.setVisibility(View.GONE);
                            } else if (vip_set2.equals("1")) {
                                tvVp21.setVisibility(View.VISIBLE);
                                tvVp22.setVisibility(View.VISIBLE);
                                tvVp22.setText(listLikeGoods.get(1).getVprice());
                            }

                        }

                    }

                    // Any response that got this far, whatever its code, ends both refresh
                    // animations and hides progress.
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                // A failed post-like request only hides progress. The heart and count stay as they
                // were.
                case 2:
                    hideProgress();
                    break;
                // A successful like adds one to the shown count, fills the heart, tells the
                // caller's list which row changed and asks lists to reload.
                case 3:
                    BaseResult baseResult3 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    int code3 = baseResult3.getCode();
                    if (code3 == 1) {

                        Toast.makeText(ConditionDetailActivity.this, "对方已收到你的喜欢", Toast.LENGTH_SHORT).show();
                        // The current label is parsed, so "12" becomes "13". It must be a plain
                        // integer.
                        int i = Integer.parseInt(tvZan.getText().toString());
                        tvZan.setText(i + 1 + "");
                        isZan = true;
                        Drawable drawable = getResources().getDrawable(R.mipmap.xin2_select);
                        tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                        //相关列表进行刷新
                        MessageDianZanBack back = new MessageDianZanBack();
                        // Sends position and type so the list screen can find and update its own
                        // row.
                        back.setPosition(position);
                        back.setType(type);
                        back.setZan(true);
                        EventBus.getDefault().post(back);

                        //重新刷新列表数据
                        MessageConditionRefresh refresh = new MessageConditionRefresh();
                        // In this block the local named refresh hides the SmartRefreshLayout
                        // field.
                        EventBus.getDefault().post(refresh);

                    }

                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                // A successful cancel takes one off the count. At 0 nothing changes: the heart,
                // isZan and the events all stay as they are.
                case 5:
                    BaseResult baseResult5 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    int code5 = baseResult5.getCode();
                    if (code5 == 1) {
                        int i = Integer.parseInt(tvZan.getText().toString());
                        // Keeps the shown count from going below zero.
                        if (i != 0) {
                            tvZan.setText(i - 1 + "");
                            isZan = false;
                            Drawable drawable = getResources().getDrawable(R.mipmap.xin2_unselect);
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            //相关列表进行刷新
                            MessageDianZanBack back = new MessageDianZanBack();
                            back.setPosition(position);
                            back.setType(type);
                            back.setZan(false);
                            EventBus.getDefault().post(back);

                            //重新刷新列表数据
                            MessageConditionRefresh refresh = new MessageConditionRefresh();
                            EventBus.getDefault().post(refresh);
                        }

                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                // Changes only the comment at pPinglun, marking it liked and adding one to its
                // good count, for example "4" becomes "5".
                case 7:
                    //评论点赞后
                    BaseResult baseResult7 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    int code7 = baseResult7.getCode();
                    if (code7 == 1) {

                        // pPinglun must still be a valid index into listPingLun, which a reload
                        // replaces.
                        listPingLun.get(pPinglun).setChecked(1);
                        int good = Integer.parseInt(listPingLun.get(pPinglun).getGood()) + 1;
                        listPingLun.get(pPinglun).setGood(good + "");

                        //重新刷新列表数据
                        MessageConditionRefresh refresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(refresh);
                    }
                    // The adapter is redrawn even when the server refused, so the row shows the
                    // list's current state.
                    adpter.notifyDataSetChanged();
                    hideProgress();
                    break;
                case 8:
                    hideProgress();
                    break;
                // Reverses case 7 for the comment at pPinglun: it is unmarked and its good count
                // drops by one.
                case 9:
                    //评论取消点赞
                    BaseResult baseResult9 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    int code9 = baseResult9.getCode();
                    if (code9 == 1) {

                        listPingLun.get(pPinglun).setChecked(0);
                        int good = Integer.parseInt(listPingLun.get(pPinglun).getGood()) - 1;
                        listPingLun.get(pPinglun).setGood(good + "");

                        //重新刷新列表数据
                        MessageConditionRefresh refresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(refresh);
                    }
                    adpter.notifyDataSetChanged();
                    hideProgress();
                    break;
                case 10:
                    hideProgress();
                    break;
                // AppManager.checkJson must pass before the page is parsed. Otherwise only
                // progress is hidden.
                case 11:
                    //根据页数获取评论
                    if (AppManager.checkJson(ConditionDetailActivity.this, msg.obj.toString())) {
                        MarkInfoResult markInfoResult = gson.fromJson(msg.obj.toString(), MarkInfoResult.class);
                        int code11 = markInfoResult.getCode();
                        if (code11 == 1) {
                            //解析评论
                            page = markInfoResult.getData().getPage();
                            endid = markInfoResult.getData().getEndid();
                            // New comments go at the end of the list already shown.
                            listPingLun.addAll(markInfoResult.getData().getMark_info());

                            // An empty page means the end of the comments and shows a "no more"
                            // toast.
                            if (markInfoResult.getData().getMark_info().size() == 0) {
                                Toast.makeText(ConditionDetailActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                            }

                        }

                        adpter.notifyDataSetChanged();
                    }
                    hideProgress();
                    break;
                case 12:
                    hideProgress();
                    break;
                // The server message shows as a toast whether or not the delete worked.
                case 13:
                    //删除评论后
                    BaseResult baseResult13 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    int code13 = baseResult13.getCode();
                    String msg13 = baseResult13.getMsg();
                    // On success, lists elsewhere are told to reload and this page reloads in
                    // full, which rebuilds the comment list and paging cursor.
                    Toast.makeText(ConditionDetailActivity.this, msg13, Toast.LENGTH_SHORT).show();
                    if (code13 == 1) {

                        //重新刷新列表数据
                        MessageConditionRefresh refresh = new MessageConditionRefresh();
                        EventBus.getDefault().post(refresh);

                        //删除评论后重新进行网络请求
                        postHttpNewContent();

                    }
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;
                // The first share response carries a "data" value. When code is "1", that value
                // goes to the second share call.
                case 15:
                    //得到相关数据进行分享
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code15 = jsonObject.getString("code");
                        jsonObject.getString("msg");
                        if (code15.equals("1")) {
                            // Stored in the data field, because postHttpShare2 reads it from
                            // there.
                            data = jsonObject.getString("data");
                            postHttpShare2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 16:
                    hideProgress();
                    break;
                // The second share response adds one to the share counter, then tells the list
                // screens and shows the server message.
                case 17:
                    //分享成功后更新分享数
                    if (AppManager.checkJson(ConditionDetailActivity.this, msg.obj.toString())) {
                        BaseResult baseResult17 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        int code17 = baseResult17.getCode();
                        if (code17 == 1) {
                            // The share label must be a plain integer: "7" becomes "8".
                            int i = Integer.parseInt(tvShare.getText().toString());
                            tvShare.setText((i + 1) + "");
                            MessageShareBack back = new MessageShareBack();
                            // Types "11", "12" and "3" become "1", "2" and "3" in the event. Other
                            // types leave its type unset.
                            if (type.equals("11")) {
                                back.setType("1");
                            } else if (type.equals("12")) {
                                back.setType("2");
                            } else if (type.equals("3")) {
                                back.setType("3");
                            }

                            back.setId(shareId);
                            EventBus.getDefault().post(back);

                            //重新刷新列表数据
                            MessageConditionRefresh refresh = new MessageConditionRefresh();
                            EventBus.getDefault().post(refresh);

                            Toast.makeText(ConditionDetailActivity.this, baseResult17.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                    break;

            }
        }
    };

    /**
     * Loads the full post by id. Like every request here it signs its body, sends the account
     * token and key as headers, and answers through handler codes 0 and 1.
     */
    public void postHttpNewContent() {

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // The parameters are turned into an ascending-order string, then a 6-character nonce and a
        // 10-digit timestamp are drawn for the signature.
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign;
        // An empty parameter string leaves the rawString part out of the signed text.
        if (TextUtils.isEmpty(s)) {
            sign = "nonce=" + rand + "&timestamp=" + time;
        } else {
            sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;
        }

        // The joined text is hashed by HMACSHA1.encryptSHA1, and the result becomes the signature.
        sign = HMACSHA1.encryptSHA1(sign);
        try {
            // Signature, timestamp, nonce and raw string are added only after signing, so they are
            // not part of the signed parameters.
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        // The body is posted as UTF-8 JSON, and each callback only forwards a message code to
        // mHandler.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Index/getNewContent")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Errors carry no payload. The handler shows the failure dialog from the code
                    // alone.
                    @Override
                    public void onError(Call call, Exception e, int id) {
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

    /**
     * Likes an item of the given kind. The tap on the like counter sends type "1" with the post
     * id. The answer lands in case 2 or 3.
     */
    public void postHttpZan(String type, String id) {

        JSONObject object = new JSONObject();
        try {
            // The like endpoint names the target remark_id, while the cancel endpoint below names
            // it id.
            object.put("remark_id", id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign;
        if (TextUtils.isEmpty(s)) {
            sign = "nonce=" + rand + "&timestamp=" + time;
        } else {
            sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;
        }

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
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

    /**
     * Cancels a like for the given kind and id, with the answer in case 4 or 5.
     */
    public void postHttpCancleZan(String type, String id) {


        JSONObject object = new JSONObject();
        try {
            // Sends the target as "id" for cancelling.
            object.put("id", id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign;
        if (TextUtils.isEmpty(s)) {
            sign = "nonce=" + rand + "&timestamp=" + time;
        } else {
            sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;
        }

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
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
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * The same like request as postHttpZan, but its answer uses codes 6 and 7, which update a
     * comment row instead of the post counter.
     */
    public void postHttpZan1(String type, String id) {

        JSONObject object = new JSONObject();
        try {
            object.put("remark_id", id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign;
        if (TextUtils.isEmpty(s)) {
            sign = "nonce=" + rand + "&timestamp=" + time;
        } else {
            sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;
        }

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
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
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * The same cancel request as postHttpCancleZan, with answers in codes 8 and 9 for the comment
     * row at pPinglun.
     */
    public void postHttpCancleZan1(String type, String id) {

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign;
        if (TextUtils.isEmpty(s)) {
            sign = "nonce=" + rand + "&timestamp=" + time;
        } else {
            sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;
        }

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Message message = Message.obtain();
                        message.what = 8;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    //获取下一页评论
    public void postHttpGetMore() {

        // Progress shows until case 10 or case 11 hides it.
        showProgress();

        JSONObject object = new JSONObject();
        try {
            object.put("news_id", news_id);
            // The first request leaves endid out until a load has given one.
            if (!TextUtils.isEmpty(endid)) {
                object.put("endid", endid);
            }
            // Page 0 is treated as unset and left out of the body.
            if (!(page == 0)) {
                object.put("page", page);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign;
        if (TextUtils.isEmpty(s)) {
            sign = "nonce=" + rand + "&timestamp=" + time;
        } else {
            sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;
        }

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getNewPageRemarks")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 10;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 11;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Deletes one comment by its id, and case 13 reloads the post on success.
     */
    public void postHttpDeleteRemark(String id) {

        showProgress();

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign;
        if (TextUtils.isEmpty(s)) {
            sign = "nonce=" + rand + "&timestamp=" + time;
        } else {
            sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;
        }

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/deleteRemark")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Message message = Message.obtain();
                        message.what = 12;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Message message = Message.obtain();
                        message.what = 13;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });

    }


    /**
     * First share step: reports the post id and platform kind, then case 15 passes the returned
     * data to postHttpShare2.
     */
    public void postHttpShare1() {

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        // Unlike the other requests, this signed text always includes rawString, because the body
        // always has id and type.
        String sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/shareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Message message = Message.obtain();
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

    /**
     * Second share step: sends the value from the first step's response as the id, with the same
     * platform kind. Case 17 updates the share count.
     */
    public void postHttpShare2() {

        JSONObject object = new JSONObject();
        try {
            // data holds the string the first share response returned. If that step failed, it
            // stays from an earlier share or empty.
            object.put("id", data);
            object.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String s = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        String rand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();

        String sign = "rawString=" + s + "&nonce=" + rand + "&timestamp=" + time;

        sign = HMACSHA1.encryptSHA1(sign);
        try {
            object.put("signture", sign);
            object.put("timestamp", time);
            object.put("nonce", rand);
            object.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/callShareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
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


}
