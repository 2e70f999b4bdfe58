/*
 * Shows a paged list of monthly notices from the server, with pull-to-refresh and load-more.
 * postHttpNotice builds a body from page and endid, adds a signature computed by
 * HMACSHA1.encryptSHA1, and posts it. The network callback forwards the outcome to mHandler, which
 * appends the results to list, refreshes the adapter and switches between the list and the
 * empty-state text. Refresh resets paging and clears list before it requests. Load-more advances
 * page, and a failed request steps page back. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, keeping the latest id from MessageMonthCheckContract events.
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
import com.braritec.gdzf.view.httpresult.NoticeResult;
import com.braritec.gdzf.view.user.adapter.NoticeMonthAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageMonthCheckContract;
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

public class NoticeMonthActivity extends BaseActivity {
    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    List<NoticeResult.DataBean.ResultBean> list = new ArrayList<>();

    NoticeMonthAdpter adpter;
    /**
     * This is the 1-based page number sent with each request; refresh sets it back to 1.
     */
    int page = 1;
    /**
     * This is sent as "endid" with each request, and refresh sets it back to empty.
     */
    String endid = "";
    /**
     * This holds the id from the most recent MessageMonthCheckContract event received by
     * checkContract.
     */
    String id = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_month);
        imageBack = findViewById(R.id.image_back_notice_month);
        refreshLayout = findViewById(R.id.refresh_notice_month);
        tvNull = findViewById(R.id.tv_null_notice_month);
        recyclerView = findViewById(R.id.recycle_notice_month);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new NoticeMonthAdpter(this, list);
        recyclerView.setAdapter(adpter);
        adpter.notifyDataSetChanged();

        // This requests the first page. The result arrives later through mHandler, after the
        // listeners below are attached.
        postHttpNotice();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging is reset and the old rows are cleared before the request, so the new
                // first page replaces the list instead of being appended to it.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpNotice();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request. If the request fails, the error branch of
                // mHandler steps it back so the same page is tried again.
                page++;
                postHttpNotice();
            }
        });
        // This pairs with the unregister in onDestroy. EventBus delivers MessageMonthCheckContract
        // events to checkContract only while the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkContract(MessageMonthCheckContract messageCheckContract){
        id = messageCheckContract.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops queued network results so that the handler does not touch views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //数据异常
                case 0:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    // Load-more incremented page before the failed request. Stepping back keeps
                    // the next load-more on the same page, for example 3 fails → 2, then load-more
                    // requests 3 again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    break;
                //数据正常
                case 1:
                    // If AppManager.checkJson rejects the response, nothing is appended, but the
                    // adapter, visibility and spinners below are still updated.
                    if (AppManager.checkJson(NoticeMonthActivity.this, msg.obj.toString())) {
                        NoticeResult noticeResult = gson.fromJson(msg.obj.toString(), NoticeResult.class);
                        //正常数据
                        if (noticeResult.getCode() == 1) {
                            if (noticeResult.getData().getResult() != null) {
                                // Results accumulate across pages. For example, 10 rows from page
                                // 1 and 10 rows from page 2 leave list with 20 rows.
                                list.addAll((noticeResult.getData().getResult()));
                            }
                        }
                    }

                    adpter.notifyDataSetChanged();

                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    // Both are finished because this branch cannot tell whether a refresh or a
                    // load-more started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * 消息统一处理
     */
    public void postHttpNotice() {
        // The progress view is hidden in both branches of mHandler.
        showProgress();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // Gson serializes the JSONObject, and SignUtils.getAscOrderStringByJson turns that text
        // into rawString.
        String jsonStrings = gson.toJson(jsonObject);


        String rawString = SignUtils.getAscOrderStringByJson(jsonStrings);
        String strRand = TextUtils.getRandString(6);
        String strTimeStamp = TimeUtils.getStamp10();
        String original = "";
        // When rawString is empty, the signed text carries only nonce and timestamp.
        if (android.text.TextUtils.isEmpty(rawString)) {
            original = "nonce=" + strRand + "&timestamp=" + strTimeStamp;
        } else {
            // This gives the form "rawString=<raw>&nonce=<6 random chars>&timestamp=<getStamp10
            // value>".
            original = "rawString=" + rawString + "&nonce=" + strRand + "&timestamp=" + strTimeStamp;
        }
        String signature = HMACSHA1.encryptSHA1(original);
        try {
            // The signature and its inputs are added only after signing, so they are not part of
            // rawString.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", strTimeStamp);
            jsonObject.put("nonce", strRand);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();//获得JsonObject的字符串

        // The token and ukey headers come from AccountManager for the logged-in account.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/monthNote")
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
                        // A failure sends what 0 with no payload, which stops the spinners and
                        // rolls back page.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is passed as obj and parsed on the handler's thread.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
