/*
 * Shows a paged feed of topic posts for one topic id in a pull-to-refresh RecyclerView, and keeps
 * the loaded posts in step with like, delete, share, focus, login and logout events from EventBus.
 * postMateAll signs a request and posts it; its callbacks hand results to mHandler, which parses
 * them on the main thread and appends to list, the list the adapter was built with. page and endid
 * carry the paging state between requests, and each reset path sets them back together before
 * refetching. Thumbnail taps open an image viewer through iwHelper, decorated by layDecoration.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.zaldetia.dropdownmenu.DropDownMenu;
import com.zaldetia.dropdownmenu.view.SingleMenuView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.ImageWatcher.Data;
import com.braritec.gdzf.customview.ImageWatcher.DecorationLayout;
import com.braritec.gdzf.customview.ImageWatcher.GlideSimpleLoader;
import com.braritec.gdzf.customview.ImageWatcher.MessagePicturesLayout;
import com.braritec.gdzf.customview.ImageWatcher.Utils;
import com.braritec.gdzf.customview.MyRecyclerView;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.TopicResult;
import com.braritec.gdzf.view.user.adapter.TopicsAdpter3;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCanRefresh;
import com.braritec.gdzf.view.user.message.MessageCloseImageWatcher2;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageFoucsNotify;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopic;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopicBack;
import com.braritec.gdzf.view.user.message.MessageLogin;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.braritec.gdzf.view.user.message.MessagePicIsShow;
import com.braritec.gdzf.view.user.message.MessageRefreshTopic;
import com.braritec.gdzf.view.user.message.MessageRefresh_FindMate;
import com.braritec.gdzf.view.user.message.MessageScrollToTop;
import com.braritec.gdzf.view.user.message.MessageSpreadSuccess;
import com.braritec.gdzf.view.user.message.MessageTopicDeleteBack;
import com.braritec.gdzf.view.user.message.MessageTopicShareBack;
import com.braritec.gdzf.view.user.message.MessageZanBack;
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

public class Fragment1_topic extends BaseFragment implements MessagePicturesLayout.Callback {

    private TopicsAdpter3 adapter;
    private DropDownMenu mDropDownMenu;
    private SingleMenuView v_single1;
    private SingleMenuView v_single2;
    private SingleMenuView v_single3;
    private MyRecyclerView recyclerView;

    /**
     * Backing list of the adapter; every handler that changes it calls
     * adapter.notifyDataSetChanged afterwards, and it may hold a trailing null entry (see the
     * response handler), so every loop over it checks for null first.
     */
    List<TopicResult.DataBean.ResultBean> list = new ArrayList<>();

    TextView tvNull;
    SmartRefreshLayout refreshLayout;
    /**
     * Filled only by initData; the refresh and load-more paths clear it, and the focus response
     * updates entries in it by uid.
     */
    List<Data> dataList = new ArrayList<>();
    private DecorationLayout layDecoration;
    private ImageWatcherHelper iwHelper;


    String topics = "";
    /**
     * Page number sent with each request; reset to 1 on refresh and otherwise overwritten by the
     * page value the server returns.
     */
    int page = 1;
    /**
     * Sent as "endid" with each request; empty after a reset, then set from the response's total
     * field.
     */
    String endid = "";
    String topic_id = "";
    Gson gson = new Gson();

    /**
     * Stores the topic text and topic id as arguments so onCreated can read them back; the id is
     * what postMateAll sends as "topic_id".
     */
    public static Fragment1_topic newInstance(String topic, String topic_id) {
        Bundle args = new Bundle();
        args.putString("topics", topic);
        args.putString("topic_id", topic_id);
        Fragment1_topic fragment = new Fragment1_topic();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment1_find_mate);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_mate1);
        tvNull = (TextView) findViewById(R.id.tv_null_mate1);
        layDecoration = new DecorationLayout(getContext());
        // The decoration layout is both the viewer's extra view and its page-change listener, and
        // it is then attached back to the helper, so both directions are linked before any
        // thumbnail is shown.
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(getContext()))
                .setErrorImageRes(R.mipmap.error_picture)
                .setOtherView(layDecoration)
                .addOnPageChangeListener(layDecoration);
        layDecoration.attachImageWatcher(iwHelper);
        recyclerView = getView().findViewById(R.id.v_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(true);

        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableNestedScroll(false);
        // Each scroll-state change posts a MessageCanRefresh of type "topic" so listeners can
        // allow or block their own refresh.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MessageCanRefresh message = new MessageCanRefresh();
                message.setType("topic");
                // Idle and dragging both allow refresh; only settling (a fling still moving the
                // list) blocks it. Any other state posts the message with whatever default it
                // holds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    message.setCanRefresh(true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    message.setCanRefresh(true);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    message.setCanRefresh(false);
                }
                EventBus.getDefault().post(message);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter = new TopicsAdpter3(getContext(), list);

        recyclerView.setAdapter(adapter);
        adapter.setOnShareClick(new TopicsAdpter3.OnShareClick() {
            @Override
            public void onShareClick(int id) {

            }
        });

        Bundle bundle = getArguments();
        topics = bundle.getString("topics");
        topic_id = bundle.getString("topic_id");

        // Pull-to-refresh starts again from page 1 with an empty endid and empty lists, tells
        // listeners via MessageRefresh_FindMate, then refetches.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                endid = "";

                dataList.clear();
                list.clear();
                MessageRefresh_FindMate message = new MessageRefresh_FindMate();
                EventBus.getDefault().post(message);
                postMateAll();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The request reads page while being built, so page is raised only for that call
                // and lowered straight back. Example: page 1 sends "2" and returns to 1; a
                // successful reply then sets page from the server, so a failed load leaves page
                // unchanged.
                page++;
                dataList.clear();
                postMateAll();
                page--;
            }
        });
        // First fetch; registration with EventBus follows, and results reach the UI through
        // mHandler, not EventBus.
        postMateAll();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageZanBack message) {
        String id = message.getId();
        boolean isZan = message.isZan();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) != null) {
                if (list.get(i).getId().equals(id)) {
                    int goodNum = Integer.parseInt(list.get(i).getGood());
                    if (isZan) {
                        list.get(i).setGood_mark(1);
                        goodNum = goodNum + 1;
                        list.get(i).setGood("" + goodNum);
                    } else {
                        list.get(i).setGood_mark(0);
                        // Unliking never takes the count below zero: "3" becomes "2", "0" stays
                        // "0".
                        if (goodNum > 0) {
                            goodNum = goodNum - 1;
                        }
                        list.get(i).setGood("" + goodNum);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageTopicDeleteBack message) {
        String id = message.getId();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) != null && list.get(i).getId().equals(id)) {
                list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MessageTopicShareBack message) {
        String id = message.getId();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) != null && id.equals(list.get(i).getId())) {
                int now = Integer.parseInt(list.get(i).getShare()) + 1;
                list.get(i).setShare(now + "");
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollTop(MessageScrollToTop message) {
        if (message.getType().equals("topic") && message.getIndex() == 0) {
            if (list.size() != 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageSpreadSuccess message) {
        isVisible();
        page = 1;
        endid = "";

        dataList.clear();
        list.clear();
        MessageRefresh_FindMate messageRefresh_findMate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateAll();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so no further events reach this fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued network results; a result that arrives later is ignored in handleMessage
        // once the fragment has no context.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose message) {
        type = message.getType();
        aid = message.getAid();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) != null) {
                if (aid.equals(list.get(i).getUid())) {
                    if (type.equals("1")) {
                        list.get(i).setFocus(1);
                    }
                    if (type.equals("2")) {
                        list.get(i).setFocus(0);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageFoucsNotify message) {

    }

    /**
     * Last focus target and type from focusOpenOrClose; the focus response in mHandler reads these
     * fields.
     */
    String aid;
    String type;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRefresh(MessageLogin message) {
        page = 1;
        endid = "";

        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate messageRefresh_findMate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutRefresh(MessageLogout message) {
        page = 1;
        endid = "";

        dataList.clear();
        list.clear();
        dataList.clear();
        MessageRefresh_FindMate messageRefresh_findMate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateAll();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessageCloseImageWatcher2 message) {
        if (iwHelper != null) iwHelper.handleBackPressed();
        MessagePicIsShow messagePicIsShow = new MessagePicIsShow();
        messagePicIsShow.setShow(false);
        EventBus.getDefault().post(messagePicIsShow);
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshTopic messageRefreshTopic) {
        if (messageRefreshTopic.getPosition() == 0) {
            page = 1;
            endid = "";

            dataList.clear();
            list.clear();
            postMateAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(MessageLoadMoreTopic messageLoadMoreTopic) {
        if (messageLoadMoreTopic.getPosition() == 0) {
            page++;
            postMateAll();
            page--;
        }
    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageOriginal, List<Uri> urlList) {
        //用来显示
        iwHelper.show(i, imageOriginal, urlList);
        fitsSystemWindow(getActivity(), layDecoration);
    }

    /**
     * Copies the padding of the activity content's first child when that child fits system
     * windows, so the overlay matches it; otherwise it asks the system to apply insets to the view
     * directly.
     */
    private void fitsSystemWindow(Activity activity, View view) {
        View contentChild;
        boolean fitSystemWindows = false;
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            contentChild = ((ViewGroup) content).getChildAt(0);
            if (contentChild != null && ViewCompat.getFitsSystemWindows(contentChild)) {
                view.setPadding(contentChild.getPaddingLeft(), contentChild.getPaddingTop(), contentChild.getPaddingRight(), contentChild.getPaddingBottom());
                fitSystemWindows = true;
            }
        }
        if (!fitSystemWindows) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    /**
     * Builds 30 Data items into dataList. Item i gets i % 10 picture rounds, and when i is a
     * multiple of 5 each round adds two entries instead of one. Example: i = 7 gives 7 pictures, i
     * = 5 gives 10, i = 0 and i = 10 give none.
     */
    public void initData() {
        for (int i = 0; i < 30; i++) {
            Data data = new Data();
            data.setAvatar("http://photos.example/avatar/sample.jpg");
            data.setNickname("昵称" + i);
            data.setCreateTime("昨天 11:21");
            data.setContent("今天你老帅了！");

            List<Uri> pictureList = new ArrayList<>();
            List<Uri> pictureThumbList = new ArrayList<>();
            int size = i % 10;

            for (int j = 0; j < size; j++) {
                pictureList.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                pictureThumbList.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                if (i % 5 == 0){
                    pictureList.add(Uri.parse("http://tv.sohu.com/upload/swf/20181031/PlayerShell.swf?rewriteType=5&id=128822191&topBar=1&shareBtn=1&likeBtn=1&topBarFull=1&topBarNor=1&sogouBtn=0"));
                    pictureThumbList.add(Uri.parse("http://tv.sohu.com/upload/swf/20181031/PlayerShell.swf?rewriteType=5&id=128822191&topBar=1&shareBtn=1&likeBtn=1&topBarFull=1&topBarNor=1&sogouBtn=0"));
                }


            }

            data.setPictureList(pictureList);
            data.setPictureThumbList(pictureThumbList);
            dataList.add(data);
        }
    }

    String deleteId;

    /**
     * Builds the feed request from page, endid, type "0" and topic_id, signs it, and posts it as
     * JSON. The reply is handed to mHandler as what 1 with the body as obj, and a failure as what
     * 0.
     */
    public void postMateAll() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid + "");
            jsonObject.put("type", "0");
            jsonObject.put("topic_id", topic_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // raw is built before the signature fields are added, so signture, timestamp, nonce and
        // rawString are not part of the signed text.
        String raw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String randomNumber = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The string signed is "rawString=<raw>&nonce=<6 random chars>&timestamp=<stamp>". The
        // same nonce and timestamp are then sent in the body so the signature can be rebuilt from
        // them.
        String rawString = "rawString=" + raw + "&nonce=" + randomNumber + "&timestamp=" + timestamp;
        String encryption = HMACSHA1.encryptSHA1(rawString);
        try {
            // The server receives the signature together with raw, the nonce and the timestamp,
            // all taken from the same call.
            jsonObject.put("signture", encryption);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randomNumber);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token and ukey headers come from AccountManager on every call, so a login or logout
        // is reflected by the next request.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getTopicsNewLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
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

    public void postFocusOpenOrClose(String type, String aid) {
        // Sends a focus or unfocus request for a user with the same signing and headers as the
        // feed request and shows progress. The reply comes back through mHandler as what 3, a
        // failure as what 2.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String raw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String randomNumber = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawString = "rawString=" + raw + "&nonce=" + randomNumber + "&timestamp=" + timestamp;
        String encryption = HMACSHA1.encryptSHA1(rawString);
        try {
            jsonObject.put("signture", encryption);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randomNumber);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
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


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result can arrive after the fragment has left its activity; with no context the
            // views must not be touched, so the message is dropped.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                // Feed request failed: listeners are told loading ended and both refresh and
                // load-more spinners are stopped, with page and endid unchanged.
                case 0:
                    MessageLoadMoreTopicBack messageLoadMoreTopicBack = new MessageLoadMoreTopicBack();
                    EventBus.getDefault().post(messageLoadMoreTopicBack);

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    MessageLoadMoreTopicBack messageLoadMoreTopicBack1 = new MessageLoadMoreTopicBack();
                    EventBus.getDefault().post(messageLoadMoreTopicBack1);
                    // The body is parsed only when checkJson accepts it, and posts are appended
                    // only when the code is 1; any other case keeps the current list.
                    boolean checkJson = AppManager.checkJson(getContext(), msg.obj.toString());
                    if (checkJson) {
                        TopicResult topicResult = gson.fromJson(msg.obj.toString(), TopicResult.class);
                        if (topicResult.getCode() == 1) {
                            list.addAll(topicResult.getData().getResult());
                            // A single loaded post gets a null entry appended after it, so the
                            // list holds two items; every handler that reads list skips nulls.
                            if (list.size() == 1) {
                                list.add(null);
                            }
                            // The next request uses the page and total the server returned, not
                            // values computed here.
                            page = topicResult.getData().getPage();
                            endid = topicResult.getData().getTotal();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs whatever the response held: an empty list shows the empty-state text
                    // and turns off load-more, any posts show the list and turn load-more on.
                    if (list.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // A successful focus reply shows the server's message, then updates matching
                    // entries in dataList from the aid and type fields, not from the arguments
                    // given to postFocusOpenOrClose.
                    boolean isSuccess = AppManager.checkJson(getContext(), msg.obj.toString());
                    if (isSuccess) {
                        FocusResult focusResult = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (focusResult.getCode() == 1) {
                            Toast.makeText(getContext(), focusResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    int size = dataList.size();
                    for (int i = 0; i < size; i++) {
                        if (dataList.get(i).getUid().equals(aid)) {
                            if (type.equals("1")) {
                                dataList.get(i).setFocus("1");
                            }
                            if (type.equals("2")) {
                                dataList.get(i).setFocus("0");
                            }
                        }
                    }
                    hideProgress();
                    break;
                // Messages 111 and 222 only show the save-image success or failure text.
                case 111:
                    Toast.makeText(getContext(), R.string.saveimagesuccess, Toast.LENGTH_SHORT).show();
                    break;
                case 222:
                    Toast.makeText(getContext(), R.string.saveimagefail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
