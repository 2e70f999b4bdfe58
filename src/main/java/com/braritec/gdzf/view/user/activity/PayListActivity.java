/*
 * Shows the user's recharge log as a paged list with pull-to-refresh and load-more. list is shared
 * with PayListAdpter and grows only by appending each successful page; refresh empties it first.
 * postHttpPayList signs and posts the current page and endid cursor, and the OkHttp callbacks
 * relay the outcome to mHandler as message 0 (error) or 1 (body). The handler takes page and endid
 * from the server on success, rolls page back on failure, toggles the empty-state text and stops
 * both indicators. The destroyed flag and onDestroy together keep late messages from touching
 * views.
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
import com.braritec.gdzf.view.user.adapter.PayListAdpter;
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

/*
 * 账单流水 - 充值流水明细
 * */
public class PayListActivity extends BaseActivity {

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    ImageView imageBack;

    TextView tvNull,tvListWithdraw;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    /**
     * Backing data for the adapter, changed in place; every change must be followed by
     * adpter.notifyDataSetChanged.
     */
    List<PayMoneyResult.DataBean.ResultBean> list = new ArrayList<>();

    PayListAdpter adpter;

    /**
     * page is the page to request next, and endid is sent alongside it and stays empty for the
     * first page.
     */
    int page = 1;
    String endid = "";

    Gson gson = new Gson();

    /**
     * Set at the start of onDestroy so that handleMessage ignores anything that is still
     * delivered.
     */
    private boolean destroyed = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Undoes the increment made by onLoadMore so the next pull retries the same
                    // page; a failed request for page 3 leaves page at 2, and page never drops
                    // below 1.
                    if (page > 1) {
                        page -= 1;
                    }
                    // Both are called because either a pull-to-refresh or a load-more may be
                    // running.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;

                case 1:
                    if (AppManager.checkJson(PayListActivity.this, msg.obj.toString())) {
                        PayMoneyResult result = gson.fromJson(msg.obj.toString(), PayMoneyResult.class);
                        // On success the server's page number replaces the local one, and its
                        // total value becomes the endid sent with the next request.
                        if (result.getCode() == 1) {
                            list.addAll(result.getData().getResult());
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                        } else if (page > 1) {
                            page -= 1;
                        }
                        adpter.notifyDataSetChanged();

                        // The empty-state text replaces the list only when no rows are loaded;
                        // after an error (message 0) this toggle is not re-evaluated.
                        if (list.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNull.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    } else if (page > 1) {
                        page -= 1;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);

        imageBack = findViewById(R.id.image_back_change_statement);
        tvNull = findViewById(R.id.tv_null_change_statement);
        recyclerView = findViewById(R.id.recycle_change_statement);
        tvListWithdraw = findViewById(R.id.tv_list_withdraw);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refresh_change_statement);
        adpter = new PayListAdpter(PayListActivity.this, list);
        recyclerView.setAdapter(adpter);

        // The first page loads immediately, with page 1 and an empty endid.
        postHttpPayList();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh resets paging to its initial state and empties the list before
                // requesting, so the reply replaces the rows instead of extending them.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpPayList();
            }

        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request; the handler reverts it if the request fails.
                page += 1;
                postHttpPayList();
            }

        });

        tvListWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickAllowed filters rapid repeat taps so the withdraw list is not opened twice.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(PayListActivity.this, WithdrawListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the handler already ignores messages during teardown;
        // removeCallbacksAndMessages then drops any that are still queued.
        destroyed = true;
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /*
     * 支付流水
     * */
    public void postHttpPayList() {
        // Hidden again by mHandler for both message kinds.
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString reflects only page and endid, because the signing fields are added to
        // jsonObject afterwards.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String signString;
        // Fully qualified because the TextUtils imported here is the app's own class, which
        // supplies the random nonce above.
        if (android.text.TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {

            // With rawString R, nonce N and timestamp T, the signed text is
            // "rawString=R&nonce=N&timestamp=T".
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signString_sha1 = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signString_sha1);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();

        // Uses the same header set and JSON body format as the recharge detail request, aimed at
        // the list endpoint.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/payMoneyLog")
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
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only the raw response string is passed on; parsing waits until
                        // handleMessage runs.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


}
