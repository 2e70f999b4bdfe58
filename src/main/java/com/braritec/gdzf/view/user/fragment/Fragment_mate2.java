/*
 * Shows a paged feed of posts in a RecyclerView inside a SmartRefreshLayout, with a full-screen
 * ImageWatcher for tapped thumbnails. postMateAll builds a signed JSON request, and its OkHttp
 * callback only forwards the raw reply to mHandler. mHandler parses the reply on the main thread,
 * appends the entries to list and rebuilds dataList for the adapter. EventBus subscribers keep
 * dataList in step with deletes, likes, comments, follow changes, login and logout, and they also
 * open dialogs. The page, endid, list and dataList fields are shared by every refresh path and the
 * handler, so each reset clears them before calling postMateAll.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.ImageWatcher.CustomLoadingUIProvider2;
import com.braritec.gdzf.customview.ImageWatcher.Data;
import com.braritec.gdzf.customview.ImageWatcher.DecorationLayout;
import com.braritec.gdzf.customview.ImageWatcher.GlideSimpleLoader;
import com.braritec.gdzf.customview.ImageWatcher.MessageAdapter;
import com.braritec.gdzf.customview.ImageWatcher.MessagePicturesLayout;
import com.braritec.gdzf.customview.ImageWatcher.SpaceItemDecoration;
import com.braritec.gdzf.customview.ImageWatcher.Utils;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.LoadImageUtil;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.MateAllResult;
import com.braritec.gdzf.view.user.dialog.DaLianDialog;
import com.braritec.gdzf.view.user.dialog.KuangTianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_DaLianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_KuangtianDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddRemark;
import com.braritec.gdzf.view.user.message.MessageCloseImageWatcher;
import com.braritec.gdzf.view.user.message.MessageDaLian_all;
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageHuodongFocusRefresh;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
import com.braritec.gdzf.view.user.message.MessageKuangTian_all;
import com.braritec.gdzf.view.user.message.MessageLogin;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.braritec.gdzf.view.user.message.MessagePicIsShow;
import com.braritec.gdzf.view.user.message.MessageRefresh_FindMate;
import com.braritec.gdzf.view.user.message.MessageSureDaLian_all;
import com.braritec.gdzf.view.user.message.MessageSureKunagtian_all;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找搭子动态界面
 */
public class Fragment_mate2 extends BaseFragment implements MessagePicturesLayout.Callback {

    /**
     * Pull-to-refresh and load-more container; mHandler finishes both of its animations after
     * every list reply or list error.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Empty-state text, shown in place of the RecyclerView whenever dataList ends up empty after a
     * list reply.
     */
    TextView tvNull;


    /**
     * Overlay drawn above the ImageWatcher; it gets the Activity content padding in
     * fitsSystemWindow each time pictures are shown.
     */
    private DecorationLayout layDecoration;
    private RecyclerView vRecycler;
    private ImageWatcherHelper iwHelper;
    private MessageAdapter adapter;

    /**
     * View models handed to the adapter; case 1 of mHandler rebuilds this whole list from list,
     * and the EventBus handlers edit its entries in place.
     */
    List<Data> dataList = new ArrayList<>();
    KuangTianDialog kuangTianDialog = new KuangTianDialog();
    DaLianDialog daLianDialog = new DaLianDialog();

    MakeSure_KuangtianDialog sure_kuangtianDialog = new MakeSure_KuangtianDialog();
    MakeSure_DaLianDialog sure_daLianDialog = new MakeSure_DaLianDialog();

    /**
     * Raw server entries gathered across every page loaded since the last reset; it is the source
     * dataList is rebuilt from.
     */
    List<MateAllResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Page sent with the next request; each list reply overwrites it with the page the server
     * reports.
     */
    int page = 1;
    /**
     * Sent as endid with each request; it starts empty after a reset and is then taken from the
     * total field of each reply.
     */
    String endid = "";
    Gson gson = new Gson();

