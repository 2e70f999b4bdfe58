/*
 * Shows a paged list of orders from the myGetAppoint endpoint. Pull-to-refresh, load-more and
 * every resume after the first reset or advance page and endid, then call postHttpGetOrders2. That
 * method posts a signed JSON body, and its callback sends mHandler what 0 on failure or what 1
 * with the body. mHandler appends the rows, takes the server's paging values and switches between
 * the list and the empty-text view.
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
import com.braritec.gdzf.view.Bean.Order2Bean;
import com.braritec.gdzf.view.user.adapter.MyOrderAdpter2;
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

public class MyOrderToLookActivity2 extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MyOrderAdpter2 adpter;
    TextView tvNull;
    List<Order2Bean.DataBean.ResultBean> list = new ArrayList<>();

    /**
     * Counts resumes so that onResume skips only the first one, which directly follows the load
     * started in onCreate.
     */
    int num = 0;
    /**
     * 1-based page. Load-more advances it, refresh and resume reset it, and a successful reply
     * overwrites it with the server's page.
     */
    int page = 1;
    /**
     * Sent as endid. It is empty for a fresh load; afterwards it holds the total of the last reply
     * as a string.
     */
    String endid = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_to_look2);
        imageBack = (ImageView) findViewById(R.id.image_back_my_order2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_my_order2);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_my_order2);
        tvNull = (TextView) findViewById(R.id.tv_null_my_order2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new MyOrderAdpter2(this, list);
        recyclerView.setAdapter(adpter);

        list.clear();
        postHttpGetOrders2();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Emptying the list before the request makes the appended reply the whole list.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpGetOrders2();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Bumped before sending; case 0 rolls it back if the request fails.
                page++;
                postHttpGetOrders2();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears messages already queued for mHandler.
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the load from onCreate is already running, so only the counter
        // moves. Later resumes, such as returning from another screen, reload from page 1 with an
        // empty list.
        if (num == 0) {
            num++;
        } else {
            page = 1;
            list.clear();
            adpter.notifyDataSetChanged();
            endid = "";
            postHttpGetOrders2();
        }
    }

    /**
     * Uses the same signed request scheme as the order list in MyOrderToLookActivity1, but against
     * myGetAppoint, and the signed string always takes the rawString form. Failure posts what 0,
     * and a reply posts what 1 with the body in obj.
     */
    public void postHttpGetOrders2() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page);
            jsonObject.put("endid", "" + endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String signture = "";
        signture = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;

        String Signture = HMACSHA1.encryptSHA1(signture);
        //传递参数
        try {
            jsonObject.put("signture", Signture);
            jsonObject.put("timestamp", time);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = jsonObject.toString();
        String url = AppValue.APP_URL + "Api/Member/myGetAppoint";
        OkHttpUtils.postString().url(url).addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(string)
                .mediaType
                        (MediaType.parse("application/json;charset=utf-8"))//上传的数据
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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Case 0 restores page after a failed load-more (page 1 stays 1). It also closes both
            // refresh states, since either gesture may have started the request.
            switch (msg.what) {
                case 0:
                    if (page > 1) {
                        page--;
                    }
                    hideProgress();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    break;
                case 1:
                    // There is no code check here. Once checkJson passes, the rows are appended
                    // and page and endid are taken from the reply, e.g. total 20 makes endid "20".
                    if (AppManager.checkJson(MyOrderToLookActivity2.this, msg.obj.toString())) {
                        Order2Bean order2Bean = gson.fromJson(msg.obj.toString(), Order2Bean.class);
                        list.addAll(order2Bean.getData().getResult());
                        adpter.notifyDataSetChanged();
                        page = order2Bean.getData().getPage();
                        endid = order2Bean.getData().getTotal() + "";
                    }
                    // This check runs even if checkJson rejected the reply, so an empty list shows
                    // the empty text.
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
            }
        }
    };

}
