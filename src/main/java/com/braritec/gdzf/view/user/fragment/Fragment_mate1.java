/*
 * Shows a paged feed of posts fetched from the getFocusNewLists endpoint in a RecyclerView, with
 * pull-to-refresh, load-more, an image viewer, video playback and dialogs. Every request is a
 * signed JSON POST built the same way, and its OkHttp callback hands the reply to mHandler as a
 * Message code, so all view updates happen in handleMessage. Paging state (page, endid), the
 * accumulated raw results in list, the adapter items in dataList and the isRefresh flag are shared
 * by the refresh listeners, the EventBus subscribers and the handler. EventBus registration
 * happens in onCreated and is undone in onDestroy, where pending handler messages are also
 * dropped.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.dialog.DaLianDialog;
import com.braritec.gdzf.view.user.dialog.HistoryDdeleteDialog2;
import com.braritec.gdzf.view.user.dialog.KuangTianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_DaLianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_KuangtianDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddRemark;
import com.braritec.gdzf.view.user.message.MessageCloseImageWatcher;
import com.braritec.gdzf.view.user.message.MessageDaLian_focus;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory2_1;
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory_1;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageHuodongFocusRefresh;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
import com.braritec.gdzf.view.user.message.MessageKuangTian_focus;
import com.braritec.gdzf.view.user.message.MessageLogin;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.braritec.gdzf.view.user.message.MessagePicIsShow;
import com.braritec.gdzf.view.user.message.MessageRefresh_FindMate;
import com.braritec.gdzf.view.user.message.MessageSureDaLian_focus;
import com.braritec.gdzf.view.user.message.MessageSureKunagtian_focus;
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
 * Implements MessagePicturesLayout.Callback so that thumbnail taps inside adapter rows reach
 * onThumbPictureClick and open the shared image viewer.
 */
public class Fragment_mate1 extends BaseFragment implements MessagePicturesLayout.Callback {

