/*
 * Shows one topic's page: a collapsing header with the topic title, up to six participant avatars
 * and a total count, above two tabs of post lists, and handles joining, liking, unliking, sharing,
 * deleting and picking media to publish. The activity fetches only the header itself; the two
 * fragments load the lists, and the activity drives them and hears from them through EventBus
 * messages for refresh, load-more, delete, like, share and image-viewer state. Each HTTP call
 * signs its JSON body, and its callbacks only wrap the outcome in a Message whose what code
 * mHandler handles on the main thread, where views change and follow-up events go out. Sharing is
 * a chain: a successful share sheet starts a first request, whose returned data id feeds a second
 * request, whose success reports the shared post.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.braritec.gdzf.customview.coordinatortablayout.CoordinatorTabLayout;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.TopicInfoResult;
import com.braritec.gdzf.view.user.adapter.MyPagerAdapter;
import com.braritec.gdzf.view.user.fragment.Fragment1_topic;
import com.braritec.gdzf.view.user.fragment.Fragment2_topic;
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
import com.braritec.gdzf.view.user.message.MessageShareContent;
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

public class Topic3Activity extends BaseActivity {

    private CoordinatorTabLayout mCoordinatorTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles in pager order: index 0 labels the first fragment built in initFragments and
     * index 1 the second, so this array and mFragments must keep the same order.
     */
    private final String[] mTitles = {"热门", "最新"};
    /**
     * Header background per tab, with mColorArray giving the matching color; onCreate fills both
     * with one entry for each of the two tabs, and both hold the same values for each tab.
     */
    private int[] mImageArray;
    private int[] mColorArray;
    private ArrayList<Fragment> mFragments;
    private TextView tvJoin;
    SmartRefreshLayout refreshLayout;
    /**
     * Participants shown in the avatar row, at most six per header response; only the refresh
     * listener empties it, so each response appends to what it already holds.
     */
    List<TopicInfoResult.DataBean.DataDetailBean> listHeads = new ArrayList<>();
    /**
     * Full participant list from the latest header response, cleared and refilled each time; the
     * first six are copied from it into listHeads.
     */
    List<TopicInfoResult.DataBean.DataDetailBean> listHeads2 = new ArrayList<>();
    /**
     * Avatar URLs built from listHeads in the same order, with an empty string where a participant
     * has no header image, so positions stay aligned.
     */
    List<String> listHeads3 = new ArrayList<>();
    String topics = "";
    /**
     * Topic id read from the "id" extra; it goes into both fragments' arguments, the join intent
     * and the header request.
     */
    String topic_id = "";
    String id;
    /**
     * Id of the post being deleted, set by delete() and read again in handler case 3 to tell the
     * fragments which item went away.
     */
    String deletId;
    String num = "";
    Gson gson = new Gson();
    String zanId = "";
    /**
     * True while a fragment reports an open image viewer; onBackPressed then closes the viewer
     * instead of leaving the page.
     */
    boolean isShow = false;
    /**
     * The share fields hold only the most recent share: share() fills id, title, content and
     * image, and postHttpShare1 and handler case 17 read shareId later.
     */
    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    /**
     * Set in shareListener.onStart to "1" or "2" from the target's name and sent as the type of
     * both share requests.
     */
    String shareType = "";
    /**
     * The data string returned by the first share request, sent as the id of the second.
     */
    String data = "";
    /**
     * Index of the tab last clicked, starting at 0; refresh and load-more messages carry it so
     * receivers can tell which tab the request concerns.
     */
    int tabPosition = 0;

    /**
     * Reads the extras before initFragments, because the fragments' Bundle copies topics and
     * topic_id at that moment; a later change to these fields does not reach the fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic3);
        Intent intent = getIntent();
        topics = intent.getStringExtra("topic");
        topic_id = intent.getStringExtra("id");
        num = intent.getStringExtra("num");
        refreshLayout = findViewById(R.id.refresh_topic);
        tvJoin = findViewById(R.id.tv_join_topic);
        initFragments();
        // initViewPager must run before setupWithViewPager below, which needs mViewPager to exist
        // and to have its adapter.
        initViewPager();

        mImageArray = new int[]{R.mipmap.bg_topic3, R.mipmap.bg_topic3};

        mColorArray = new int[]{R.color.color_fff, R.color.color_fff};
        // The header first gets the topic name from the intent; handler case 1 replaces it with
        // the title from the server once the header request succeeds.
        mCoordinatorTabLayout = (CoordinatorTabLayout) findViewById(R.id.coordinatortablayout);
        mCoordinatorTabLayout.setTranslucentStatusBar(this)
                .setTitle(topics)
                .setImageArray(mImageArray, mColorArray)
                .setupWithViewPager(mViewPager);

        // The header's own back button finishes the activity directly, without the checks in
        // onBackPressed for the video player or image viewer.
        mCoordinatorTabLayout.setOnBackClickListener(new CoordinatorTabLayout.OnBackClickListener() {
            @Override
            public void onBackClickListener() {
                Topic3Activity.this.finish();
            }
        });

        // Tab clicks only record the index; the refresh and load-more listeners read it when they
        // fire.
        mCoordinatorTabLayout.setmOnTabSelectedListener(new CoordinatorTabLayout.OnTabClickListener() {
            @Override
            public void onTabClickListener(int position) {
                Topic3Activity.this.tabPosition = position;
            }
        });

        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when ClickUtils.isClickAllowed returns true, which guards against
                // repeated taps.
                if(ClickUtils.isClickAllowed()){
                    // The join page receives the topic id under "topic_id", while this activity
                    // read it from "id"; the launch goes through
                    // AppManager.startActivityAfterLogin rather than startActivity.
                    Intent intent=new Intent(Topic3Activity.this,SpreadConditionActivity.class);
                    intent.putExtra("topic",topics);
                    intent.putExtra("topic_id",topic_id);
                    AppManager.startActivityAfterLogin(Topic3Activity.this,intent);
                }
            }
        });

        // Pull-to-refresh clears both avatar lists so the next header response rebuilds them, asks
        // for a list reload through MessageRefreshTopic with the current tab, and refetches the
        // header; handler case 0 or 1 stops the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listHeads.clear();
                listHeads3.clear();
                MessageRefreshTopic messageRefreshTopic=new MessageRefreshTopic();
                messageRefreshTopic.setPosition(tabPosition);
                EventBus.getDefault().post(messageRefreshTopic);
                postGetJoinInfo();
            }
        });

        // The fragments do the loading; the spinner stops in loadMoreBack when a fragment answers
        // with MessageLoadMoreTopicBack, or in handler case 0 or 1.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MessageLoadMoreTopic messageLoadMoreTopic=new MessageLoadMoreTopic();
                messageLoadMoreTopic.setPosition(tabPosition);
                EventBus.getDefault().post(messageLoadMoreTopic);
            }
        });

        // The progress shown here is hidden by handler case 0 or 1 when the first header request
        // ends, whether it fails or succeeds.
        showProgress();
        postGetJoinInfo();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Lets a fragment turn pull-to-refresh on or off; a message whose type is anything other than
     * "topic" leaves the layout unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void canRefresh(MessageCanRefresh messageCanRefresh){
        if(messageCanRefresh.getType().equals("topic")){
            if(messageCanRefresh.isCanRefresh()){
                refreshLayout.setEnableRefresh(true);
            }else{
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    /**
     * Builds the share card and opens the share sheet with WEIXIN and WEIXIN_CIRCLE listed. An
     * empty image path falls back to the bundled logo; otherwise the path is appended to
     * AppValue.APP_URL. The link is AppValue.APP_SHARE2 followed by shareId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MessageShareContent messageShareContent){
        shareId=messageShareContent.getShareId();
        shareContent=messageShareContent.getShareContent();
        shareImageUrl=messageShareContent.getShareImageUrl();
        shareTitle=messageShareContent.getShareTitle();
        UMImage image;
        if(TextUtils.isEmpty(shareImageUrl)){
            image = new UMImage(this, R.drawable.logo);//资源文件
        }else{
            image = new UMImage(this,AppValue.APP_URL+shareImageUrl);//网络文件
        }
        UMWeb web = new UMWeb(AppValue.APP_SHARE2+shareId);
        web.setTitle(shareTitle);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(shareContent);//描述
        new ShareAction(this)
                .withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Keeps the id for handler case 3, then sends the delete request, which shows progress itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteHistory2 messageDeleteHistory){
        deletId=messageDeleteHistory.getId();
        postDelete(deletId);
    }

    /**
     * Only records whether an image viewer is showing; onBackPressed acts on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessagePicIsShow2 messagePicIsShow){
        isShow=messagePicIsShow.isShow();
    }

    /**
     * selectList is emptied first because both pickers hand it to selectionMedia, so the picker
     * opens with nothing preselected. Type "1" opens the image picker, "2" the video picker, and
     * any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePicOrVedio(MessageChoosePicOrVedio3 messageChoosePicOrVedio3){
        //清空已选列表
        selectList.clear();
        String string=messageChoosePicOrVedio3.getType();
        if(string.equals("1")){
            takePic();
        }else if(string.equals("2")){
            takeVedio();
        }
    }

    /**
     * isZan true sends a like and false sends a cancel, both with type "1"; their responses arrive
     * in handler cases 5 and 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageZanTopic messageZanTopic){
        // Only the latest id is kept here. Cases 5 and 7 report the id carried by their own request.
        zanId=messageZanTopic.getRemark_id();
        if(messageZanTopic.isZan()){
            postHttpZan("1",zanId);
        }else{
            postHttpCancleZan("1",zanId);
        }
    }

    /**
     * Only the layout's load-more spinner is stopped; the fragment has already handled the data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreBack(MessageLoadMoreTopicBack messageLoadMoreTopicBack){
        refreshLayout.finishLoadMore();
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // Both fragments share one Bundle holding topics and topic_id; the order they are added
        // sets their tab index, which must match mTitles.
        mFragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("topics", topics);
        bundle.putString("topic_id", topic_id);

        Fragment1_topic fragment1_jinpai = new Fragment1_topic();
        Fragment2_topic fragment2_jinpai = new Fragment2_topic();

        fragment1_jinpai.setArguments(bundle);
        fragment2_jinpai.setArguments(bundle);

        mFragments.add(fragment1_jinpai);
        mFragments.add(fragment2_jinpai);

    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.vp);
        // A limit of 1 keeps the page next to the current one alive, and with only two pages both
        // fragments stay created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
    }

    /**
     * Returns true without inflating any items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Finishes on the home button, and the item is still passed to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // NONE because the CoordinatorTabLayout draws its own title and back button.
        return ActionBarStyle.NONE;
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Besides leaving EventBus, drops the messages already queued on mHandler, so responses
        // waiting in the queue are not applied to this activity's views after destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 按下返回的时候
     */
    @Override
    public void onBackPressed() {
        // The video player gets the first chance to consume the press; if it does, nothing else
        // happens. Otherwise an open image viewer is closed by posting MessageCloseImageWatcher2,
        // and the activity goes back only when no viewer is open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        if (isShow){
            MessageCloseImageWatcher2 messageCloseImageWatcher2=new MessageCloseImageWatcher2();
            EventBus.getDefault().post(messageCloseImageWatcher2);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 处理图片、视频选择的结果，并跳转到发布页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks open nothing. Request codes 118 and 119 are the ones takePic and
        // takeVedio pass to forResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> list = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        list.add(media.getPath());
                    }
                    // The publishing page gets only type "1", topic, kind and the topic name; the
                    // picked media are not in the intent and stay in the public static selectList.
                    Intent intent=new Intent(this,SpreadMyConditionActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("topic","1");
                    intent.putExtra("kind","find_mate");
                    intent.putExtra("topics",topics);
                    startActivity(intent);
                    break;
                case 119:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> list2 = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        list2.add(media.getPath());
                    }
                    // Only the first item is checked, which is the whole selection because
                    // takeVedio allows one. A duration over 20000 clears the selection, shows a
                    // toast and opens nothing: 25000 is refused, 20000 is accepted.
                    if(selectList.get(0).getDuration()>20000){
                        Toast.makeText(this,"上传视频不能大约20秒",Toast.LENGTH_SHORT).show();
                        selectList.clear();
                        return;
                    }
                    // Same extras as the image case except type "2".
                    Intent intent2=new Intent(this,SpreadMyConditionActivity.class);
                    intent2.putExtra("type","2");
                    intent2.putExtra("topic","1");
                    intent2.putExtra("kind","find_mate");
                    intent2.putExtra("topics",topics);
                    startActivity(intent2);
                    break;
            }
        }
    }

    /**
     * Callbacks for the share sheet opened in share(). onStart maps the target's name to
     * shareType: WEIXIN and QQ give "1", WEIXIN_CIRCLE and QZONE give "2", and any other target
     * keeps the previous value.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            //分享开始的回调
            if(media.toString().equals("WEIXIN")){
                shareType="1";
            }
            if(media.toString().equals("WEIXIN_CIRCLE")){
                shareType="2";
            }
            if(media.toString().equals("QQ")){
                shareType="1";
            }
            if(media.toString().equals("QZONE")){
                shareType="2";
            }
        }

        // Only a successful share starts the request chain: postHttpShare1 here, then handler case
        // 15 calls postHttpShare2, then case 17 posts MessageTopicShareBack.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            postHttpShare1();//第一次请求
        }

        // Errors and cancels only show a toast; no request is sent for a share that did not
        // complete.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String content=t.getMessage();
            Toast.makeText(Topic3Activity.this, "分享失败"+content,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Topic3Activity.this, "分享取消",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Image loader for the banner library: the same placeholder image shows while loading, on
     * error and for a null path, then the image crossfades in over 1000 ms.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(1000))
                    .into(imageView);
        }

        //创建用于显示图片的ImageView
        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

    //处理各网络请求的结果
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Created on the main thread during activity construction, so handleMessage runs there.
        // Each request uses a pair of codes: 0/1 header, 2/3 delete, 4/5 like, 6/7 unlike, 14/15
        // first share and 16/17 second share. The even code is a network failure and mostly only
        // hides progress; the odd code carries the response body in obj.
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = null;
            String code = "";
            String msgResult = "";
            switch (msg.what) {
                case 0:
                    // A failed header request still stops both spinners, so the layout does not
                    // stay in its refreshing state.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    try {
                        // The code is read as a string before Gson parses the whole body; a body
                        // lacking code or msg throws JSONException and skips to stopping the
                        // spinners.
                        json = new JSONObject(msg.obj.toString());
                        code = json.getString("code");
                        msgResult = json.getString("msg");
                        if(code.equals("1")){
                            TopicInfoResult topicInfoResult=gson.fromJson(msg.obj.toString(),TopicInfoResult.class);
                            if(topicInfoResult.getCode()==1){
                                mCoordinatorTabLayout.setTitle(topicInfoResult.getData().getTopic_info().getTitle());
                                listHeads2.clear();
                                listHeads3.clear();
                                listHeads2.addAll(topicInfoResult.getData().getData_detail());
                                // Caps the avatar row at six. With 4 participants, all 4 are
                                // appended; with 9, only indexes 0 to 5 are. The refresh listener
                                // has already emptied listHeads before a refresh.
                                if(listHeads2.size()<6){
                                    listHeads.addAll(topicInfoResult.getData().getData_detail());
                                }else{
                                    for(int i=0;i<6;i++){
                                        listHeads.add(listHeads2.get(i));
                                    }
                                }
                                // An empty header image adds "" instead of being skipped, so
                                // listHeads3 has exactly one entry per avatar in listHeads.
                                for(int i=0;i<listHeads.size();i++){
                                    String str=listHeads.get(i).getHeader_img();
                                    if(TextUtils.isEmpty(str)){
                                        listHeads3.add("");
                                    }else{
                                        listHeads3.add(AppValue.APP_URL+str);
                                    }
                                }
                            }
                            // Applied whenever the string code is "1"; the total count is passed
                            // to the header as text.
                            mCoordinatorTabLayout.setHeadUrl(listHeads3);
                            mCoordinatorTabLayout.setNum(topicInfoResult.getData().getTotal_num()+"");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // AppManager.checkJson gates the follow-up; the id reported is the deletId
                    // field set by the last delete(), not a value carried in the message.
                    if(AppManager.checkJson(Topic3Activity.this,msg.obj.toString())){
                        MessageDeleteHistoryRefresh messageDeleteHistoryRefresh=new MessageDeleteHistoryRefresh();
                        messageDeleteHistoryRefresh.setDeleteId(deletId);
                        EventBus.getDefault().post(messageDeleteHistoryRefresh);
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // On code 1 a toast appears, and the fragments are told that the post whose id
                    // rides in this message's Bundle is now liked; MessageConditionRefresh is also
                    // posted. Other codes only hide progress.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if(baseResult.getCode()==1){
                        Toast.makeText(Topic3Activity.this,"对方已收到你的喜欢",Toast.LENGTH_SHORT).show();
                        //同时需要在pager页面修改数据并刷新显示
                        MessageZanBack messageZanBack=new MessageZanBack();
                        messageZanBack.setId(msg.getData().getString("zanId"));
                        messageZanBack.setZan(true);
                        EventBus.getDefault().post(messageZanBack);
                        MessageConditionRefresh messageConditionRefresh=new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                    // Same as case 5 with zan set to false and no toast.
                    BaseResult baseResult3 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if(baseResult3.getCode()==1){
                        //同时需要在pager页面修改数据并刷新显示
                        MessageZanBack messageZanBack=new MessageZanBack();
                        messageZanBack.setId(msg.getData().getString("zanId"));
                        messageZanBack.setZan(false);
                        EventBus.getDefault().post(messageZanBack);
                        MessageConditionRefresh messageConditionRefresh=new MessageConditionRefresh();
                        EventBus.getDefault().post(messageConditionRefresh);
                    }
                    hideProgress();
                    break;
                case 17:
                    // Second share step: after checkJson and code 1, the server message is shown
                    // and MessageTopicShareBack goes out with shareId, the post the user shared.
                    if(AppManager.checkJson(Topic3Activity.this,msg.obj.toString())){
                        BaseResult baseResult2=gson.fromJson(msg.obj.toString(),BaseResult.class);
                        if(baseResult2.getCode()==1){
                            Toast.makeText(Topic3Activity.this, baseResult2.getMsg(), Toast.LENGTH_SHORT).show();
                            //使用EventBus发送消息
                            MessageTopicShareBack messageTopicShareBack=new MessageTopicShareBack();
                            messageTopicShareBack.setId(shareId);
                            EventBus.getDefault().post(messageTopicShareBack);
                        }
                    }
                    hideProgress();
                    break;
                case 15:
                    try {
                        // First share step: code "1" stores the returned data string and sends the
                        // second request with it right away; any other code shows the server's msg
                        // and the chain stops.
                        json = new JSONObject(msg.obj.toString());
                        code = json.getString("code");
                        msgResult = json.getString("msg");
                        if(code.equals("1")){
                            data=json.getString("data");
                            postHttpShare2();//第二次请求
                        }else{
                            Toast.makeText(Topic3Activity.this, msgResult, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 16:
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Fetches the topic header: title, participants and total count. Every request here follows
     * one signing pattern. The params are ordered by SignUtils, then a 6-character nonce and a
     * 10-digit timestamp are joined as "rawString=…&nonce=…&timestamp=…" and passed to HMACSHA1.
     * The signature, timestamp, nonce and rawString are added to the JSON only after signing, so
     * they are not part of the signed text.
     */
    public void postGetJoinInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id",topic_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortRawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String string = "rawString=" + sortRawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(string);
        try {
            json.put("signture", result);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", sortRawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = json.toString();
        // Success reaches handler case 1 with the body in obj, and failure reaches case 0.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/getTopicRelation")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=1;
                        msg.obj=response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    //删除
    public void postDelete(String mId) {
        // Shows progress before sending; handler case 3 or 2 hides it. Signing follows
        // postGetJoinInfo.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("id",mId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortRawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String string = "rawString=" + sortRawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(string);
        try {
            json.put("signture", result);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", sortRawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = json.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/delSelfNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=3;
                        msg.obj=response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Opens the gallery for one to nine images, with a camera entry and compression, preselecting
     * whatever is in selectList; the result returns to onActivityResult with code 118.
     */
    public void takePic(){
        PictureSelector.create(Topic3Activity.this)
                .openGallery(PictureMimeType.ofImage())// 图片
                .theme(R.style.picture_num_style)//主题样式
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(4, 3)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(118);//结果回调onActivityResult code
    }

    /**
     * Video picker limited to one item; the result returns with code 119, where its duration is
     * checked before the publishing page opens.
     */
    public void takeVedio(){
        PictureSelector.create(Topic3Activity.this)
                .openGallery(PictureMimeType.ofVideo())// 视频
                .theme(R.style.picture_num_style)//主题样式
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(4, 3)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选内容
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(119);//结果回调onActivityResult code
    }

    // 创建一个List集合，List集合的元素是LocalMedia
    public static List<LocalMedia> selectList = new ArrayList<>();

    public void postHttpZan(String type,String id) {
        final String remarkId = id;
        JSONObject json = new JSONObject();
        try {
            // A like names the post "remark_id", while the cancel request sends it as "id".
            json.put("remark_id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortRawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Here an empty sorted string leaves out the rawString part and signs only nonce and
        // timestamp; the rawString field is still added to the body afterwards.
        String string = TextUtils.isEmpty(sortRawString) ? "nonce=" + nonce + "&timestamp=" + timestamp : "rawString=" + sortRawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(string);
        try {
            json.put("signture", result);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", sortRawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = json.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=4;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=5;
                        // The request's own id rides in the Message Bundle and reaches handler
                        // case 5; failures go to case 4.
                        msg.getData().putString("zanId",remarkId);
                        msg.obj=response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void postHttpCancleZan(String type,String id) {
        final String remarkId = id;
        JSONObject json = new JSONObject();
        try {
            // A cancel sends the post under the key "id", with the same type value as a like.
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortRawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String string = TextUtils.isEmpty(sortRawString) ? "nonce=" + nonce + "&timestamp=" + timestamp : "rawString=" + sortRawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(string);
        try {
            json.put("signture", result);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", sortRawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = json.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=6;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=7;
                        msg.getData().putString("zanId",remarkId);
                        msg.obj=response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Called from shareListener.onResult; it sends the shared post's id and the shareType set in
     * onStart. Handler case 15 receives the response, and case 14 receives a failure.
     */
    public void postHttpShare1() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", shareId);
            json.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortRawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String string = "rawString=" + sortRawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(string);
        try {
            json.put("signture", result);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", sortRawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = json.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/shareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=14;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=15;
                        msg.obj=response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Second share step, run only from handler case 15; its id is the data string the first step
     * returned, not shareId. The response goes to case 17 and a failure to case 16.
     */
    public void postHttpShare2() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", data);
            json.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortRawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String string = "rawString=" + sortRawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(string);
        try {
            json.put("signture", result);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", sortRawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = json.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/callShareSocialNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=16;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=17;
                        msg.obj=response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
