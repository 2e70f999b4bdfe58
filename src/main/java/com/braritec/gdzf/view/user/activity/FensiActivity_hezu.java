/*
 * Shows a paged list of fans fetched from the server and updates each row's mutual-follow flag
 * when a follow or unfollow event arrives. onCreate wires the views and the refresh and load-more
 * listeners, requests the first page and then registers with EventBus. Both requests sign their
 * JSON body the same way and hand the result to mHandler, so every list and view change happens in
 * handleMessage. The what codes are 0/1 for the list's error/response and 2/3 for the follow
 * request's error/response. The list is shared by reference with the adapter, and page and endid
 * carry paging state between requests.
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
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.GetFansResult;
import com.braritec.gdzf.view.user.adapter.FensiAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MsgHuodongRefresh;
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

/**
 * 粉丝
 */

public class FensiActivity_hezu extends BaseActivity {
    ImageView imageBack;
    TextView tvNull;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Same instance the adapter was built with: the handler appends to it, refresh clears it, and
     * the adapter is notified after each change.
     */
    List<GetFansResult.DataBean.ResultBean> list = new ArrayList<>();
    FensiAdpter_hezu adpter;
    /**
     * Sent as "page"; refresh resets it to 1, load-more adds one, and a successful response
     * overwrites it with the page the server reports.
     */
    int page = 1;
    /**
     * Sent as "endid"; refresh resets it to "" and a successful response fills it from the
     * response's total, which also decides whether load-more stays enabled.
     */
    String endid = "";
    Gson gson = new Gson();
    /**
     * From the "id" intent extra; follow events are acted on only when it equals the current
     * user's ukey.
     */
    String id;
    String type;
    String aid;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // List request failed: both indicators stop, while list, page and endid keep their
                // values.
                case 0:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    // If checkJson rejects the body, the list is left as it was, but the
                    // empty-view toggle and indicator reset below still run.
                    if (AppManager.checkJson(FensiActivity_hezu.this, msg.obj.toString())) {
                        GetFansResult fansResult = gson.fromJson(msg.obj.toString(), GetFansResult.class);
                        if (fansResult.getCode() == 1) {
                            list.addAll(fansResult.getData().getResult());
                            // Page follows the server's value rather than the local count, so the
                            // next load-more asks for the page after it.
                            page = fansResult.getData().getPage();
                            endid = fansResult.getData().getTotal();
                            adpter.notifyDataSetChanged();
                            // A total of "0" or "" turns load-more off; any other value such as
                            // "37" leaves it on.
                            if ("0".equals(endid) | TextUtils.isEmpty(endid)) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }
                    // Chosen from the list size after this response, so a failed parse on an empty
                    // list still shows the empty text.
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Both are finished because the same message answers a pull-to-refresh and a
                    // load-more alike.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                // Follow request failed: rows keep their flags and only the progress dialog goes
                // away.
                case 2:

                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(FensiActivity_hezu.this, msg.obj.toString())) {
                        FocusResult focusResult = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (focusResult.getCode() == 1) {
                            Toast.makeText(FensiActivity_hezu.this, focusResult.getMsg(), Toast.LENGTH_SHORT).show();

                            // type and aid are the fields set by the latest event, so a second event
                            // before this response replaces them. Type "1" sets each to "1", "2" sets it
                            // to "0", and other values change nothing. This loop runs only when checkJson
                            // passes and code is 1.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getUid().equals(aid)) {
                                    if (type.equals("1")) {
                                        list.get(i).setEach("1");
                                    } else if (type.equals("2")) {
                                        list.get(i).setEach("0");
                                    }

                                }
                            }
                        }
                    }
                    // Notifies even when no row changed, e.g. when checkJson fails.
                    adpter.notifyDataSetChanged();
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fensi);
        imageBack = (ImageView) findViewById(R.id.image_back_fensi);
        tvNull = (TextView) findViewById(R.id.tv_null_fensi);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_fensi);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_fensi);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list itself, so in-place edits show up once notifyDataSetChanged is
        // called.
        adpter = new FensiAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);
        // Null when the extra is absent; focusOpenOrClose tests it with isEmpty before comparing.
        id = getIntent().getStringExtra("id");
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resets paging and clears rows before the request, so rows from earlier pages are
                // not shown again and appended twice.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpGetFanList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request while endid keeps the last total, so the next
                // page is asked for with both values.
                page++;

                postHttpGetFanList();
            }
        });
        //请求网络
        postHttpGetFanList();
        // Registered after the first request is started; onDestroy unregisters, and no events
        // reach this screen outside that span.
        EventBus.getDefault().register(this);
    }

    /**
     * 收到关注或取消关注的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MsgFocusOpenOrClose message) {
        // Only for the signed-in user's own fan list: id must equal the stored ukey.
        if (!TextUtils.isEmpty(id)) {
            if(id.equals(AccountManager.INSTANCE.getUKey())){
                // Stored in fields so case 3 can find the row by aid and pick the flag value from
                // type.
                type = message.getType();
                aid = message.getAid();
                postFocusOpenOrClose(type, aid);
            }
        }

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells other subscribers to refresh, stops event delivery, then drops any queued handler
        // messages so they are not handled after the screen is gone.
        MsgHuodongRefresh refreshhuodong = new MsgHuodongRefresh();
        EventBus.getDefault().post(refreshhuodong);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    //获取粉丝列表
    public void postHttpGetFanList() {
        // Each handler case for this request (0 or 1) calls hideProgress.
        showProgress();
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        try {
            // Page goes as a string, e.g. "2", alongside the current endid.
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //二次签名
        String json = new Gson().toJson(jsonObject);
        String string = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // With ordered string S, nonce N and timestamp T the signed text is
        // "rawString=S&nonce=N&timestamp=T".
        String oldData = "rawString=" + string + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(oldData);
        try {
            // Added after signing, so the signed text covers only the original fields, and the
            // body carries the signature with the inputs it was made from.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestData = jsonObject.toString();

        // Token and ukey come from AccountManager at call time, so the request uses whichever
        // account is current.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/getFansList").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(requestData).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Results are forwarded as messages so the list and views are touched only in
                // handleMessage.
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    //关注或是取消关注
    public void postFocusOpenOrClose(String type, String id) {
        showProgress();
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("aid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //二次签名
        String json = new Gson().toJson(jsonObject);
        String string = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String oldData = "rawString=" + string + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // Signed exactly as in postHttpGetFanList, over the type and aid fields.
        String signature = HMACSHA1.encryptSHA1(oldData);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestData = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/focusPerson").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(requestData).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                android.os.Message msg = android.os.Message.obtain();
                // Code 2 only hides progress; code 3 below carries the response body for parsing.
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 3;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

}
