/*
 * Shows the current contract list for the owner or the tenant side, chosen by the isFangdong
 * intent extra, and pages through it with pull-to-refresh and load-more. onCreate, the refresh
 * listener and the EventBus subscriber reset the paging state when needed, then call one of two
 * request builders. Each builder signs page and endid and posts them to the owner or tenant
 * endpoint. Every reply becomes a Message tagged with the requestGen value from when its request
 * was built and is passed to mHandler, which appends parsed rows, takes the server's paging values
 * and toggles the empty view. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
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
import com.braritec.gdzf.view.user.adapter.HetongFangdongAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageContractListRefresh;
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

public class HetongListActivity_Fangdong extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refresh;
    RecyclerView recyclerView;
    EditText etAdd;
    TextView tvNull;
    TextView tvShixiao;

    /**
     * Set once from the intent in onCreate. It picks the owner or tenant endpoint and is passed
     * both to the adapter and to the screen opened from tvShixiao.
     */
    boolean isFangdong = false;
    /**
     * The adapter holds this same list instance. It is cleared in place on every reset and
     * appended to on each accepted reply, with the adapter notified after each change.
     */
    List<Hetong_FangdongBean.DataBean.ResultBean> list = new ArrayList<>();
    HetongFangdongAdpter adpter;
    /**
     * Sent with every request. Reset to empty on refresh and replaced by the total field of each
     * accepted reply.
     */
    String endid = "";
    /**
     * Page number sent with the next request. After an accepted reply it holds the page the server
     * reports, so load-more asks for the page after that one.
     */
    int page = 1;
    // Raised on every reset, so responses to requests sent before it can be told apart.
    int requestGen = 0;
    /**
     * Shared parser for reply bodies in mHandler.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetong_list__fangdong);
        // The default is false, so without the extra the tenant list is loaded.
        isFangdong = getIntent().getBooleanExtra("isFangdong", false);
        initView();
        // The progress dialog is hidden by mHandler when the first reply or error arrives.
        showProgress();
        if (isFangdong) {
            postHttpFangdonList();
        } else {
            postHttpFangkeList();
        }
        // Paired with the unregister in onDestroy so the subscriber does not outlive the activity.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_hetong_fangdong);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh_hetong_fangdong);
        tvNull = (TextView) findViewById(R.id.tv_null_hetong_fangdong);
        tvShixiao = (TextView) findViewById(R.id.tv_shixiao_hetong_fangdong);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_hetong_fangdong);
        recyclerView.setLayoutManager(new LinearLayoutManager(HetongListActivity_Fangdong.this));
        // The adapter gets the same list object, so the later clear and addAll calls are what it
        // displays once notified.
        adpter = new HetongFangdongAdpter(HetongListActivity_Fangdong.this, list, isFangdong);
        recyclerView.setAdapter(adpter);
        tvShixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the other contract list for the same side, but only when ClickUtils allows
                // the click.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(HetongListActivity_Fangdong.this, HetongListActivity_Shixiao.class);
                    intent.putExtra("isFangdong", isFangdong);
                    startActivity(intent);
                }
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging state and requestGen change before the request is built. The new request
                // therefore sends page 1 with an empty endid and carries the new generation, while
                // any reply still in flight is ignored.
                endid = "";
                page = 1;
                requestGen++;
                list.clear();
                adpter.notifyDataSetChanged();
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
                // Only raised while this request is built, then restored so a failed page is asked
                // for again; the response handler overwrites page with the server's value.
                page++;
                // Example: after a reply reporting page 3, this sends page 4 and page goes back to
                // 3. A success then sets page to whatever the reply reports, while an error leaves
                // 3, so the next load-more asks for 4 again.
                if (isFangdong) {
                    postHttpFangdonList();
                } else {
                    postHttpFangkeList();
                }
                page--;
            }
        });
    }

    /**
     * Runs on the main thread for each MessageContractListRefresh posted on the default EventBus.
     * It performs the same reset as pull-to-refresh, so the list is rebuilt from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageContractListRefresh message) {
        page = 1;
        endid = "";
        requestGen++;
        list.clear();
        adpter.notifyDataSetChanged();
        if (isFangdong) {
            postHttpFangdonList();
        } else {
            postHttpFangkeList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Builds and posts the owner list request. The body carries page as a string, plus endid.
     * SignUtils builds rawString from the Gson form of those two fields. A 6-character random
     * nonce and a timestamp from TimeUtils are drawn, and HMACSHA1 hashes the three joined as
     * rawString, nonce and timestamp pairs.
     */
    public void postHttpFangdonList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page);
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
            // The hash and its inputs are added only after rawString has been computed, so none of
            // them enters the signed string.
            jsonObject.put("signture", s);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The generation is captured before the network call, so the reply is judged against the
        // reset count at sending time rather than at arrival.
        final int gen = requestGen;
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/ownerContractList")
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
                        // Replies are not handled here but forwarded to mHandler. what 0 marks an
                        // error and 1 a body held in obj, and arg1 carries the captured
                        // generation.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = gen;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = gen;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Same signing and body as postHttpFangdonList, but posted to the tenant endpoint. Replies use
     * the same what codes and generation tag, so mHandler treats both lists alike.
     */
    public void postHttpFangkeList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page);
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
        final int gen = requestGen;
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/userContractList")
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
                        msg.arg1 = gen;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = gen;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One handler serves refresh, load-more and the first load. Every path therefore ends
            // both refresh animations and the progress dialog.
            // Responses to requests sent before the latest reset are dropped.
            if (msg.arg1 != requestGen) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // On error nothing is added, so the empty view reflects only rows already
                    // loaded. A load-more has already restored page before this runs.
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
                case 1:
                    // Rows are added only when checkJson accepts the body. Otherwise the list,
                    // page and endid stay as they were, and the animations and dialog are still
                    // ended below.
                    if (AppManager.checkJson(HetongListActivity_Fangdong.this, msg.obj.toString())) {
                        Hetong_FangdongBean fangdongBean = gson.fromJson(msg.obj.toString(), Hetong_FangdongBean.class);
                        // The next request's endid and page come from the server rather than from
                        // a local count.
                        endid = fangdongBean.getData().getTotal();
                        page = fangdongBean.getData().getPage();
                        // Appends rather than replaces, because a reset has already emptied the
                        // list before a first page is requested.
                        list.addAll(fangdongBean.getData().getResult());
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
