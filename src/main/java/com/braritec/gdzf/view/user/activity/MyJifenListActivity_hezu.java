/*
 * Shows the signed-in user's point records as a paged list. The data comes from a signed JSON
 * POST, and the rows are appended to a list that a RecyclerView adapter displays. onCreate wires
 * pull-to-refresh, which resets page and endid and clears the list, and load-more, which
 * increments page; both then call postJifenList. The HTTP callbacks only post a Message to
 * mHandler, and handleMessage does all list and view updates. On a failed or rejected response it
 * steps page back, then stops both refresh indicators, shows the empty text or the list, and hides
 * the progress dialog.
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:我的积分明细
 */

public class MyJifenListActivity_hezu extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    RecyclerView recyclerView;

    /**
     * This is the same instance handed to the adapter in onCreate, so it is changed in place with
     * clear and addAll, followed by notifyDataSetChanged, and never replaced.
     */
    List<JifenListResult.DataBean.ResultBean> list = new ArrayList<>();
    JifenListAdpter_hezu adpter;

    /**
     * page starts at 1. Load-more increments it before the request, and handleMessage decrements
     * it when that request fails, so a retry asks for the same page. Example: loading page 2
     * fails, page goes back to 1, and the next load-more asks for page 2 again.
     */
    int page = 1;
    /**
     * Sent with every request and reset to an empty string on refresh.
     */
    String endid = "";
    String strType = "1";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jifen_list);

        imageBack = findViewById(R.id.image_back_jifen_list);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_jifen_list);
        tvNull = findViewById(R.id.tv_null_jifen_list);
        recyclerView = findViewById(R.id.recycle_jifen_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new JifenListAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging is reset and the list emptied before the request, so the first page's
                // rows are not appended after rows from an earlier load.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postJifenList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request; handleMessage rolls it back if the request
                // fails.
                page++;
                postJifenList();
            }
        });

        // The progress dialog is dismissed by handleMessage after either outcome of this first
        // request.
        showProgress();
        postJifenList();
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
                case 0: //失败
                    // The page > 1 guard keeps page at least 1, so a failed first load or refresh
                    // leaves it at 1.
                    if (page > 1) {
                        page--;
                    }
                    // Both finish calls are made whichever gesture started the request, because
                    // the handler does not track which one is pending.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // The empty text is shown only when no rows exist at all, so a failed
                    // load-more keeps the rows already loaded on screen.
                    if(list.size() == 0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 1: //成功
                    // If checkJson returns false, or the parsed code is not 1, page is rolled back
                    // as for a network error and nothing is appended.
                    if (AppManager.checkJson(MyJifenListActivity_hezu.this,msg.obj.toString())){
                        JifenListResult result = gson.fromJson(msg.obj.toString(),JifenListResult.class);
                        if (result.getCode() == 1){
                            // Rows are appended, so each successful load-more grows the list; only
                            // refresh clears it.
                            list.addAll(result.getData().getResult());
                            adpter.notifyDataSetChanged();
                        } else if (page > 1) {
                            page--;
                        }
                    } else if (page > 1) {
                        page--;
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if(list.size() == 0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取积分明细数据
     */
    public void postJifenList() {

        // Both paging values are sent as strings; page 3 is sent as "3".
        JSONObject object = new JSONObject();
        try {
            object.put("page", page + "");
            object.put("endid", endid+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the fields put before this line are signed. rawString is their ascending-ordered
        // form, joined with a 6-character nonce and a 10-digit timestamp as
        // "rawString=...&nonce=...&timestamp=...". The signature fields are added afterwards, so
        // they are not part of the signed text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String s = "rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timeStamp;
        String signature = HMACSHA1.encryptSHA1(s);
        try {
            object.put("signture", signature);
            object.put("timestamp", timeStamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // At this point object holds the two paging fields plus the four signature fields.
        String json = object.toString();
        // The session token and ukey from AccountManager go in headers, beside fixed language,
        // platform and client headers.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/pointList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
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

}
