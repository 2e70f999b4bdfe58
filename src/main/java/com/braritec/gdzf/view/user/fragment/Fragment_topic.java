/*
 * Shows a location-based topic feed in a recycler view, loading pages from the server through
 * signed JSON posts and keeping the list in step with EventBus messages. onCreated reads the key,
 * lon and lat arguments, binds the adapter to list and listHot, sends the first request and
 * registers for events. The network callbacks only post Messages to mHandler, which merges
 * results, updates page and endid, toggles the empty view and posts MessageLoadMoreTopicBack.
 * Refresh, login and logout events reset paging and the lists before requesting again, while like,
 * share, delete and follow events change matching items in place and redraw.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.braritec.gdzf.view.httpresult.TopicsResult2;
import com.braritec.gdzf.view.user.adapter.TopicsAdpter4;
import com.braritec.gdzf.view.user.manager.AccountManager;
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
import com.braritec.gdzf.view.user.message.MessageTopicNum;
import com.braritec.gdzf.view.user.message.MessageTopicShareBack;
import com.braritec.gdzf.view.user.message.MessageZanBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
 * Implements MessagePicturesLayout.Callback so that a thumbnail tap opens the image watcher built
 * in onCreated.
 */
public class Fragment_topic extends BaseFragment implements MessagePicturesLayout.Callback {


    private MyRecyclerView recyclerView;

    private DropDownMenu mDropDownMenu;
    private SingleMenuView singleMenuView;
    private SingleMenuView singleMenuView2;
    private SingleMenuView singleMenuView3;
    SmartRefreshLayout refreshLayout;

    /**
     * listHot and list are the same instances handed to the adapter in onCreated, so they are
     * changed in place with clear and addAll, never reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    List<TopicsResult2.DataBean.ResultBean.HotTopicBean> listHot = new ArrayList<>();
    List<TopicsResult2.DataBean.ResultBean.InfoBean> list = new ArrayList<>();

    /**
     * Searched by uid in mHandler's case 3 after a follow response, and cleared on every reset.
     */
    List<Data> dataList = new ArrayList<>();

    String topics = "";

    private TopicsAdpter4 adapter;

    String lon = "";
    String lat = "";
    String key = "";

    /**
     * page and endid are sent with every feed request; a reset sets them to 1 and empty, and a
     * successful response replaces them with the server's page and total values.
     */
    int page = 1;
    String endid = "";
    String topic_id = "";

    private ImageWatcherHelper iwHelper;
    private DecorationLayout layDecoration;

    /**
     * type and aid hold the last follow event; mHandler's case 3 reads them when a follow response
     * arrives.
     */
    String type;

    /**
     * The three values travel in the argument Bundle and are read back in onCreated, so they are
     * still there when the system recreates the fragment.
     */
    public static Fragment_topic newInstance(String key, String lon, String lat) {
        Bundle args = new Bundle();
        args.putString("key",key);
        args.putString("lon",lon);
        args.putString("lat",lat);
        Fragment_topic fragment = new Fragment_topic();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_topic);

        tvNull = findViewById(R.id.tv_null_mate1);

