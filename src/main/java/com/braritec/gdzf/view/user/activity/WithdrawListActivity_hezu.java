/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. The first call in
 * onCreate and both gestures go through postWithdrawDeposit, which signs the current page and
 * endid into a JSON body and posts it. The callback hands the result to mHandler. The handler
 * appends rows to the shared list, takes page and endid from the reply, switches between the list
 * and the empty-text view, and ends the refresh and load-more animations. The list is owned by the
 * activity and shared by reference with the adapter, so it is changed in place and followed by
 * notifyDataSetChanged.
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
import com.braritec.gdzf.view.httpresult.WithdreawRecordResult;
import com.braritec.gdzf.view.user.adapter.WithdrawListAdpter_hezu;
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
* 提现记录
*
* */

public class WithdrawListActivity_hezu extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull;

    WithdrawListAdpter_hezu adpter;

    /**
     * The same instance is handed to the adapter, so it must be cleared and appended to rather
     * than reassigned, or the adapter would keep showing the old object.
     */
    List<WithdreawRecordResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Page sent with the next request; load-more increments it before the call, and a successful
     * reply overwrites it with the server's page.
     */
    int page = 1;
    /**
     * Sent as endid; it starts empty, is reset to empty on refresh, and is set from the reply's
     * total after each successful page.
     */
    String endid = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);

        imageBack = findViewById(R.id.image_back_withdraw_list);
        refreshLayout = findViewById(R.id.refresh_withdraw_list);
        recyclerView = findViewById(R.id.recycle_withdraw_list);
        tvNull = findViewById(R.id.tv_null_withdraw_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new WithdrawListAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);

        // Refresh resets paging and empties the list before requesting, so the page-1 reply is
        // appended to an empty list instead of duplicating rows. Notifying first clears the
        // visible rows while the request runs.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postWithdrawDeposit();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // E.g. after a reply that set page to 1, this sends page 2 together with the endid
                // taken from that reply.
                page++;
                postWithdrawDeposit();
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        postWithdrawDeposit();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(WithdrawListActivity_hezu.this, msg.obj.toString())) {
                        WithdreawRecordResult result = gson.fromJson(msg.obj.toString(), WithdreawRecordResult.class);
                        if (result.getCode() == 1) {
                            // New rows are always appended; a refresh relies on the list having
                            // been cleared before the request.
                            list.addAll(result.getData().getResult());

                            adpter.notifyDataSetChanged();
                            // page and endid change only on an accepted reply with code 1. A
                            // load-more that fails or is rejected therefore keeps the already
                            // incremented page for the next attempt.
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                        }
                    }

                    // This check runs for every response, accepted or not, so a rejected reply
                    // after a refresh shows the empty text.
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }



                    // Both finish calls run because the handler cannot tell whether a refresh or a
                    // load-more started the request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;

            }

        }
    };

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Serialises page and endid, sorts them into rawString, and signs rawString with a nonce from
     * getRandString(6) and a timestamp from getStamp10. The signing fields are then added to the
     * same object, after rawString was taken, so the signature covers only page and endid.
     */
    public void postWithdrawDeposit() {
        showProgress();

        JSONObject jsonO = new JSONObject();
        try {
            jsonO.put("page", page);
            jsonO.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonUser = new Gson().toJson(jsonO);


        String rawString = com.braritec.gdzf.utils.SignUtils.getAscOrderStringByJson(jsonUser);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//增加随机性
        String timestamp = TimeUtils.getStamp10();

        String allString;
        // The signed text has a fixed order of rawString, nonce, timestamp; changing the order
        // changes the signature.
        allString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;

        String singture = HMACSHA1.encryptSHA1(allString);

        try {
            jsonO.put("signture", singture);      //签名
            jsonO.put("timestamp", timestamp);    //时间戳
            jsonO.put("nonce", nonce);            //随机数
            jsonO.put("rawString", rawString);    //数组排序的json字符串
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = jsonO.toString();

        // The headers repeat the account token as Authorization and token, next to ukey. Results
        // reach the views only through mHandler messages 0 and 1.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getMoneyLog")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued when the screen is destroyed, so they are not handled
        // after it closes.
        mHandler.removeCallbacksAndMessages(null);
    }

}