    /**
     * Id of the post last reported as deleted; deleteRefresh keeps it here.
     */
    String deleteId;

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // NONE asks the base class for no action bar on this screen.
        return ActionBarStyle.NONE;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.fragment_mate2);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_mate2);
        tvNull = (TextView) findViewById(R.id.tv_null_mate2);
        layDecoration = new DecorationLayout(getContext());

        vRecycler = (RecyclerView) findViewById(R.id.recyle_mate2);
        vRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        SpaceItemDecoration decoration = new SpaceItemDecoration(getContext()).
                setSpace(10).
                setSpaceColor(Color.parseColor("#F3F3F3"));
        vRecycler.addItemDecoration(decoration);
        // The "2" here is the same kind value that focusOpenOrClose accepts; the adapter gets this
        // fragment as its thumbnail callback, so taps reach onThumbPictureClick.
        adapter = new MessageAdapter(getContext(), "2");
        adapter.setPictureClickCallback(this);
        vRecycler.setAdapter(adapter);

        // The adapter starts with the empty dataList; entries appear once the first postMateAll
        // reply has been handled.
        adapter.set(dataList);


        //ImageWatcherHelper提供了大量的方法可给你去自定义各种功能
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(Utils.calcStatusBarHeight(getContext()))            // 如果是透明状态栏，你需要给ImageWatcher标记 “状态栏的高度”
                .setErrorImageRes(R.mipmap.error_picture)        // 配置error图标
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView v, final Uri uri, int pos) {
                        // The Uri is turned into a String first so the background thread can
                        // capture it as a final local.
                        final String ss = uri.toString();
                        // Downloading and saving the bitmap run on a new thread so no network or
                        // disk work blocks the main thread; the result goes back to mHandler as
                        // 111 or 222, where the toast is shown on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Bitmap bitmap = LoadImageUtil.getBitmap(ss);
                                LoadImageUtil.saveImageToGallery(bitmap);
                                if (LoadImageUtil.isSaveSuccess()) {
                                    Message message = new Message();
                                    message.what = 111;
                                    mHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 222;
                                    mHandler.sendMessage(message);
                                }

                            }
                        }).start();

                    }
                })  // 长按图片时保存到相册
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        // Logs each animation step of the viewer with its position, uri, progress
                        // and action tag.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                        // 监视ImageWatcher显示、关闭的动作，通知其它界面图片是否正在展示
                        if (state == 3) {//STATE_ENTER_DISPLAYING 3 开始展示图片
                            MessagePicIsShow show = new MessagePicIsShow();
                            show.setShow(true);
                            EventBus.getDefault().post(show);
                        } else if (state == 4) {//STATE_EXIT_HIDING 4 结束隐藏图片
                            MessagePicIsShow show = new MessagePicIsShow();
                            show.setShow(false);
                            EventBus.getDefault().post(show);
                        }
                    }
                })
                .setOtherView(layDecoration)                       // 添加幕布下除顶层视图外的其它view，这些view会随着幕布的出现而出现，随着幕布的关闭而关闭
                .addOnPageChangeListener(layDecoration)            // 监听页面的滚动, 传递给layDecoration，DecorationLayout会根据位置的变化重绘自己的ui
                .setLoadingUIProvider(new CustomLoadingUIProvider2());  // 自定义 loading ui
        // The decoration layout needs the helper so its own UI can act on the viewer that was just
        // built.
        layDecoration.attachImageWatcher(iwHelper);
        // Registration has to happen before any events are expected; onDestroy unregisters this
        // fragment again.
        EventBus.getDefault().register(this);

        //设置刷新方法
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh starts again from page 1 with an empty endid, and it drops every
                // post held so far in both lists.
                page = 1;
                endid = "";
                dataList.clear();
                list.clear();
                dataList.clear();

                // Tells other subscribers that this feed is being refreshed, before the new
                // request goes out.
                MessageRefresh_FindMate mate = new MessageRefresh_FindMate();
                EventBus.getDefault().post(mate);
                postMateAll();
            }
        });

        //设置加载更多方法
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // postMateAll reads page synchronously while it builds the JSON, so the request
                // carries the next page; for example, page 1 sends "2".
                page++;
                // The response handler clears dataList before it rebuilds it from every entry
                // accumulated in list, so earlier items do not appear twice after a load-more.
                postMateAll();
                // page goes back to its value from before the load-more until the reply arrives,
                // and the reply then sets page from the server's value.
                page--;
            }
        });


        // First load of the feed, once the views, adapter and listeners are all in place.
        postMateAll();
    }


    //删除一个动态后刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRefresh(MessageDeleteHistoryRefresh deleteRefresh) {
        // Only the first matching entry is removed from each list; both lists lose it so a later
        // rebuild from list cannot bring the post back.
        deleteId = deleteRefresh.getDeleteId();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            String id = dataList.get(i).getId();
            if (id.equals(deleteId)) {
                dataList.remove(i);
                break;
            }
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            if (deleteId.equals(list.get(i).getId())) {
                list.remove(i);
                break;
            }
        }
        // The adapter is reset with the shortened dataList so the deleted row disappears.
        adapter.set(dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kuangTian(MessageKuangTian_all message_kuangTian_all) {
        // Each of these subscribers shows a dialog instance held in a field, as a child fragment
        // under a fixed tag.
        kuangTianDialog.show(getChildFragmentManager(), "tian");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void daLian(MessageDaLian_all message_daLian_all) {
        daLianDialog.show(getChildFragmentManager(), "da");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureKuangtian(MessageSureKunagtian_all messageSureKunagtian_all) {
        sure_kuangtianDialog.show(getChildFragmentManager(), "tian1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureDaLian(MessageSureDaLian_all messageSureDaLian_all) {
        sure_daLianDialog.show(getChildFragmentManager(), "tian1");
    }

    // 我的关注
    String type;
    /**
     * Follow request last sent: aid is the target user id and type is "1" to follow or "2" to
     * unfollow, as read back in case 3 of mHandler.
     */
    String aid;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose messageFocusOpenOrClose) {
        // Only events of kind "2" are handled here, and their type and aid are kept in fields
        // because case 3 of mHandler reads them when the reply arrives.
        if (messageFocusOpenOrClose.getKind().equals("2")) {
            type = messageFocusOpenOrClose.getType();
            aid = messageFocusOpenOrClose.getAid();
            postFocusOpenOrClose(type, aid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRefresh(MessageLogin messageLogin) {

        // Login changes the token sent in the request headers, so the feed is reloaded from page 1
        // with every list cleared.
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate mate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(mate);
        postMateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutRefresh(MessageLogout messageLogout) {

        // Same reset as login: clear the paging state and lists, notify other subscribers, then
        // reload.
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate mate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(mate);

        postMateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongRefresh messageHuodongRefresh) {

        // Unlike the login, logout and pull-refresh paths, this reset reloads the feed without
        // posting MessageRefresh_FindMate.
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        dataList.clear();
        postMateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongFocusRefresh messageHuodongFocusRefresh) {
        // Every post by the given user gets its follow flag set, not just the first one; case 3
        // posts this same event after a successful follow, and this fragment receives that post as
        // well and applies the same flags again.
        String uid = messageHuodongFocusRefresh.getUid();
        String type = messageHuodongFocusRefresh.getType();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (dataList.get(i).getUid().equals(uid)) {
                if (type.equals("1")) {
                    dataList.get(i).setFocus("1");
                } else if (type.equals("2")) {
                    dataList.get(i).setFocus("0");
                }
            }
        }
        adapter.set(dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MessageMateRefresh messageMateRefresh) {
        String type = messageMateRefresh.getType();
        String newid = messageMateRefresh.getNewid();
        String nums1 = messageMateRefresh.getNums();
        // Integer.parseInt throws NumberFormatException when the count, or the stored good or bad
        // value, is not numeric.
        int nums = Integer.parseInt(nums1);
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (newid.equals(dataList.get(i).getId())) {
                if (type.equals("1")) {//点赞
                    // The reported count is added to the stored one; for example, good "5" and
                    // nums "1" give "6".
                    int ii = nums + Integer.parseInt(dataList.get(i).getGood());
                    dataList.get(i).setGood(ii + "");
                } else if (type.equals("0")) {//踩
                    int ii = nums + Integer.parseInt(dataList.get(i).getBad());
                    dataList.get(i).setBad(ii + "");
                }
            }
        }

        // The adapter is reset and then told that the whole data set changed, so the new counts
        // are drawn.
        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh4(MessageAddRemark messageAddRemark) {
        int num = messageAddRemark.getNum();
        String id = messageAddRemark.getId();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (id.equals(dataList.get(i).getId())) {
                // The comment count grows by num; for example, marks "3" and num 1 become "4".
                // Every post with the matching id is updated.
                int ii = num + Integer.parseInt(dataList.get(i).getMarks());
                dataList.get(i).setMarks(ii + "");
            }
        }

        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessageCloseImageWatcher closeImageWatcher) {
        // Closes the picture viewer as a back press would, then announces that pictures are no
        // longer shown, as the state listener does on exit.
        iwHelper.handleBackPressed();
        MessagePicIsShow show = new MessagePicIsShow();
        show.setShow(false);
        EventBus.getDefault().post(show);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and drops queued handler messages so no pending result is
        // handled after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any video that is playing is released when the fragment stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {
    }

    // 点击缩略图回调
    @Override
    public void onThumbPictureClick(ImageView i, SparseArray<ImageView> imgContainer, List<Uri> urls) {
        // Opens the full-screen viewer from the tapped thumbnail, with the thumbnail views and all
        // picture uris of the post.
        iwHelper.show(i, imgContainer, urls);
        // The overlay is laid out around the system bars right after the viewer opens.
        fitsSystemWindow(getActivity(), layDecoration);
    }

    private void fitsSystemWindow(Activity activity, View vChild) {
        // android.R.id.content is the Activity's content root; its first child tells whether the
        // app layout already fits the system windows.
        View activityRoot = activity.findViewById(android.R.id.content);
        boolean hasSet = false;
        // 沿用Activity根布局的系统窗口内边距，否则重新请求分发insets
        if (activityRoot instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) activityRoot;
            View vActivityChild = parent.getChildAt(0);
            // If that child fits system windows, its padding already holds the insets, so the
            // overlay copies it instead of waiting for a new inset pass.
            if (vActivityChild != null && ViewCompat.getFitsSystemWindows(vActivityChild)) {
                hasSet = true;
                vChild.setPadding(
                        vActivityChild.getPaddingLeft(),
                        vActivityChild.getPaddingTop(),
                        vActivityChild.getPaddingRight(),
                        vActivityChild.getPaddingBottom()
                );
            }
        }
        if (!hasSet) ViewCompat.requestApplyInsets(vChild);
    }


    //初始化数据
    public void initData() {
        // Fills dataList with 30 sample posts; post i gets i % 10 loop rounds, and when i % 5 is 0
        // each round adds a second picture. For example, post 5 gets 10 pictures, post 7 gets 7
        // and post 10 gets none.
        for (int i = 0; i < 30; i++) {
            Data data = new Data();
            data.setAvatar("http://avatar.example/psb/sample_avatar.jpg");
            data.setNickname("昵称" + i);
            data.setCreateTime("昨天 11:21");
            data.setContent("今天你老帅了！");
            List<Uri> pictureList = new ArrayList<>();
            List<Uri> pictureThumbList = new ArrayList<>();
            int pictureSize = i % 10;
            for (int j = 0; j < pictureSize; j++) {
                pictureList.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                pictureThumbList.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                if (i % 5 == 0) {
                    pictureList.add(Uri.parse("http://pic15.photophoto.cn/20100405/0036036341905539_b.jpg"));
                    pictureThumbList.add(Uri.parse("http://pic15.photophoto.cn/20100405/0036036341905539_b.jpg"));
                }
            }
            data.setPictureList(pictureList);
            data.setPictureThumbList(pictureThumbList);
            dataList.add(data);
        }
    }


    public void postMateAll() {
        JSONObject jsonObject = new JSONObject();
        try {
            // page and endid are sent as strings; type "1" and an empty topics value are fixed for
            // this feed.
            jsonObject.put("page", page + "");
            jsonObject.put("endid", "" + endid);
            jsonObject.put("type", "1");
            jsonObject.put("topics", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);
        // The JSON is turned into a key-sorted string, and that string, the nonce and the
        // timestamp make up the text that gets signed.
        String rawstring = SignUtils.getAscOrderStringByJson(json);
        String s6 = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // The signed text has a fixed shape, rawString=...&nonce=...&timestamp=..., with a fresh
        // 6-character nonce and a 10-digit timestamp per request.
        String string = "rawString=" + rawstring + "&nonce=" + s6 + "&timestamp=" + time;
        final String s1 = HMACSHA1.encryptSHA1(string);
        try {
            // These fields are added only after signing, so they are not part of the signed text;
            // the server receives the signature alongside the values it was made from.
            jsonObject.put("signture", s1);
            jsonObject.put("timestamp", time);
            jsonObject.put("nonce", s6);
            jsonObject.put("rawString", rawstring);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String json1 = jsonObject.toString();

        // Every request sends the same language, version and platform headers together with the
        // token and ukey of the current account.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getTopicsNewLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The callbacks do no UI work; they pass a code to mHandler, with 0
                        // meaning list error and 1 meaning a list reply whose text is in obj.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });

    }


    public void postFocusOpenOrClose(String type, String aid) {
        // The progress indicator stays up until mHandler gets code 2 or 3 for this request.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // type "1" follows and "2" unfollows the user given by aid, as the handling in case 3
            // shows.
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);//用户id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawstring = SignUtils.getAscOrderStringByJson(json);
        String s6 = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // The signing steps are the same as in postMateAll, only with this request's fields.
        String string = "rawString=" + rawstring + "&nonce=" + s6 + "&timestamp=" + time;
        final String s1 = HMACSHA1.encryptSHA1(string);
        try {
            jsonObject.put("signture", s1);
            jsonObject.put("timestamp", time);
            jsonObject.put("nonce", s6);
            jsonObject.put("rawString", rawstring);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String json1 = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Code 2 means the follow request failed and code 3 carries the follow
                        // reply text.
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A list request that failed stops both animations and keeps the current data
                    // as it is.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    try {
                        JSONObject jsonObject1 = new JSONObject(msg.obj.toString());
                        // The code field is checked as a string first; the reply is parsed with
                        // Gson only when it equals "1", and then the int code is checked again.
                        String code = jsonObject1.getString("code");
                        if (code.equals("1")) {
                            MateAllResult mateAllResult = gson.fromJson(msg.obj.toString(), MateAllResult.class);
                            if (mateAllResult.getCode() == 1) {
                                page = mateAllResult.getData().getPage();
                                // endid comes from the total field of the reply and is sent back
                                // with the next request.
                                endid = mateAllResult.getData().getTotal();
                                dataList.clear();
                                // New entries are appended to the ones already held, so after a
                                // load-more the rebuilt dataList covers every page loaded since
                                // the last reset.
                                list.addAll(mateAllResult.getData().getResult());
                                for (int i = 0, size = list.size(); i < size; i++) {
                                    Data data1 = new Data();

                                    data1.setId(list.get(i).getId());

                                    data1.setUid(list.get(i).getUid());

                                    // The avatar path from the server is relative, so the base URL
                                    // is put in front of it, as is done for pictures and video
                                    // below.
                                    data1.setAvatar(AppValue.APP_URL + list.get(i).getHeader_img());

                                    data1.setNickname(list.get(i).getNickname());

                                    // The three appended zeros multiply the stamp by 1000, as a
                                    // seconds-to-milliseconds step would, before it is formatted.
                                    data1.setCreateTime(TimeUtils.stampToDayAndHour(list.get(i).getTime() + "000"));

                                    data1.setFocus(list.get(i).getFocus() + "");

                                    data1.setVedioImageUrl("");

                                    data1.setSex(list.get(i).getSex());

                                    data1.setRoomId(list.get(i).getTopic_hid());

                                    data1.setRoomImage(list.get(i).getTopic_image());

                                    data1.setRoomName(list.get(i).getTopic_string());

                                    data1.setRoomPrice(list.get(i).getTopic_price());

                                    String images = list.get(i).getImages();

                                    // 图片地址以逗号分隔，逐个拼接成完整地址
                                    List<Uri> pictures = new ArrayList<>();
                                    // Full-size and thumbnail lists get the same uris, because the
                                    // reply carries a single path per picture.
                                    List<Uri> pictures1 = new ArrayList<>();
                                    // A value such as "a.jpg,b.jpg" gives two uris: the comma adds
                                    // "a.jpg" and clears the buffer, and the last character adds
                                    // "b.jpg". With a trailing comma, as in "a.jpg,", only "a.jpg"
                                    // is added.
                                    if (!TextUtils.isEmpty(images)) {
                                        int length = images.length();
                                        StringBuffer sb = new StringBuffer();
                                        for (int j = 0; j < length; j++) {
                                            char img = images.charAt(j);
                                            if (img != ',') {
                                                sb.append(img);
                                                if (j == length - 1) {
                                                    pictures.add(Uri.parse(AppValue.APP_URL + (sb + "")));
                                                    pictures1.add(Uri.parse(AppValue.APP_URL + (sb + "")));
                                                }
                                            } else {
                                                pictures.add(Uri.parse(AppValue.APP_URL + (sb + "")));
                                                pictures1.add(Uri.parse(AppValue.APP_URL + (sb + "")));
                                                sb.setLength(0);
                                            }
                                        }
                                    }
                                    data1.setPictureList(pictures);
                                    data1.setPictureThumbList(pictures1);

                                    // A post without a video gets empty video and cover urls;
                                    // otherwise both get the base URL put in front.
                                    if (TextUtils.isEmpty(list.get(i).getVideo())) {
                                        data1.setVedioUrl("");
                                        data1.setVedioImageUrl("");
                                    } else {
                                        data1.setVedioUrl(AppValue.APP_URL + list.get(i).getVideo());
                                        data1.setVedioImageUrl(AppValue.APP_URL + list.get(i).getVideo_cut());
                                    }

                                    data1.setContent(list.get(i).getContent());

                                    data1.setLab(list.get(i).getTopics());

                                    data1.setStrCity(list.get(i).getCity());

                                    data1.setGood(list.get(i).getGood());

                                    data1.setMarks(list.get(i).getMarks());

                                    data1.setBad(list.get(i).getBad());

                                    dataList.add(data1);
                                }
                            }
                        }
                        // The adapter is reset even when the code is not 1, in which case dataList
                        // is left as it was.
                        adapter.set(dataList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view and load-more follow the result: with no posts the list is
                    // hidden and load-more is turned off.
                    if (dataList.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        vRecycler.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        vRecycler.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The animations are stopped and progress is hidden even if parsing threw,
                    // because these lines are outside the try.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    boolean focusOk = false;
                    // checkJson must pass before the reply is parsed as a FocusResult; the success
                    // toast shows the server's message.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        FocusResult mFResult = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (mFResult.getCode() == 1) {
                            focusOk = true;
                            Toast.makeText(getContext(), mFResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // On any failure only the progress indicator is hidden, and the local follow
                    // flags stay unchanged.
                    if (!focusOk) {
                        hideProgress();
                        break;
                    }
                    // The local follow flags are set only when the response reports success.
                    // type "1" marks the user as followed and "2" as not followed; any
                    // other type leaves the flag as it is.
                    for (int i = 0, size = dataList.size(); i < size; i++) {
                        // Uses the aid and type fields last stored by focusOpenOrClose, not values
                        // carried in this reply.
                        if (dataList.get(i).getUid().equals(aid)) {
                            if (type.equals("1")) {
                                dataList.get(i).setFocus("1");
                            } else if (type.equals("2")) {
                                dataList.get(i).setFocus("0");
                            }
                        }
                    }
                    adapter.set(dataList);

                    // Tells other screens about the new follow state of this user.
                    MessageHuodongFocusRefresh refresh = new MessageHuodongFocusRefresh();
                    refresh.setType(type);
                    refresh.setUid(aid);
                    EventBus.getDefault().post(refresh);
                    hideProgress();
                    break;
                case 111:
                    // 111 and 222 come from the long-press save thread and report whether the
                    // picture was saved to the gallery.
                    Toast.makeText(getContext(), "图片已保存到相册", Toast.LENGTH_SHORT).show();
                    break;
                case 222:
                    Toast.makeText(getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
