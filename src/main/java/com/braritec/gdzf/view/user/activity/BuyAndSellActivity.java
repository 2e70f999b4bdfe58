/*
 * Shows the signed-in user's own buy and sell point orders as a paged, pull-to-refresh list, and
 * lets each row be cancelled or edited through dialogs. The list request and the cancel request
 * both sign their JSON body the same way, post it with OkHttpUtils, and forward each outcome to
 * mHandler as a numbered message. mHandler runs on the main thread, updates the shared list, page
 * and endid fields, and redraws the adapter. After a successful cancel, an EventBus refresh
 * message restarts loading from page 1.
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
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.JifenBean;
import com.braritec.gdzf.view.Bean.MyDealBean;
import com.braritec.gdzf.view.Bean.MyPointListBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.BuyAndSellAdpter;
import com.braritec.gdzf.view.user.dialog.CancleJiaoYiDialog;
import com.braritec.gdzf.view.user.dialog.ChangeJiaoYiDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCancleGuandan;
import com.braritec.gdzf.view.user.message.MessageGuadanRefresh;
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
 * Screen with no action bar; the layout supplies its own back image, which just finishes the
 * activity.
 */
public class BuyAndSellActivity extends BaseActivity {
    ImageView imageBack;

    @java.lang.Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_and_sell);
        imageBack = findViewById(R.id.image_back_buy_sell);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh = findViewById(R.id.refresh_buy_sell);
        tvNull = findViewById(R.id.tv_null_buy_sell);
        rv = findViewById(R.id.rv_buy_sell);

        // Field initializers run before onCreate, so list already exists when the adapter is built
        // with it.
        rv.setLayoutManager(new LinearLayoutManager(this));
        buyAndSellAdpter = new BuyAndSellAdpter(this, list);
        rv.setAdapter(buyAndSellAdpter);
        // Cancel only opens the dialog with the row id; the request itself starts later, when a
        // MessageCancleGuandan arrives in cancleGuadan.
        buyAndSellAdpter.setOnCancleClick(new BuyAndSellAdpter.CancleClick() {
            @Override
            public void onCancleClick(int position) {
                if (cancleJiaoYiDialog != null) {
                    cancleId = list.get(position).getId();
                    Bundle b = new Bundle();
                    b.putString("id", cancleId);
                    cancleJiaoYiDialog.setArguments(b);
                    cancleJiaoYiDialog.show(getSupportFragmentManager(), "cancle");
                }
            }
        });
        // Edit passes id, amount, price and direction to the change dialog. Type "1" sets isBuy
        // true and "2" sets it false; any other type leaves isBuy out of the bundle.
        buyAndSellAdpter.setOnChangeClick(new BuyAndSellAdpter.ChangeClick() {
            @Override
            public void onCancleClick(int position) {
                if (changeJiaoYiDialog != null) {
                    editId = list.get(position).getId();
                    Bundle b = new Bundle();
                    String type = list.get(position).getType();
                    if (type.equals("1")) {
                        b.putBoolean("isBuy", true);
                    } else if (type.equals("2")) {
                        b.putBoolean("isBuy", false);
                    }
                    b.putString("id", editId);
                    b.putString("num", list.get(position).getPoint_num());
                    b.putString("price", list.get(position).getPoint_price());
                    changeJiaoYiDialog.setArguments(b);
                    changeJiaoYiDialog.show(getSupportFragmentManager(), "change");
                }
            }
        });
        // Pull-to-refresh restarts at page 1 with an empty endid and clears rows before the
        // request, so a failed reload ends on the empty-state text.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                endid = "";
                list.clear();
                postJifenList();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only the request asks for the next page. The local page is kept, and a
                // successful response overwrites it with the page the server reports.
                page++;
                postJifenList();
                page--;
            }
        });
        // The spinner shown here is hidden by message 0 or 1, whichever the first list request
        // produces.
        showProgress();
        postJifenList();
        // Registration comes after the first request is sent, so the activity receives EventBus
        // messages only from this point until onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the order id carried by the message and sends the cancel request for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancleGuadan(MessageCancleGuandan guandan) {
        cancleId = guandan.getId();
        postCancleGuadan();
    }

    /**
     * Posted after a successful cancel and handled on the main thread, so it resets paging and
     * reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageGuadanRefresh guandan) {
        list.clear();
        page = 1;
        endid = "";
        postJifenList();
    }

    /**
     * Unregisters to match the register call in onCreate, so EventBus keeps no reference to a
     * destroyed activity.
     */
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
     * This same instance is given to the adapter. Every later change clears or appends to it in
     * place before notifyDataSetChanged.
     */
    List<MyDealBean> list = new ArrayList<>();
    BuyAndSellAdpter buyAndSellAdpter;
    RecyclerView rv;
    /**
     * Set by the cancel click and again by cancleGuadan; postCancleGuadan reads it when it builds
     * its body.
     */
    String cancleId;
    String editId;
    CancleJiaoYiDialog cancleJiaoYiDialog = new CancleJiaoYiDialog();
    ChangeJiaoYiDialog changeJiaoYiDialog = new ChangeJiaoYiDialog();
    TextView tvNull;
    SmartRefreshLayout refresh;
    /**
     * Paging cursor sent with each list request; it is reset to 1 on refresh and replaced by the
     * server's page after a successful load.
     */
    int page = 1;
    /**
     * Sent as "endid". An empty string marks a fresh load, and each successful response replaces
     * it with the data's total field.
     */
    String endid = "";

    /**
     * Asynchronous: it returns at once, and the list is updated only when mHandler handles message
     * 0 (failure) or 1 (response).
     */
    public void postJifenList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are sent as strings. For example, page 2 with a fresh cursor gives
            // {"page":"2","endid":""} before signing.
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Signing covers only page and endid, because the signature fields are added to the object
        // afterwards.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);//随机字符串
        String timestamp = TimeUtils.getStamp10();//时间戳
        // Signed text has the form "rawString=<sorted params>&nonce=<6 chars>&timestamp=<10-digit
        // stamp>". The same three values are sent so the same text can be rebuilt from the
        // request.
        String string = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(string);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The headers and JSON media type are identical in postCancleGuadan; only the path and
        // body differ.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/myPointOrderList")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Callbacks do no UI work themselves; they hand the outcome to mHandler.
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
     * Shared parser for every response handled in mHandler.
     */
    Gson gson = new Gson();

    /**
     * Shows the spinner, then signs and posts {"id": cancleId} in the same way as postJifenList.
     * Message 2 or 3 hides the spinner again.
     */
    public void postCancleGuadan() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", cancleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);//随机字符串
        String timestamp = TimeUtils.getStamp10();//时间戳
        String string = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(string);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/cancelOrder")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Cancel outcomes use codes 2 and 3, kept apart from the list's 0 and 1 so
                    // that a single handler can tell them apart.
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
     * Created with no Looper argument while the activity is being built on the main thread, so
     * every case below runs on the UI thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // List request failed: rows already loaded stay, and the empty text shows only if
                // there were none.
                case 0:
                    buyAndSellAdpter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    // Both finish calls are made whichever gesture started the request, so neither
                    // the refresh nor the load-more indicator is left spinning.
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    // Rows are appended only when AppManager.checkJson accepts the body and the
                    // code is 1. Otherwise the list is redrawn unchanged.
                    if (AppManager.checkJson(BuyAndSellActivity.this, msg.obj.toString())) {
                        JifenBean jifenBean = gson.fromJson(msg.obj.toString(), JifenBean.class);
                        MyPointListBean myPointListBean = gson.fromJson(msg.obj.toString(), MyPointListBean.class);
                        if (myPointListBean.getCode() == 1) {
                            // Here the local page is overwritten with the server's value. After a
                            // load-more from page 1, which requested page 2, the server's reply
                            // sets the next request's base.
                            page = myPointListBean.getData().getPage();
                            endid = myPointListBean.getData().getTotal();
                            // Appends rather than replaces. Callers that want a fresh list must
                            // clear it first, as refresh and onRefresh do.
                            list.addAll(myPointListBean.getData().getResult());
                        }
                    }

                    buyAndSellAdpter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                // Cancel failed at network level: no toast and no reload, only the spinner is
                // hidden.
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // The server's message is shown as a toast whether the cancel succeeded or
                    // not.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    ToastUtils.showToast(BuyAndSellActivity.this, baseResult.getMsg());
                    if (baseResult.getCode() == 1) {
                        // Posting reaches this activity's own refresh subscriber, which clears and
                        // reloads the list, as well as any other registered subscribers.
                        MessageGuadanRefresh refresh = new MessageGuadanRefresh();
                        EventBus.getDefault().post(refresh);
                        // Fallback for when the activity is not registered: it does the same reset
                        // and reload directly, so the list still drops the cancelled order.
                        if (!EventBus.getDefault().isRegistered(BuyAndSellActivity.this)) {
                            list.clear();
                            page = 1;
                            endid = "";
                            postJifenList();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };
}