    /**
     * The visibility and lazy-load hooks from BaseFragment are left empty; the first load starts
     * directly in onCreated.
     */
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

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }


    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    /**
     * Backing list for the adapter; each successful feed reply clears it and rebuilds it from
     * list, and the counter and delete handlers edit it in place.
     */
    List<Data> dataList=new ArrayList<>();

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below and before initView, which
        // reads views through getView().
        setContentView(R.layout.fragment_mate1);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_mate1);
        tvNull = (TextView) findViewById(R.id.tv_null_mate1);
        // Created before initView and initImageWatcherHelper because the helper registers it as
        // its overlay view and page listener.
        layDecoration = new DecorationLayout(getContext());
        initView();
        initImageWatcherHelper();
        // Registration lets the @Subscribe methods below receive events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page 1 with an empty endid asks for the first page; list is cleared because the
                // reply handler appends to it, so stale pages would otherwise be shown again.
                page=1;
                endid="";
                list.clear();
                dataList.clear();
                // Tells other subscribers that the find-mate data is being reloaded.
                MessageRefresh_FindMate messageRefresh_findMate=new MessageRefresh_FindMate();
                EventBus.getDefault().post(messageRefresh_findMate);
                // Marks this load as user-driven, so a reply with code "2" opens LoginActivity.
                isRefresh=true;
                postMateFoucs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested, and page is put back until a successful reply sets
                // it. list keeps the earlier pages, and the reply handler clears dataList and
                // rebuilds it from the whole of list.
                page++;
                // The payload is built synchronously inside postMateFoucs before the asynchronous
                // send, so the request carries the incremented page even though page is
                // decremented immediately afterwards.
                postMateFoucs();
                page--;
            }
        });
        // First load when the fragment is created.
        postMateFoucs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued feed, focus, delete and image-save results so none of them touch views
        // after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment stops any video that is still playing.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    private RecyclerView vRecycler;

    private MessageAdapter adapter;

    private ImageWatcherHelper iwHelper;
    private DecorationLayout layDecoration;

    /**
     * Sets up the list; it must run after setContentView because it finds the RecyclerView through
     * getView().
     */
    private void initView() {
        vRecycler = (RecyclerView) getView().findViewById(R.id.v_recycler);
        vRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // item 之间的间隔
        vRecycler.addItemDecoration(new SpaceItemDecoration(getContext())
                .setSpace(10).setSpaceColor(Color.parseColor("#F3F3F3")));
        vRecycler.setAdapter(adapter = new MessageAdapter(getActivity(),"1").setPictureClickCallback(this));
        // Gives dataList to the adapter; later handlers change dataList and call set again to
        // refresh the rows.
        adapter.set(dataList);
        vRecycler.setHasFixedSize(true);
        // When a row scrolls away and is recycled, its player is released if it is the one
        // currently playing, so a hidden video does not keep playing. The cast assumes every
        // holder comes from MessageAdapter.
        vRecycler.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {

                MessageAdapter.ViewHolder viewHolder = (MessageAdapter.ViewHolder) holder;
                if (viewHolder.mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }

            }
        });
    }


    /**
     * Builds the full-screen image viewer once, with a Glide loader, the status-bar offset, an
     * error image, the decoration overlay and a custom loading UI.
     */
    private void initImageWatcherHelper() {
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(Utils.calcStatusBarHeight(getContext())) // 如果是透
                // 明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onPictureLongPress(ImageView pictureView, final Uri pictureUri, int pos) {
                        // The URI is turned into a string and the image is downloaded and saved on
                        // a new thread, off the main thread; the outcome is sent back through
                        // mHandler as 111 or 222 because the Toast must be shown from the handler.
                        final String ss = pictureUri.toString();
                        Thread thread = new Thread(new Runnable() {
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
                        });
                        thread.start();
                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() { // state changed listener.
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionFlag) {
                        // Logs every step of the open and close animation with its position, URI,
                        // progress value and flag.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionFlag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionFlag) {
                        // 3: 图片查看器已显示，4: 图片查看器已隐藏
                        if (actionFlag == 3) {
                            MessagePicIsShow messagePicIsShow = new MessagePicIsShow();
                            messagePicIsShow.setShow(true);
                            EventBus.getDefault().post(messagePicIsShow);
                        } else if (actionFlag == 4) {
                            MessagePicIsShow messagePicIsShow = new MessagePicIsShow();
                            messagePicIsShow.setShow(false);
                            EventBus.getDefault().post(messagePicIsShow);
                        }
                    }
                })
                .setOtherView(layDecoration)
                .addOnPageChangeListener(layDecoration)
                .setLoadingUIProvider(new CustomLoadingUIProvider2());
        // Attached after the helper is built, so the decoration layer can act on the viewer it
        // overlays.
        layDecoration.attachImageWatcher(iwHelper);
    }


    @Override
    public void onThumbPictureClick(ImageView imageView, SparseArray<ImageView> imageOriginArray, List<Uri> pictureList) {
        // Opens the viewer from the tapped thumbnail, using the origin image views for the opening
        // animation and the full picture URIs for paging.
        iwHelper.show(imageView, imageOriginArray, pictureList);
        // Called after show so the overlay gets padding that matches the activity's insets.
        fitsSystemWindow(getActivity(), layDecoration);
    }

    /**
     * If the first child of the activity content view has fitsSystemWindows set, its four padding
     * values are copied onto the overlay; otherwise, or if the content view is not a ViewGroup or
     * has no child, insets are requested for the overlay directly.
     */
    private void fitsSystemWindow(Activity activity, View imageWatcherLayout) {
        View contentChild = activity.findViewById(android.R.id.content);
        boolean hasSetFitsSystemWindows = false;
        if (contentChild instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) contentChild;
            View firstChild = parent.getChildAt(0);
            if (firstChild != null && ViewCompat.getFitsSystemWindows(firstChild)) {
                imageWatcherLayout.setPadding(firstChild.getPaddingLeft(),
                        firstChild.getPaddingTop(),
                        firstChild.getPaddingRight(),
                        firstChild.getPaddingBottom());
                hasSetFitsSystemWindows = true;
            }
        }
        if (!hasSetFitsSystemWindows) {
            ViewCompat.requestApplyInsets(imageWatcherLayout);
        }
    }


    /**
     * First step of a delete: stores the post id in deletId and shows the confirm dialog, reusing
     * the existing instance when there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteHistory_1 messageDeleteHistory) {
        deletId = messageDeleteHistory.getId();
        if (historyDdeleteDialog != null) {
            historyDdeleteDialog.show(getChildFragmentManager(), "del");
        } else {
            historyDdeleteDialog = new HistoryDdeleteDialog2();
            historyDdeleteDialog.show(getChildFragmentManager(), "del");
        }
    }

    /**
     * Confirmation event from the dialog. It uses the deletId stored by the previous handler, so
     * MessageDeleteHistory_1 must arrive before this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteHistory2_1 messageDeleteHistory2) {
        postDelete(deletId);

    }

    /**
     * Dialog instances are created once with the fragment and reused; each show gets fresh
     * arguments from the event that triggered it.
     */
    KuangTianDialog kuangTianDialog = new KuangTianDialog();
    DaLianDialog daLianDialog = new DaLianDialog();
    MakeSure_KuangtianDialog sure_kuangtianDialog = new MakeSure_KuangtianDialog();
    MakeSure_DaLianDialog sure_daLianDialog = new MakeSure_DaLianDialog();
    HistoryDdeleteDialog2 historyDdeleteDialog = new HistoryDdeleteDialog2();
    /**
     * Last delete target and last focus type and aid; handler cases 5 and 3 read them when the
     * matching reply arrives.
     */
    String deletId, type, aid;

    /**
     * Copies the event's type, newid and pid into the dialog arguments before showing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kuangTian(MessageKuangTian_focus messageKuangTian_focus) {
        Bundle bundle = new Bundle();
        bundle.putString("type", messageKuangTian_focus.getType());
        bundle.putString("newid", messageKuangTian_focus.getNewid());
        bundle.putString("pid", messageKuangTian_focus.getPid());
        kuangTianDialog.setArguments(bundle);
        kuangTianDialog.show(getChildFragmentManager(), "tian");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void daLian(MessageDaLian_focus messageDaLian_focus) {
        Bundle bundle = new Bundle();
        bundle.putString("type", messageDaLian_focus.getType());
        bundle.putString("newid", messageDaLian_focus.getNewid());
        bundle.putString("pid", messageDaLian_focus.getPid());
        daLianDialog.setArguments(bundle);
        daLianDialog.show(getChildFragmentManager(), "da");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureKuangtian(MessageSureKunagtian_focus messageSureKunagtian_focus) {
        Bundle bundle = new Bundle();
        bundle.putString("type", messageSureKunagtian_focus.getType());
        bundle.putString("newid", messageSureKunagtian_focus.getNewid());
        bundle.putString("pid", messageSureKunagtian_focus.getPid());
        bundle.putString("first_label", messageSureKunagtian_focus.getFirst_label());
        bundle.putString("second_label", messageSureKunagtian_focus.getSecond_label());
        bundle.putString("nums", messageSureKunagtian_focus.getNums());
        sure_kuangtianDialog.setArguments(bundle);
        sure_kuangtianDialog.show(getChildFragmentManager(), "tian1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureDaLian(MessageSureDaLian_focus messageSureDaLian_focus) {
        Bundle bundle = new Bundle();
        bundle.putString("type", messageSureDaLian_focus.getType());
        bundle.putString("newid", messageSureDaLian_focus.getNewid());
        bundle.putString("pid", messageSureDaLian_focus.getPid());
        bundle.putString("first_label", messageSureDaLian_focus.getFirst_label());
        bundle.putString("second_label", messageSureDaLian_focus.getSecond_label());
        bundle.putString("nums", messageSureDaLian_focus.getNums());
        sure_daLianDialog.setArguments(bundle);
        sure_daLianDialog.show(getChildFragmentManager(), "da1");
    }

    /*
  操作关注和取关
   */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose messageFocusOpenOrClose) {
        if (messageFocusOpenOrClose.getKind().equals("1")) {
            type = messageFocusOpenOrClose.getType();
            aid = messageFocusOpenOrClose.getAid();
            postFocusOpenOrClose(type, aid);

        }
    }

    /**
     * *登录和注销数据的刷新*
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRefresh(MessageLogin messageLogin) {
        page=1;
        endid="";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate messageRefresh_findMate=new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateFoucs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutRefresh(MessageLogout messageLogout) {

        page=1;
        endid="";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate messageRefresh_findMate=new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateFoucs();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongRefresh messageHuodongRefresh) {
        page = 1;
        endid = "";
        list.clear();
        dataList.clear();
        isRefresh = true;
        adapter.notifyDataSetChanged();
        postMateFoucs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MessageHuodongFocusRefresh messageHuodongFocusRefresh) {
        page = 1;
        endid = "";
        list.clear();
        dataList.clear();
        isRefresh = true;
        adapter.notifyDataSetChanged();

        postMateFoucs();
    }

    /**
     * *点赞 嘈点*
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MessageMateRefresh messageMatefresh) {
        String type = messageMatefresh.getType();
        String newid = messageMatefresh.getNewid();
        int i = Integer.parseInt(messageMatefresh.getNums());
        int temp;
        for (int j = 0, size = dataList.size(); j < size; j++) {
            if (newid.equals(dataList.get(j).getId())) {
                if (type.equals("1")) {
                    temp = Integer.parseInt(dataList.get(j).getGood());
                    temp = temp + i;
                    dataList.get(j).setGood(temp + "");
                } else if (type.equals("0")) {
                    temp = Integer.parseInt(dataList.get(j).getBad());
                    temp = temp + i;
                    dataList.get(j).setBad(temp + "");
                }
            }
        }
        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  refresh4(MessageAddRemark messageAddRemark){
        int num=messageAddRemark.getNum();
        String id=messageAddRemark.getId();
        int i;
        for (int j = 0, size = dataList.size(); j < size; j++) {
            if (id.equals(dataList.get(j).getId())) {

                    i = Integer.parseInt(dataList.get(j).getMarks());
                    i = i + num;
                    dataList.get(j).setMarks(i + "");
            }
        }
        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessageCloseImageWatcher messageCloseImageWatcher) {
        // Closes the viewer as a back press would, then broadcasts that it is hidden.
        iwHelper.handleBackPressed();
        MessagePicIsShow messagePicIsShow = new MessagePicIsShow();
        messagePicIsShow.setShow(false);

        EventBus.getDefault().post(messagePicIsShow);
    }

    /**
     * 动态 找人关注列表
     *
     */
    /************接口相关***********/
