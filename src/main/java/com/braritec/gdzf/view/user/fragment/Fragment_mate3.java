/*
 * Shows a paged feed of server rows (text, pictures, optional video) in a RecyclerView, with a
 * full-screen picture viewer over the thumbnails and a follow or unfollow action per author.
 * postMateAll sends a signed request, and its OkHttp callback passes the raw reply to mHandler. On
 * success, mHandler appends the new rows to list, rebuilds dataList from all of list and hands it
 * to the adapter. Pull-to-refresh, load-more and several EventBus events reset or advance the
 * shared page and endid state before calling postMateAll again. Other events patch single rows of
 * dataList in place. postFocusOpenOrClose uses the same signed-request and handler path for
 * follows.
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
import com.braritec.gdzf.view.user.message.MessageDaLian_city;
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageHuodongFocusRefresh;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
import com.braritec.gdzf.view.user.message.MessageKuangTian_city;
import com.braritec.gdzf.view.user.message.MessageLocateSucess;
import com.braritec.gdzf.view.user.message.MessageMate3Refresh;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.braritec.gdzf.view.user.message.MessagePicIsShow;
import com.braritec.gdzf.view.user.message.MessageRefresh_FindMate;
import com.braritec.gdzf.view.user.message.MessageSureDaLian_city;
import com.braritec.gdzf.view.user.message.MessageSureKunagtian_city;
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
 * Implements the pictures-layout callback so thumbnail taps inside adapter rows reach
 * onThumbPictureClick; onCreated hands this instance to the adapter through
 * setPictureClickCallback.
 */
public class Fragment_mate3 extends BaseFragment implements MessagePicturesLayout.Callback {

    private RecyclerView vRecycler;
    /**
     * Built once in onCreated and used by onThumbPictureClick to open the viewer and by close to
     * dismiss it, so neither may run before onCreated.
     */
    private ImageWatcherHelper iwHelper;
    /**
     * Overlay drawn over the picture viewer; it is passed to the helper as its other view and page
     * listener, and it gets window insets in fitsSystemWindow.
     */
    private DecorationLayout layDecoration;
    private MessageAdapter adapter;

    SmartRefreshLayout refreshLayout;
    TextView tvNull;

    /**
     * Raw server rows from every page loaded since the last reset; it is the source that dataList
     * is rebuilt from on each successful list reply.
     */
    List<MateAllResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Display rows given to the adapter, one per entry of list after a successful reply; event
     * handlers edit its entries in place and then hand it back to the adapter.
     */
    List<Data> dataList = new ArrayList<>();
    /**
     * The four dialogs are created once with the fragment and shown again on each matching event,
     * each under a fixed tag in the child fragment manager.
     */
    KuangTianDialog kuangTianDialog = new KuangTianDialog();
    DaLianDialog daLianDialog = new DaLianDialog();
    MakeSure_KuangtianDialog sure_kuangtianDialog = new MakeSure_KuangtianDialog();
    MakeSure_DaLianDialog sure_daLianDialog = new MakeSure_DaLianDialog();
    /**
     * Id from the most recent delete event, compared against both lists to find the row to remove.
     */
    String deleteId;
    /**
     * Counts handled location events; refresh5 reloads only while it is 0 and then increments it,
     * and nothing shown resets it.
     */
    int locateNum = 0;

    /**
     * Page number sent with the next list request; load-more raises it before sending, a failed
     * load-more lowers it again, and a successful reply overwrites it with the page the server
     * returns.
     */
    int page = 1;
    /**
     * Set by load-more so a failure knows to undo the page increment; both the failure and success
     * branches clear it.
     */
    boolean loadingMore = false;
    /**
     * Sent as endid with each list request, emptied on every reset and replaced on success by the
     * total value from the reply.
     */
    String endid = "";

    Gson gson = new Gson();

