/*
 * Shows a paged feed of posts fetched from a server in a RecyclerView, with a full-screen picture
 * viewer and video playback, and keeps the shown items in step with events from elsewhere in the
 * app. onCreated wires the views, the image viewer and EventBus, then sends the first feed
 * request. postMateFoucs and postFocusOpenOrClose build signed JSON bodies and send them, and
 * their callbacks pass the raw responses to mHandler by message code. The handler turns feed
 * responses into Data items for the adapter and applies follow results. Two lists are shared
 * state: list gathers the server records of every loaded page, and dataList is the adapter's
 * items, rebuilt from list on each feed response and patched in place by the event subscribers. A
 * reset empties both lists and sets page back to 1 and endid to empty before a new request is
 * sent.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageHuodongFocusRefresh;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
import com.braritec.gdzf.view.user.message.MessageLogin;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.braritec.gdzf.view.user.message.MessagePicIsShow;
import com.braritec.gdzf.view.user.message.MessageRefresh_FindMate;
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
 * Implements MessagePicturesLayout.Callback so that thumbnail taps inside the adapter's rows come
 * back to onThumbPictureClick, which opens the full-screen viewer.
 */
public class Fragment_mate_find_mate extends BaseFragment implements MessagePicturesLayout.Callback {
    private RecyclerView vRecycler;
    private MessageAdapter adapter;
    private ImageWatcherHelper iwHelper;
    private DecorationLayout layDecoration;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    /**
     * Items the adapter renders; after the event handlers change an item in place they call
     * adapter.set again so the change is shown.
     */
    List<com.braritec.gdzf.customview.ImageWatcher.Data> dataList = new ArrayList<com.braritec.gdzf.customview.ImageWatcher.Data>();
    KuangTianDialog kuangTianDialog = new KuangTianDialog();
    DaLianDialog daLianDialog = new DaLianDialog();
    MakeSure_KuangtianDialog sure_kuangtianDialog = new MakeSure_KuangtianDialog();
    MakeSure_DaLianDialog sure_daLianDialog = new MakeSure_DaLianDialog();
    /**
     * Raw server records of every page loaded since the last reset. deleteRefresh removes from it
     * as well as from dataList.
     */
    List<MateAllResult.DataBean.ResultBean> list = new ArrayList<>();

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mate_find_mate);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_mate1);
        tvNull = (TextView) findViewById(R.id.tv_null_mate1);

        // Created before the helper because the helper is given it below as its other view and as
        // its page-change listener.
        layDecoration = new DecorationLayout(getContext());

        vRecycler = (RecyclerView) getView().findViewById(R.id.v_recycler);
        vRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        vRecycler.addItemDecoration(new SpaceItemDecoration(getContext()).setSpace(10).setSpaceColor(Color.parseColor("#F3F3F3")));
        // Thumbnail taps inside each row are routed to onThumbPictureClick through this callback.
        vRecycler.setAdapter(adapter = new MessageAdapter(getActivity(), "4").setPictureClickCallback(this));
        // The empty list is handed over before the first request, so the adapter starts with no
        // rows.
        adapter.set(dataList);
        vRecycler.setHasFixedSize(true);
        vRecycler.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
                // When a row whose player is the one currently playing gets recycled, that player
                // is released, so playback does not carry on in a view that is reused for another
                // item.
                if (((MessageAdapter.ViewHolder) viewHolder).mVideoPlayer ==
                        NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });



        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(Utils.calcStatusBarHeight(getContext())) // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture)   // 配置error图标，如果不介意原图的样子，在图片加载失败的时候显示
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView pictureView, Uri pictureUrl, int pos) {
                        // The URI string is taken before the thread starts. The bitmap fetch and
                        // gallery save run off the UI thread and report only the outcome, as
                        // message 111 or 222, so the Toast is shown from mHandler.
                        final String ss = pictureUrl.toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LoadImageUtil.saveImageToGallery(LoadImageUtil.getBitmap(ss));
                                if (LoadImageUtil.isSaveSuccess()) {
                                    Message mes = new Message();
                                    mes.what = 111;
                                    mHandler.sendMessage(mes);
                                } else {
                                    Message mes = new Message();
                                    mes.what = 222;
                                    mHandler.sendMessage(mes);
                                }
                            }
                        }).start();
                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {

                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                        // Only states 3 and 4 are acted on: they become MessagePicIsShow events
                        // carrying true and false. Every other state is ignored here.
                        if (state == 3) {
                            MessagePicIsShow s = new MessagePicIsShow();
                            s.setShow(true);
                            EventBus.getDefault().post(s);
                        } else if (state == 4) {
                            MessagePicIsShow s = new MessagePicIsShow();
                            s.setShow(false);
                            EventBus.getDefault().post(s);
                        }
                    }
                })
                .setOtherView(layDecoration)             // 设置其它view
                .addOnPageChangeListener(layDecoration)  // 页码切换监听
                .setLoadingUIProvider(new CustomLoadingUIProvider2()); // 设置自定义的加载控件

        // Links the decoration layer back to the helper it was registered with above, so each now
        // refers to the other.
        layDecoration.attachImageWatcher(iwHelper);

        // Registered here and unregistered in onDestroy; the @Subscribe methods below run only
        // between the two calls.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from the first page. Both lists are emptied before
                // the request so the response rebuilds dataList from that page alone, and
                // MessageRefresh_FindMate is posted before the request is sent.
                page = 1;
                endid = "";
                dataList.clear();
                list.clear();
                dataList.clear();
                MessageRefresh_FindMate mates = new MessageRefresh_FindMate();
                EventBus.getDefault().post(mates);
                postMateFoucs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested, and page is put back until a successful response
                // sets it. list keeps the earlier pages, and the response clears dataList and
                // rebuilds it from all of them.
                page++;
                postMateFoucs();
                page--;
            }
        });
        // First load, sent with page 1 and an empty endid.
        postMateFoucs();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    Toast.makeText(getContext(), "图片已保存到相册", Toast.LENGTH_SHORT).show();
                    break;
                case 222:
                    Toast.makeText(getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    break;
                // Feed request failed: only the refresh and load-more indicators and the progress
                // are stopped. page, endid and both lists stay as they were.
                case 0:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    try {
                        // The code is read as a string first. A body that is not valid JSON or
                        // lacks a code field throws JSONException, which skips the rebuild but
                        // still runs the visibility and indicator steps after the catch.
                        JSONObject js = new JSONObject(msg.obj.toString());
                        if (js.getString("code").equals("1")) {
                            MateAllResult r = gson.fromJson(msg.obj.toString(), MateAllResult.class);
                            if (r.getCode() == 1) {
                                // page and endid are taken from the response, so the next
                                // load-more request carries on from what the server reported.
                                // endid holds the total field as the server returned it.
                                page = r.getData().getPage();
                                endid = r.getData().getTotal();
                                dataList.clear();
                                // New records are appended after the earlier pages, so the order
                                // of list is page order.
                                list.addAll(r.getData().getResult());
                                // dataList is rebuilt from the whole of list on every response,
                                // not only from the new page, so it is cleared first: the pages
                                // already loaded come back in order, followed by the new one.
                                int count = list.size();
                                for (int i = 0; i < count; i++) {
                                    com.braritec.gdzf.customview.ImageWatcher.Data d = new com.braritec.gdzf.customview.ImageWatcher.Data();
                                    d.setId(list.get(i).getId());
                                    d.setUid(list.get(i).getUid());
                                    d.setAvatar(AppValue.APP_URL + list.get(i).getHeader_img());
                                    d.setNickname(list.get(i).getNickname());
                                    // Appending "000" scales the time by 1000 before it is
                                    // formatted, e.g. 1500000000 becomes 1500000000000.
                                    d.setCreateTime(TimeUtils.stampToDayAndHour(list.get(i).getTime() + "000"));
                                    d.setFocus(list.get(i).getFocus() + "");
                                    d.setVedioImageUrl("");
                                    d.setDuring(list.get(i).getDuring());
                                    d.setSex(list.get(i).getSex());
                                    d.setRoomId(list.get(i).getTopic_hid());
                                    d.setRoomImage(list.get(i).getTopic_image());
                                    d.setRoomName(list.get(i).getTopic_string());
                                    d.setRoomPrice(list.get(i).getTopic_price());
                                    String images = list.get(i).getImages();
                                    List<Uri> pictureList = new ArrayList<>();
                                    List<Uri> pictureThumbList = new ArrayList<>();
                                    // images is split on commas. Each path is prefixed with
                                    // APP_URL and added to both the full list and the thumb list,
                                    // so both point at the same image. For "a.jpg,b.jpg" the comma
                                    // flushes "a.jpg" and the last character flushes "b.jpg". A
                                    // trailing comma adds nothing more, because the last character
                                    // is then the comma itself.
                                    if (!TextUtils.isEmpty(images)) {
                                        int lengths = images.length();
                                        StringBuffer b = new StringBuffer();
                                        for (int m = 0; m < lengths; m++) {
                                            char c = images.charAt(m);//charAt(x) 指的是返回  字符串中 第x个 字符
                                            if (c != ',') {
                                                b.append(c);
                                                if (m == lengths - 1) {
                                                    pictureList.add(Uri.parse(AppValue.APP_URL + b.toString()));
                                                    pictureThumbList.add(Uri.parse(AppValue.APP_URL + b.toString()));
                                                }
                                            } else {
                                                pictureList.add(Uri.parse(AppValue.APP_URL + b.toString()));
                                                pictureThumbList.add(Uri.parse(AppValue.APP_URL + b.toString()));
                                                b.setLength(0);
                                            }
                                        }
                                    }
                                    d.setPictureList(pictureList);
                                    d.setPictureThumbList(pictureThumbList);
                                    // Posts without a video get empty URL and cover strings;
                                    // otherwise both the video and its cover are prefixed with
                                    // APP_URL.
                                    if (TextUtils.isEmpty(list.get(i).getVideo())) {
                                        d.setVedioUrl("");
                                        d.setVedioImageUrl("");
                                    } else {
                                        d.setVedioUrl(AppValue.APP_URL + list.get(i).getVideo());
                                        d.setVedioImageUrl(AppValue.APP_URL + list.get(i).getVideo_cut());
                                    }
                                    d.setContent(list.get(i).getContent());
                                    d.setLab(list.get(i).getTopics());
                                    d.setStrCity(list.get(i).getCity());

                                    d.setGood(list.get(i).getGood());
                                    d.setMarks(list.get(i).getMarks());
                                    d.setBad(list.get(i).getBad());
                                    d.setFindMate(true);
                                    dataList.add(d);
                                }
                            }
                            adapter.set(dataList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty dataList hides the list, shows tvNull and turns load-more off, so
                    // load-more stays off until a later feed response yields items.
                    if (dataList.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        vRecycler.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        vRecycler.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The indicators and progress are stopped after every feed response, whatever
                    // its content.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                // Follow request failed: the progress shown by postFocusOpenOrClose is hidden and
                // no item changes.
                case 2:
                    hideProgress();
                    break;
                case 3:
                    boolean focusOk = false;
                    // Success needs AppManager.checkJson to accept the body and the parsed code to
                    // be 1. Otherwise the progress is hidden and no local flag changes.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        FocusResult r = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (r.getCode() == 1) {
                            focusOk = true;
                            Toast.makeText(getContext(), r.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!focusOk) {
                        hideProgress();
                        break;
                    }
                    // The local focus flag is set from the requested type only when the server
                    // reports success: type "1" sets "1" and type "2" sets "0". Any other type
                    // leaves it unchanged.
                    int countSize = dataList.size();
                    for (int i = 0; i < countSize; i++) {
                        // type and aid are the fields stored by focusOpenOrClose, so they hold the
                        // values of the most recent request when this response is handled.
                        if (dataList.get(i).getUid().equals(aid)) {
                            if (type.equals("1")) {
                                dataList.get(i).setFocus("1");
                            } else if (type.equals("2")) {
                                dataList.get(i).setFocus("0");
                            }
                        }
                    }
                    adapter.set(dataList);
                    // This fragment also subscribes to MessageHuodongFocusRefresh, so it receives
                    // its own post, and refresh(MessageHuodongFocusRefresh) sets the same flags
                    // again with no further change.
                    MessageHuodongFocusRefresh ss = new MessageHuodongFocusRefresh();
                    ss.setType(type);
                    ss.setUid(aid);
                    EventBus.getDefault().post(ss);

                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Page number sent with the next feed request. Every reset puts it back to 1, and each
     * successful feed response sets it from the server.
     */
    int page = 1;
    /**
     * Sent with each feed request and reset to an empty string on every refresh.
     */
    String endid = "";
    /**
     * Shared parser for the feed and follow responses in the handler.
     */
    Gson gson = new Gson();

    public void postMateFoucs() {
        JSONObject object = new JSONObject();
        try {
            // page and endid are read here, while the body is built and before the request is
            // sent.
            object.put("page", page + "");
            object.put("endid", endid + "");
            object.put("type", "1");
            object.put("topics", "找室友");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString comes from the four request fields only. The signature is computed by
        // HMACSHA1.encryptSHA1 over rawString, a six-character nonce and the timestamp, and those
        // values are added to the body afterwards, so the signing fields never enter rawString.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String lastSignature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            object.put("signture", lastSignature);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObject = object.toString();
        // Each request reads the token and ukey from AccountManager at send time and carries them
        // as headers, along with fixed language, version and platform headers.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/getTopicsNewLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObject)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks only forward to mHandler; every list and view change
                        // happens in handleMessage.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery, and clearing mHandler drops messages already queued,
        // so pending responses are not applied to the views afterwards.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Any playing video is released whenever the fragment stops, not only when its row is
        // recycled.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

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

    /**
     * Stored from the latest MessageFocusOpenOrClose so that handler case 3 can match the response
     * to a user and an action.
     */
    String type;
    String aid;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose s) {
        // Only events whose kind is "4" are handled here; all others are ignored.
        if (!s.getKind().equals("4")) return;
        type = s.getType();
        aid = s.getAid();
        postFocusOpenOrClose(type, aid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRefresh(MessageLogin s) {
        // Same reset as pull-to-refresh. Because postMateFoucs reads the account headers at send
        // time, the reload goes out under the new login.
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate mates = new MessageRefresh_FindMate();
        EventBus.getDefault().post(mates);
        postMateFoucs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutRefresh(MessageLogout s) {
        // Same reset after logout, so the reload is sent with whatever token and ukey
        // AccountManager now returns.
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate mates = new MessageRefresh_FindMate();
        EventBus.getDefault().post(mates);
        postMateFoucs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongRefresh s) {
        // Resets and reloads like pull-to-refresh, but does not post MessageRefresh_FindMate.
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        dataList.clear();
        postMateFoucs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongFocusRefresh s) {
        // Applies a follow change announced elsewhere. Every item by that uid is updated, not just
        // the first, and types other than "1" and "2" change nothing.
        String uid = s.getUid();
        String focus = s.getType();
        int countSize = dataList.size();
        for (int i = 0; i < countSize; i++) {
            if (dataList.get(i).getUid().equals(uid)) {
                if (focus.equals("1")) {
                    dataList.get(i).setFocus("1");
                } else if (focus.equals("2")) {
                    dataList.get(i).setFocus("0");
                }
            }
        }
        adapter.set(dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MessageMateRefresh s) {
        // Type "1" adds nums to good and "0" adds it to bad, on every item whose id matches. For
        // good "5" and nums "1" the result is "6", and a negative nums lowers the count. A
        // non-numeric nums or count throws NumberFormatException, which is not caught here.
        String type = s.getType();
        String nowId = s.getNewid();
        int num = Integer.parseInt(s.getNums());
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            if (nowId.equals(dataList.get(i).getId())) {
                if (type.equals("1")) {
                    int c = Integer.parseInt(dataList.get(i).getGood()) + num;
                    dataList.get(i).setGood(c + "");
                } else if (type.equals("0")) {
                    int d = Integer.parseInt(dataList.get(i).getBad()) + num;
                    dataList.get(i).setBad(d + "");
                }
            }
        }
        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh4(MessageAddRemark s) {
        // Adds the given number to marks on each item whose id matches. For marks "3" and a number
        // of 2 the result is "5".
        int count = s.getNum();
        String markId = s.getId();
        int countSize = dataList.size();
        for (int i = 0; i < countSize; i++) {
            if (markId.equals(dataList.get(i).getId())) {
                int a = Integer.parseInt(dataList.get(i).getMarks()) + count;
                dataList.get(i).setMarks(a + "");
            }
        }
        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Id of the most recently deleted post, set in deleteRefresh.
     */
    String deleteId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessageCloseImageWatcher s) {
        // Closes the viewer as a back press would, then tells subscribers that the picture is no
        // longer shown.
        iwHelper.handleBackPressed();
        MessagePicIsShow ss = new MessagePicIsShow();
        ss.setShow(false);
        EventBus.getDefault().post(ss);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRefresh(MessageDeleteHistoryRefresh s) {
        // Only the first matching item is removed from each list. The loop stops at once, because
        // a removal shifts the later indexes while count stays fixed.
        deleteId = s.getDeleteId();
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            if (dataList.get(i).getId().equals(deleteId)) {
                dataList.remove(i);
                break;
            }
        }
        // Removing the record from list as well stops the next feed response, which rebuilds
        // dataList from list, from bringing the deleted post back.
        for (int i = 0, size = list.size(); i < size; i++) {
            if (deleteId.equals(list.get(i).getId())) {
                list.remove(i);
                break;
            }
        }
        adapter.set(dataList);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageMap, List<Uri> uris) {
        // Opens the full-screen viewer from the tapped thumbnail, then pads the decoration layer
        // to match the window insets.
        iwHelper.show(i, imageMap, uris);
        fitsSystemWindow(getActivity(), layDecoration);
    }

    /**
     * Copies the padding of the content view's first child onto view when that child fits system
     * windows. Otherwise, or when there is no such child, it asks for insets to be applied to view
     * directly.
     */
    private void fitsSystemWindow(Activity activity, View view) {
        boolean fitted = false;
        View parent = activity.findViewById(android.R.id.content);
        if (parent instanceof ViewGroup) {
            View child = ((ViewGroup) parent).getChildAt(0);
            if (child != null && ViewCompat.getFitsSystemWindows(child)) {
                view.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                fitted = true;
            }
        }

        if (!fitted) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    public void postFocusOpenOrClose(String type, String aid) {
        // Progress is shown here and hidden by handler case 2 or 3.
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signed the same way as postMateFoucs, over the type and aid fields only.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String lastSignature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            object.put("signture", lastSignature);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObject = object.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObject)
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

}
