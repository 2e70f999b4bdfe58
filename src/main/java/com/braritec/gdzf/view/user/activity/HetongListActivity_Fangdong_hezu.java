/*
 * Shows a paged list of contracts taken from one of two server endpoints, chosen by the boolean
 * "isFangdong" intent extra, which also sets the title and is passed to the adapter and to the
 * expired-contract screen. Each request signs page and endid with HMACSHA1 and posts them as JSON,
 * and the OkHttp callback hands the result to mHandler as a Message tagged with requestSeq.
 * mHandler ignores replies from superseded reloads, appends parsed rows to the shared list and
 * toggles the empty-state text. Pull-to-refresh and two EventBus events reset page, endid and list
 * and bump requestSeq before reloading, while load-more only advances page.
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
import android.widget.EditText;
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
import com.braritec.gdzf.view.Bean.Hetong_FangdongBean;
import com.braritec.gdzf.view.user.adapter.HetongFangdongAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgContractListRefresh;
import com.braritec.gdzf.view.user.message.MsgRefreshHetongList;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EventBus from onCreate until onDestroy, so either refresh event can reload the
 * list while the screen exists.
 */
public class HetongListActivity_Fangdong_hezu extends BaseActivity {
    ImageView imageBack;
    SmartRefreshLayout refresh;
    TextView tvNull;
    RecyclerView recyclerView;
    HetongFangdongAdpter_hezu adpter;
    TextView tvTitle;
    TextView tvShixiao;
    EditText etAdd;
    /**
     * Stays false until onCreate reads the intent extra, and initView runs after that read, so the
     * adapter receives the final value.
     */
    boolean isFangdong = false;
    /**
     * Shared with the adapter by reference: mHandler appends to it and the reload paths clear it,
     * each followed by notifyDataSetChanged so the RecyclerView matches its contents.
     */
    List<Hetong_FangdongBean.DataBean.ResultBean> list = new ArrayList<>();
    Gson gson = new Gson();

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No base action bar is used; the back image and title TextView bound in initView serve
        // that role.
        return ActionBarStyle.NONE;
    }


    /**
     * Must run after setContentView and after isFangdong is read, because the adapter and the
     * expired-list click handler both use that flag.
     */
    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_hetong_fangdong);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh_hetong_fangdong);
        tvTitle = (TextView) findViewById(R.id.tv_title_hetong_list);
        tvNull = (TextView) findViewById(R.id.tv_null_hetong_fangdong);
        tvShixiao = (TextView) findViewById(R.id.tv_shixiao_hetong_fangdong);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_hetong_fangdong);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new HetongFangdongAdpter_hezu(this, list, isFangdong);
        recyclerView.setAdapter(adpter);
        tvShixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isClickAllowed())
                    return;
                Intent intent = new Intent(HetongListActivity_Fangdong_hezu.this, HetongListActivity_Shixiao_hezu.class);
                // Forwards the role flag unchanged to HetongListActivity_Shixiao_hezu.
                intent.putExtra("isFangdong", isFangdong);
                startActivity(intent);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset happens before the request is built, so the first page goes out with an
                // empty endid, and the list is emptied so new rows are not appended to old ones.
                endid = "";
                page = 1;
                list.clear();
                adpter.notifyDataSetChanged();
                // Any reply still in flight from before this point now carries an older seq, and
                // mHandler drops it.
                requestSeq++;
                if (isFangdong) {
                    postHttpFangdonList();
                } else {
                    postHttpFangkeList();
                }
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps list, endid and requestSeq, so the reply is appended; if it
                // fails, mHandler steps page back, for example page 2 becomes 3 and an error
                // restores it to 2.
                page++;
                if (isFangdong) {
                    postHttpFangdonList();
                } else {
                    postHttpFangkeList();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetong_list__fangdong);
        // Read before initView so the adapter and the click handler see the right role.
        isFangdong = getIntent().getBooleanExtra("isFangdong", false);
        initView();
        // mHandler hides this progress indicator once the first reply or error arrives.
        showProgress();
        if (isFangdong) {
            tvTitle.setText("我的合同(房东)");
            postHttpFangdonList();
        } else {
            tvTitle.setText("我的合同(房客)");
            postHttpFangkeList();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Same reset as pull-to-refresh, delivered on the main thread so list and adapter are only
     * changed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgContractListRefresh msg) {
        page = 1;
        endid = "";
        list.clear();
        adpter.notifyDataSetChanged();
        requestSeq++;
        if (isFangdong) {
            postHttpFangdonList();
        } else {
            postHttpFangkeList();
        }
    }

    /**
     * Handles the second refresh event type in exactly the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgRefreshHetongList msg) {
        page = 1;
        endid = "";
        list.clear();
        adpter.notifyDataSetChanged();
        requestSeq++;
        if (isFangdong) {
            postHttpFangdonList();
        } else {
            postHttpFangkeList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering refresh events to this finished screen.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Empty for the first page; after each successful reply it is replaced with the reply's total
     * field and sent with the next request.
     */
    String endid = "";
    /**
     * One-based page number sent as a string; a successful reply overwrites it with the server's
     * page value.
     */
    int page = 1;
    // Bumped by every reload; responses from earlier reloads are ignored.
    int requestSeq = 0;

    /**
     * Builds a signed body from page and endid and posts it to the owner contract endpoint; the
     * result reaches mHandler asynchronously.
     */
    public void postHttpFangdonList() {
        JSONObject jobj = new JSONObject();
        String json = "";
        try {
            jobj.put("page", page + "");
            jobj.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers only page and endid. The params are serialized and sorted by key,
        // then combined as "rawString=<json>&nonce=<6 chars>&timestamp=<10-digit stamp>" and
        // hashed with HMACSHA1.
        json = new Gson().toJson(jobj);
        json = SignUtils.getAscOrderStringByJson(json);
        String nonce = TextUtils.getRandString(6);
        String timemp = TimeUtils.getStamp10();
        String signString = "rawString=" + json + "&nonce=" + nonce + "&timestamp=" + timemp;
        String signature = HMACSHA1.encryptSHA1(signString);
        try {
            // Added after signing, so they are not part of rawString; the final body carries page
            // and endid plus these four fields.
            jobj.put("signture", signature);
            jobj.put("timestamp", timemp);
            jobj.put("nonce", nonce);
            jobj.put("rawString", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json = jobj.toString();
        // Captured at send time so mHandler can tell whether a newer reload has started since this
        // request left.
        final int seq = requestSeq;
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/ownerContractList")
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
                        // Views are not touched here; what 0 marks the error path for mHandler.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = seq;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // what 1 carries the raw response string in obj so it is parsed in
                        // handleMessage.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = seq;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Same construction and signing as postHttpFangdonList, differing only in the user contract
     * endpoint; both feed the same mHandler.
     */
    public void postHttpFangkeList() {
        JSONObject jobj = new JSONObject();
        String json = "";
        try {
            jobj.put("page", page + "");
            jobj.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json = new Gson().toJson(jobj);
        json = SignUtils.getAscOrderStringByJson(json);
        String nonce = TextUtils.getRandString(6);
        String timemp = TimeUtils.getStamp10();
        String signString = "rawString=" + json + "&nonce=" + nonce + "&timestamp=" + timemp;
        String signature = HMACSHA1.encryptSHA1(signString);
        try {
            jobj.put("signture", signature);
            jobj.put("timestamp", timemp);
            jobj.put("nonce", nonce);
            jobj.put("rawString", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json = jobj.toString();
        final int seq = requestSeq;
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/userContractList")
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
                        msg.arg1 = seq;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = seq;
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
                // On failure the current list is kept as it is. The empty-state views and the
                // loading indicators are updated, and a load-more's page step is undone.
                case 0:
                    // A stale error from a superseded reload leaves page and the indicators of the
                    // current reload untouched.
                    if (msg.arg1 != requestSeq)
                        break;
                    // Only undone above the first page, so page never drops below 1.
                    if (page > 1)
                        page--;
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Both finish calls are made whichever gesture started the request, which
                    // stops any running indicator.
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    if (msg.arg1 != requestSeq)
                        break;
                    // When AppManager.checkJson rejects the response, the list stays unchanged but
                    // the empty-state views and indicators are still updated below.
                    if (AppManager.checkJson(HetongListActivity_Fangdong_hezu.this, msg.obj.toString())) {
                        Hetong_FangdongBean bean = gson.fromJson(msg.obj.toString(), Hetong_FangdongBean.class);
                        // The server's total becomes the next endid and its page replaces the
                        // local increment, so the next load-more starts from the server's value.
                        endid = bean.getData().getTotal();
                        page = bean.getData().getPage();
                        // Appends, so a load-more extends the list; a reload relies on the clear
                        // done before its request.
                        list.addAll(bean.getData().getResult());
                        adpter.notifyDataSetChanged();
                    }
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                // Cases 2 and 3 only hide the progress indicator and leave the list and refresh
                // state as they are.
                case 2:
                    hideProgress();
                    break;
                case 3:
                    hideProgress();
                    break;
            }
        }
    };
}
