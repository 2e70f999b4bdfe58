/*
 * Shows the posts under one topic label in a pull-to-refresh list with a one-image banner above
 * it, and keeps that list in step with follow and delete events. postGetLabList signs the label,
 * page and endid into a JSON POST. Its callback hands the body or the error to mHandler, which on
 * a success code appends the results, stores the server's page and endid, and switches between the
 * list and the empty text. Refresh clears the list and resets paging before asking again, while
 * load-more sends the next page number. EventBus subscribers patch rows in place; registration
 * starts in onCreate and ends in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.TopicRoommateBean;
import com.braritec.gdzf.view.user.adapter.TopicsMateAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteSelfNew;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.loader.ImageLoader;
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

public class Topic2Activity extends BaseActivity {


    ImageView imageBack;
    TextView tvLab;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    Banner banner;
    RecyclerView recyclerView;
    private TopicsMateAdpter adapter;

    /**
     * The adapter holds this same list instance, so every add, remove or clear must be followed by
     * notifyDataSetChanged to show on screen.
     */
    List<TopicRoommateBean.DataBean.ResultBean> list = new ArrayList<>();
    String wanted_label = "";
    List<Integer> listBanner = new ArrayList<>();
    String type = "";
    String aid = "";
    /**
     * Starts at 1 and is sent as a string; after each successful response it holds the page value
     * the server returned.
     */
    int page = 1;
    /**
     * Empty for a first page or a refresh; otherwise it holds the total field of the last
     * successful response and is sent back as endid.
     */
    String endid = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic2);
        initView();

        Intent intent = getIntent();
        // This is null when the intent has no "lab" extra. The label is sent in the list request
        // with page and endid.
        wanted_label = intent.getStringExtra("lab");

        tvLab.setText(wanted_label);
        postGetLabList();
        EventBus.getDefault().register(this); // 注册
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_lab_topic);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvLab = findViewById(R.id.tv_lab_lab_topic);

        refreshLayout = findViewById(R.id.refresh_lab_topic);
        tvNull = findViewById(R.id.tv_null_lab_topic);
        banner = findViewById(R.id.banner_lab_topic);
        recyclerView = findViewById(R.id.recycle_lab_topic);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is passed by reference, so later changes to list reach the adapter without
        // building a new one.
        adapter = new TopicsMateAdpter(this, list);
        recyclerView.setAdapter(adapter);

        if (banner != null) {
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置模式
            banner.setBannerStyle(2);
            //小园点的位置
            banner.setIndicatorGravity(7);
            //设置切换时间
            banner.setDelayTime(3000);
            //开始
            banner.startAutoPlay();
        }
        // The banner gets a single local drawable, and update hands the list to the banner, which
        // loads each entry through GlideImageLoader.
        listBanner.add(R.drawable.banner_find_mate);
        banner.update(listBanner);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying before the request makes the old rows disappear at once,
                // so the fresh first page is appended to an empty list rather than after stale
                // rows.
                list.clear();
                adapter.notifyDataSetChanged();

                // Paging goes back to the first-load state: page 1 with no endid.
                page = 1;
                endid = "";
                postGetLabList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page and puts page back after the request, so a
                // failed request skips no page. On success, page is replaced by the value the
                // server returns.
                page++;
                postGetLabList();
                page--;
            }
        });
    }

    /**
     * Finds the first row whose uid equals the event's aid; type "1" sets its focus to 1, "2" sets
     * it to 0, and any other type leaves the row unchanged. The type and aid are also kept in the
     * activity's fields. The adapter is refreshed even when no row matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose message) {
        type = message.getType();
        aid = message.getAid();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getUid().equals(aid)) {
                if (type.equals("1")) {
                    list.get(i).setFocus(1);
                } else if (type.equals("2")) {
                    list.get(i).setFocus(0);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the first row whose id equals the event's id. Breaking right after the removal stops
     * the loop from reading past the shortened list; with ids A, B, C and an event for B, only B
     * goes and C moves to index 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageDeleteSelfNew message) {
        String aid = message.getId();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (aid.equals(list.get(i).getId())) {
                list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Banner image loader built on Glide: the image_null drawable is shown while loading, on a
     * load error and for a null path, and a loaded image fades in over 1000 ms.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.image_null).error(R.mipmap
                    .image_null)
                    .fallback(R.mipmap.image_null);
            Glide.with(context).load(path).apply(options).transition(new DrawableTransitionOptions
                    ().crossFade(1000)).into(imageView);
        }

        //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

    @Override
    public @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The list request failed: the list is left as it was, both refresh and load-more
                // spinners stop, and the empty text appears only if nothing has been loaded yet.
                case 0:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;

                case 1:
                    // The body is parsed only when AppManager.checkJson accepts it; otherwise, or
                    // when the code is not 1, the list stays unchanged but the spinners and
                    // visibility below are still handled.
                    if (AppManager.checkJson(Topic2Activity.this, msg.obj.toString())) {
                        TopicRoommateBean bean = gson.fromJson(msg.obj.toString(), TopicRoommateBean.class);
                        if (bean.getCode() == 1) {
                            list.addAll(bean.getData().getResult());
                            // Page and endid are taken from the server for the next request. For
                            // example, load-more sends page 2; if the server answers page 2, page
                            // becomes 2 and the next load-more sends 3.
                            page = bean.getData().getPage();
                            endid = bean.getData().getTotal();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;

                // The focus request's result only hides the progress indicator; its response body
                // is not read here.
                case 2:
                case 3:
                    hideProgress();
                    break;
            }
        }
    };

    //获取话题标签下的帖子
    public void postGetLabList() {
        // Each list response, error (code 0) or body (code 1), reaches a hideProgress call in
        // mHandler.
        showProgress();
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("wanted_label", wanted_label);
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is computed from the three list fields before the signing fields are added, so
        // signture, timestamp, nonce and rawString are not part of what is signed.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text joins rawString with a six-character random nonce and the timestamp, so
        // two requests with the same fields still sign different text.
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" +
                timestamp);
        try {
            // The signature and all of its inputs are sent with the body so the receiver can
            // rebuild and check the signed text.
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/getLabelsNewLists");
        // Fixed headers go on every request. The token and ukey below are read from
        // AccountManager.INSTANCE at the moment of the call.
        postStringBuilder
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        postStringBuilder
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder.content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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

    //用户关注与取消关注
    public void postFocusOpenOrClose(String type, String aid) {
        showProgress();
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" +
                timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson");
        postStringBuilder
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        postStringBuilder
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder.content(json)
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
}
