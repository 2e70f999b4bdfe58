/*
 * Shows one neighbourhood or topic screen with two tabs, room listings and topic posts, each
 * backed by its own fragment inside a collapsing header. The screen is launched with address, lat,
 * lon, topic_id and topic extras. The coordinates are reverse-geocoded to fill a header line, and
 * the topic's participant info is fetched from the server. The activity and its fragments talk
 * only through EventBus messages: fragments report counts, likes, deletes, shares and picker
 * requests, and the activity answers with refresh, load-more and result messages. Every server
 * call signs its JSON body the same way and hands its outcome to mHandler as a numbered message,
 * which updates the UI on the main thread.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.coordinatortablayout.CoordinatorTabLayout2;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.TopicInfoResult;
import com.braritec.gdzf.view.user.adapter.MyPagerAdapter;
import com.braritec.gdzf.view.user.fragment.Fragment_room;
import com.braritec.gdzf.view.user.fragment.Fragment_topic;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCanRefresh;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio3;
import com.braritec.gdzf.view.user.message.MessageCloseImageWatcher2;
import com.braritec.gdzf.view.user.message.MessageConditionRefresh;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory2;
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopic;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopicBack;
import com.braritec.gdzf.view.user.message.MessagePicIsShow2;
import com.braritec.gdzf.view.user.message.MessageRefreshTopic;
import com.braritec.gdzf.view.user.message.MessageRoomNum;
import com.braritec.gdzf.view.user.message.MessageShareContent;
import com.braritec.gdzf.view.user.message.MessageTopicNum;
import com.braritec.gdzf.view.user.message.MessageTopicShareBack;
import com.braritec.gdzf.view.user.message.MessageZanBack;
import com.braritec.gdzf.view.user.message.MessageZanTopic;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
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

/**
 * Holds all screen state in plain fields shared between the EventBus subscribers, the network
 * callbacks and mHandler, so a value set in one subscriber is what a later handler case reads.
 */
public class RoomAndTopicActivity extends BaseActivity {

    /**
     * Tab titles, in the same order as mFragments: index 0 is the room tab and index 1 the topic
     * tab, which is also what tabPosition compares against.
     */
    private final String[] mTitles = {"房源", "话题"};

    /**
     * Collapsing header that carries the back button, the title, the tab strip and two text lines,
     * set through setNum and setNumSpread.
     */
    private CoordinatorTabLayout2 mCoordinatorTabLayout;

    private ViewPager mViewPager;
    /**
     * Filled by initFragments and read by initViewPager's adapter, so it must be built before the
     * pager is set up.
     */
    private ArrayList<Fragment> mFragments;

    /**
     * One background image per tab; both tabs use the same resource, so the header looks the same
     * on either tab.
     */
    private int[] mImageArray;
    /**
     * One colour per tab, paired index by index with mImageArray.
     */
    private int[] mColorArray;
    /**
     * A single refresh layout serves both tabs, so its load-more switch is reset whenever the tab
     * changes or a new room count arrives.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Publish button whose icon, text and target screen all depend on tabPosition.
     */
    private TextView tvJoin;

    /**
     * Participants shown in the header, up to six per response; it is cleared only by the
     * pull-to-refresh listener, so each successful response appends to it.
     */
    List<TopicInfoResult.DataBean.DataDetailBean> listHeads = new ArrayList<>();
    /**
     * Full participant list from the latest response, cleared before each fill.
     */
    List<TopicInfoResult.DataBean.DataDetailBean> listHeads2 = new ArrayList<>();
    /**
     * Avatar URLs, one per listHeads entry at the same index, with an empty string where a
     * participant has no image.
     */
    List<String> listHeads3 = new ArrayList<>();