    /**
     * Builds the views and the picture viewer, registers for EventBus, wires refresh and
     * load-more, then starts the first list request. EventBus registration here must be matched by
     * the unregister in onDestroy.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mate3);
        tvNull = (TextView) findViewById(R.id.tv_null_mate3);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_mate3);
        // The decoration layout must exist before the viewer helper is built below, because the
        // helper takes it as its other view and page listener.
        layDecoration = new DecorationLayout(getContext());

        vRecycler = (RecyclerView) findViewById(R.id.recycle_mate3);
        vRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        vRecycler.addItemDecoration(new SpaceItemDecoration(getContext()).setSpace(10).setSpaceColor(Color.parseColor("#F3F3F3")));
        vRecycler.setAdapter(adapter = new MessageAdapter(getContext(), "3")
                .setPictureClickCallback(this));
        // Binds the still empty dataList so the adapter has a list before the first reply arrives.
        adapter.set(dataList);

        // The helper chain sets the viewer's image loader, status-bar offset, error image and
        // listeners. Afterwards the decoration layout is attached back to the finished helper.
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(Utils.calcStatusBarHeight(getContext()))  // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture)   // 配置error图标
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView v, final Uri uri, final int pos) {
                        final String uriString = uri.toString();

                        // Saving runs on a new thread so fetching and writing the bitmap stay off
                        // the UI thread. The result goes back as message 111 or 222 to mHandler,
                        // which shows the toast.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LoadImageUtil.saveImageToGallery(LoadImageUtil.getBitmap(uriString));
                                if (LoadImageUtil.isSaveSuccess()) {//保存成功
                                    Message message1 = new Message();
                                    message1.what = 111;
                                    mHandler.sendMessage(message1);
                                } else {
                                    Message message1 = new Message();
                                    message1.what = 222;
                                    mHandler.sendMessage(message1);
                                }
                            }
                        }).start();
                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, final ImageView clickImageView, int position, Uri uri, float v, int state) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + v + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                        // Only states 3 and 4 post a MessagePicIsShow, true for 3 and false for 4;
                        // every other state posts nothing.
                        if (state == 3) {
                            MessagePicIsShow messagePicIsShow = new MessagePicIsShow();
                            messagePicIsShow.setShow(true);
                            EventBus.getDefault().post(messagePicIsShow);
                        } else if (state == 4) {
                            MessagePicIsShow messagePicIsShow = new MessagePicIsShow();
                            messagePicIsShow.setShow(false);
                            EventBus.getDefault().post(messagePicIsShow);
                        }
                    }
                })
                .setOtherView(layDecoration)
                .addOnPageChangeListener(layDecoration)
                .setLoadingUIProvider(new CustomLoadingUIProvider2());
        // Attaches only after the helper is complete, since the decoration layout needs the built
        // helper.
        layDecoration.attachImageWatcher(iwHelper);

        // From here on the @Subscribe methods below receive events on the main thread.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging: page goes back to 1, endid is emptied and both lists
                // are emptied, so the reply rebuilds the feed from the first page alone.
                page = 1;
                endid = "";
                dataList.clear();
                list.clear();
                dataList.clear();

                // Announces the refresh to other subscribers before the new request is sent.
                MessageRefresh_FindMate messageRefresh_findMate = new MessageRefresh_FindMate();
                EventBus.getDefault().post(messageRefresh_findMate);

                postMateAll();

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The success handler empties dataList and regenerates it from the whole of list,
                // which keeps the earlier pages, so a failed request leaves the shown rows intact.
                page++;
                loadingMore = true;
                postMateAll();
            }
        });

        // Initial load with page 1 and an empty endid, as set in the field initialisers.
        postMateAll();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Each of the four dialog handlers only shows its dialog on the matching event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kuangTian(MessageKuangTian_city messageKuangTian_city) {
        kuangTianDialog.show(getChildFragmentManager(), "tian");

    }

    //删除一条
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRefresh(MessageDeleteHistoryRefresh messageDeleteHistoryRefresh) {
        // Removes at most the first matching row from each list, then rebinds. Both lists must
        // lose the row, because the next success rebuilds dataList from list and would otherwise
        // restore it. Example: with rows a, b, c and deleteId b, both lists keep a and c.
        deleteId = messageDeleteHistoryRefresh.getDeleteId();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (dataList.get(i).getId().equals(deleteId)) {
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
        adapter.set(dataList);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void daLian(MessageDaLian_city messageDaLian_city) {
        daLianDialog.show(getChildFragmentManager(), "da");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureKuangtian(MessageSureKunagtian_city messageSureKunagtian_city) {
        sure_kuangtianDialog.show(getChildFragmentManager(), "tian1");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureDaLian(MessageSureDaLian_city messageSureDaLian_city) {
        sure_daLianDialog.show(getChildFragmentManager(), "tian1");

    }

    //关注或取消关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose messageFocusOpenOrClose) {
        // Handles only events whose kind is "3"; others are left to other subscribers. type and
        // aid are stored in fields because the handler's case 3 reads them when the reply arrives.
        if (messageFocusOpenOrClose.getKind().equals("3")) {
            type = messageFocusOpenOrClose.getType();
            aid = messageFocusOpenOrClose.getAid();
            postFocusOpenOrClose(type, aid);
        }
    }

    //刷新 自己发布活动
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongRefresh messageHuodongRefresh) {
        // Same reset as pull-to-refresh but without posting MessageRefresh_FindMate, so the feed
        // reloads from page 1.
        page = 1;
        endid = "";

        dataList.clear();
        list.clear();
        dataList.clear();

        postMateAll();
    }


    //刷新 自己关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongFocusRefresh messageHuodongFocusRefresh) {

        // Marks every row by author uid as followed for type "1" ("1") or not followed for type
        // "2" ("0"); other types change nothing. mHandler's case 3 posts this same event, so this
        // fragment also receives its own post and reapplies the same value.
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

    //对关注的人点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MessageMateRefresh messageMateRefresh) {

        // Adds nums to the good count when type is "1" or to the bad count when type is "0", for
        // every row with the given id. Example: good "5" and nums "1" gives "6"; nums "-1" gives
        // "4". Integer.parseInt throws NumberFormatException if nums or the stored count is not a
        // whole number.
        String type = messageMateRefresh.getType();
        String newid = messageMateRefresh.getNewid();
        int nums = Integer.parseInt(messageMateRefresh.getNums());

        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (newid.equals(dataList.get(i).getId())) {
                if (type.equals("1")) {
                    int gooc = nums + Integer.parseInt(dataList.get(i).getGood());
                    dataList.get(i).setGood("" + gooc);
                } else if (type.equals("0")) {
                    int gooc = nums + Integer.parseInt(dataList.get(i).getBad());
                    dataList.get(i).setBad("" + gooc);
                }
            }
        }

        adapter.set(dataList);
        adapter.notifyDataSetChanged();

    }


    //评论刷新 MessageAddRemark
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh4(MessageAddRemark messageAddRemark) {
        // Adds num to the marks count of each row whose id matches, parsing the stored string and
        // writing the sum back as text; for example marks "2" with num 1 becomes "3".
        int num = messageAddRemark.getNum();
        String id = messageAddRemark.getId();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (id.equals(dataList.get(i).getId())) {
                int markee = num + Integer.parseInt(dataList.get(i).getMarks());
                dataList.get(i).setMarks("" + markee);
            }
        }
        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads from page 1 on the first location event only; locateNum stays above 0 afterwards, so
     * later location events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh5(MessageLocateSucess messageLocateSucess) {

        if (locateNum == 0) {
            page = 1;
            endid = "";
            list.clear();
            dataList.clear();
            postMateAll();
            locateNum++;
        }

    }

    /**
     * Closes the picture viewer through the helper, then reports the viewer as hidden, as state 4
     * does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(MessageCloseImageWatcher messageCloseImageWatcher) {
        iwHelper.handleBackPressed();
        MessagePicIsShow messagePicIsShow = new MessagePicIsShow();
        messagePicIsShow.setShow(false);
        EventBus.getDefault().post(messagePicIsShow);
    }


    //刷新 自己
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageMate3Refresh messageMate3Refresh) {


        // Loads only when no rows are held, so an already filled feed is not reloaded or
        // duplicated by this event.
        if (list.size() == 0) {
            postMateAll();
        }

    }

    /**
     * Releases the video player, stops receiving events and then drops every queued handler
     * message, so no late network or save result reaches views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        EventBus.getDefault().unregister(this);

        mHandler.removeCallbacksAndMessages(null);// 清除队列, 建议写
    }

    /**
     * Also releases the video player when the fragment stops, so playback does not continue off
     * screen.
     */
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
     * Opens the viewer from the tapped thumbnail with the row's video covers and full picture
     * list, then fits the decoration layout to the window.
     */
    @Override
    public void onThumbPictureClick(ImageView i, final SparseArray<ImageView> videoCovers, final List<Uri> fromAll) {
        iwHelper.show(i, videoCovers, fromAll);
        fitsSystemWindow(getActivity(), layDecoration);
    }

