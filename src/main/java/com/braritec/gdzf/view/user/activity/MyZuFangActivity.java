/*
 * Shows a paged list of rental records from the myRenthouse endpoint, with pull-to-refresh and
 * load-more. postHttpMyZufang signs a body built from page and endid and posts it with the account
 * headers. The HTTP callbacks only hand the outcome to mHandler as a Message: what 0 means
 * failure, and what 1 carries the raw response text. mHandler appends parsed rows to list, which
 * is shared with the adapter, rolls page back when a page fails, toggles the empty text and stops
 * the spinners. Refresh resets page and list before requesting, while load-more advances page
 * first.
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
import com.braritec.gdzf.view.httpresult.MyZufangReuslt;
import com.braritec.gdzf.view.user.adapter.MyZufangAdpter;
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

public class MyZuFangActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter and changed only in place (addAll, clear), each time
     * followed by notifyDataSetChanged. It is never reassigned, so the adapter keeps seeing the
     * same list.
     */
    List<MyZufangReuslt.DataBean.ResultBean> list = new ArrayList<>();
    MyZufangAdpter adpter;
    /**
     * One-based page sent in each request. Load-more increments it before the request, and the
     * handler decrements it when that request fails, so a retry asks for the same page again.
     */
    int page = 1;
    /**
     * Sent with every request. In this class it is only ever set to the empty string, at start and
     * on refresh.
     */
    String endid = "";
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Failure undoes the load-more increment, except on page 1. For example, page 3
                // fails and drops back to 2, so the next load-more asks for 3 again. The list and
                // the visibility of the views are left as they were.
                case 0:
                    if(page > 1){
                        page--;
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    // Parsing happens only when AppManager.checkJson accepts the text. Otherwise
                    // the response is treated like a failed page and page is rolled back.
                    if(AppManager.checkJson(MyZuFangActivity.this,msg.obj.toString())){
                        MyZufangReuslt myZufangReuslt = gson.fromJson(msg.obj.toString(),MyZufangReuslt.class);
                        // Only code 1 appends rows, and it adds them after the existing ones, so
                        // pages build up in order. Any other code rolls page back just as a
                        // failure does.
                        if(myZufangReuslt.getCode() == 1){
                            list.addAll(myZufangReuslt.getData().getResult());
                            adpter.notifyDataSetChanged();
                        }else if(page > 1){
                            page--;
                        }
                        // The empty-state toggle runs after every checked response, so a refresh
                        // that returns no rows swaps the list for tvNull.
                        if(list.size()!= 0){
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNull.setVisibility(View.GONE);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    }else if(page > 1){
                        page--;
                    }
                    // Both spinners and the progress indicator are stopped whether the request
                    // came from refresh, load-more or onCreate.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zu_fang);
        imageBack = findViewById(R.id.image_back_my_zufang);
        refreshLayout =findViewById(R.id.refresh_my_zufang);
        recyclerView = findViewById(R.id.recycle_my_zufang);
        tvNull = findViewById(R.id.tv_null_my_zufang);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new MyZufangAdpter(MyZuFangActivity.this,list);
        recyclerView.setAdapter(adpter);
        // The first page is requested with page 1 and an empty endid, before the listeners are
        // attached.
        postHttpMyZufang();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and clears the shared list before requesting, so
                // rows from earlier pages are not kept.
                page = 1;
                endid="";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpMyZufang();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is advanced first so postHttpMyZufang reads the new number. The handler
                // undoes this if the request fails.
                page++;
                postHttpMyZufang();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Messages already queued on mHandler so they are not handled after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * 我的租房接口
     */
    public void postHttpMyZufang(){
        // Progress is shown for every request, and both handler branches call hideProgress.
        showProgress();
        // While it is signed, the body holds only page and endid. The signing fields are added to
        // this same object later, so they are sent but are not part of the signed text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("endid",endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The text passed to SignUtils for sorting is Gson's JSON of the JSONObject, not
        // jsonObject.toString().
        String json = new Gson().toJson(jsonObject);
        String sortBodyJson = SignUtils.getAscOrderStringByJson(json);
        // A new nonce and a new timestamp are made on each call.
        String nonceStr = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sgin;
        // Signed text is rawString=<sorted body>&nonce=<6 chars>&timestamp=<stamp>. When the
        // sorted body is empty, the rawString part is left out.
        if(android.text.TextUtils.isEmpty(sortBodyJson)){
            String signtureString = "nonce="+nonceStr + "&" + "timestamp=" + timestamp;
            sgin = HMACSHA1.encryptSHA1(signtureString);
        }else{
            String signtureString = "rawString="+sortBodyJson+"&" + "nonce="+nonceStr + "&" + "timestamp=" + timestamp;
            sgin = HMACSHA1.encryptSHA1(signtureString);
        }
        try {
            // The request carries the signature together with the nonce, the timestamp and the
            // sorted body that went into it.
            jsonObject.put("signture",sgin);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonceStr);
            jsonObject.put("rawString",sortBodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // Posts the whole object as JSON with the token and ukey headers from AccountManager. Both
        // outcomes go to mHandler instead of touching views here.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/myRenthouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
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


}