    /**
     * Topic text from the launch intent, passed on to both publish screens.
     */
    String topics = "";
    /**
     * Topic id from the launch intent; it is the only field sent by postGetJoinInfo and is also
     * passed to the topic publish screen.
     */
    String topic_id = "";
    String num = "";
    /**
     * Address and coordinates from the launch intent; all three are handed to both fragments, and
     * lat/lon feed the reverse geocode.
     */
    String address = "";
    String lat = "";
    String lon = "";
    Gson gson = new Gson();
    /**
     * Id of the most recent like or unlike request.
     */
    String zanId = "";
    /**
     * Counts reported by the fragments; a count below 10 turns load-more off for that tab, and 10
     * or more turns it on.
     */
    int roomNum = 0;
    int topicNum = 0;
    /**
     * True while a fragment's full-size image viewer is open; onBackPressed uses it to close the
     * viewer instead of leaving.
     */
    boolean isShow = false;
    /**
     * Share details captured by share(); shareId is sent to the first share report and echoed back
     * to the fragments once the second report succeeds.
     */
    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    /**
     * "1" or "2", set by shareListener.onStart from the chosen platform and sent with both share
     * reports.
     */
    String shareType = "";
    /**
     * Id returned by the first share report and sent as the id of the second.
     */
    String data = "";
    /**
     * Index of the selected tab, 0 for rooms and 1 for topics; it starts at 0 and is updated only
     * by the tab click listener.
     */
    int tabPosition = 0;

    /**
     * Wires the screen in a fixed order: extras are read before the fragments are created because
     * the fragments receive them, the pager is built before the header binds to it, and the
     * geocoder is created before the search that uses it. EventBus registration comes last, after
     * every view a subscriber touches exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_topic);
        Intent intent = getIntent();
        // getStringExtra yields null for any missing extra, and the fields keep that null.
        address = intent.getStringExtra("address");
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");
        topic_id = intent.getStringExtra("topic_id");
        topics = intent.getStringExtra("topic");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_topic);
        tvJoin = findViewById(R.id.tv_join_topic);
        // initFragments must run before initViewPager, because the adapter takes the fragment list
        // as it is at that moment.
        initFragments();
        initViewPager();
        mImageArray = new int[]{R.mipmap.bg_room3, R.mipmap.bg_room3};
        mColorArray = new int[]{R.color.color_fff, R.color.color_fff};
        mCoordinatorTabLayout = (CoordinatorTabLayout2) findViewById(R.id.coordinatortablayout);
        // The header gets the address as its first title; a successful participant-info response
        // later replaces it with the topic title.
        mCoordinatorTabLayout.setTranslucentStatusBar(this)
                .setTitle(address)
                .setImageArray(mImageArray, mColorArray)
                .setupWithViewPager(mViewPager);
        initGeoCoder();
        // lat and lon must both be present and numeric: a null extra throws NullPointerException
        // and any other unparsable text throws NumberFormatException, both before the listeners
        // below are attached.
        search(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
        // Back in the header closes the screen directly, without the video or image-viewer checks
        // that onBackPressed applies.
        mCoordinatorTabLayout.setOnBackClickListener(new CoordinatorTabLayout2.OnBackClickListener() {

            @Override
            public void onBackClickListener() {
                finish();
            }
        });
        // Runs on each tab click: it records the tab, then rewrites the header count, the publish
        // button icon and text, and the load-more switch from the stored count. For example, with
        // roomNum 7, picking tab 0 disables load-more; with topicNum 12, picking tab 1 enables it.
        mCoordinatorTabLayout.setmOnTabSelectedListener(new CoordinatorTabLayout2.OnTabClickListener() {

            @Override
            public void onTabClickListener(int tab) {
                tabPosition = tab;
                if (tabPosition == 0) {
                    mCoordinatorTabLayout.setNumSpread("该小区有" + roomNum + "套在租房源");
                    // Icon bounds are set by hand because setCompoundDrawables draws nothing for a
                    // drawable whose bounds are empty.
                    Drawable drawable = getResources().getDrawable(R.mipmap.room_area);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//图标按原始宽高显示
                    tvJoin.setCompoundDrawables(drawable, null, null, null);//只放左边
                    tvJoin.setText("发布房源");
                    if (roomNum < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
                if (tabPosition == 1) {
                    mCoordinatorTabLayout.setNumSpread("该小区有" + topicNum + "人发布了话题");
                    Drawable drawable = getResources().getDrawable(R.mipmap.jing_roud);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//图标按原始宽高显示
                    tvJoin.setCompoundDrawables(drawable, null, null, null);//只放左边
                    tvJoin.setText("发布话题");
                    if (topicNum < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }

                }
            }
        });
        // ClickUtils.isClickAllowed gates repeat taps; the target screen is opened through
        // AppManager.startActivityAfterLogin, and only the topic screen receives the topic text
        // and id.
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    if (tabPosition == 0) {
                        Intent intent = new Intent(RoomAndTopicActivity.this, SpreadRoom_hezu.class);
                        AppManager.startActivityAfterLogin(RoomAndTopicActivity.this, intent);
                    }
                    if (tabPosition == 1) {
                        Intent intent = new Intent(RoomAndTopicActivity.this, SpreadConditionActivity.class);
                        intent.putExtra("topic", topics);
                        intent.putExtra("topic_id", topic_id);
                        AppManager.startActivityAfterLogin(RoomAndTopicActivity.this, intent);
                    }
                }
            }
        });
        // Pull-to-refresh clears the appended header lists before reloading, so listHeads does not
        // collect duplicates. It tells the fragment on the current tab to reload and refetches
        // participant info; handler cases 0 and 1 end the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                listHeads.clear();
                listHeads3.clear();
                MessageRefreshTopic messageRefreshTopic = new MessageRefreshTopic();
                messageRefreshTopic.setPosition(tabPosition);
                EventBus.getDefault().post(messageRefreshTopic);
                postGetJoinInfo();
            }
        });
        // Load-more is handled entirely by the fragment on the current tab; the spinner stops when
        // that fragment answers with MessageLoadMoreTopicBack.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                MessageLoadMoreTopic messageLoadMoreTopic = new MessageLoadMoreTopic();
                messageLoadMoreTopic.setPosition(tabPosition);
                EventBus.getDefault().post(messageLoadMoreTopic);
            }
        });
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    /**
     * Created in initGeoCoder and released in onDestroy.
     */
    private GeoCoder geoCoder;

