/*
 * Shows a paged list of the user's orders from the mySendAppoint endpoint, plus two per-order
 * actions that EventBus events trigger: fetching a phone number and sending a reminder. Each of
 * the three request methods builds a signed JSON body, posts it and hands the outcome to mHandler
 * as a Message. Its what code names the request and result, with even codes for failure and odd
 * codes for a reply. The paging fields page and endid are shared by the refresh and load-more
 * listeners, the order request and the handler. getPhone must set id before either action request
 * reads it.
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
import com.braritec.gdzf.view.Bean.OrderLiuyanResult;
import com.braritec.gdzf.view.dialog.GetContactDialog;
import com.braritec.gdzf.view.httpresult.GetPhoneNumResult;
import com.braritec.gdzf.view.httpresult.Order1Result;
import com.braritec.gdzf.view.user.adapter.MyOrderAdpter1;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageContact;
import com.braritec.gdzf.view.user.message.MessgaeGetPhone1;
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

public class MyOrderToLookActivity1 extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    /**
     * Rows shown by adpter1. Refresh empties this list and each successful order reply appends to
     * it, so it holds every page loaded since the last refresh.
     */
    List<Order1Result.DataBean.ResultBean> list = new ArrayList<>();
    MyOrderAdpter1 adpter1;
    /**
     * A single dialog instance reused by the contact event and the phone reply. Each show first
     * sets fresh phone and name arguments.
     */
    GetContactDialog getContactDialog = new GetContactDialog();
    /**
     * Order id for the action requests. getPhone sets it, then postHttpTixing or postHttpGetPhone
     * reads it, so it holds the id from the most recent event.
     */
    String id = "";
    /**
     * Sent as the endid request field. It is empty on the first page and after a refresh;
     * afterwards it holds the total from the last successful reply, e.g. total 37 gives "37".
     */
    String endid = "";
    Gson gson = new Gson();
    /**
     * 1-based page number. A successful reply overwrites it with the server's page.
     */
    int page = 1;
    /**
     * Set in onDestroy so that mHandler drops replies whose network callbacks fire after the
     * activity is gone. removeCallbacksAndMessages only clears messages that are already queued.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_to_look);

        imageBack = (ImageView) findViewById(R.id.image_back_my_order);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_my_order);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_my_order_to_look);
        tvNull = (TextView) findViewById(R.id.tv_null_my_order_to_look);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter1 = new MyOrderAdpter1(this, list);
        recyclerView.setAdapter(adpter1);

        // Initial load, with page 1 and an empty endid.
        postHttpGetOrders();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // Paging is reset and the list emptied before the request, so the rows appended in
                // case 1 become the whole list instead of duplicating old rows.
                page = 1;
                endid = "";
                list.clear();
                adpter1.notifyDataSetChanged();
                postHttpGetOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // page is bumped before the request. A successful reply then overwrites it with
                // the server's page; a failure puts it back.
                page++;
                postHttpGetOrders();
            }
        });
        // Registration is what lets getContact and getPhone receive events. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Runs on the main thread because it shows a dialog. The event's phone and name are set as the
     * dialog's arguments before it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getContact(MessageContact messageContact) {

        String phone = messageContact.getPhone();
        String name = messageContact.getName();
        if (getContactDialog != null) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("name", name);
            getContactDialog.setArguments(bundle);
            getContactDialog.show(getSupportFragmentManager(), "111"); //显示Dialog

        }
    }

    /**
     * Dispatches per-order actions: status "1" sends a reminder, "2" fetches a phone number, and
     * any other status only stores the id. The id is stored first because both requests read the
     * field and take no parameter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPhone(MessgaeGetPhone1 messgaeGetPhone1) {

        String status = messgaeGetPhone1.getStatus();
        id = messgaeGetPhone1.getId();
        if (status.equals("1")) {
            postHttpTixing();
        } else if (status.equals("2")) {
            postHttpGetPhone();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Signed request: the body fields go through SignUtils into rawString, which is joined with a
     * 6-character nonce and a 10-digit timestamp and hashed with HMACSHA1. For example, rawString
     * R, nonce "ab12cd" and time "1700000000" give the signed string
     * "rawString=R&nonce=ab12cd&timestamp=1700000000".
     */
    public void postHttpGetOrders() {
        // The progress shown here is hidden in case 0 or case 1 of mHandler, whichever the request
        // ends in.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are sent as strings, so page 2 goes out as "2".
            jsonObject.put("page", "" + page);
            jsonObject.put("endid", "" + endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String signture = "";
        if (android.text.TextUtils.isEmpty(rawString)) {
            signture = "nonce=" + randString + "&timestamp=" + time;
        } else {
            signture = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;
        }
        String Signture = HMACSHA1.encryptSHA1(signture);
        //传递参数
        try {
            // These fields are added after rawString is computed, so they are not part of the
            // signed data.
            jsonObject.put("signture", Signture);
            jsonObject.put("timestamp", time);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = jsonObject.toString();
        String url = AppValue.APP_URL + "Api/Member/mySendAppoint";
        OkHttpUtils.postString().url(url).addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(string)
                .mediaType
                        (MediaType.parse("application/json;charset=utf-8"))//上传的数据
                .build()
                .execute(new StringCallback() {
                    // The callbacks do no UI work themselves. They post what 0 on failure, or what
                    // 1 with the body in obj, and mHandler owns all list and view updates.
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
     * Asks the getPhone endpoint for the number of the order in id. Failure posts what 2, and a
     * reply posts what 3 with the body. Signing follows postHttpGetOrders, with id as the only
     * body field before the signing fields.
     */
    public void postHttpGetPhone() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String signture = "";
        if (android.text.TextUtils.isEmpty(rawString)) {
            signture = "nonce=" + randString + "&timestamp=" + time;
        } else {
            signture = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;
        }
        String Signture = HMACSHA1.encryptSHA1(signture);
        //传递参数
        try {
            jsonObject.put("signture", Signture);
            jsonObject.put("timestamp", time);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = jsonObject.toString();
        String url = AppValue.APP_URL + "Api/Member/getPhone";
        OkHttpUtils.postString().url(url).addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(string)
                .mediaType
                        (MediaType.parse("application/json;charset=utf-8"))//上传的数据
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
     * Sends a reminder with fixed content for the order in id to the getContactWay endpoint.
     * Failure posts what 4 and a reply posts what 5. Unlike the other two requests, the signed
     * string always takes the rawString form, with no empty-rawString branch.
     */
    public void postHttpTixing() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("content", "提醒");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String signture = "";
        signture = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;

        String Signture = HMACSHA1.encryptSHA1(signture);
        //传递参数
        try {
            jsonObject.put("signture", Signture);
            jsonObject.put("timestamp", time);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = jsonObject.toString();
        String url = AppValue.APP_URL + "Api/Member/getContactWay";
        OkHttpUtils.postString().url(url).addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(string)
                .mediaType
                        (MediaType.parse("application/json;charset=utf-8"))//上传的数据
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

    /**
     * The single dispatch point for all three requests: codes 0/1 are the order list, 2/3 the
     * phone request and 4/5 the reminder, with the even code in each pair meaning failure.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Keeps messages sent after onDestroy from touching the views of a finished activity.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Undoes the load-more bump. A failed first page or refresh keeps page at 1; a
                    // failed load-more of page 3 falls back to 2.
                    if (page > 1) {
                        page--;
                    }
                    // Both finish calls are made because the same request serves pull-to-refresh
                    // and load-more, and the handler cannot tell which gesture started it.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    // checkJson gates parsing. Only code 1 appends rows and adopts the server's
                    // page and total, but the adapter is notified in either case.
                    if (AppManager.checkJson(MyOrderToLookActivity1.this, msg.obj.toString())) {
                        Order1Result order1Result = gson.fromJson(msg.obj.toString(), Order1Result.class);
                        if (order1Result.getCode() == 1) {
                            list.addAll(order1Result.getData().getResult());
                            page = order1Result.getData().getPage();
                            endid = order1Result.getData().getTotal() + "";
                        }
                        adpter1.notifyDataSetChanged();
                    }
                    // This check runs even when checkJson rejects the reply, so a failed first
                    // load shows the empty text.
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                // The phone request failed, so only the progress indicator is cleared.
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // On code 1 the dialog shows the returned phone with a blank name. Any other
                    // code shows the server's msg as a toast.
                    if (AppManager.checkJson(MyOrderToLookActivity1.this, msg.obj.toString())) {
                        GetPhoneNumResult getPhoneNumResult = gson.fromJson(msg.obj.toString(), GetPhoneNumResult.class);
                        if (getPhoneNumResult.getCode() == 1) {
                            String phone = getPhoneNumResult.getData().getPhone();
                            if (getContactDialog != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                bundle.putString("name", "");
                                getContactDialog.setArguments(bundle);
                                getContactDialog.show(getSupportFragmentManager(), "222"); //显示Dialog
                            }
                        } else {
                            ToastUtils.showToast(MyOrderToLookActivity1.this, getPhoneNumResult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                // The reminder request failed, so only the progress indicator is cleared.
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // The server's msg is shown as a toast whatever its code.
                    if (AppManager.checkJson(MyOrderToLookActivity1.this, msg.obj.toString())) {
                        OrderLiuyanResult orderLiuyanResult = gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(MyOrderToLookActivity1.this, orderLiuyanResult.getMsg());
                    }
                    hideProgress();
                    break;
            }
        }
    };


}