    // 若内容根布局的第一个子View适配系统窗口，则沿用其内边距，否则请求重新分发insets
    private void fitsSystemWindow(Activity act, View v) {
        View content = act.findViewById(android.R.id.content);
        boolean notProcessed = true;
        if (content instanceof ViewGroup) {
            View v1 = ((ViewGroup) content).getChildAt(0);
            // Only a non-null first child that fits system windows lends its padding; otherwise
            // insets are requested for v.
            if (v1 != null && ViewCompat.getFitsSystemWindows(v1)) {
                v.setPadding(v1.getPaddingLeft(), v1.getPaddingTop(), v1.getPaddingRight(), v1.getPaddingBottom());
                notProcessed = false;
            }
        }
        if (notProcessed) {
            ViewCompat.requestApplyInsets(v);
        }
    }

    /**
     * Appends 30 sample rows to dataList. Row j gets j % 10 loop passes, and each pass adds one
     * picture, plus a second one when j is a multiple of 5.
     */
    public void initData() {
        for (int j = 0; j < 30; j++) {
            Data data = new Data();
            data.setAvatar("http://photos.example/avatar.jpg");
            data.setNickname("昵称" + j);
            data.setCreateTime("昨天 11:21");
            data.setContent("今天你老帅了！");

            List<Uri> list = new ArrayList<>();
            List<Uri> listThumb = new ArrayList<>();
            // Example: j = 3 gives 3 pictures, j = 5 gives 5 passes of 2 pictures, so 10, and j =
            // 10 gives 0 passes and no pictures.
            for (int i = 0; i < j % 10; i++) {
                list.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                listThumb.add(Uri.parse("http://img.sccnn.com/bimg/339/23280.jpg"));
                if (j % 5 == 0) {
                    list.add(Uri.parse("http://pic15.photophoto.cn/20100405/0036036341905539_b.jpg"));
                    listThumb.add(Uri.parse("http://pic15.photophoto.cn/20100405/0036036341905539_b.jpg"));
                }
            }
            data.setPictureList(list);
            data.setPictureThumbList(listThumb);
            dataList.add(data);
        }
    }


