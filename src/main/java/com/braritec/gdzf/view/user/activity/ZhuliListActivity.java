/*
 * Shows a paged list. postHelpList signs the current page and endid and posts them. Its OkHttp
 * callback hands the result to mHandler as message 1 (the body) or 0 (an error). handleMessage
 * parses the body, appends rows, stores the next page and endid, toggles the empty view and ends
 * both refresh states. Refresh resets page, endid and the list before it requests; load-more only
 * increases page. The page, endid and list fields are shared between the listeners and the
 * handler.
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

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ZhuliResult;
import com.braritec.gdzf.view.user.adapter.ZhuliAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The people who helped the user in the events (助力), opened from an event's progress: a paged
 * list from Api/Task/helpList shown with ZhuliAdpter.
 */
public class ZhuliListActivity extends BaseActivity {
    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    ZhuliAdpter adpter;
    /**
     * The same list object is held by the adapter. The handler appends to it and refresh clears
     * it.
     */
    List<ZhuliResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * page and endid go out with each request and are replaced by the response's page and total on
     * success.
     */
    int page = 1;
    String endid = "";
    Gson gson = new Gson();

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuli_list);
        imageBack = findViewById(R.id.image_back_zhuli_list);
        recyclerView = findViewById(R.id.recycle_zhuli_list);
        refreshLayout = findViewById(R.id.refresh_zhuli_list);
        tvNull = findViewById(R.id.tv_null_zhuli_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new ZhuliAdpter(this, list);
        recyclerView.setAdapter(adpter);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                endid = "";
                // The list is cleared before the request, so a failed refresh leaves an empty list
                // and the empty view shows.
                list.clear();
                postHelpList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increased before the request. On success the server's page value replaces it;
                // after an error it stays increased.
                page++;
                postHelpList();
            }
        });
        showProgress();
        postHelpList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued so that they do not update this screen's views.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void postHelpList() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("page", page);
            jsonObj.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // raw is built from page and endid before the signing fields are added, so it covers only
        // those two.
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObj));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed string joins raw, a 6-character random nonce and a 10-digit timestamp. All
        // three are sent along with the signature.
        String sign = HMACSHA1.encryptSHA1("rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObj.put("signture", sign);
            jsonObj.put("timestamp", timestamp);
            jsonObj.put("nonce", nonce);
            jsonObj.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/helpList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObj.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the handler skips parsing but still ends the refresh and
                        // load-more states and hides the progress.
                        mHandler.sendEmptyMessage(0);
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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rows are added only when checkJson accepts the body and the result code is 1.
            if (msg.what == 1 && AppManager.checkJson(ZhuliListActivity.this, msg.obj.toString())) {
                ZhuliResult result = gson.fromJson(msg.obj.toString(), ZhuliResult.class);
                if (result.getCode() == 1) {
                    list.addAll(result.getData().getResult());
                    page = result.getData().getPage();
                    endid = result.getData().getTotal();
                }
            }
            adpter.notifyDataSetChanged();
            tvNull.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            // Both finish calls run every time, because the handler does not know which gesture
            // started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            hideProgress();
        }
    };
}
