/*
 * Shows a paged, filtered list of account change records from changeDetail, signed the same way as
 * the other requests in this package. The first load runs in onCreate. Pull-to-refresh resets the
 * paging cursor and the list, and load-more asks for the next page. Results arrive through
 * mHandler, which appends kept rows to the adapter's list and switches between the list and the
 * empty-state text. Another button opens WithdrawListActivity_hezu.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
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

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.PayMoneyResult;
import com.braritec.gdzf.view.user.adapter.ChangeStatementAdpter_hezu;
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

//合租提现分割
public class ChangeStatementActivity_hezu extends BaseActivity {
    ImageView imageBack;
    TextView tvNull;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvListWithdraw;

    ChangeStatementAdpter_hezu adpter;
    /**
     * This same list object is handed to the adapter, so changes here show after
     * notifyDataSetChanged; it must not be reassigned.
     */
    List<PayMoneyResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Staging buffer for one page of raw rows before filtering; it is emptied after every
     * successful response.
     */
    List<PayMoneyResult.DataBean.ResultBean> list2 = new ArrayList<>();
    /**
     * Sent with each request and replaced by the page the server reports on success.
     */
    int page = 1;
    /**
     * Paging cursor sent as "endid". On success it is replaced by the reply's getTotal() value,
     * and a refresh resets it to "".
     */
    String endid = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_statement);
        imageBack = findViewById(R.id.image_back_change_statement);
        tvNull = findViewById(R.id.tv_null_change_statement);
        recyclerView = findViewById(R.id.recycle_change_statement);
        tvListWithdraw = findViewById(R.id.tv_list_withdraw);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refresh_change_statement);
        // Built before the first postHttpPayList so the handler always has an adapter to notify.
        adpter = new ChangeStatementAdpter_hezu(ChangeStatementActivity_hezu.this, list);
        recyclerView.setAdapter(adpter);

        postHttpPayList();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both cursors are reset and the rows cleared before the request, so the refreshed
                // first page does not append to stale rows.
                page = 1;
                endid="";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpPayList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the what 0 branch undoes this if
                // the request fails.
                page++;
                postHttpPayList();
            }
        });
        //提现记录
        tvListWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen opens only when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(ChangeStatementActivity_hezu.this, WithdrawListActivity_hezu.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued results so the handler does not update views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    //零钱账单
    public void postHttpPayList() {
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json = gson.toJson(object);
        // Built from page and endid only, before the signature fields are added to the same
        // object.
        String rawString = SignUtils.getAscOrderStringByJson(json);

        String nonce = TextUtils.getRandString(6);
        String timesamt = TimeUtils.getStamp10();
        // With an empty rawString only nonce and timestamp are signed, the same rule as the other
        // signed requests here.
        String sign = (android.text.TextUtils.isEmpty(rawString)) ?
                HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timesamt) :
                HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timesamt);
        try {
            object.put("signture", sign);
            object.put("timestamp", timesamt);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1 = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/changeDetail")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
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
    @SuppressLint("HandlerLeak")
    Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Rolls back the page++ from load-more, so a retry asks for the same page. For
                    // example, page 2 becomes 3 on load-more, and a failure brings it back to 2. A
                    // failed refresh or first load leaves page unchanged.
                    if (refreshLayout.isLoading()) {
                        page--;
                    }
                    // Both finish calls run because this message serves the first load, refresh
                    // and load-more alike; the one not in progress has nothing to end.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(ChangeStatementActivity_hezu.this, msg.obj.toString())) {
                        PayMoneyResult result = gson.fromJson(msg.obj.toString(), PayMoneyResult.class);
                        // For any other code list2 stays empty, so the loop adds nothing and only
                        // the visibility check runs.
                        if (result.getCode() == 1) {
                            list2.addAll(result.getData().getResult());
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                        }
                        // Rows with a positive money value are kept only when their status is "1",
                        // and zero or negative amounts are always kept. For example, "12.5" with
                        // status "2" is dropped, while "-3" with any status is kept.
                        for (int i = 0, count = list2.size(); i < count; i++) {
                            if (Double.parseDouble(list2.get(i).getMoney()) > 0) {
                                if (list2.get(i).getStatus().equals("1")) {//支付成功的金额返回前段
                                    list.add(list2.get(i));
                                }
                            } else {
                                list.add(list2.get(i));
                            }
                        }
                        list2.clear();
                        adpter.notifyDataSetChanged();
                        // The empty-state text shows only when no row has been kept across all
                        // pages loaded since the last refresh.
                        if (list.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNull.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    }
                    // Also runs when checkJson rejects the body, so the refresh and load-more
                    // indicators and the progress indicator always close.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

}
