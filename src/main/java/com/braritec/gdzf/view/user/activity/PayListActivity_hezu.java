/*
 * Shows the recharge history as a paged list with pull-to-refresh and load-more. onCreate binds
 * the views, attaches the adapter to the shared list, and fetches page 1. Refresh resets page,
 * endid and the list, and load-more increments page, before both call postHttpPayList. That method
 * sends a signed POST whose reply comes back to mHandler: code 0 rolls back the page, and code 1
 * appends rows and takes page and endid from the server. The destroyed flag and the cleared
 * message queue stop handling once the screen is gone.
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
import com.braritec.gdzf.view.user.adapter.PayListAdpter_hezu;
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
 * description：充值记录界面
 */
public class PayListActivity_hezu extends BaseActivity {

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    TextView tvNull;

    ImageView imageBack;

    TextView tvListWithdraw;
    /**
     * Shared with the adapter. The handler appends to it and refresh clears it, and the adapter is
     * notified after each change.
     */
    List<PayMoneyResult.DataBean.ResultBean> list = new ArrayList<>();
    PayListAdpter_hezu adpter;
    /**
     * Page numbers start at 1. Load-more increments page before the request, a failure decrements
     * it again, and a successful reply overwrites it with the server's page.
     */
    int page = 1;
    /**
     * Empty for the first page. After each success it is set from data.total and sent with the
     * next request.
     */
    String endid = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);

        imageBack = (ImageView) findViewById(R.id.image_back_change_statement);
        tvNull = (TextView) findViewById(R.id.tv_null_change_statement);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_change_statement);
        tvListWithdraw = (TextView) findViewById(R.id.tv_list_withdraw);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_change_statement);
        adpter = new PayListAdpter_hezu(this, list);

        recyclerView.setAdapter(adpter);

        // The first request goes out with page 1 and an empty endid.
        postHttpPayList();

        //返回键
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once instead of being mixed with the new page.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpPayList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, page 2 is requested, and if that fails, case 0 returns page to 1 so
                // the next load-more retries page 2.
                page++;
                postHttpPayList();
            }
        });

        tvListWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils decides whether this tap is allowed, which throttles repeated opening
                // of the withdraw list.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(PayListActivity_hezu.this, WithdrawListActivity_hezu.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Replies that arrive after this point still reach mHandler, but they return early on the
        // flag. removeCallbacksAndMessages(null) drops any that are already queued.
        destroyed = true;
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    private boolean destroyed = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The page > 1 guard keeps page from dropping below 1. For example, a failed
                    // refresh at page 1 leaves page at 1.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;

                case 1:
                    // When AppManager.checkJson rejects the reply, the list and page are left
                    // unchanged and only the refresh state and progress indicator are cleared.
                    if (AppManager.checkJson(PayListActivity_hezu.this, msg.obj.toString())) {
                        PayMoneyResult result = gson.fromJson(msg.obj.toString(), PayMoneyResult.class);
                        if (result.getCode() == 1) {
                            list.addAll(result.getData().getResult());
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                        } else if (page > 1) {
                            page--;
                        }
                        adpter.notifyDataSetChanged();
                        // An empty list shows the tvNull view in place of the RecyclerView.
                        if (list.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNull.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    }

                    // Both finish calls run whichever gesture started the request, so neither the
                    // refresh nor the load-more spinner is left running.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };


    /**
     * Reads page and endid at the moment it is called, so callers must update them first.
     */
    public void postHttpPayList() {
        showProgress();
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("page", page);
            bodyJson.put("endid", endid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
//        bodyJson：是传递数组参数
        String bodyJson_sort = SignUtils.getAscOrderStringByJson(new Gson().toJson(bodyJson));

        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // With an empty sorted body the rawString part is left out, e.g. "nonce=N&timestamp=T"
        // instead of "rawString=S&nonce=N&timestamp=T".
        String rawString_all = android.text.TextUtils.isEmpty(bodyJson_sort)
                ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + bodyJson_sort + "&nonce=" + nonce + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(rawString_all);
        try {
            bodyJson.put("signture", signture);
            bodyJson.put("timestamp", timestamp);
            bodyJson.put("nonce", nonce);
            // rawString is sent even when it is empty, which matches the shorter signed string
            // used in that case.
            bodyJson.put("rawString", bodyJson_sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = bodyJson.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/payMoneyLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2").addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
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
