/*
 * Shows one of two paged lists fetched from the server, chosen by the boolean isFangdong intent
 * extra, and runs follow-up requests for list rows when messages arrive on the default EventBus.
 * All six post methods build a request the same way: put the parameters in a JSONObject, build a
 * sign string from them plus a random nonce and a timestamp, hash it with HMACSHA1, add the
 * signature fields back, and POST the JSON with OkHttpUtils. Each callback only packs the outcome
 * into a Message with its own what code and sends it to mHandler, which updates views, paging
 * state and dialogs. The fields page and endid carry paging state from one reply to the next
 * request. The lists list and list2 are handed to the adapters when they are created and are only
 * changed in place, with the adapter notified afterwards.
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
import android.widget.Toast;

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
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.GetPhoneNumResult;
import com.braritec.gdzf.view.httpresult.LiuyanResult;
import com.braritec.gdzf.view.httpresult.YuyueResult;
import com.braritec.gdzf.view.httpresult.YuyueResult2;
import com.braritec.gdzf.view.user.adapter.MyYuyueAdpter_fangdong;
import com.braritec.gdzf.view.user.adapter.MyYuyueAdpter_fangke;
import com.braritec.gdzf.view.user.dialog.LookLiuYanDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageGetPhone;
import com.braritec.gdzf.view.user.message.MessageLiuYanBack;
import com.braritec.gdzf.view.user.message.MessageLookLiuyan;
import com.braritec.gdzf.view.user.message.MessageTixing;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 */
public class MyYuyueActivity extends BaseActivity {
    ImageView imageBack;
    SmartRefreshLayout refresh;
    RecyclerView recyclerView;
    /**
     * Rows for the list built when isFangdong is true. It is handed to MyYuyueAdpter_fangdong in
     * initView and is only changed with addAll and clear, never reassigned, so
     * notifyDataSetChanged keeps the adapter's view of it current.
     */
    List<YuyueResult.DataBean.ResultBean>list=new ArrayList<>();
    /**
     * Rows for the other list, filled by postHttpYuyue2 replies (code 3) and handed to
     * MyYuyueAdpter_fangke.
     */
    List<YuyueResult2.DataBean.ResultBean>list2=new ArrayList<>();
    /**
     * Read once from the intent in onCreate, false when the extra is absent. It picks the adapter
     * and the endpoint used for the first load, refresh and load-more.
     */
    boolean isFangdong=false;
    /**
     * Only the adapter matching isFangdong is created in initView; the other of these two fields
     * stays null.
     */
    MyYuyueAdpter_fangdong adpter;
    MyYuyueAdpter_fangke adpter2;
    /**
     * Page number sent with the next list request. It starts at 1 and is set back to 1 by refresh
     * and by a successful status change (case 7).
     */
    int page=1;
    /**
     * Sent as endid with every list request. It is empty on first load and after a refresh; after
     * each successful list reply it holds that reply's total value.
     */
    String endid="";
    TextView tvNull;  //没有数据时提示
    /**
     * Both dialogs are created once with the activity and reused; each reply sets fresh arguments
     * on them before showing them again.
     */
    LookLiuYanDialog lookLiuYanDialog=new LookLiuYanDialog();
    GetContactDialog getContactDialog=new GetContactDialog();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyue);
        // Must be read before initView, which uses it to choose the adapter; read afterwards, the
        // false-branch adapter would always be built.
        isFangdong=getIntent().getBooleanExtra("isFangdong",false);
        initView();
        // The progress view shown here is hidden by whichever handler case receives the first list
        // reply, success or failure.
        showProgress();
        if (isFangdong){
            postHttpYuyue1();
        }else {
            postHttpYuyue2();
        }

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Incremented before the request, so after page 1 a load-more sends page 2; a
                // successful reply then replaces it with the page the server returns, and a
                // failed one puts it back.
                page++;
                if (isFangdong){
                    postHttpYuyue1();
                }else {
                    postHttpYuyue2();
                }

            }
        });
        // A pull-to-refresh starts over.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page and endid return to their first-load values and both lists are emptied
                // before the request, so the new rows are not appended to stale ones. getAdapter()
                // is used so the notify call works with whichever adapter is attached.
                page=1;
                endid="";
                list.clear();
                list2.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                if (isFangdong){
                    postHttpYuyue1();
                }else {
                    postHttpYuyue2();
                }

            }
        });
        // Registered last, after the views and adapters exist, so no subscriber method runs
        // against unset fields. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Finds the views and attaches the one adapter that matches isFangdong, bound to the list it
     * will display. isFangdong must already be set when this runs.
     */
    private void initView() {
        imageBack=findViewById(R.id.image_back_my_yuyue);
        // The back arrow only finishes the activity; onDestroy then unregisters it from EventBus.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
        refresh=findViewById(R.id.refresh_my_yuyue);
        recyclerView=findViewById(R.id.recycle_my_yuyue);
        tvNull=findViewById(R.id.tv_null_my_yuyue);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (isFangdong){
            adpter=new MyYuyueAdpter_fangdong(this,list);
            recyclerView.setAdapter(adpter);
        }else {
            adpter2=new MyYuyueAdpter_fangke(this,list2);
            recyclerView.setAdapter(adpter2);

        }
        tvNull=findViewById(R.id.tv_null_my_yuyue);
    }

    /**
     * Runs on the main thread for each MessageLookLiuyan. Its reply returns as code 4 or 5, and on
     * success it opens lookLiuYanDialog with the content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liuyan(MessageLookLiuyan messageLookLiuyan){
        postHttpLookLiuyan(messageLookLiuyan.getId());
    }

    /**
     * Sends the message's id and status to the AppointDeal endpoint. A reply (code 7) shows the
     * server message and reloads the first page of list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liuyanBack(MessageLiuYanBack messageLiuYanBack){
        postHttpDealYuyue(messageLiuYanBack.getId(),messageLiuYanBack.getStatus());
    }
    /**
     * Asks the getPhone endpoint about the row's id. The reply (code 8 or 9) shows
     * getContactDialog or the server's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPhone(MessageGetPhone messageGetPhone){
        postHttpGetPhone(messageGetPhone.getId());
    }
    /**
     * Forwards the message's three values to postHttpTixing. A reply (code 10 or 11) ends with at
     * most a toast of the server's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tiXing(MessageTixing messageTixing){
        postHttpTixing(messageTixing.getId(),messageTixing.getVersion_num(),messageTixing.getRoom_order());
    }


    /**
     * Unregistering stops the default EventBus from delivering messages to this activity after it
     * is gone. Replies already in flight still reach mHandler, where the AppManager.isDestroy
     * check decides whether they are handled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the base class for the NONE action bar style; this screen supplies its own back button
     * in its layout.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Requests one page of the myGetAppoint list using the current page and endid. It returns at
     * once: the callback hands the outcome to mHandler as code 0 (failure) or 1 (body in obj), and
     * the list only changes there.
     */
    public void postHttpYuyue1() {
        //最后生成数据
        JSONObject data1 = new JSONObject();
        try {
            // Page and endid are read at call time, so callers set them first: load-more
            // increments page, refresh resets both.
            data1.put("page", page);
            data1.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String dataJson1 = gson.toJson(data1);
        // The sign string is made from the parameters alone, before signture, timestamp, nonce and
        // rawString are added below, so those fields are not part of rawString.
        String data2 = SignUtils.getAscOrderStringByJson(dataJson1);
        // A fresh six-character nonce and a new timestamp are made for every call, so two requests
        // with the same parameters still carry different signatures.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data;
        // With an empty parameter string the sign string is "nonce=N&timestamp=T"; otherwise it is
        // "rawString=R&nonce=N&timestamp=T". The same nonce and timestamp must be sent, or the
        // signature cannot be rebuilt from the body.
        if (android.text.TextUtils.isEmpty(data2)) {
            data = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            data = "rawString=" + data2 + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(data);

        // The signature and the values it was built from go back into the same JSONObject. The
        // body therefore holds the parameters plus signture, timestamp, nonce and rawString.
        try {
            data1.put("signture", signture);
            data1.put("timestamp", timestamp);
            data1.put("nonce", nonce);
            data1.put("rawString", data2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String postBody = data1.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/myGetAppoint");

        // The token and ukey headers are read from AccountManager at the moment of the call. The
        // body is sent with a UTF-8 JSON media type.
        postStringBuilder.addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure carries no body; only the what code tells the handler which
                        // request failed.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body string travels in obj, and parsing happens in
                        // handleMessage.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }

    /**
     * Works like postHttpYuyue1 but calls the mySendAppoint endpoint and uses codes 2 and 3,
     * feeding list2 through adpter2. It shares page and endid with postHttpYuyue1; isFangdong
     * decides which of the two the refresh and load-more listeners call.
     */
    public void postHttpYuyue2() {
        //最后生成数据
        JSONObject data1 = new JSONObject();
        try {
            data1.put("page", page);
            data1.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String dataJson1 = gson.toJson(data1);
        String data2 = SignUtils.getAscOrderStringByJson(dataJson1);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data;
        if (android.text.TextUtils.isEmpty(data2)) {
            data = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            data = "rawString=" + data2 + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(data);

        try {
            data1.put("signture", signture);
            data1.put("timestamp", timestamp);
            data1.put("nonce", nonce);
            data1.put("rawString", data2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String postBody = data1.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/mySendAppoint");

        postStringBuilder.addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postBody)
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
     * Looks up the content for one row by id on getAppointMessage. Reply codes are 4 and 5; on
     * success case 5 opens lookLiuYanDialog with the content and id.
     */
    public void postHttpLookLiuyan(String id) {
        //最后生成数据
        JSONObject data1 = new JSONObject();
        try {
            data1.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String dataJson1 = gson.toJson(data1);
        String data2 = SignUtils.getAscOrderStringByJson(dataJson1);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data;
        if (android.text.TextUtils.isEmpty(data2)) {
            data = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            data = "rawString=" + data2 + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(data);

        try {
            data1.put("signture", signture);
            data1.put("timestamp", timestamp);
            data1.put("nonce", nonce);
            data1.put("rawString", data2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String postBody = data1.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/getAppointMessage");

        postStringBuilder.addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postBody)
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

    /**
     * Posts id, and type as the status field, to AppointDeal. Reply codes are 6 and 7; case 7
     * shows the server message and reloads the first page of list.
     */
    public void postHttpDealYuyue(String id,String type) {
        //最后生成数据
        JSONObject data1 = new JSONObject();
        try {
            data1.put("id", id);
            data1.put("status",type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String dataJson1 = gson.toJson(data1);
        String data2 = SignUtils.getAscOrderStringByJson(dataJson1);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data;
        if (android.text.TextUtils.isEmpty(data2)) {
            data = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            data = "rawString=" + data2 + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(data);

        try {
            data1.put("signture", signture);
            data1.put("timestamp", timestamp);
            data1.put("nonce", nonce);
            data1.put("rawString", data2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String postBody = data1.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/AppointDeal");

        postStringBuilder.addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }

    /**
     * Requests a phone number for a row id from getPhone. Reply codes are 8 and 9.
     */
    public void postHttpGetPhone(String id) {
        //最后生成数据
        JSONObject data1 = new JSONObject();
        try {
            data1.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String dataJson1 = gson.toJson(data1);
        String data2 = SignUtils.getAscOrderStringByJson(dataJson1);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data;
            // There is no empty check here, so the sign string always starts with rawString=.
            data = "rawString=" + data2 + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(data);

        try {
            data1.put("signture", signture);
            data1.put("timestamp", timestamp);
            data1.put("nonce", nonce);
            data1.put("rawString", data2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String postBody = data1.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/getPhone");

        postStringBuilder.addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 8;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }

    /**
     * Sends the row id, the only body parameter, to getContactWay. Reply codes are 10 and 11, and
     * 11 shows the server's msg as a toast.
     */
    public void postHttpTixing(String id,String version_num,String room_order) {
        //最后生成数据
        JSONObject data1 = new JSONObject();
        try {
            data1.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String dataJson1 = gson.toJson(data1);
        String data2 = SignUtils.getAscOrderStringByJson(dataJson1);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data;
        // Built as in postHttpGetPhone, with rawString= always present.
        data = "rawString=" + data2 + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(data);

        try {
            data1.put("signture", signture);
            data1.put("timestamp", timestamp);
            data1.put("nonce", nonce);
            data1.put("rawString", data2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String postBody = data1.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/getContactWay");

        postStringBuilder.addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 10;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 11;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }




    /**
     * Used by the handler to parse every reply; the post methods build their own local Gson
     * instances.
     */
    Gson gson=new Gson();
    /**
     * Built with the no-argument constructor while the activity is being constructed on the main
     * thread, so it is bound to the main Looper and handleMessage can touch views. Each pair of
     * what codes belongs to one request: even codes are failures and odd codes carry the response
     * body in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen is left has no window to show on.
            if (AppManager.isDestroy(MyYuyueActivity.this)) {
                return;
            }
            switch (msg.what) {
                // On failure the empty view is chosen from rows already loaded, so a failed
                // load-more keeps the earlier pages visible, and its page is put back so the next
                // load-more asks for it again. Both finish calls run because either refresh or
                // load-more may have started the request.
                case 0:{
                    // Worked example: after page 1, a load-more sets page to 2 and the request
                    // fails, so page goes back to 1. If the first load at page 1 fails, page stays
                    // at 1 and never drops below it.
                    if (page>1){
                        page--;
                    }
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();

                    hideProgress();
                }
                break;
                case 1:
                    // If checkJson rejects the body, nothing is parsed or added, but the
                    // empty-view check and the finish calls below still run on the rows already
                    // held.
                    if (AppManager.checkJson(MyYuyueActivity.this, msg.obj.toString())) {
                        YuyueResult yuyueResult = gson.fromJson(msg.obj.toString(), YuyueResult.class);
                        // Only a code of 1 appends rows and updates paging; any other code leaves
                        // list, page and endid as they were, though the adapter is still notified.
                        if (yuyueResult.getCode()==1){
                            list.addAll(yuyueResult.getData().getResult());
                            // The server's page replaces the local count, so the next load-more
                            // increments from it. Example: a request for page 2 that returns page
                            // 2 makes the next load-more ask for page 3.
                            page=yuyueResult.getData().getPage();
                            // Endid takes the reply's total and is sent back as endid with the
                            // next list request.
                            endid=yuyueResult.getData().getTotal();
                        }
                        adpter.notifyDataSetChanged();
                    }
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // These finish calls run because this reply may answer the first load, a
                    // refresh or a load-more.
                    refresh.finishLoadMore();
                    refresh.finishRefresh();

                    hideProgress();
                    break;
                // Mirrors case 0 for list2, the list shown when isFangdong is false.
                case 2:{
                    if (page>1){
                        page--;
                    }
                    if (list2.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    hideProgress();
                }
                break;
                // A failed getContactWay request only clears the progress view; no message is
                // shown.
                case 10:{
                    hideProgress();
                }
               break;
                case 11:
                    // For a body that checkJson accepts, the reply's msg is shown as a toast
                    // whatever its code.
                    if (AppManager.checkJson(MyYuyueActivity.this, msg.obj.toString())){
                        OrderLiuyanResult orderLiuyanResult=gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(MyYuyueActivity.this,orderLiuyanResult.getMsg());

                    }

                    hideProgress();
                    break;
                // Mirrors case 1 for list2 and adpter2, and updates the same shared page and endid
                // fields.
                case 3:
                    if (AppManager.checkJson(MyYuyueActivity.this, msg.obj.toString())) {
                        YuyueResult2 yuyueResult2 = gson.fromJson(msg.obj.toString(), YuyueResult2.class);
                        if (yuyueResult2.getCode()==1){
                            list2.addAll(yuyueResult2.getData().getResult());
                            page=yuyueResult2.getData().getPage();
                            endid=yuyueResult2.getData().getTotal();
                        }
                        adpter2.notifyDataSetChanged();
                    }
                    if (list2.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    hideProgress();
                    break;
                // Failures of the row actions (codes 4, 6 and 8) only hide progress; the list and
                // dialogs stay as they were.
                case 4:
                    hideProgress();
                    break;
                case 5:
                    if (AppManager.checkJson(MyYuyueActivity.this, msg.obj.toString())) {
                        LiuyanResult liuyanResult = gson.fromJson(msg.obj.toString(), LiuyanResult.class);
                        // Only code 1 opens the dialog; other codes end quietly once checkJson has
                        // run.
                        if (liuyanResult.getCode()==1){
                            String liuyanContent=liuyanResult.getData().getContent();
                            Bundle bundle=new Bundle();
                            bundle.putString("content",liuyanContent);
                            bundle.putString("id",liuyanResult.getData().getId());
                            // Each show gets a new bundle with content and id, replacing the
                            // arguments from any earlier show. setCancelable(true) lets the user
                            // dismiss the dialog.
                            if (lookLiuYanDialog!=null) {
                                lookLiuYanDialog.setCancelable(true);
                                lookLiuYanDialog.setArguments(bundle);
                                lookLiuYanDialog.show(getSupportFragmentManager(),"liuyan");
                            }
                        }


                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                {
                    // The body is parsed straight into BaseResult, and its msg is shown whatever
                    // the code.
                    BaseResult baseResult=gson.fromJson(msg.obj.toString(),BaseResult.class);
                    Toast.makeText(MyYuyueActivity.this,baseResult.getMsg(),Toast.LENGTH_SHORT).show();
                    // After a status change the first page is reloaded: list is emptied and the
                    // view notified, page returns to 1, then postHttpYuyue1 runs, and its reply
                    // comes back as code 0 or 1.
                    list.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    page=1;
                    postHttpYuyue1();

                    // This runs as soon as the reload is sent, not when the reload returns.
                    hideProgress();
                }
                break;
                case 8:
                    hideProgress();
                    break;
                case 9:
                {
                    GetPhoneNumResult getPhoneNumResult=gson.fromJson(msg.obj.toString(),GetPhoneNumResult.class);
                    if (getPhoneNumResult.getCode()==1){
                        String phone=getPhoneNumResult.getData().getPhone();
                        // The isVisible check stops a second reply from showing the same dialog
                        // instance while it is on screen, since showing a fragment that is already
                        // added fails.
                        if (getContactDialog!=null&&!getContactDialog.isVisible()) {
                            Bundle bundle=new Bundle();
                            bundle.putString("phone",phone);
                            bundle.putString("name","");
                            getContactDialog.setArguments(bundle);
                            getContactDialog.show(getSupportFragmentManager(),"222");

                        }
                    }else {
                        // Any code other than 1 shows the server's message instead of the dialog.
                        ToastUtils.showToast(MyYuyueActivity.this,getPhoneNumResult.getMsg());
                    }

                    hideProgress();
                }
                break;
            }


        }
    };
}