    /**
     * Sends one list request for the current page and endid, with the city and coordinates from
     * AppValue. The reply is not handled here: the callbacks post message 0 or 1 to mHandler.
     */
    public void postMateAll() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid + "");
            jsonObject.put("local_city", "" + AppValue.CITY_NAME);
            jsonObject.put("latitude", AppValue.latitude);
            jsonObject.put("longitude", AppValue.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built from the five request fields before the signing fields are added, so
        // the signature covers only page, endid, local_city, latitude and longitude.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        // Signed text has the fixed form "rawString=<sorted params>&nonce=<6 chars>&timestamp=<10
        // digits>". It must stay in this order and use the same nonce and timestamp that go into
        // the body.
        String orderStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String sig = HMACSHA1.encryptSHA1(orderStr);
        try {
            jsonObject.put("signture", sig);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body holds the request fields plus signture, timestamp, nonce and rawString.
        String bodyStr = jsonObject.toString();

        // Both calls send the same language, version, platform, token and ukey headers; token and
        // ukey come from AccountManager at the moment of the call.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getNewLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(bodyStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // The callbacks only wrap the outcome in a message, so all list and view
                    // changes happen in mHandler; a reply body travels as msg.obj.
                    @Override
                    public void onError(Call call, Exception e, int id) {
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


    /**
     * Set by focusOpenOrClose before each follow request and read by mHandler's case 3. They hold
     * the most recent request's values when any follow reply is handled.
     */
    String type;
    String aid;

    public void postFocusOpenOrClose(String type, String aid) {
        // The progress shown here is hidden by case 2 or case 3 in mHandler, on every path of
        // both.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String orderStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String sig = HMACSHA1.encryptSHA1(orderStr);
        try {
            jsonObject.put("signture", sig);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String bodyStr = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(bodyStr)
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
     * Routes every asynchronous result: 0 and 1 are list failure and success, 2 and 3 are follow
     * failure and success, and 111 and 222 report picture saving. Created with the no-argument
     * constructor, it runs messages on the looper of the thread that built the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed list request stops the loaders and undoes a load-more's page increment.
                // List contents are kept.
                case 0://网络请求失败
                    if (loadingMore) {
                        page--;
                    }
                    loadingMore = false;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1://网络成功

                    try {
                        // The reply is checked twice: the code field must be the string "1" in the
                        // raw JSON and 1 in the Gson model. A reply that is not JSON throws
                        // JSONException, which is caught, so the UI updates below still run with
                        // the lists unchanged.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getString("code").equals("1")) {
                            MateAllResult mateAllResult = gson.fromJson(msg.obj.toString(), MateAllResult.class);
                            if (mateAllResult.getCode() == 1) {
                                // The server's page and total replace the local values and are
                                // sent as page and endid in the next request.
                                page = mateAllResult.getData().getPage();
                                endid = mateAllResult.getData().getTotal();
                                // Pages accumulate in list, and dataList is rebuilt from all of
                                // list on every success. This is why dataList is cleared here
                                // before rebuilding and refresh clears both lists: otherwise every
                                // earlier row would be added twice.
                                dataList.clear();
                                list.addAll(mateAllResult.getData().getResult());
                                for (int j = 0, size = list.size(); j < size; j++) {
                                    Data data = new Data();
                                    data.setId(list.get(j).getId());
                                    data.setUid(list.get(j).getUid());
                                    data.setAvatar(AppValue.APP_URL + list.get(j).getHeader_img());
                                    data.setNickname(list.get(j).getNickname());
                                    // Three zeros are appended to the time text before formatting,
                                    // so 1234567890 becomes 1234567890000, a thousand times
                                    // larger.
                                    data.setCreateTime(TimeUtils.stampToDayAndHour(list.get(j).getTime() + "000"));
                                    data.setFocus(list.get(j).getFocus() + "");
                                    data.setVedioImageUrl("");
                                    data.setSex(list.get(j).getSex());
                                    data.setRoomId(list.get(j).getTopic_hid());
                                    data.setRoomImage(list.get(j).getTopic_image());
                                    data.setRoomName(list.get(j).getTopic_string());
                                    data.setRoomPrice(list.get(j).getTopic_price());
                                    //照片和照片小图
                                    String str = list.get(j).getImages();
                                    List<Uri> list2 = new ArrayList<>();
                                    List<Uri> listThumb = new ArrayList<>();
                                    // Splits the comma-separated image paths, prefixing each with
                                    // APP_URL; the same URIs serve as full pictures and
                                    // thumbnails. Example: "a.jpg,b.jpg" gives two URIs, and
                                    // "a.jpg," gives one, since the last comma flushes "a.jpg" and
                                    // nothing follows it. An empty segment, as in ",a.jpg", yields
                                    // a URI of APP_URL alone.
                                    if (!TextUtils.isEmpty(str)) {
                                        int length = str.length();
                                        StringBuffer stringBuffer = new StringBuffer();
                                        for (int i = 0; i < length; i++) {
                                            char c = str.charAt(i);
                                            if (c != ',') {
                                                stringBuffer.append(c);
                                                // The last character adds the final segment here,
                                                // because no comma follows it to trigger the add in
                                                // the else branch.
                                                if (i == length - 1) {
                                                    list2.add(Uri.parse(AppValue.APP_URL + stringBuffer.toString()));
                                                    listThumb.add(Uri.parse(AppValue.APP_URL + stringBuffer.toString()));
                                                }
                                            } else {
                                                list2.add(Uri.parse(AppValue.APP_URL + stringBuffer.toString()));
                                                listThumb.add(Uri.parse(AppValue.APP_URL + stringBuffer.toString()));
                                                stringBuffer.setLength(0);
                                            }
                                        }
                                    }
                                    data.setPictureList(list2);
                                    data.setPictureThumbList(listThumb);
                                    //视频和截图
                                    if (TextUtils.isEmpty(list.get(j).getVideo())) {
                                        data.setVedioUrl("");
                                        data.setVedioImageUrl("");
                                    } else {
                                        data.setVedioUrl(AppValue.APP_URL + list.get(j).getVideo());
                                        data.setVedioImageUrl(AppValue.APP_URL + list.get(j).getVideo_cut());
                                    }

                                    data.setContent(list.get(j).getContent());
                                    data.setLab(list.get(j).getTopics());
                                    data.setStrCity(list.get(j).getCity());
                                    data.setGood(list.get(j).getGood());
                                    data.setMarks(list.get(j).getMarks());
                                    data.setBad(list.get(j).getBad());
                                    dataList.add(data);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs whether or not parsing succeeded. The empty message and the load-more
                    // switch follow the size of dataList, so an empty feed hides the list and
                    // disables load-more until a reply brings rows.
                    adapter.set(dataList);
                    if (dataList.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        vRecycler.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);//允许加载更多
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        vRecycler.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);//禁止加载更多
                    }
                    loadingMore = false;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                //关注
                case 3:

                    // The focus rows below are updated and the event is posted only when the reply
                    // carries code 1, which also shows the toast.
                    boolean focusOk = false;
                    // The row update and the event below run only when checkJson accepts the reply
                    // and its code is 1.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        FocusResult focusResult = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (focusResult.getCode() == 1) {
                            Toast.makeText(getContext(), focusResult.getMsg(), Toast.LENGTH_SHORT).show();
                            focusOk = true;
                        }
                    }
                    if (!focusOk) {
                        hideProgress();
                        break;
                    }

                    // Applies the stored type to every row by the author aid, using the same "1"
                    // or "2" mapping as the follow refresh event.
                    for (int i = 0, size = dataList.size(); i < size; i++) {
                        if (dataList.get(i).getUid().equals(aid)) {
                            if (type.equals("1")) {
                                dataList.get(i).setFocus("1");
                            } else if (type.equals("2")) {
                                dataList.get(i).setFocus("0");
                            }
                        }
                    }
                    adapter.set(dataList);
                    // Tells other subscribers about the change, this fragment included.
                    MessageHuodongFocusRefresh messageHuodongFocusRefresh = new MessageHuodongFocusRefresh();
                    messageHuodongFocusRefresh.setType(type);
                    messageHuodongFocusRefresh.setUid(aid);
                    EventBus.getDefault().post(messageHuodongFocusRefresh);
                    hideProgress();
                    break;
                // A failed follow request only hides the progress; no row is changed.
                case 2:
                    hideProgress();
                    break;
                // 111 and 222 come from the picture-saving thread and only show the matching
                // toast.
                case 111:
                    Toast.makeText(getContext(), "图片已保存到相册", Toast.LENGTH_SHORT).show();
                    break;
                case 222:
                    Toast.makeText(getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