int  page = 1;
    String endid="";
    /**
     * Builds the feed request from page and endid, signs it and posts it; the reply reaches
     * mHandler as case 1, or as case 0 on a network error.
     */
    public void postMateFoucs() {
        JSONObject payLoad = new JSONObject();
        try {
          payLoad.put("page", page+"");
          payLoad.put("endid", endid+"");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // The payload is serialized with Gson and put into ascending key order by SignUtils; this
        // sorted text is both the signed input and the rawString field.
        String sortString = SignUtils.getAscOrderStringByJson(new Gson().toJson(payLoad));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp = TimeUtils.getStamp10();
        // Example: with sortString S, nonce "aB3xY9" and stamp T, the signed text is
        // "rawString=S&nonce=aB3xY9&timestamp=T".
        String raw = "rawString=" + sortString + "&nonce=" + nonce + "&timestamp=" + stamp;
        String signString = HMACSHA1.encryptSHA1(raw);
        // The signature fields are added after signing, so they are not part of the signed text.
        try {
            payLoad.put("signture", signString);
            payLoad.put("timestamp", stamp);
            payLoad.put("nonce", nonce);
            payLoad.put("rawString", sortString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        String requestBody = payLoad.toString();
        // token and ukey come from AccountManager on each call, so a request made after login or
        // logout carries the current account.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/getFocusNewLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(requestBody)
                .mediaType(mediaType)
                .build()
                .execute(new StringCallback() {
                    // Both callbacks only turn the result into a handler message; all view work
                    // happens in handleMessage.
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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // On a network error both loading indicators stop and the lists keep what they
                    // had.
                    isRefresh = false;
                    refreshLayout.finishLoadMore();//传入false表示刷新失败
                    refreshLayout.finishRefresh(); //传入false表示刷新失败
                    hideProgress();
                    break;

                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // The code is read as a string first; "2" only opens LoginActivity when
                        // the load came from a pull-to-refresh or a refresh event that set
                        // isRefresh.
                        String code = jsonObject.getString("code");
                        if (code.equals("2")) {
                            if (isRefresh) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                        if (code.equals("1")) {
                            MateAllResult mateAllResult = gson.fromJson(msg.obj.toString(),MateAllResult.class);
                            if (mateAllResult.getCode() == 1) {

                                // Storing the page from the reply is what makes the load-more
                                // increment stick.
                                page = mateAllResult.getData().getPage();
                                endid = mateAllResult.getData().getTotal();
                                // dataList is rebuilt from every result collected in list, so each
                                // page reply recreates all earlier items too.
                                dataList.clear();
                                list.addAll(mateAllResult.getData().getResult());//全部添加到list 然后将list赋值给dataList
                                int size = list.size();
                                int j = 0;
                                for (int i = j; i < size; i++) {
                                    Data data=new Data();
                                    data.setId(list.get(i).getId());
                                    data.setUid(list.get(i).getUid());
                                    // Relative paths from the server are made absolute by
                                    // prefixing AppValue.APP_URL; images, video and cover are
                                    // handled the same way below.
                                    data.setAvatar(AppValue.APP_URL + list.get(i).getHeader_img());
                                    data.setNickname(list.get(i).getNickname());
                                    // The time is given in seconds; appending "000" turns it into
                                    // milliseconds text, so a time of 5 becomes "5000" before
                                    // formatting.
                                    data.setCreateTime(TimeUtils.stampToDayAndHour(list.get(i).getTime() + "000"));
                                    data.setFocus(list.get(i).getFocus()+"");
                                    data.setVedioImageUrl("");
                                    data.setDuring(list.get(i).getDuring());
                                    data.setSex(list.get(i).getSex());
                                    data.setRoomId(list.get(i).getTopic_hid());
                                    data.setRoomImage(list.get(i).getTopic_image());
                                    data.setRoomName(list.get(i).getTopic_string());
                                    data.setRoomPrice(list.get(i).getTopic_price());
                                    // images is a comma-separated list of paths, and each path is
                                    // added to both the full and thumbnail lists. "a.jpg,b.jpg"
                                    // gives APP_URL+"a.jpg" and APP_URL+"b.jpg"; a trailing comma
                                    // adds nothing extra, while a leading or doubled comma adds a
                                    // bare APP_URL entry. An empty or null string leaves both
                                    // lists empty.
                                    String images=list.get(i).getImages();
                                    List<Uri> pictureList=new ArrayList<>();
                                    List<Uri> thumbPictureList=new ArrayList<>();
                                    if(TextUtils.isEmpty(images)){

                                    }else{
                                        int length=images.length();
                                        StringBuffer stringBuffer=new StringBuffer();
                                        for(int ii=0;ii<length;ii++){
                                            char c=images.charAt(ii);
                                            if(c!=','){
                                                stringBuffer.append(c);
                                                if(ii==length-1){
                                                    pictureList.add(Uri.parse(AppValue.APP_URL+stringBuffer.toString()));
                                                    thumbPictureList.add(Uri.parse(AppValue.APP_URL+stringBuffer.toString()));
                                                }
                                            }else{
                                                pictureList.add(Uri.parse(AppValue.APP_URL+stringBuffer.toString()));
                                                thumbPictureList.add(Uri.parse(AppValue.APP_URL+stringBuffer.toString()));
                                                stringBuffer.setLength(0);
                                            }
                                        }
                                    }

                                    data.setPictureList(pictureList);
                                    data.setPictureThumbList(thumbPictureList);
                                    // A post without a video gets empty video and cover URLs;
                                    // otherwise both are prefixed.
                                    if(TextUtils.isEmpty(list.get(i).getVideo())){
                                        data.setVedioUrl("");
                                        data.setVedioImageUrl("");
                                    }else{
                                        data.setVedioUrl(AppValue.APP_URL + list.get(i).getVideo());
                                        data.setVedioImageUrl(AppValue.APP_URL+list.get(i).getVideo_cut());
                                    }
                                    data.setContent(list.get(i).getContent());
                                    data.setLab(list.get(i).getTopics());
                                    data.setStrCity(list.get(i).getCity());
                                    data.setGood(list.get(i).getGood());
                                    data.setMarks(list.get(i).getMarks());
                                    data.setBad(list.get(i).getBad());
                                    dataList.add(data);
                                }
                            }
                            // Called for any code "1" reply, even when the parsed code is not 1,
                            // in which case dataList stays empty after the clear above.
                            adapter.set(dataList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty list shows the placeholder text, hides the RecyclerView and
                    // disables load-more until a later reply brings items.
                    if (dataList.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        vRecycler.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        vRecycler.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);

                    }
                    refreshLayout.finishLoadMore();//传入false表示刷新失败
                    refreshLayout.finishRefresh(); //传入false表示刷新失败
                    // Reset so later loads not started by the user do not open LoginActivity on
                    // code "2".
                    isRefresh = false;
                    hideProgress();
                    break;
                case 2:
                    // A focus request that fails only hides the progress it showed.
                    hideProgress();
                    break;
                case 3:
                    // Whatever the check returns, the code below still broadcasts the change, and
                    // refresh2 in this fragment receives it and reloads from page 1. The
                    // progress shown by postFocusOpenOrClose is hidden when a reload reply reaches
                    // case 0 or 1.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        // The server's message is shown only when the parsed FocusResult has code
                        // 1.
                        FocusResult focusResult = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (focusResult.getCode() == 1) {
                            Toast.makeText(getContext(), focusResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    MessageHuodongFocusRefresh messageHuodongFocusRefresh = new MessageHuodongFocusRefresh();
                    // The event carries the aid and type from the last focusOpenOrClose call.
                    messageHuodongFocusRefresh.setUid(aid);
                    messageHuodongFocusRefresh.setType(type);
                    EventBus.getDefault().post(messageHuodongFocusRefresh);
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // Runs when the server reply has code "1". The delete is broadcast with
                    // the stored deletId, and the item is removed locally.
                    boolean deleted = false;
                    try {
                        deleted = "1".equals(new JSONObject(msg.obj.toString()).getString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (deleted) {
                    // The id is removed from both dataList and list; removing it from list keeps
                    // the next page reply, which rebuilds dataList from list, from bringing it
                    // back. Only the first match in each list is removed.
                    MessageDeleteHistoryRefresh messageDeleteHistoryRefresh = new MessageDeleteHistoryRefresh();
                    messageDeleteHistoryRefresh.setDeleteId(deletId);
                    EventBus.getDefault().post(messageDeleteHistoryRefresh);
                    for (int i = 0, size = dataList.size(); i < size; i++) {
                        if (dataList.get(i).getId().equals(deletId)) {
                            dataList.remove(i);
                            break;
                        }
                    }
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (deletId.equals(list.get(i).getId())) {
                            list.remove(i);
                            break;
                        }
                    }
                    adapter.set(dataList);
                    }

                    // Progress is hidden whether the delete succeeded or not.
                    hideProgress();
                    break;
                case 111:
                    // Result of the long-press save thread, shown here because the Toast needs the
                    // handler's thread.
                    Toast.makeText(getContext(), "图片已保存到相册",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 222:
                    Toast.makeText(getContext(), "图片保存失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**************关注和取关**********/
    public void postFocusOpenOrClose(String type, String aid) {
        showProgress();
        JSONObject payLoad = new JSONObject();
        try {
            payLoad.put("type", type);
            payLoad.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortString = SignUtils.getAscOrderStringByJson(new Gson().toJson(payLoad));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp = TimeUtils.getStamp10();
        String raw = "rawString=" + sortString + "&nonce=" + nonce + "&timestamp=" + stamp;
        String signString = HMACSHA1.encryptSHA1(raw);
        try {
            payLoad.put("signture", signString);
            payLoad.put("timestamp", stamp);
            payLoad.put("nonce", nonce);
            payLoad.put("rawString", sortString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        String requestBody = payLoad.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(requestBody)
                .mediaType(mediaType)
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
     * *删除历史*
     */
    public void postDelete(String id) {
        showProgress();
        JSONObject payLoad = new JSONObject();
        try {
            payLoad.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortString = SignUtils.getAscOrderStringByJson(new Gson().toJson(payLoad));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp = TimeUtils.getStamp10();
        String raw = "rawString=" + sortString + "&nonce=" + nonce + "&timestamp=" + stamp;
        String signString = HMACSHA1.encryptSHA1(raw);
        try {
            payLoad.put("signture", signString);
            payLoad.put("timestamp", stamp);
            payLoad.put("nonce", nonce);
            payLoad.put("rawString", sortString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        String requestBody = payLoad.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/delSelfNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(requestBody)
                .mediaType(mediaType)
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

    /*************数据相关************/
    Gson gson = new Gson();
    /**
     * Set by pull-to-refresh and the two refresh events, and cleared when a feed reply or error is
     * handled.
     */
    boolean isRefresh = false;
    /**
     * Raw results of every page loaded since the last reset; the feed handler appends each reply's
     * results and rebuilds dataList from all of them.
     */
    List<MateAllResult.DataBean.ResultBean> list = new ArrayList<>();


}
