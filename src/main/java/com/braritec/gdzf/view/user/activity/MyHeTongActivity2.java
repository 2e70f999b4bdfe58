/*
 * Shows the signed-in user's contracts in a pull-to-refresh RecyclerView, fetched page by page
 * with a signed JSON POST. onCreate, every onResume after the first, pull-to-refresh and the
 * dialog-dismiss event each reset page and endid and reload, while load-more asks for the
 * following page. Every request gets a sequence number, and its callback posts the result to
 * mHandler. Only a successful reply that matches the newest number appends rows and takes the
 * server's page and endid. An EventBus message opens the agreement dialog for one contract.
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
import com.braritec.gdzf.view.httpresult.MyContract2Result;
import com.braritec.gdzf.view.user.adapter.MyHeTongAdpter2;
import com.braritec.gdzf.view.user.dialog.AgreeDialog_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAgreeDialogDismiss;
import com.braritec.gdzf.view.user.message.MsgDoContractFangdong;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的合同列表
 */
public class MyHeTongActivity2 extends BaseActivity {

    /**
     * Bound to layout views in onCreate before any request is made.
     */
    SmartRefreshLayout refreshLayout;
    ImageView imageBack;
    RecyclerView recyclerView;
    TextView tvNull;

    MyHeTongAdpter2 adpter;
    /**
     * Rows handed to the adapter. Every reset clears them and successful replies append to them.
     */
    ArrayList<MyContract2Result.DataBean.ResultBean> list = new ArrayList<>();

    Gson gson = new Gson();

    /**
     * Sent with every request. A fresh load resets them to 1 and "", and a successful reply
     * overwrites them with the server's page and total.
     */
    int page = 1;
    String endid = "";

    /**
     * Number of the latest request. Only its response changes the list, page and endid.
     */
    int requestSeq = 0;

    AgreeDialog_hezu agreeDialogHezu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_he_tong);

        refreshLayout = findViewById(R.id.refresh_my_hetong1);
        imageBack = findViewById(R.id.image_back_my_hetong1);
        recyclerView = findViewById(R.id.recycle_my_hetong1);
        tvNull = findViewById(R.id.tv_null_my_hetong1);

        // The adapter is given the same list object that the handler appends to and that the
        // resets clear.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new MyHeTongAdpter2(this, list);
        recyclerView.setAdapter(adpter);

        // First load. onResume skips its first call through num, so the list is not fetched twice
        // at start-up.
        postHttpMyContract();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the reload keeps the new first page from landing after stale
                // rows.
                list.clear();
                adpter.notifyDataSetChanged();
                page = 1;
                endid = "";
                postHttpMyContract();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is stepped only for this request and put back afterwards; a
                // successful response then sets it.
                page++;
                postHttpMyContract();
                page--;
            }
        });

        EventBus.getDefault().register(this);

    }


    /**
     * Stays 0 until the first onResume, which follows onCreate's own load and is skipped. Every
     * later onResume reloads from page 1.
     */
    int num = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (num == 0) {
            num++;
        } else {
            list.clear();
            adpter.notifyDataSetChanged();
            page = 1;
            endid = "";
            postHttpMyContract();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued result messages so a reply that arrives after destroy does not touch
        // views.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doContract(MsgDoContractFangdong message) {
        // Shows the agreement dialog for the contract whose id the event carries, passed to the
        // dialog as its "id" argument.
        String id = message.getId();
        agreeDialogHezu = new AgreeDialog_hezu();
        Bundle b = new Bundle();
        b.putString("id", id);
        agreeDialogHezu.setArguments(b);
        agreeDialogHezu.show(getSupportFragmentManager(), "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialogDismiss(MsgAgreeDialogDismiss message) {
        // After the dialog closes, the list is rebuilt from page 1.
        list.clear();
        page = 1;
        endid = "";
        postHttpMyContract();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    public void postHttpMyContract() {
        showProgress();
        // The number captured here travels back in arg1. For example, a refresh sends seq 3 and
        // load-more then sends seq 4; if the seq-3 reply arrives last, it is ignored because
        // requestSeq is already 4.
        final int seq = ++requestSeq;
        JSONObject object = new JSONObject();
        try {
            // page is read at this moment, which is why load-more can step it just around this
            // call.
            object.put("page", page + "");
            object.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //获取签名
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timestamp10 = TimeUtils.getStamp10();
        // The signed text is "rawString=...&nonce=...&timestamp=..." in this order, with a
        // 6-character nonce and a 10-digit timestamp.
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp10);
        try {
            // The signature, timestamp, nonce and rawString are added to the same body as page and
            // endid.
            object.put("signture", signature);
            object.put("timestamp", timestamp10);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = object.toString();


        // The session's token and ukey from AccountManager go in the headers, and the JSON body is
        // posted as UTF-8.
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/myReContracts")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));
        // Neither callback touches views. Each only posts a message: what 0 for failure, 1 for a
        // body, and arg1 holding the sequence number.
        builder.build().execute(new StringCallback() {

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
                msg.obj = response;
                msg.arg1 = seq;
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
                    // A failure leaves the list as it was. Either the rows loaded so far or the
                    // empty notice is shown, and then the progress and both refresh and load-more
                    // indicators are stopped.
                    if(list.size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else{
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 1:
                    // Nothing is parsed unless AppManager.checkJson accepts the body. The
                    // indicators below are stopped either way.
                    if (AppManager.checkJson(MyHeTongActivity2.this, msg.obj.toString())) {
                        String json = msg.obj.toString();
                        if (AppManager.checkJson(MyHeTongActivity2.this, json)) {
                            MyContract2Result result = gson.fromJson(msg.obj.toString(), MyContract2Result.class);
                            // Rows are taken only when code is 1 and the reply belongs to the
                            // newest request. Any other reply still reaches the visibility and
                            // indicator steps.
                            if (result.getCode() == 1 && msg.arg1 == requestSeq) {
                                list.addAll(result.getData().getResult());
                                adpter.notifyDataSetChanged();
                                // endid takes the response's total as text, and page takes the
                                // server's page. For example, a reply with page 2 makes the next
                                // load-more send page 3.
                                endid = result.getData().getTotal()+ "";
                                page = result.getData().getPage();
                            }
                        }
                        // Chooses between the list and the empty notice from the rows held after
                        // this reply, whether or not any were added.
                        if(list.size() != 0){
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNull.setVisibility(View.GONE);
                        } else{
                            recyclerView.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs for every reply, including ignored stale ones, so progress and refresh
                    // or load-more animations always end.
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
            }
        }
    };
}