        layDecoration = new DecorationLayout(getContext());
        // The decoration layout is both the watcher's extra view and its page-change listener, and
        // attachImageWatcher links it back to the helper.
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(getContext()))
                .setErrorImageRes(R.mipmap.error_picture)
                .setOtherView(layDecoration)
                .addOnPageChangeListener(layDecoration);
        layDecoration.attachImageWatcher(iwHelper);

        recyclerView = getView().findViewById(R.id.v_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(true);


        // The adapter keeps references to list and listHot, which is why later code mutates those
        // lists rather than replacing them.
        adapter = new TopicsAdpter4(getContext(), list,listHot);
        recyclerView.setAdapter(adapter);
        adapter.setOnShareClick(new TopicsAdpter4.OnShareClick() {
            @Override
            public void onShareClick(int position) {

            }
        });

        // The bundle is expected to come from newInstance; the values are read before postMateAll
        // because they go into the request body.
        Bundle bundle = getArguments();
        lat = bundle.getString("lat");
        lon = bundle.getString("lon");
        key = bundle.getString("key");

        // The progress indicator is hidden in mHandler on both the success and the error path.
        showProgress();

        postMateAll();

        // Registration comes last, after the views and adapter exist, because every handler below
        // touches them.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageZanBack messageZanBack) {
        String id = messageZanBack.getId();
        boolean b = messageZanBack.isZan();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) != null) {
                if (list.get(i).getId().equals(id)) {
                    int zanNum = Integer.parseInt(list.get(i).getGood());
                    if (b) {
                        list.get(i).setGood_mark(1);
                        zanNum++;
                        list.get(i).setGood("" + (zanNum));
                    } else {
                        list.get(i).setGood_mark(0);
                        if (zanNum > 0) {
                            zanNum--;
                        }
                        list.get(i).setGood("" + (zanNum));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageTopicDeleteBack messageTopicDeleteBack) {
        String tuopicId =  messageTopicDeleteBack.getId();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().equals(tuopicId)) {
                list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MessageTopicShareBack messageTopicShareBack) {
        String topicId = messageTopicShareBack.getId();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (topicId.equals(list.get(i).getId())) {
                int num = Integer.parseInt(list.get(i).getShare());
                num++;
                list.get(i).setShare("" + num);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollTop(MessageScrollToTop messageScrollToTop) {
        if (messageScrollToTop.getType().equals("topic")) {
            if (messageScrollToTop.getIndex() == 0) {
                if (list.size() != 0) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageSpreadSuccess messageSpreadSuccess) {
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        listHot.clear();
        MessageRefresh_FindMate messageRefresh_findMate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreated, so that no event reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Drops queued responses; a response that arrives later is ignored in handleMessage once
        // the fragment has no context.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Whenever the fragment stops, it releases the player held by the shared video manager.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    TextView tvNull;

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageFoucsNotify messageFoucsNotify) {

    }

    String aid;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose messageFocusOpenOrClose) {
        type = messageFocusOpenOrClose.getType();
        aid = messageFocusOpenOrClose.getAid();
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
    public void loginRefresh(MessageLogin messageLogin) {
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        listHot.clear();
        dataList.clear();
        MessageRefresh_FindMate messageRefresh_findMate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutRefresh(MessageLogout messageLogout) {
        page = 1;
        endid = "";
        dataList.clear();
        list.clear();
        listHot.clear();
        dataList.clear();
        MessageRefresh_FindMate messageRefresh_findMate = new MessageRefresh_FindMate();
        EventBus.getDefault().post(messageRefresh_findMate);
        postMateAll();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessageCloseImageWatcher2 messageCloseImageWatcher) {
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
        int position = messageRefreshTopic.getPosition();

        if (position == 1) {
            page = 1;
            endid = "";
            dataList.clear();
            list.clear();
            // listHot is cleared along with the other lists.
            listHot.clear();
            showProgress();
            postMateAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(MessageLoadMoreTopic messageLoadMoreTopic) {
        int position = messageLoadMoreTopic.getPosition();
        // The page is bumped for the request and put back after it, so a failed request skips no
        // page. A successful response then replaces it with the server's page value.
        if (position == 1) {
            page++;
            showProgress();
            postMateAll();
            page--;
        }
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageOriginAll, List<Uri> urls) {

        iwHelper.show(i, imageOriginAll, urls);

        fitsSystemWindow(getActivity(), layDecoration);
    }


    /**
     * If the content view's first child fits system windows, its padding is copied onto the view.
     * Otherwise insets are requested on the view itself, so exactly one of the two adjustments
     * happens.
     */
    private void fitsSystemWindow(Activity activity, View view) {
        View content = activity.findViewById(android.R.id.content);
        boolean hasChild = false;
        if (content instanceof ViewGroup) {
            View childAt = ((ViewGroup) content).getChildAt(0);
            if (childAt != null && ViewCompat.getFitsSystemWindows(childAt)) {
                hasChild = true;
                view.setPadding(childAt.getPaddingLeft(), childAt.getPaddingTop(),
                        childAt.getPaddingRight(), childAt.getPaddingBottom());
            }
        }
        if (!hasChild) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    /**
     * Builds a body from page, endid, longitude, latitude and key, signs it and posts it. An error
     * reaches mHandler as what 0, and a response as what 1 with the body as obj.
     */
    public void postMateAll() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page);
            jsonObject.put("endid", "" + endid);
            jsonObject.put("longitude", lon);
            jsonObject.put("latitude", lat);
            jsonObject.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json2 = gson.toJson(jsonObject);
        // The raw string is computed before the signing fields are added, so the signature covers
        // only the five request fields.
        String raw = SignUtils.getAscOrderStringByJson(json2);//签名原串

        String nonce = TextUtils.getRandString(6);//随机字符串

        String timestamp = TimeUtils.getStamp10();//时间戳10位
        //签名
        String signture = HMACSHA1.encryptSHA1("rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp);


        try {
            // The signature and its inputs go back into the same object, so the server receives
            // the request fields together with nonce, timestamp and rawString.
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();//json字符串,请求方式为json，根据方法要求，调用json格式的参数

        // The token and ukey headers come from AccountManager on each call, so after a login or
        // logout the next request carries the new values.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Partner/getNewListBaseLocation")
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
                    // Neither callback touches views; both hand the result to mHandler, which
                    // checks that the fragment is still attached before using it.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 0;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 1;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }

    String deleteId;

    /**
     * Uses the same signing scheme with type and aid and answers through mHandler as what 2 or 3.
     * It does not store type and aid; case 3 reads the fields that focusOpenOrClose set.
     */
    public void postFocusOpenOrClose(String type, String aid) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json2 = gson.toJson(jsonObject);
        String raw = SignUtils.getAscOrderStringByJson(json2);//签名原串

        String nonce = TextUtils.getRandString(6);//随机字符串

        String timestamp = TimeUtils.getStamp10();//时间戳10位
        //签名
        String signture = HMACSHA1.encryptSHA1("rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp);


        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();//json字符串,请求方式为json，根据方法要求，调用json格式的参数

        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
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
                        //关注失败
                        Message m = Message.obtain();
                        m.what = 2;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 3;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });

    }

    /**
     * One Gson instance is shared by every response parse in mHandler.
     */
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has no context, any late message is dropped before views or Toast
            // are touched.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The failure path posts the same MessageLoadMoreTopicBack as the success
                    // path, so whatever is waiting on a load is told either way.
                    MessageLoadMoreTopicBack messageLoadMoreTopicBack = new MessageLoadMoreTopicBack();
                    EventBus.getDefault().post(messageLoadMoreTopicBack);

                    hideProgress();
                    break;
                case 1:
                    //刷新成功
                    boolean ok = AppManager.checkJson(getContext(), msg.obj.toString());
                    if (ok) {
                        TopicsResult2 result = gson.fromJson(msg.obj.toString(), TopicsResult2.class);
                        if (result.getCode() == 1) {
                            // Items are appended. Reset handlers clear the lists before page 1 is
                            // requested, so page 1 replaces the old items and later pages add to
                            // them.
                            list.addAll(result.getData().getResult().getInfo());
                            listHot.addAll(result.getData().getResult().getHot_topic());
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                            adapter.notifyDataSetChanged();

                            MessageTopicNum messageTopicNum = new MessageTopicNum();
                            // The topic count arrives as a string and is parsed to an int; a
                            // non-numeric value would throw NumberFormatException.
                            messageTopicNum.setNum(Integer.parseInt(result.getData().getResult().getNum()));
                            EventBus.getDefault().post(messageTopicNum);

                        }
                    }

                    // The empty view is chosen after every response, successful or not, so a
                    // failed first page shows tvNull.
                    if (list.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    EventBus.getDefault().post(new MessageLoadMoreTopicBack());

                    hideProgress();


                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    boolean ok2 = AppManager.checkJson(getContext(), msg.obj.toString());
                    if (ok2) {
                        FocusResult result = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (result.getCode() == 1) { //关注成功
                            if (result.getCode() == 1) {
                                Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Runs even when checkJson rejects the body; dataList is matched against the
                    // aid and type kept from the last follow event.
                    int size = dataList.size();
                    for (int i = 0; i < size; i++) {
                        if (dataList.get(i).getUid().equals(aid)) {
                            if (type.equals("1")) {
                                dataList.get(i).setFocus("1");
                            } else if (type.equals("2")) {
                                dataList.get(i).setFocus("0");
                            }
                        }
                    }
                    hideProgress();
                    break;
                case 111:
                    // Codes 111 and 222 only show a save-image result message.
                    Toast.makeText(getContext(), R.string.saveimagesuccess, Toast.LENGTH_SHORT).show();
                    break;
                case 222:
                    Toast.makeText(getContext(), R.string.saveimagefail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
