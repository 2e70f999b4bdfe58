/*
 * Lists the user's collected houses in a two-column staggered grid with pull-to-refresh and
 * load-more. Each page request carries pageNum and endid and is signed before being posted. Both
 * callbacks post a Message to mHandler: what 0 for failure, what 1 with the response body. The
 * handler appends items and updates pageNum and endid only when checkJson accepts the body and its
 * code is 1. Either way, it then toggles the empty-state text and stops the indicators.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MyCollectResult;
import com.braritec.gdzf.view.user.adapter.MyCollectAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity_hezu extends BaseActivity {


    ImageView imageBack;
    RecyclerView recyclerView;
    TextView tvNull;
    SmartRefreshLayout refreshLayout;
    MyCollectAdpter_hezu adpter;
    /**
     * The adapter receives this same list, so items appended here are shown after
     * notifyDataSetChanged.
     */
    List<MyCollectResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * One-based page number sent as a string; only a successful response changes it lastingly,
     * because load-more restores it right after sending.
     */
    int pageNum = 1;
    /**
     * Empty on the first page; after a successful response it holds the server's total as text and
     * is sent with the next request.
     */
    String endid = "";
    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failure leaves list and pageNum as they are, since load-more has already put
                // pageNum back; only visibility and indicators are updated.
                case 0:
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(MyCollectActivity_hezu.this, msg.obj.toString())) {
                        MyCollectResult result = gson.fromJson(msg.obj.toString(), MyCollectResult.class);
                        // A body that passes checkJson but has a code other than 1 adds nothing,
                        // and the screen falls through to the visibility check.
                        if (result.getCode() == 1) {
                            list.addAll(result.getData().getResult());
                            adpter.notifyDataSetChanged();
                            // For example, load-more from page 1 sends "2" and pageNum drops back
                            // to 1; a reply with page 2 sets pageNum to 2, so the next load-more
                            // sends "3".
                            pageNum = result.getData().getPage();
                            endid = result.getData().getTotal() + "";
                        }

                    }
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        imageBack = findViewById(R.id.image_back_my_collect);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycle_my_collect);
        // Two columns with vertical scrolling; item heights may differ, and each column fills
        // independently.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Nested scrolling is turned off so the refresh layout drives pull-to-refresh and
        // load-more gestures.
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout = findViewById(R.id.refresh_my_collect);
        tvNull = findViewById(R.id.tv_null_my_collect);
        adpter = new MyCollectAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);
        // setOnClickListener replaces the listener set a few lines above; both only finish the
        // activity.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Unlike load-more, refresh clears the grid and notifies the adapter before
                // requesting, so old items vanish at once.
                list.clear();
                adpter.notifyDataSetChanged();
                endid = "";
                pageNum = 1;
                postHttpMyCollect();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced only while the request is built; a successful response
                // overwrites it with the page the server returns.
                pageNum++;
                postHttpMyCollect();
                // If the request fails, pageNum is already back to its old value, and the next
                // load-more asks for the same page again.
                pageNum--;
            }
        });
        // Hidden by mHandler in case 0 or 1 when this first request finishes.
        showProgress();
        postHttpMyCollect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued result messages so they are not handled after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Builds a body from pageNum and endid, signs it over rawString, a 6-character nonce and a
     * 10-digit timestamp, and posts it; the result arrives in mHandler.
     */
    public void postHttpMyCollect() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are put as strings, for example "2" and "37", so rawString is built from
            // text values.
            jsonObject.put("page", pageNum + "");
            jsonObject.put("endid", endid + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Computed before the signature fields are added, so the signature covers only page and
        // endid.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sing = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", sing);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // Only the token and ukey headers carry the account here; no Authorization header is sent.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Partner/myCollectHouses")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is reported as what 0, which leaves list and paging
                        // untouched.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body travels as obj and is parsed only on the main thread in
                        // case 1.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
