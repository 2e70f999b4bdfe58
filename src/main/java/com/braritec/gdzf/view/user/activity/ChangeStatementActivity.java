/*
 * Shows the member's balance-change records in a paged list with pull-to-refresh and load-more.
 * onCreate wires the views and requests the first page through postHttpPayList. Refresh resets
 * page and endid, clears the list, then requests again; load-more increments page and requests
 * again. postHttpPayList signs the request and posts it as JSON, and its OkHttp callbacks only
 * hand the outcome to mHandler as a Message (what 0 on error, 1 with the body). All list and view
 * updates happen in handleMessage. The request reads page and endid, and a successful response
 * overwrites both with the server's values.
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
import com.braritec.gdzf.view.user.adapter.ChangeStatementAdpter;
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

public class ChangeStatementActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvNull;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvListWithdraw;
    /**
     * list is the list given to the adapter and the rows on screen; list2 only stages one
     * response's rows until they are filtered into list.
     */
    List<PayMoneyResult.DataBean.ResultBean> list = new ArrayList<>();
    List<PayMoneyResult.DataBean.ResultBean> list2 = new ArrayList<>();
    ChangeStatementAdpter adpter;
    /**
     * page is 1-based and is sent with every request; endid starts empty and is later taken from
     * the response's total field.
     */
    int page = 1;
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
        // The adapter gets list itself, and every change to list below is followed by
        // notifyDataSetChanged.
        adpter = new ChangeStatementAdpter(this, list);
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
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing before the request means page 1's rows are not appended after the old
                // rows when the response arrives.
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
                // page is raised before the request so it goes out with the new value; the error
                // branch of mHandler steps it back.
                page++;
                postHttpPayList();
            }
        });

        tvListWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The withdraw list only opens when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(ChangeStatementActivity.this, WithdrawListActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued so they don't reach handleMessage and touch this activity's
        // views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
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
                // The error path stops the refresh and load-more animations and steps page back
                // after a failed load-more; list keeps its rows.
                case 0:
                    // E.g. a failed load-more that raised page from 2 to 3 returns it to 2; a
                    // failed first load keeps page at 1.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:

                    // A body that AppManager.checkJson rejects is not parsed, but the refresh and
                    // load-more animations are still stopped below.
                    if (AppManager.checkJson(ChangeStatementActivity.this,msg.obj.toString())){

                        PayMoneyResult payMoneyResult = gson.fromJson(msg.obj.toString(), PayMoneyResult.class);
                        // On any other code list2 stays empty, so the loop adds nothing, yet the
                        // empty-or-not check still runs.
                        if (payMoneyResult.getCode() == 1) {
                            list2.addAll(payMoneyResult.getData().getResult());
                            page = payMoneyResult.getData().getPage();
                            endid = payMoneyResult.getData().getTotal();
                        }

                        // Positive amounts are only shown once their status is "1"
                        int size = list2.size();
                        // E.g. money "5.00" with status "0" is skipped, "5.00" with status "1" is
                        // added, and "-3.00" is added whatever its status; money must parse as a
                        // number.
                        for (int j = 0; j < size; j++) {
                            if (Double.parseDouble(list2.get(j).getMoney()) > 0) {
                                if (list2.get(j).getStatus().equals("1")) {
                                    list.add(list2.get(j));
                                }

                            } else {
                                list.add(list2.get(j));
                            }
                        }
                        // Emptied so the next response's rows are not added on top of this batch.
                        list2.clear();
                        adpter.notifyDataSetChanged();
                        // The empty-state text shows instead of the list only when no rows have
                        // passed the filter on any page loaded so far.
                        if (list.size()!=0){
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNull.setVisibility(View.GONE);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    }

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };


    /**
     * Builds a body of page and endid, signs it and posts it; the result comes back only through
     * mHandler.
     */
    public void postHttpPayList() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("endid",endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Gson form of jsonObject is what SignUtils orders into rawString, the string that is
        // signed.
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);

        // A fresh 6-character nonce and TimeUtils' timestamp make each signature differ between
        // calls.
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signature;
        // With an empty rawString the signed text is just "nonce=...&timestamp=...". Otherwise
        // rawString comes first, e.g. "rawString=...&nonce=ab12cd&timestamp=...".
        if (android.text.TextUtils.isEmpty(rawString)) {
            String args = "nonce=" + nonce + "&timestamp=" + timeStamp;
            signature = HMACSHA1.encryptSHA1(args);
        } else {
            String args = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
            signature = HMACSHA1.encryptSHA1(args);
        }
        // The signature and all three of its inputs go in the same body as page and endid.
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = jsonObject.toString();

        // Sent as a raw JSON string body, with the session's token and ukey from AccountManager as
        // headers.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/changeDetail")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(str)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Neither callback touches views; each only queues a Message for mHandler.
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
