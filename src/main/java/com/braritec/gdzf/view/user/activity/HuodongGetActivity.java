/*
 * Shows a paged list of tasks that can be taken, and lets the user take one. onCreate wires the
 * list, pull-to-refresh and load-more to postGetPrePareTask, which sends page and endid in a
 * signed request, while postGet sends the chosen tid to take a task. Both network callbacks only
 * post a Message to mHandler, which updates the shared list, page and endid and the views on the
 * main thread. EventBus events drive the rest: MessageGetTask starts a take,
 * MessageGetHuodongSuccess reloads from page 1, and onDestroy posts MessageHuodongRefresh before
 * unregistering.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.HuodongGetResult;
import com.braritec.gdzf.view.user.adapter.HuodongGetAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageGetHuodongSuccess;
import com.braritec.gdzf.view.user.message.MessageGetTask;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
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
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongGetActivity extends BaseActivity {
    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Passed by reference to the adapter in onCreate and only ever cleared or appended to, never
     * replaced, so calling notifyDataSetChanged after each change is what makes the RecyclerView
     * show it.
     */
    List<HuodongGetResult.DataBean.ResultBean> list = new ArrayList<>();
    HuodongGetAdpter adpter;
    TextView tvNull;
    /**
     * Set by get(MessageGetTask) and read by postGet; it keeps the last id received, even an empty
     * one.
     */
    String tid = "";
    /**
     * Starts at 1 and is reset to 1 by both refresh paths. After a successful list response it
     * holds the page number the server returned.
     */
    int page = 1;
    /**
     * Empty for the first request. After each successful list response it holds that response's
     * total field, which the next list request sends back as endid. Refreshing resets page but
     * leaves endid as last received.
     */
    String endid = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_get);
        imageBack = findViewById(R.id.image_back_huodong_get);
        recyclerView = findViewById(R.id.recycle_huodong_get);
        refreshLayout = findViewById(R.id.refresh_huodong_get);
        tvNull = findViewById(R.id.tv_null_guodong_get);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new HuodongGetAdpter(this, list);
        recyclerView.setAdapter(adpter);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        //刷新相关
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page is reset before the request is built, so the reload asks for page 1.
                // Clearing the list and notifying right away empties the screen until case 1 or
                // case 0 redraws it.
                page = 1;
                list.clear();
                adpter.notifyDataSetChanged();
                postGetPrePareTask();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented only while the request is built so the next page is asked for. Case 1
                // then overwrites page with the value the response carries; a failure leaves it.
                page++;
                postGetPrePareTask();
                page--;
            }
        });
        //刷新相关

        EventBus.getDefault().register(this);

        // First load: page is 1 and endid is empty.
        postGetPrePareTask();
    }

    /**
     * android.text.TextUtils.isEmpty is true for both null and "", so postGet is never called
     * without an id. tid still takes the empty value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get(MessageGetTask message) {
        tid = message.getId();
        if (!TextUtils.isEmpty(tid))
            postGet();
    }

    /**
     * Same reset as pull-to-refresh, but started by an event rather than a gesture. Stale items
     * are dropped before the page-1 request goes out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageGetHuodongSuccess message) {
        list.clear();
        adpter.notifyDataSetChanged();
        page = 1;
        postGetPrePareTask();
    }

    /**
     * Built on the main thread with the default Looper, so every case runs on the UI thread. The
     * what values are: 0 list request failed, 1 list response in obj, 2 take request failed, 3
     * take response in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    adpter.notifyDataSetChanged();
                    // Shows the empty-state text instead of the list when nothing is loaded, for
                    // example after a failed first load.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Both finish calls run whichever gesture started the request, so neither the
                    // refresh nor the load-more spinner is left running.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    // If checkJson rejects the body, list, page and endid stay as they were, but
                    // the views below are still refreshed and the spinners stopped.
                    if (AppManager.checkJson(HuodongGetActivity.this, msg.obj.toString())) {
                        HuodongGetResult result = gson.fromJson(msg.obj.toString(), HuodongGetResult.class);
                        // Only code 1 changes state; any other code leaves the list unchanged. On
                        // success, with 10 items shown and a page-2 response of 10 more, the list
                        // holds 20.
                        if (result.getCode() == 1) {
                            list.addAll(result.getData().getResult());
                            // The server's page replaces the local value, so the next load-more
                            // increments from what the server reported.
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                        }
                    }
                    adpter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 2:
                    // A failed take request only hides the progress; nothing is shown to the user
                    // and the list is not reloaded.
                    hideProgress();
                    break;

                case 3:
                    // The response is parsed only as BaseResult for its msg, which is shown as a
                    // toast whatever the code; the list is not reloaded in this case.
                    if (AppManager.checkJson(HuodongGetActivity.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(HuodongGetActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageHuodongRefresh message = new MessageHuodongRefresh();
        EventBus.getDefault().post(message);
        EventBus.getDefault().unregister(this);

        // Drops messages already queued, so none are handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /*
    获取可领取的任务
     */
    public void postGetPrePareTask() {
        // Only page and endid are in the object when rawString is built. The signature fields are
        // added afterwards and so are not part of the signed text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // SignUtils builds the ordered string from Gson's serialization of the JSONObject, which
        // at this point holds only the request fields.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Joins the sorted rawString, a 6-character random nonce and the timestamp, as
        // "rawString=<sorted>&nonce=<6 chars>&timestamp=<stamp>". The same nonce and timestamp are
        // sent alongside, so both ends hash the same text.
        String rawHash = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(rawHash);
        try {
            // The signature goes under the key "signture", together with the timestamp, nonce and
            // rawString that were used to compute it.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();

        // The account token is sent twice, as Authorization and as token, alongside ukey. The
        // callbacks only wrap the outcome in a Message; views and shared fields are touched only
        // in mHandler.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Task/getPrepareTask")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(params)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        // No obj is attached, so case 0 only redraws with the current list and
                        // stops the spinners.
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
    领取任务
     */
    public void postGet() {
        // Uses the same signing scheme as postGetPrePareTask, with tid as the only signed field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawHash = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(rawHash);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Task/takeTask")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(params)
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
