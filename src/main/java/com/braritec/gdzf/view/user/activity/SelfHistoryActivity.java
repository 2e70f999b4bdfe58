/*
 * Shows one user's own posts in a paged list with pull-to-refresh, and lets the viewer delete a
 * post, follow or unfollow its author and open its pictures full screen. Each server call builds a
 * JSON body, signs it with HMAC-SHA1 together with a nonce and a timestamp, and posts it with
 * OkHttpUtils. The raw reply goes to mHandler as a Message whose what code names the request and
 * whether it failed. mHandler runs on the main thread: it rebuilds dataList from the server rows
 * gathered in list, updates the adapter and stops the refresh and load-more animations. EventBus
 * events from the adapter and the dialogs open dialogs, start deletes and follow changes, or
 * change counters in dataList in place.
 */
package com.braritec.gdzf.view.user.activity;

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
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.ImageWatcher.CustomLoadingUIProvider2;
import com.braritec.gdzf.customview.ImageWatcher.Data;
import com.braritec.gdzf.customview.ImageWatcher.DecorationLayout;
import com.braritec.gdzf.customview.ImageWatcher.GlideSimpleLoader;
import com.braritec.gdzf.customview.ImageWatcher.MessageAdapter3;
import com.braritec.gdzf.customview.ImageWatcher.MessagePicturesLayout;
import com.braritec.gdzf.customview.ImageWatcher.SpaceItemDecoration;
import com.braritec.gdzf.customview.ImageWatcher.Utils;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.MateAllResult;
import com.braritec.gdzf.view.user.dialog.DaLianDialog;
import com.braritec.gdzf.view.user.dialog.Gif_Dog_Dialog;
import com.braritec.gdzf.view.user.dialog.HistoryDdeleteDialog;
import com.braritec.gdzf.view.user.dialog.KuangTianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_DaLianDialog;
import com.braritec.gdzf.view.user.dialog.MakeSure_KuangtianDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddRemark;
import com.braritec.gdzf.view.user.message.MessageDaLian_history;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory2;
import com.braritec.gdzf.view.user.message.MessageDeleteHistoryRefresh;
import com.braritec.gdzf.view.user.message.MessageDog;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageHuodongFocusRefresh;
import com.braritec.gdzf.view.user.message.MessageKuangTian_history;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.braritec.gdzf.view.user.message.MessagePicIsShow;
import com.braritec.gdzf.view.user.message.MessageSureDaLian_history;
import com.braritec.gdzf.view.user.message.MessageSureKunagtian_history;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

/**
 * Implements MessagePicturesLayout.Callback so that taps on post thumbnails in the adapter's rows
 * arrive at onThumbPictureClick and open the full-screen viewer.
 */
public class SelfHistoryActivity extends BaseActivity implements MessagePicturesLayout.Callback {

