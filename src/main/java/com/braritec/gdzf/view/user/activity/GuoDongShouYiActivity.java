/*
 * Shows records fetched from the pointList endpoint in two tabs, type "1" and type "2", sharing
 * one RecyclerView whose adapter is bound to the list field. Each tab keeps its own cache, page
 * counter and endid. The two post methods build a signed JSON body from those counters and send it
 * asynchronously. Their callbacks only forward the outcome to mHandler as a message code: 0 and 1
 * for type "1", 2 and 3 for type "2". The handler merges results into the matching cache, and into
 * the shown list only when that tab is selected, then ends the refresh or load-more animation and
 * sets the empty-state view. Tab clicks copy a cache into view without any request.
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
import com.braritec.gdzf.view.httpresult.JifenListResult;
import com.braritec.gdzf.view.user.adapter.JifenListAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class GuoDongShouYiActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvIn;
    TextView tvOut;
    ImageView imageIn;
    ImageView imageOut;
    RecyclerView rv;
    SmartRefreshLayout refreshLayout;
    JifenListAdpter_hezu adpter;
    TextView tvNull;
    TextView tvNum;
    TextView tvRate;

    /**
     * listIn and listOut hold every record of their type loaded since that tab's last refresh.
     * list is the adapter's backing list, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    List<JifenListResult.DataBean.ResultBean> listIn = new ArrayList<>();
    List<JifenListResult.DataBean.ResultBean> listOut = new ArrayList<>();
    List<JifenListResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * page1 and page2 start at 1. Load-more raises them before the request, a failed request
     * lowers them again, and a successful one overwrites them with the page the server reports.
     */
    int page1 = 1;
    int page2 = 1;
    int page = 1;
    /**
     * Sent as "endid" in the next request. They are emptied on refresh and replaced by the
     * response's total after each success.
     */
    String endid1 = "";
    String endid2 = "";
    String endid = "";
    /**
     * Selects the visible tab, "1" or "2". The handler compares it to decide whether a response
     * also goes into list.
     */
    String strType = "1";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guo_dong_shou_yi);
        imageBack = findViewById(R.id.image_back_shouyi);
        imageBack.setOnClickListener(view -> finish());
        tvIn = findViewById(R.id.tv_in_shouyi);
        // The type "1" tab starts selected, matching the initial strType.
        tvIn.setSelected(true);
        tvOut = findViewById(R.id.tv_out_shouyi);
        imageIn = findViewById(R.id.image_line_in);
        imageOut = findViewById(R.id.image_line_out);

        tvNull = findViewById(R.id.tv_null_shouyi);
        refreshLayout = findViewById(R.id.refresh_shouyi);
        tvNum = findViewById(R.id.tv_num_shouyi);
        tvRate = findViewById(R.id.tv_rate_shouyi);
        rv = findViewById(R.id.rv_shouyi);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adpter = new JifenListAdpter_hezu(this, list);
        rv.setAdapter(adpter);
        tvIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made here, so rows loaded earlier for this tab reappear
                // immediately and the other tab's rows are dropped from view but stay in their
                // cache.
                strType = "1";
                tvIn.setSelected(true);
                tvOut.setSelected(false);
                imageIn.setVisibility(View.VISIBLE);
                imageOut.setVisibility(View.INVISIBLE);
                list.clear();
                list.addAll(listIn);
                adpter.notifyDataSetChanged();
            }
        });


        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strType = "2";
                tvIn.setSelected(false);
                tvOut.setSelected(true);
                imageIn.setVisibility(View.INVISIBLE);
                imageOut.setVisibility(View.VISIBLE);
                list.clear();
                list.addAll(listOut);
                adpter.notifyDataSetChanged();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The shown rows are cleared before reloading, so stale rows disappear; the
                // handler later appends the page 1 result to the empty list.
                list.clear();
                adpter.notifyDataSetChanged();
                // Only the selected tab is reloaded; the other tab's cache and counters are left
                // as they were.
                if (strType.equals("1")) {
                    listIn.clear();
                    page1 = 1;
                    endid1 = "";
                    page = page1;
                    endid = endid1;
                    postJifenList();
                } else if (strType.equals("2")) {
                    listOut.clear();
                    page2 = 1;
                    endid2 = "";
                    page = page2;
                    endid = endid2;
                    postJifenListOut();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (strType.equals("1")) {
                    // The page rises before the request. For example, page1 goes from 2 to 3 and
                    // page 3 is requested; if that fails, case 0 brings it back to 2.
                    page1++;
                    page = page1;
                    endid = endid1;
                    postJifenList();
                } else if (strType.equals("2")) {
                    page2++;
                    page = page2;
                    endid = endid2;
                    postJifenListOut();
                }
            }
        });

        // Both tabs load at start, so switching tabs has data without a request. Each response
        // calls hideProgress, so the first reply to arrive hides the progress.
        showProgress();
        postJifenList();
        postJifenListOut();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar; the layout's own back image closes the screen.
        return ActionBarStyle.NONE;
    }

    /**
     * Requests the next type "1" page using page1 and endid1.
     */
    public void postJifenList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page1);
            jsonObject.put("endid", "" + endid1);
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed text covers only page, endid and type in sorted form, because the signature
        // fields are added afterwards. It joins rawString, nonce and timestamp in that fixed
        // order, and the same three values are put into the body below next to signture.
        String strJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // A fresh 6-character nonce and a 10-digit timestamp are made on every call, so every
        // request carries a different signature.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signStr = "rawString=" + strJson + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signStr);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", strJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        // token and ukey are read from AccountManager at call time, so a login change applies to
        // the next request.
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/pointList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());

        // execute is asynchronous. The callbacks only post messages, leaving every view update to
        // mHandler.
        builder.content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Code 0 marks a failed type "1" request; no body is passed.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code 1 carries the raw response text for the handler to parse.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Same as postJifenList, but with page2, endid2 and type "2", reporting through codes 2
     * (failure) and 3 (success).
     */
    public void postJifenListOut() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page2);
            jsonObject.put("endid", "" + endid2);
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signStr = "rawString=" + strJson + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signStr);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", strJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/pointList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());

        builder.content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // The rollback stops at 1, so a failed refresh or first load leaves page1 at
                    // the first page.
                    if (page1 > 1) page1--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // The empty state follows the shown list, not the request that failed, so a
                    // failure on the hidden tab still re-checks the visible rows.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 1:
                    // If checkJson rejects the body, nothing is merged, but the animations still
                    // end and the progress is hidden below.
                    if (AppManager.checkJson(GuoDongShouYiActivity.this, msg.obj.toString())) {
                        JifenListResult result = gson.fromJson(msg.obj.toString(), JifenListResult.class);
                        if (result.getCode() == 1) {
                            // The cache keeps every page loaded since the last refresh, and `list`
                            // below is appended to, so the shown list grows with each load-more.
                            if (page1 <= 1) listIn.clear();
                            listIn.addAll(result.getData().getResult());
                            // The server's page and total become the counters for the next
                            // request, overriding the local increment.
                            endid1 = result.getData().getTotal();
                            page1 = result.getData().getPage();
                            // tvNum is only ever set from type "1" responses.
                            tvNum.setText(result.getData().getTotal_point());
                            // When the other tab is shown, the page is only cached and appears on
                            // the next switch to this tab.
                            if (strType.equals("1")) {
                                list.addAll(result.getData().getResult());
                                adpter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Both finish calls run whichever gesture started the request; finishing one
                    // that is not running is harmless in this flow.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 2:
                    // Same rollback as case 0, applied to the type "2" counter.
                    if (page2 > 1) page2--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 3:
                    // Mirrors case 1 for type "2", without updating tvNum.
                    if (AppManager.checkJson(GuoDongShouYiActivity.this, msg.obj.toString())) {
                        JifenListResult result = gson.fromJson(msg.obj.toString(), JifenListResult.class);
                        if (result.getCode() == 1) {
                            // A page 1 result replaces the cache instead of adding to it, so a
                            // refresh does not keep earlier rows.
                            if (page2 <= 1) listOut.clear();
                            listOut.addAll(result.getData().getResult());
                            endid2 = result.getData().getTotal();
                            page2 = result.getData().getPage();
                            if (strType.equals("2")) {
                                // Appended only while type "2" is the visible tab, so the shown
                                // list never mixes both types.
                                list.addAll(result.getData().getResult());
                                adpter.notifyDataSetChanged();
                            }
                        }
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
            }
        }
    };
}
