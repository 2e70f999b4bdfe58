/*
 * Shows the user's contracts in a paged list with pull-to-refresh and load-more, and lets the user
 * give up a contract or check one before paying. Its three request methods build the same kind of
 * signed JSON POST: parameters, a sorted raw string, a random nonce, a timestamp and a signature
 * from HMACSHA1.encryptSHA1, plus token and ukey headers. Each network callback only posts a
 * Message to mHandler, whose what code tells which request it was and whether it failed. The
 * handler then updates the list, paging state and views. EventBus events supply contract ids,
 * which are kept in fields so later events and responses can use them.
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
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.AbandonContractDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MyContract1Result;
import com.braritec.gdzf.view.user.adapter.MyHeTongAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgCheckContractStatus;
import com.braritec.gdzf.view.user.message.MsgGiveUpContract;
import com.braritec.gdzf.view.user.message.MsgGiveUpContract2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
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

public class MyHeTongActivity_hezu extends BaseActivity {
    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull, tvZhifu;
    /**
     * Rows shown by the adapter. Pages are appended here, and the list is cleared on
     * pull-to-refresh and after an accepted give-up response.
     */
    ArrayList<MyContract1Result.DataBean.ResultBean> list = new ArrayList<>();
    MyHeTongAdpter_hezu adpter;
    Gson gson = new Gson();
    /**
     * Page number sent with each list request, starting at 1. Load-more raises it before the call,
     * a load-more failure lowers it again, and a successful response replaces it with the page the
     * server returns.
     */
    int page = 1;
    /**
     * Sent as endid with each list request. It is empty for a first-page fetch; otherwise it
     * holds, as a string, the total from the last successful response.
     */
    String endid = "";
    /**
     * Id from the last MsgCheckContractStatus event, kept so a successful check response (what 5)
     * can pass it to PayActivity.
     */
    String payId = "";
    /**
     * Id from the last MsgGiveUpContract event. giveupContract2 sends it, so that event must
     * arrive first or the request carries an empty or earlier id.
     */
    String id = "";
    AbandonContractDialog abandonContractDialog = new AbandonContractDialog();
    /**
     * Set in onDestroy so mHandler ignores results of requests that finish after the activity is
     * gone.
     */
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_he_tong);
        imageBack = findViewById(R.id.image_back_my_hetong1);
        refreshLayout = findViewById(R.id.refresh_my_hetong1);
        recyclerView = findViewById(R.id.recycle_my_hetong1);
        tvNull = findViewById(R.id.tv_null_my_hetong1);
        tvZhifu = findViewById(R.id.tv_zhifu_list_my_hetong1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the same list, which is why each change to list is followed by
        // notifyDataSetChanged.
        adpter = new MyHeTongAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);

        // First load, with page 1 and an empty endid.
        postHttpMyContract();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvZhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyHeTongActivity_hezu.this, PayListActivity_hezu.class);
                startActivity(intent);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request; if the request fails, the what-0 branch lowers it
                // again because the layout is still loading.
                page += 1;
                postHttpMyContract();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clears the rows and resets paging so the request below fetches the first page
                // again.
                list.clear();
                adpter.notifyDataSetChanged();
                page = 1;
                endid = "";
                postHttpMyContract();
            }
        });
        // Registered after the views and adapter exist, because the subscriber methods use them;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giveupContract(MsgGiveUpContract msgGiveUpContract) {
        id = msgGiveUpContract.getId();
        if (abandonContractDialog != null) {
            abandonContractDialog.show(getSupportFragmentManager(), "abandon");
        } else {
            abandonContractDialog = new AbandonContractDialog();
            abandonContractDialog.show(getSupportFragmentManager(), "abandon");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giveupContract2(MsgGiveUpContract2 msgGiveUpContract2) {
        // Sends the give-up request for the id stored by the last MsgGiveUpContract event.
        postHttpGiveUpContract(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkContract(MsgCheckContractStatus msg) {
        // Stored before the request so the response branch opens PayActivity for the same
        // contract.
        payId = msg.getId();
        postHttpCheckContract(payId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops queued network results so none run after teardown; the destroyed flag covers
        // messages posted later.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Rows are appended only when checkJson accepts the body and code is 1.
                    // Otherwise the list stays as it was, but the views and refresh state below
                    // are still updated.
                    if (AppManager.checkJson(MyHeTongActivity_hezu.this, msg.obj.toString())) {
                        MyContract1Result myContractResult = gson.fromJson(msg.obj.toString(), MyContract1Result.class);
                        if (myContractResult.getCode() == 1) {
                            list.addAll(myContractResult.getData().getResult());
                            adpter.notifyDataSetChanged();
                            // Page and endid come from the server. For example, a response with
                            // page 2 and total 35 makes the next load-more send page 3 and endid
                            // "35".
                            page = myContractResult.getData().getPage();
                            endid = myContractResult.getData().getTotal() + "";
                        }
                    }
                    // An empty list shows the tvNull text instead of the RecyclerView.
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    // Both finish calls run whichever gesture started the request, so the spinner
                    // stops after a refresh and after a load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 0:
                    // isLoading is true only during a load-more. A failed refresh therefore keeps
                    // page at 1, while a failed load-more goes back, for example from 3 to 2, so
                    // the next load-more asks for the same page.
                    if (refreshLayout.isLoading()) {
                        page -= 1;
                    }
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    hideProgress();
                    if (AppManager.checkJson(MyHeTongActivity_hezu.this, msg.obj.toString())) {
                        // When checkJson accepts the give-up response, the list is cleared and
                        // fetched again from the first page.
                        list.clear();
                        adpter.notifyDataSetChanged();
                        page = 1;
                        endid = "";
                        postHttpMyContract();
                    }
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // The server msg is shown for any code. Only code "1" sets pay_type to House
                    // and opens PayActivity with payId. A body without code or msg throws
                    // JSONException and goes straight to hideProgress.
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");
                        Toast.makeText(MyHeTongActivity_hezu.this, message, Toast.LENGTH_SHORT).show();
                        if (code.equals("1")) {
                            AppValue.pay_type = "House";
                            Intent intent = new Intent(MyHeTongActivity_hezu.this, PayActivity.class);
                            intent.putExtra("id", payId);
                            MyHeTongActivity_hezu.this.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    public void postHttpMyContract() {
        // page and endid go into raw and the signature. signture, timestamp, nonce and rawString
        // are added to the same object after raw is computed, so they are not part of it.
        showProgress();
        JSONObject paramData = new JSONObject();
        try {
            paramData.put("page", page + "");
            paramData.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // raw is the parameters' JSON turned into an ascending-order string by SignUtils; nonce is
        // six random characters.
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(paramData));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString;
        // When raw is empty, the signed text leaves out the rawString part. Otherwise it reads
        // rawString=<raw>&nonce=<nonce>&timestamp=<timestamp>.
        if (android.text.TextUtils.isEmpty(raw)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        // Sent with nonce, timestamp and raw, from which the signed text can be rebuilt.
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            paramData.put("signture", signture);
            paramData.put("timestamp", timestamp);
            paramData.put("nonce", nonce);
            paramData.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = paramData.toString();
        // Both callbacks only post to mHandler: a failure as what 0 with no body, a success as
        // what 1 with the response text.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/myContracts")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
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

    /**
     * Same signing steps as postHttpMyContract, but the id is the only parameter and the signed
     * text always has the rawString prefix. Results arrive as what 2 (failure) or 3 (response).
     */
    public void postHttpGiveUpContract(String id) {
        showProgress();
        JSONObject paramData = new JSONObject();
        try {
            paramData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(paramData));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString;
        signString = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            paramData.put("signture", signture);
            paramData.put("timestamp", timestamp);
            paramData.put("nonce", nonce);
            paramData.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = paramData.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/giveUpContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Signed like postHttpGiveUpContract with the given id. Results arrive as what 4 (failure) or
     * 5 (response), and the payment screen opens only from the what-5 branch.
     */
    public void postHttpCheckContract(String id) {
        showProgress();
        JSONObject paramData = new JSONObject();
        try {
            paramData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(paramData));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString;
        signString = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            paramData.put("signture", signture);
            paramData.put("timestamp", timestamp);
            paramData.put("nonce", nonce);
            paramData.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = paramData.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/checkContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