    private void initGeoCoder() {
        // 初始化搜索模块，注册搜索事件监听
        geoCoder = GeoCoder.newInstance();
        // Only reverse lookups are issued, so the forward-geocode callback does nothing.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed result leaves the header line as it was.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // 显示城市、区和街道
                ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
                // Joins the three parts with single spaces, for example city "A", district "B" and
                // street "C" become "A B C". This uses the same setNum line as total_num in
                // handler case 1, so whichever result arrives last is the one shown.
                mCoordinatorTabLayout.setNum(address.city + " " + address.district + " " + address.street);
            }
        });
    }

    /**
     * Asynchronous: the result arrives later in onGetReverseGeoCodeResult, asking for page 0 with
     * up to 100 entries.
     */
    private void search(LatLng latLng) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).pageNum(0).pageSize(100));
    }

    /***
     * 监听是否可下拉刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void canRefresh(MessageCanRefresh event) {
        // Only events whose type is "topic" change the refresh switch; events of any other type
        // are ignored.
        if (event.getType().equals("topic")) {
            if (event.isCanRefresh()) {
                refreshLayout.setEnableRefresh(true);
            } else {
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    /***
     * 监听分享内容
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MessageShareContent event) {
        // Keeps the share details in fields because the share callbacks and the report handlers
        // read them after this method returns.
        shareId = event.getShareId();
        shareContent = event.getShareContent();
        shareImageUrl = event.getShareImageUrl();
        shareTitle = event.getShareTitle();
        UMImage image = null;
        //如果封面为空,设置默认
        if (TextUtils.isEmpty(shareImageUrl)) {
            image = new UMImage(RoomAndTopicActivity.this, R.drawable.logo);

        } else {
            image = new UMImage(RoomAndTopicActivity.this, AppValue.APP_URL + shareImageUrl);
        }
        // The shared link is AppValue.APP_SHARE2 followed by the shared item's id.
        UMWeb web = new UMWeb(AppValue.APP_SHARE2 + shareId);
        web.setTitle(shareTitle);
        web.setThumb(image);  //缩略图
        web.setDescription(shareContent);
        // Opens the share panel with only the two WeChat targets; shareListener records the
        // platform and starts the report chain on success.
        new ShareAction(RoomAndTopicActivity.this)
                .withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    /***
     * 监听删除事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteHistory2 event) {
        // The id is kept in a field so that handler case 3 can tell the fragments which item went
        // away; only the latest one is held.
        deletId = event.getId();
        postDelete(deletId);
    }

    /***
     * 监听大图是否显示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessagePicIsShow2 event) {
        // Only records the viewer state; closing is done by the fragment when it receives
        // MessageCloseImageWatcher2.
        isShow = event.isShow();
    }

    /***
     * 选择照片或视频
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePicOrVedio(MessageChoosePicOrVedio3 event) {
        // selectList is passed to the picker as its preselection, so it is cleared first and the
        // picker opens with nothing ticked. Type "1" opens the photo picker, "2" the video picker,
        // and any other value only clears the list.
        selectList.clear();
        String type = event.getType();
        if (type.equals("1")) {
            takePic();
        } else if (type.equals("2")) {
            takeVedio();
        }
    }

    /***
     * 监听点赞或取消赞
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageZanTopic event) {
        // Only the latest id is held here. Cases 5 and 7 report the id carried by the request
        // they answer. Type "1" is sent for both liking and unliking here.
        zanId = event.getRemark_id();
        if (event.isZan()) {
            postHttpZan("1", zanId);
        } else {
            postHttpCancleZan("1", zanId);
        }

    }

    /***
     * 监听房源数量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomNum(MessageRoomNum event) {
        // The header text and load-more switch change only while the room tab is showing; on the
        // topic tab the count is stored and applied at the next switch to tab 0.
        roomNum = event.getNum();
        if (tabPosition == 0) {
            mCoordinatorTabLayout.setNumSpread("该小区有" + roomNum + "套再租房源");
            if (roomNum < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }

    }

    /***
     * 监听话题数量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicNum(MessageTopicNum event) {
        // Only stored; it takes effect the next time the topic tab is clicked.
        topicNum = event.getNum();
    }

    /***
     * 监听加载更多完成
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreBack(MessageLoadMoreTopicBack event) {
        // Ends the spinner started by onLoadMore.
        refreshLayout.finishLoadMore();
    }

    /***
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {

        // Maps the platform name to shareType: WEIXIN and QQ give "1", WEIXIN_CIRCLE and QZONE
        // give "2", and any other platform leaves the previous value in place.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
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
            // Starts the report chain: postHttpShare1 leads to case 15, which stores the returned
            // id and calls postHttpShare2, whose result is handled in case 17.
            postHttpShare1();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // getMessage may return null, in which case string concatenation shows the text
            // "null".
            String msg = t.getMessage();
            Toast.makeText(RoomAndTopicActivity.this, "分享失败" + msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(RoomAndTopicActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Both fragments get the same address and coordinates, and the order they are added in fixes
     * tab 0 as rooms and tab 1 as topics.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        Fragment_room roomFragment = Fragment_room.newInstance(address, lon, lat);
        Fragment_topic topicFragment = Fragment_topic.newInstance(address, lon, lat);
        mFragments.add(roomFragment);
        mFragments.add(topicFragment);
    }

    /**
     * 初始化房源和话题两页
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.vp);
        // A limit of 1 with two pages keeps both fragments created at once, whichever tab is
        // showing.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no options menu items are added.
        return true;
    }

    /**
     * Public and static, so the picker result outlives this activity and can be read from other
     * classes without going through an intent; the launch intents carry only type, topic, kind and
     * topics.
     */
    public static List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen, then the call is still passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No base action bar, since the collapsing header supplies its own title and back button.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除订阅者   一定要在此解绑,否者会造成内存泄漏
        EventBus.getDefault().unregister(this);
        //移除handler全部消息以及所有Callback和message
        mHandler.removeCallbacksAndMessages(null);
        // Releases the geocoder created in initGeoCoder, after the handler has been cleared.
        geoCoder.destroy();
    }


    @Override
    public void onBackPressed() {
        // Back is consumed in priority order: first by the video player if it handles the press,
        // then by an open image viewer, which is asked to close, and only otherwise by the default
        // behaviour.
        if (NiceVideoPlayerManager.instance().onBackPressd())
            return;
        if (isShow) {
            MessageCloseImageWatcher2 closeImageWatcher2 = new MessageCloseImageWatcher2();
            EventBus.getDefault().post(closeImageWatcher2);
        } else {
            super.onBackPressed();
        }
    }

    /*** 选择图片或者视频用 **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are handled; a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) { // 结果回调
            switch (requestCode) {
                case 118:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Collects and logs each chosen image path while selectList keeps the full
                    // result.
                    List<String> listStr = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        listStr.add(media.getPath());
                    }
                    // Type "1" marks an image post; both branches send topic "1", kind "find_mate"
                    // and the current topic text.
                    Intent intentP = new Intent(RoomAndTopicActivity.this, SpreadMyConditionActivity.class);
                    intentP.putExtra("type", "1");
                    intentP.putExtra("topic", "1");
                    intentP.putExtra("kind", "find_mate");
                    intentP.putExtra("topics", topics);
                    startActivity(intentP);
                    break;
                case 119:
                    // 视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> listStr2 = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        listStr2.add(media.getPath());
                    }
                    //检测视频时长
                    long time = selectList.get(0).getDuration();
                    if (time > 20000) {
                        Toast.makeText(RoomAndTopicActivity.this, "上传视频不能大约20秒", Toast.LENGTH_SHORT).show();
                        selectList.clear();
                        return;
                    }
                    // Type "2" marks a video post; the rest of the extras match the image branch.
                    Intent intentV = new Intent(RoomAndTopicActivity.this, SpreadMyConditionActivity.class);
                    intentV.putExtra("type", "2");
                    intentV.putExtra("topic", "1");
                    intentV.putExtra("kind", "find_mate");
                    intentV.putExtra("topics", topics);
                    startActivity(intentV);
                    break;
            }
        }
    }

    /**
     * Fetches participant info for topic_id. The body goes through the signing steps shared by
     * every request here: sort the fields into rawString, add a six-character nonce and a
     * ten-digit timestamp, hash them with HMACSHA1, then append the signature and its inputs to
     * the body. The outcome goes to mHandler as message 1, or 0 on failure.
     */
    public void postGetJoinInfo() {
        JSONObject user = new JSONObject();
        try {
            user.put("topic_id", topic_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(user));
        String nonce_str = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text has the shape "rawString=<fields>&nonce=<6 random
        // chars>&timestamp=<10-digit seconds>". The same three values are then sent alongside the
        // signature.
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce_str + "&timestamp=" + timestamp);
        try {
            // These four fields are added after rawString is built, so they are sent alongside it
            // but are not part of what was signed.
            user.put("signture", sign);
            user.put("timestamp", timestamp);
            user.put("nonce", nonce_str);
            user.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String upaString = user.toString();
        // Each request in this class posts JSON with the same fixed headers plus the login token
        // and ukey from AccountManager.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/getTopicRelation")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())  //登录唯一凭证
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())  //登录唯一凭证
                .content(upaString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback only forwards the outcome to mHandler, which does all the
                        // view work.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    //删除说说
    String deletId;

    /**
     * Deletes one of the user's posts by id; the progress shown here is hidden by handler case 2
     * or 3.
     */
    public void postDelete(String yaoId) {
        showProgress();
        JSONObject user = new JSONObject();
        try {
            user.put("id", yaoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(user));
        String nonce_str = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce_str + "&timestamp=" + timestamp);
        try {
            user.put("signture", sign);
            user.put("timestamp", timestamp);
            user.put("nonce", nonce_str);
            user.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String upaString = user.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/delSelfNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())  //登录唯一凭证
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())  //登录唯一凭证
                .content(upaString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Opens the multi-select photo picker, up to 9 images and at least 1, compressing images of
     * 100 KB or more. Its result comes back to onActivityResult under request code 118.
     */
    public void takePic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_num_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);//结果回调onActivityResult code
    }

    /**
     * Same picker settings restricted to a single video with preview enabled, answered under
     * request code 119.
     */
    public void takeVedio() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_num_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(119);//结果回调onActivityResult code
    }

    /***
     * 点赞请求
     */
    public void postHttpZan(String type, String remark_id) {
        // Sends a like for remark_id. If the sorted field string comes back empty, the signature
        // covers only the nonce and timestamp. The success message carries remark_id in its
        // Bundle, so case 5 reports the id this request was for, even if zanId has changed since.
        JSONObject user = new JSONObject();
        try {
            user.put("remark_id", remark_id);
            user.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(user));
        String nonce_str = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sign = "";
        if (TextUtils.isEmpty(rawString)) {
            sign = HMACSHA1.encryptSHA1("nonce=" + nonce_str + "&timestamp=" + timestamp);
        } else {
            sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce_str + "&timestamp=" + timestamp);
        }
        try {
            user.put("signture", sign);
            user.put("timestamp", timestamp);
            user.put("nonce", nonce_str);
            user.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String upaString = user.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())  //登录唯一凭证
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())  //登录唯一凭证
                .content(upaString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.getData().putString("zanId", remark_id);
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /***
     * 取消点赞请求
     */
    public void postHttpCancleZan(String type, String remark_id) {
        // Same flow as postHttpZan, but the id goes under the key "id" instead of "remark_id", and
        // results arrive as messages 7 and 6.
        JSONObject user = new JSONObject();
        try {
            user.put("id", remark_id);
            user.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(user));
        String nonce_str = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sign = "";
        if (TextUtils.isEmpty(rawString)) {
            sign = HMACSHA1.encryptSHA1("nonce=" + nonce_str + "&timestamp=" + timestamp);
        } else {
            sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce_str + "&timestamp=" + timestamp);
        }
        try {
            user.put("signture", sign);
            user.put("timestamp", timestamp);
            user.put("nonce", nonce_str);
            user.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String upaString = user.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())  //登录唯一凭证
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())  //登录唯一凭证
                .content(upaString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 7;
                        msg.getData().putString("zanId", remark_id);
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /***
     * 上报分享
     */
    public void postHttpShare1() {
        // First share report: sends shareId with shareType; success lands in case 15.
        JSONObject user = new JSONObject();
        try {
            user.put("id", shareId);
            user.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(user));
        String nonce_str = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce_str + "&timestamp=" + timestamp);
        try {
            user.put("signture", sign);
            user.put("timestamp", timestamp);
            user.put("nonce", nonce_str);
            user.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String upaString = user.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/shareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())  //登录唯一凭证
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())  //登录唯一凭证
                .content(upaString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 14;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 15;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /***
     * 分享成功后回调
     */
    public void postHttpShare2() {
        // Second share report: sends the id returned by the first report, held in data, with the
        // same shareType; its result lands in case 17.
        JSONObject user = new JSONObject();
        try {
            user.put("id", data);
            user.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(user));
        String nonce_str = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce_str + "&timestamp=" + timestamp);
        try {
            user.put("signture", sign);
            user.put("timestamp", timestamp);
            user.put("nonce", nonce_str);
            user.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String upaString = user.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/callShareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())  //登录唯一凭证
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())  //登录唯一凭证
                .content(upaString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 16;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 17;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Runs on the main thread because it is created while the activity is being built there. Each
     * request uses an even code for a network error and the next odd code for a response carrying
     * the raw text in obj: 0/1 participant info, 2/3 delete, 4/5 like, 6/7 unlike, 14/15 first
     * share report, 16/17 second share report.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    //获取参加的人头像等数据错误
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    //获取参加的人头像等成功
                    try {
                        // The code is first read as a string from a JSONObject, and only when it
                        // is "1" is the whole text parsed again with Gson. A missing "code" or
                        // "msg" key throws JSONException, which skips the rest of this block.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String mag = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            TopicInfoResult topicInfoResult = gson.fromJson(msg.obj.toString(), TopicInfoResult.class);
                            if (topicInfoResult.getCode() == 1) {
                                //请求完成之后,进行head数据存储
                                mCoordinatorTabLayout.setTitle(topicInfoResult.getData().getTopic_info().getTitle());
                                listHeads2.clear();
                                listHeads3.clear();
                                listHeads2.addAll(topicInfoResult.getData().getData_detail());//所有的数据
                                //如果所有数据小于6,则全部拿到listHeads中,如果大于,则拿六个
                                if (listHeads2.size() < 6) {
                                    listHeads.addAll(topicInfoResult.getData().getData_detail());
                                } else {
                                    for (int i = 0; i < 6; i++) {
                                        listHeads.add(listHeads2.get(i));
                                    }
                                }
                                // listHeads3 is cleared just above but listHeads is not, so after
                                // a second response without a refresh it holds URLs for the
                                // earlier participants too.
                                for (int i = 0; i < listHeads.size(); i++) {
                                    String str = listHeads.get(i).getHeader_img();
                                    if (TextUtils.isEmpty(str)) {
                                        listHeads3.add("");
                                    } else {
                                        listHeads3.add(AppValue.APP_URL + str);
                                    }
                                }
                            }
                            // Runs whenever the outer code is "1", even if the Gson code check
                            // fails.
                            mCoordinatorTabLayout.setNum(topicInfoResult.getData().getTotal_num() + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Both spinners stop and progress hides whether or not the response parsed.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    //删除说说错误
                    hideProgress();
                    break;
                case 3:
                    //删除说说成功
                    if (AppManager.checkJson(RoomAndTopicActivity.this, msg.obj.toString())) {
                        MessageDeleteHistoryRefresh messageDeleteHistoryRefresh = new MessageDeleteHistoryRefresh();
                        messageDeleteHistoryRefresh.setDeleteId(deletId);
                        EventBus.getDefault().post(messageDeleteHistoryRefresh);
                    }
                    hideProgress();
                    break;
                case 4:
                    //点赞错误
                    hideProgress();
                    break;
                case 5:
                    //点赞成功
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult.getCode() == 1) {
                        Toast.makeText(RoomAndTopicActivity.this, "对方已收到你的喜欢", Toast.LENGTH_SHORT).show();
                        MessageZanBack messageZanBack = new MessageZanBack();
                        messageZanBack.setId(msg.getData().getString("zanId"));
                        messageZanBack.setZan(true);
                        EventBus.getDefault().post(messageZanBack);

                        MessageConditionRefresh messageConditionRefresh=new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 6:
                    //取消点赞错误
                    hideProgress();
                    break;
                case 7:
                    //取消点赞成功
                    BaseResult baseResult2 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult2.getCode() == 1) {
                        MessageZanBack messageZanBack = new MessageZanBack();
                        messageZanBack.setId(msg.getData().getString("zanId"));
                        messageZanBack.setZan(false);
                        EventBus.getDefault().post(messageZanBack);
                        MessageConditionRefresh messageConditionRefresh=new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 14:
                    //分享失败
                    hideProgress();
                    break;
                case 15:
                    //分享成功
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String mag = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            //分享成功，调接口
                            data = jsonObject.getString("data");
                            postHttpShare2();
                        } else {
                            Toast.makeText(RoomAndTopicActivity.this, mag, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 16:
                    //分享成功回调失败
                    hideProgress();
                    break;
                case 17:
                    //分享成功回调成功
                    if (AppManager.checkJson(RoomAndTopicActivity.this, msg.obj.toString())) {
                        //检测服务器是否返回错误信息
                        BaseResult baseResult4 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult4.getCode() == 1) {
                            Toast.makeText(RoomAndTopicActivity.this, baseResult4.getMsg(), Toast.LENGTH_SHORT).show();
                            MessageTopicShareBack messageTopicShareBack = new MessageTopicShareBack();
                            messageTopicShareBack.setId(shareId);
                            EventBus.getDefault().post(messageTopicShareBack);
                        }
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Image loader for a banner view that loads any path through Glide, showing the same
     * placeholder while loading, on error and for a null path, then cross-fading over 1000 ms.
     */
    public class GlideImageLoader extends ImageLoader {


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            Glide.with(context).load(path).apply(options).transition(new DrawableTransitionOptions().crossFade(1000)).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            // Returns a plain ImageView, leaving sizing and scaling to the banner's layout.
            return new ImageView(context);
        }
    }
}
