/*
 * Shows a paged list of tasks in progress, with pull-to-refresh and load-more. postGetPrePareTask
 * sends page and endid in a signed request, and its callbacks post a Message to mHandler. On the
 * main thread the handler appends results, takes page and endid from the response, and redraws. A
 * loadingMore flag records that page was bumped for a load-more, so a failed or rejected load-more
 * steps page back; onDestroy posts MessageHuodongRefresh.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.braritec.gdzf.view.httpresult.HuodongGoingResult;
import com.braritec.gdzf.view.user.adapter.HuodongGoingAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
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
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongGoingActivity extends BaseActivity {
    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Shared by reference with the adapter and only cleared or appended to, so
     * notifyDataSetChanged after each change updates the list on screen.
     */
    List<HuodongGoingResult.DataBean.ResultBean> list = new ArrayList<>();
    HuodongGoingAdpter adpter;
    TextView tvNull;
    int page = 1;
    /**
     * Empty for the first request; afterwards it holds the total field of the last successful
     * response and is sent back as endid.
     */
    String endid = "";
    /**
     * True only from onLoadMore until mHandler handles that request's result. It tells the handler
     * whether page must be stepped back when no data arrives.
     */
    private boolean loadingMore = false;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_going);
        imageBack = findViewById(R.id.image_back_huodong_going);
        recyclerView = findViewById(R.id.recycle_huodong_going);
        refreshLayout = findViewById(R.id.refresh_huodong_going);
        tvNull = findViewById(R.id.tv_null_guodong_going);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new HuodongGoingAdpter(this, list);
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
                page = 1;
                // Cleared so that a refresh following an unfinished load-more does not later
                // decrement the freshly reset page.
                loadingMore = false;
                list.clear();
                adpter.notifyDataSetChanged();
                postGetPrePareTask();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page stays incremented while the request is in flight. Example: at page 3 a
                // load-more sends page 4; if it fails, case 0 puts page back to 3.
                page++;
                loadingMore = true;
                postGetPrePareTask();
            }
        });
        //刷新相关

        postGetPrePareTask();
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // Steps back only for a load-more; a failed first load or refresh leaves page
                    // at 1.
                    if (loadingMore) {
                        page--;
                    }
                    loadingMore = false;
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
                case 1:
                    // Set to true only when checkJson accepts the body and the code is 1.
                    boolean loaded = false;
                    if (AppManager.checkJson(HuodongGoingActivity.this, msg.obj.toString())) {
                        HuodongGoingResult result = gson.fromJson(msg.obj.toString(), HuodongGoingResult.class);
                        if (result.getCode() == 1) {
                            list.addAll(result.getData().getResult());
                            // The server's page replaces the incremented value, so a successful
                            // load-more needs no rollback.
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                            loaded = true;
                        }
                    }
                    // Covers an unreadable body or a code other than 1. Example: page was 2 and
                    // load-more sent 3; the response is rejected, so page returns to 2 and the
                    // next load-more asks for 3 again.
                    if (!loaded && loadingMore) {
                        page--;
                    }
                    loadingMore = false;
                    adpter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Both spinners are finished, whichever gesture started the request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts MessageHuodongRefresh as the screen closes, then drops queued handler messages so
        // none are handled after destruction.
        MessageHuodongRefresh message = new MessageHuodongRefresh();
        EventBus.getDefault().post(message);
        EventBus.getDefault().unregister(this);

        mHandler.removeCallbacksAndMessages(null);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /*
    获取进行中的任务
     */
    public void postGetPrePareTask() {
        // Only page and endid are signed; the signature, timestamp, nonce and rawString keys are
        // added after the signature is computed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Joins the sorted rawString, a 6-character random nonce and the timestamp, as
        // "rawString=<sorted>&nonce=<6 chars>&timestamp=<stamp>".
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

        // Same headers and body format as the other list requests; only the getReadyTask path
        // differs.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Task/getReadyTask")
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
                        // No obj is attached; case 0 rolls back a load-more and redraws with the
                        // current list.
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

}