    /**
     * Used for both pull-to-refresh and load-more. Every outcome of the list request in mHandler
     * ends both animations, because the handler cannot tell which gesture started the request.
     */
    SmartRefreshLayout refreshLayout;
    private RecyclerView vRecycler;
    private MessageAdapter3 adapter;
    TextView tvNull;
    ImageView imageBack;
    private ImageWatcherHelper iwHelper;
    private DecorationLayout layDecoration;
    /**
     * Rows given to the adapter. mHandler rebuilds them from list after every successful page, and
     * the event handlers below change their counters and focus flags in place before calling
     * adapter.set again.
     */
    List<Data> dataList = new ArrayList<>();
    /**
     * Raw server rows from every page fetched since the last pull-to-refresh. It is the source
     * that dataList is rebuilt from, so deleting a post must remove it here as well as from
     * dataList.
     */
    List<MateAllResult.DataBean.ResultBean> list = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Page number sent with the next list request. It starts at 1, a refresh resets it to 1,
     * load-more increments it, and a successful reply overwrites it with the page the server
     * returns.
     */
    int page = 1;
    /**
     * Empty for the first request after a refresh. After each successful page it holds the
     * server's getTotal() value, which the next request sends back as "endid".
     */
    String endid = "";
    /**
     * Id of the user whose posts are listed, taken from the "uid" intent extra. If the extra is
     * missing this is null, and JSONObject.put with a null value leaves the key out of the
     * request.
     */
    String uid = "";
    /**
     * Id of the post waiting for delete confirmation. The first delete event sets it, and both the
     * second delete event and the delete reply in mHandler read it. A new delete event that
     * arrives before the reply replaces it.
     */
    String deletId = "";
    /**
     * Each dialog is created once with the activity and reused. Every event that shows one
     * replaces its arguments Bundle first.
     */
    KuangTianDialog kuangTianDialog = new KuangTianDialog();
    DaLianDialog daLianDialog = new DaLianDialog();
    Gif_Dog_Dialog dog_dialog = new Gif_Dog_Dialog();
    MakeSure_KuangtianDialog sure_kuangtianDialog = new MakeSure_KuangtianDialog();
    MakeSure_DaLianDialog sure_daLianDialog = new MakeSure_DaLianDialog();
    HistoryDdeleteDialog historyDdeleteDialog = new HistoryDdeleteDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in this layout. The null checks further down cover
        // only the dialogs, not these views.
        setContentView(R.layout.activity_self_history);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_self_history);
        tvNull = (TextView) findViewById(R.id.tv_null_self_history);
        imageBack = (ImageView) findViewById(R.id.image_back_self_history);

        // Read before the first postMateFoucs call, which sends this value as "uid".
        uid = getIntent().getStringExtra("uid");

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Created before iwHelper because it is passed to setOtherView and
        // addOnPageChangeListener, and then attached to the helper afterwards.
        layDecoration = new DecorationLayout(this);
        vRecycler = (RecyclerView) findViewById(R.id.recycle_self_history);
        vRecycler.setLayoutManager(new LinearLayoutManager(this));
        vRecycler.addItemDecoration(new SpaceItemDecoration(this).setSpace(10).setSpaceColor(Color.parseColor("#F3F3F3")));
        // The adapter is built with the literal "5", the same kind value that focusOpenOrClose
        // accepts. The chained setPictureClickCallback(this) routes thumbnail taps back to this
        // activity.
        vRecycler.setAdapter(adapter = new MessageAdapter3(this, "5").setPictureClickCallback(this));
        // The adapter gets the same dataList object that the event handlers and mHandler later
        // change. After each change they call adapter.set again.
        adapter.set(dataList);
        vRecycler.setHasFixedSize(true);
        // When the row being recycled holds the video player that NiceVideoPlayerManager treats as
        // current, that player is released. Otherwise the manager would keep pointing at a view
        // that is about to show a different post.
        vRecycler.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                MessageAdapter3.ViewHolder viewHolder = (MessageAdapter3.ViewHolder) holder;
                if (viewHolder.mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });

        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(Utils.calcStatusBarHeight(this)) // 如果不是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标，如果不介意使用lib自带的图标，并不一定要调用这个API
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {
                        pictureUri.toString();
                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    // Action tags 3 and 4 are the open and close states marked below. Each posts a
                    // MessagePicIsShow with true or false, and any other tag posts nothing.
                    @Override
                    public void onStateChanged(ImageWatcher pager, int pos, Uri uri, int actionTag) {
                        if (actionTag == 3) { //打开
                            MessagePicIsShow bean = new MessagePicIsShow();
                            bean.setShow(true);
                            EventBus.getDefault().post(bean);
                        } else if (actionTag == 4) {//关闭
                            MessagePicIsShow bean = new MessagePicIsShow();
                            bean.setShow(false);
                            EventBus.getDefault().post(bean);
                        }
                    }
                })
                .setOtherView(layDecoration) // 绑定你的其他View
                .addOnPageChangeListener(layDecoration)  // 如果你绑定了其他View，你可能需要手动调整它的位置，在ImageWatcher的生命周期中
                .setLoadingUIProvider(new CustomLoadingUIProvider2());
        // The decoration must be attached after iwHelper is fully built, because it needs the
        // helper to follow the viewer's pages.
        layDecoration.attachImageWatcher(iwHelper); // 你需要使用DecorationLayout的实现类来显示

        // Resets page and endid so the request starts from the first page again. It also empties
        // list and dataList, so the next success rebuilds only from the fresh page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                endid = "";
                //刷新数据
                dataList.clear();
                list.clear();
                dataList.clear();
                postMateFoucs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The incremented page is what postMateFoucs sends. mHandler later replaces it
                // with the page number the server reports.
                page++;
                // The handler empties dataList before it re-adds every accumulated entry from
                // list. list itself is kept, so earlier pages survive a load-more.
                postMateFoucs();
            }
        });

        //网络请求
        postMateFoucs();

        // Registration happens after the first request is already sent. That request's reply goes
        // through mHandler, not EventBus, so the order does not matter for it.
        EventBus.getDefault().register(this);
    }

    /**
     * First of two delete steps. It only stores the post id and opens the confirmation dialog.
     * Nothing is sent until a MessageDeleteHistory2 event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteHistory bean) {
        deletId = bean.getId();

        if (historyDdeleteDialog != null) {
            historyDdeleteDialog.show(getSupportFragmentManager(), "del");
        } else {
            historyDdeleteDialog = new HistoryDdeleteDialog();
            historyDdeleteDialog.show(getSupportFragmentManager(), "del");
        }

    }

    /**
     * Second delete step. It sends the id stored by the first step. If no first step has happened,
     * deletId is still the empty string it started as.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteHistory2 bean) {
        postDelete(deletId);
    }

    /**
     * Kept as fields because case 5 of mHandler reads them when the follow reply arrives, not when
     * the request is sent. A newer follow event replaces them before an older reply is handled.
     */
    String type;
    String aid;

    /**
     * Acts only on events whose kind is "5" and ignores all others. getKind() must not return
     * null, because equals is called on it directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose bean) {
        if (bean.getKind().equals("5")) {
            type = bean.getType();
            aid = bean.getAid();
            postFocusOpenOrClose(type, aid);
        }
    }

    /**
     * Copies type, newid and pid from the event into the dialog's arguments, adds message "2", and
     * shows the single reused KuangTianDialog under the tag "tian".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kuangTian(MessageKuangTian_history bean) {
        Bundle bundle = new Bundle();
        bundle.putString("type", bean.getType());
        bundle.putString("newid", bean.getNewid());
        bundle.putString("pid", bean.getPid());
        bundle.putString("message", "2");
        kuangTianDialog.setArguments(bundle);
        kuangTianDialog.show(getSupportFragmentManager(), "tian");
    }

    /**
     * Same steps as kuangTian but for DaLianDialog, shown under the tag "da".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void daLian(MessageDaLian_history bean) {
        Bundle bundle = new Bundle();
        bundle.putString("type", bean.getType());
        bundle.putString("newid", bean.getNewid());
        bundle.putString("pid", bean.getPid());
        bundle.putString("message", "2");
        daLianDialog.setArguments(bundle);
        daLianDialog.show(getSupportFragmentManager(), "da");
    }

    /**
     * Passes the label and count fields as well as the post ids to the reused confirmation dialog,
     * shown under the tag "tian1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureKuangtian(MessageSureKunagtian_history bean) {
        Bundle bundle = new Bundle();
        bundle.putString("type", bean.getType());
        bundle.putString("newid", bean.getNewid());
        bundle.putString("pid", bean.getPid());
        bundle.putString("first_label", bean.getFirst_label());
        bundle.putString("second_label", bean.getSecond_label());
        bundle.putString("nums", bean.getNums());
        sure_kuangtianDialog.setArguments(bundle);
        sure_kuangtianDialog.show(getSupportFragmentManager(), "tian1");
    }

    /**
     * Same steps as sureKuangtian but for the DaLian confirmation dialog, shown under the tag
     * "da1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureDaLian(MessageSureDaLian_history bean) {
        Bundle bundle = new Bundle();
        bundle.putString("type", bean.getType());
        bundle.putString("newid", bean.getNewid());
        bundle.putString("pid", bean.getPid());
        bundle.putString("first_label", bean.getFirst_label());
        bundle.putString("second_label", bean.getSecond_label());
        bundle.putString("nums", bean.getNums());
        sure_daLianDialog.setArguments(bundle);
        sure_daLianDialog.show(getSupportFragmentManager(), "da1");
    }

    /**
     * Passes the event's type and num to the GIF dialog as arguments and lets the user cancel it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dogGif(MessageDog bean) {
        String type = bean.getType();
        String num = bean.getNum();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("num", num);

        if (dog_dialog != null) {
            dog_dialog.setArguments(bundle);
            dog_dialog.setCancelable(true);
            dog_dialog.show(getSupportFragmentManager(), "dog");
        } else {
            dog_dialog = new Gif_Dog_Dialog();
            dog_dialog.setArguments(bundle);
            dog_dialog.setCancelable(true);
            dog_dialog.show(getSupportFragmentManager(), "dog");
        }
    }

    /*
此方法用于更新对应动态的marks数
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh4(MessageAddRemark bean) {
        // Adds num to the marks count of every row whose id equals the event id. For example,
        // marks "7" with num 2 becomes "9", and a negative num lowers the count. Marks must be an
        // integer string, or parseInt throws NumberFormatException.
        int num = bean.getNum();
        String id = bean.getId();

        for (int i = 0; i < dataList.size(); i++) {
            if (id.equals(dataList.get(i).getId())) {
                String marks = dataList.get(i).getMarks();
                int i1 = Integer.parseInt(marks) + num;
                dataList.get(i).setMarks(i1 + "");
            }
        }

        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MessageMateRefresh bean) {
        String type = bean.getType();
        String newid = bean.getNewid();
        String s = bean.getNums();
        // nums is parsed before the loop. A non-numeric value therefore throws even when no row
        // has a matching id.
        int ss = Integer.parseInt(s);

        for (int i = 0; i < dataList.size(); i++) {
            if (newid.equals(dataList.get(i).getId())) {
                if (type.equals("1")) {
                    String good = dataList.get(i).getGood();
                    int filr = Integer.parseInt(good);
                    int final_good = filr + ss;
                    dataList.get(i).setGood(final_good + "");
                } else if (type.equals("0")) {
                    String bad = dataList.get(i).getBad();
                    int filr = Integer.parseInt(bad);
                    int final_bad = filr + ss;
                    dataList.get(i).setBad(final_bad + "");
                }
            }
        }

        adapter.set(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the register call in onCreate, so the bus does not keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No framework action bar is shown. The layout has its own back image, which calls finish.
        return ActionBarStyle.NONE;
    }

    @Override
    public void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageMap, List<Uri> urlList) {
        // Opens the full-screen viewer on the tapped thumbnail and passes every picture URI of
        // that post so the user can page through them. The decoration overlay's insets are then
        // adjusted.
        iwHelper.show(i, imageMap, urlList);
        fitsSystemWindow(this, layDecoration);
    }

    /**
     * When the first child of the content view fits system windows, its padding is copied onto the
     * overlay so both line up under the status bar. Otherwise, or when the content view is not a
     * ViewGroup, insets are requested for the overlay itself.
     */
    private void fitsSystemWindow(Activity activity, View decorView) {
        View contentSub = activity.findViewById(android.R.id.content);
        if (contentSub instanceof ViewGroup) {
            ViewGroup contentMain = (ViewGroup) contentSub;
            View childAt = contentMain.getChildAt(0);
            if (childAt != null && ViewCompat.getFitsSystemWindows(childAt)) {
                decorView.setPadding(childAt.getPaddingLeft(), childAt.getPaddingTop(), childAt.getPaddingRight(), childAt.getPaddingBottom());
            } else {
                ViewCompat.requestApplyInsets(decorView);
            }
        } else {
            ViewCompat.requestApplyInsets(decorView);
        }
    }

    /*
    获取动态列表
     */
    public void postMateFoucs() {
        // Builds the list query from the current page, endid and uid fields. Those fields need to
        // be updated before this is called.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page);
            jsonObject.put("endid", "" + endid);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Gson form of the JSONObject is turned into paramsWeb by SignUtils. paramsWeb is
        // signed and is also sent as rawString.
        String jsWeb = new Gson().toJson(jsonObject);
        String paramsWeb = SignUtils.getAscOrderStringByJson(jsWeb);

        // A new nonce and timestamp are made for each call. They are sent along with the
        // signature, so finalString can be rebuilt from the request body.
        String Nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String finalString = "rawString=" + paramsWeb + "&nonce=" + Nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(finalString);

        // These keys are added after signing, so they are not part of the signed parameter string.
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", Nonce);
            jsonObject.put("rawString", paramsWeb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppValue.APP_URL + "Api/Social/getSelfNewLists";
        String json = jsonObject.toString();

        // The token and ukey headers come from AccountManager on every call. The callback does no
        // work itself: an error posts what 0, and a body posts what 1 with the response text.
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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

    /*
    删除动态
     */
    public void postDelete(String deletId) {
        // The progress shown here is hidden by case 2 or case 3 of mHandler, whichever reply
        // arrives.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the post id is sent. It is signed the same way as the list request.
            jsonObject.put("id", deletId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsWeb = new Gson().toJson(jsonObject);
        String paramsWeb = SignUtils.getAscOrderStringByJson(jsWeb);

        String Nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String finalString = "rawString=" + paramsWeb + "&nonce=" + Nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(finalString);

        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", Nonce);
            jsonObject.put("rawString", paramsWeb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppValue.APP_URL + "Api/Social/delSelfNew";
        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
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

    /*
    关注和取消关注
     */
    public void postFocusOpenOrClose(String type, String aid) {
        // The progress is hidden by case 4 or case 5 of mHandler.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // type "1" follows and "2" unfollows, as case 5 of mHandler reads it. aid is the
            // author's user id.
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsWeb = new Gson().toJson(jsonObject);
        String paramsWeb = SignUtils.getAscOrderStringByJson(jsWeb);

        String Nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String finalString = "rawString=" + paramsWeb + "&nonce=" + Nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(finalString);

        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", Nonce);
            jsonObject.put("rawString", paramsWeb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppValue.APP_URL + "Api/Social/focusPerson";
        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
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

    /*
    处理网络请求的数据
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //获取动态列表的失败
                    // A failed list request leaves list and dataList unchanged and only stops the
                    // animations and the progress.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1: //获取动态列表的成功
                    try {
                        // The code field is checked twice: first as the string "1" in the raw
                        // JSON, then as the integer parsed by Gson. A body that is not JSON throws
                        // JSONException, which is caught, and the empty-state check below still
                        // runs.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            MateAllResult bean = gson.fromJson(msg.obj.toString(), MateAllResult.class);
                            if (bean.getCode() == 1) {
                                // Both paging values come from the server's reply rather than from
                                // local counting.
                                page = bean.getData().getPage();
                                endid = bean.getData().getTotal();
                                list.addAll(bean.getData().getResult());
                                // Every entry in list is rebuilt into dataList on each successful
                                // page. list keeps all pages fetched since the last refresh, so
                                // dataList is emptied here first. Otherwise earlier pages would
                                // be appended a second time. For example, after page 2 arrives
                                // with 10 items on top of 10 from page 1, this loop adds 20 rows
                                // to an empty dataList.
                                dataList.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    Data data = new Data();
                                    data.setId(list.get(i).getId());
                                    data.setUid(list.get(i).getUid());
                                    data.setAvatar(AppValue.APP_URL + list.get(i).getHeader_img());
                                    data.setNickname(list.get(i).getNickname());
                                    // Appending "000" multiplies the numeric string by 1000 before
                                    // formatting. For example, "12" becomes "12000".
                                    String tomm = list.get(i).getTime() + "000";
                                    data.setCreateTime(TimeUtils.stampToDayAndHour(tomm));
                                    data.setFocus(list.get(i).getFocus() + "");
                                    data.setVedioImageUrl("");
                                    data.setDuring(list.get(i).getDuring());
                                    data.setSex(list.get(i).getSex());
                                    data.setRoomId(list.get(i).getTopic_hid());
                                    data.setRoomImage(list.get(i).getTopic_image());
                                    data.setRoomName(list.get(i).getTopic_string());
                                    data.setRoomPrice(list.get(i).getTopic_price());

                                    //组装圖片
                                    String images = list.get(i).getImages();
                                    List<Uri> images2 = new ArrayList<>();
                                    List<Uri> images3 = new ArrayList<>();
                                    if (!TextUtils.isEmpty(images)) {
                                        int length = images.length();
                                        StringBuffer strBuf = new StringBuffer();
                                        for (int j = 0; j < length; j++) {
                                            char c = images.charAt(j);
                                            if (c == ',') {
                                                String s = strBuf.toString();
                                                images2.add(Uri.parse(AppValue.APP_URL + s));
                                                images3.add(Uri.parse(AppValue.APP_URL + s));
                                                strBuf.setLength(0);
                                            } else {
                                                strBuf.append(c);
                                                if (j == length - 1) {
                                                    String s = strBuf.toString();
                                                    images2.add(Uri.parse(AppValue.APP_URL + s));
                                                    images3.add(Uri.parse(AppValue.APP_URL + s));
                                                }
                                            }
                                        }
                                    }
                                    data.setPictureList(images2);
                                    data.setPictureThumbList(images3);
                                    // A post without a video gets empty video and cover URLs.
                                    // Otherwise both paths get APP_URL in front.
                                    if (TextUtils.isEmpty(list.get(i).getVideo())) {
                                        data.setVedioUrl("");
                                        data.setVedioImageUrl("");
                                    } else {
                                        data.setVedioUrl(AppValue.APP_URL + list.get(i).getVideo());
                                        data.setVedioImageUrl(AppValue.APP_URL + list.get(i).getVideo_cut());
                                    }
                                    data.setContent(list.get(i).getContent());
                                    data.setLab(list.get(i).getTopics());
                                    data.setStrCity(list.get(i).getCity());
                                    data.setGood(list.get(i).getGood());
                                    data.setMarks(list.get(i).getMarks());
                                    data.setBad(list.get(i).getBad());
                                    data.setFindMate(true);
                                    dataList.add(data);
                                }
                            }
                            // The adapter is updated only when the raw code is "1". Other codes
                            // leave the rows shown as they were.
                            adapter.set(dataList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An empty dataList shows the empty message and turns off load-more. This also
                    // happens when a refresh cleared the lists and the reply then failed to parse.
                    if (dataList.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        vRecycler.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
                    } else {
                        tvNull.setVisibility(View.GONE);
                        vRecycler.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;

                case 2: //删除动态的失败
                    hideProgress();
                    break;
                case 3: //刪除動態的返回結果
                    // Runs only when AppManager.checkJson accepts the reply. A
                    // MessageDeleteHistoryRefresh with the deleted id is posted so that any
                    // subscriber can drop the same post.
                    if (AppManager.checkJson(SelfHistoryActivity.this, msg.obj.toString())) {
                        MessageDeleteHistoryRefresh bean = new MessageDeleteHistoryRefresh();
                        bean.setDeleteId(deletId);
                        EventBus.getDefault().post(bean);

                        // Only the first row with a matching id is removed. Breaking right after
                        // remove also avoids the index shift that continuing the loop would cause.
                        // The first matching entry is removed from list as well, so a later page
                        // rebuild does not bring it back.
                        for (int k = 0; k < dataList.size(); k++) {
                            if (dataList.get(k).getId().equals(deletId)) {
                                dataList.remove(k);
                                break;
                            }
                        }
                        for (int k = 0; k < list.size(); k++) {
                            if (deletId.equals(list.get(k).getId())) {
                                list.remove(k);
                                break;
                            }
                        }
                        adapter.set(dataList);
                    }
                    hideProgress();
                    break;
                case 4: //关注和取消关注的失败
                    hideProgress();
                    break;

                case 5: //关注和取消关注的成功
                    // After checkJson passes and the parsed code is 1, the server message is shown
                    // as a toast and the focus flag is set on every row whose author uid equals
                    // aid. Type "1" sets "1", type "2" sets "0", and any other type leaves the
                    // rows unchanged.
                    if (AppManager.checkJson(SelfHistoryActivity.this, msg.obj.toString())) {
                        FocusResult bean = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (bean.getCode() == 1) {
                            Toast.makeText(SelfHistoryActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                    for (int j = 0; j < dataList.size(); j++) {
                        if (dataList.get(j).getUid().equals(aid)) {
                            if (type.equals("1")) { //关注
                                dataList.get(j).setFocus("1");
                            } else if (type.equals("2")) {//取消关注
                                dataList.get(j).setFocus("0");
                            }
                        }
                    }
                    adapter.set(dataList);

                    // The same follow change is broadcast with the type and uid, so subscribers
                    // can update their own data.
                    MessageHuodongFocusRefresh bean2 = new MessageHuodongFocusRefresh();
                    bean2.setType(type);
                    bean2.setUid(aid);
                    EventBus.getDefault().post(bean2);
                        }
                    }
                    // Reached for every case 5 reply, so the progress shown by
                    // postFocusOpenOrClose is always hidden, even when the check fails.
                    hideProgress();
                    break;
            }
        }
    };
}
