/*
 * Shows the contract list served by the ownerUnvalidContractList or userUnvalidContractList
 * endpoint, with the side chosen by the isFangdong intent extra, and supports pull-to-refresh and
 * load-more. onCreate wires the views and listeners and then sends the first request. Each
 * listener adjusts page and calls one of two request builders, which sign page and endid and post
 * them. Replies are passed as Messages to mHandler, which appends rows from successful replies,
 * lowers page again after failures and toggles the empty view. Owner replies use what codes 2 and
 * 3 and tenant replies use 0 and 1, and the handler treats each pair the same way.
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
import com.braritec.gdzf.view.httpresult.UnvalidContractBean;
import com.braritec.gdzf.view.user.adapter.HetongUnvalidAdpter;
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

public class HetongListActivity_Shixiao extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;

    /**
     * Shared with the adapter by reference. It is cleared in place on refresh and appended to on
     * success.
     */
    List<UnvalidContractBean.DataBean.ResultBean> list = new ArrayList<>();
    HetongUnvalidAdpter adpter;
    boolean isFangdong = false;
    /**
     * Kept locally. Refresh sets it to 1 and load-more adds 1; a failed load-more takes the 1 back.
     */
    int page = 1;
    /**
     * Never reassigned in this class, so every request sends its initial value.
     */
    String endid = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetong_list__shixiao);
        // The default is false, so without the extra the tenant endpoint is used.
        isFangdong = getIntent().getBooleanExtra("isFangdong", false);
        imageBack = (ImageView) findViewById(R.id.image_back_hetong_shixiao);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_hetong_shixiao);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_hetong_shixiao);
        recyclerView.setLayoutManager(new LinearLayoutManager(HetongListActivity_Shixiao.this));
        tvNull = (TextView) findViewById(R.id.tv_null_hetong_shixiao);
        // The adapter receives the same list object and the side flag.
        adpter = new HetongUnvalidAdpter(HetongListActivity_Shixiao.this, list, isFangdong);
        recyclerView.setAdapter(adpter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets page and empties the list before sending, so the reply fills the
                // list from scratch. endid is left unchanged.
                page = 1;
                list.clear();
                adpter.notifyDataSetChanged();
                if (isFangdong) {
                    postHttpFangdongHetongList();
                } else {
                    postHttpFangkeHetongList();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request is built so that the next page is sent. Example: with
                // page 1 loaded, this sends 2. An error brings page back to 1, so the next
                // load-more asks for 2 again.
                page++;
                if (isFangdong) {
                    postHttpFangdongHetongList();
                } else {
                    postHttpFangkeHetongList();
                }
            }
        });
        // Hidden by mHandler when the first reply or error arrives.
        showProgress();
        if (isFangdong) {
            postHttpFangdongHetongList();
        } else {
            postHttpFangkeHetongList();
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Builds and posts the owner request. page goes into the body as a number. SignUtils builds
     * rawString from the Gson form of page and endid, and HMACSHA1 hashes it together with a
     * 6-character nonce and a TimeUtils timestamp. The hash and its inputs are added after
     * rawString has been computed, so they stay out of the signed string.
     */
    public void postHttpFangdongHetongList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String s = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        //拼接到json里边
        try {
            jsonObject.put("signture", s);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/ownerUnvalidContractList")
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
                        Message msg = Message.obtain();
                        // Owner replies use codes 2 and 3, which keeps them apart from the tenant
                        // codes 0 and 1. Both pairs get identical handling.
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

    /**
     * Tenant version of postHttpFangdongHetongList with the same body and signing. Its replies are
     * forwarded with what 0 on error and 1 on success.
     */
    public void postHttpFangkeHetongList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String s = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        //拼接到json里边
        try {
            jsonObject.put("signture", s);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/userUnvalidContractList")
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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The guard keeps page from falling below 1 when the first load or a refresh
                    // fails.
                    if (page > 1) {
                        page--;
                    }
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    // Rows are appended only when checkJson accepts the body and the parsed code
                    // is 1. Any other reply leaves page at its raised value, unlike the error
                    // case.
                    if (AppManager.checkJson(HetongListActivity_Shixiao.this, msg.obj.toString())) {
                        UnvalidContractBean quxiaoHetongBean = gson.fromJson(msg.obj.toString(), UnvalidContractBean.class);
                        if (quxiaoHetongBean.getCode() == 1) {
                            list.addAll(quxiaoHetongBean.getData().getResult());
                            adpter.notifyDataSetChanged();
                        }
                    }
                    // The empty view is shown only when no rows have been loaded at all, including
                    // rows from earlier pages.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    // Owner-side error, handled exactly like case 0.
                    if (page > 1) {
                        page--;
                    }
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 3:
                    // Owner-side success, handled exactly like case 1.
                    if (AppManager.checkJson(HetongListActivity_Shixiao.this, msg.obj.toString())) {
                        UnvalidContractBean quxiaoHetongBean = gson.fromJson(msg.obj.toString(), UnvalidContractBean.class);
                        if (quxiaoHetongBean.getCode() == 1) {
                            list.addAll(quxiaoHetongBean.getData().getResult());
                            adpter.notifyDataSetChanged();
                        }
                    }
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };
}
