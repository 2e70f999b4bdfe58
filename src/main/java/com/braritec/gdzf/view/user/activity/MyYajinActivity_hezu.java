/*
 * Shows a paged list of deposit records, either for the landlord's tenants or for the current user
 * depending on the "isFangdong" intent extra. Each row can start a withdrawal request, a support
 * chat, a deduction screen or a confirm/decline call. Every request method builds a JSON body,
 * signs it with a random nonce and a timestamp, posts it with OkHttpUtils, and sends the outcome
 * to mHandler as a numbered Message. The handler then updates the shared list, the empty-state
 * view and the refresh layout on the main thread. Paging state lives in page and endid, which the
 * list requests read while building the body. A successful withdrawal or confirm posts
 * MsgDepositRefresh on EventBus, and this activity also subscribes to that event to reload from
 * page 1.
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
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.YajinResult;
import com.braritec.gdzf.view.user.adapter.MyYajinAdpter_hezu;
import com.braritec.gdzf.view.user.dialog.GetYajinDialog_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgDepositRefresh;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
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

public class MyYajinActivity_hezu extends BaseActivity {


    TextView tvTitle;
    ImageView imageBack;
    SmartRefreshLayout refresh;         //上下拉刷新
    RecyclerView recyclerView;
    TextView tvNull;
    /**
     * The same list instance is handed to the adapter in onCreate, so every path here changes it
     * in place and then calls notifyDataSetChanged instead of assigning a new list.
     */
    List<YajinResult.DataBean.ResultBean> list = new ArrayList<>();
    MyYajinAdpter_hezu adpter;
    /**
     * Read once in onCreate from the intent, with false when the extra is absent; it picks the
     * title and the list endpoint and is also passed to the adapter.
     */
    boolean isFangdong = false;
    /**
     * Page number sent with each list request, starting at 1. Load-more increments it before
     * sending, a failed load rolls it back, and a successful reply overwrites it with the page the
     * server returns.
     */
    int page = 1;
    /**
     * Sent next to page in list requests; it is replaced by the reply's total field, with "0"
     * stored as the empty string, and reset to empty on every reload from page 1.
     */
    String endid = "";
    /**
     * Both dialogs are created together with the activity and reused for every show instead of
     * being built per click.
     */
    GetYajinDialog_hezu getYajinDialogHezu = new GetYajinDialog_hezu();
    NoteDialog noteDialog = new NoteDialog();


    Gson gson = new Gson();
    /**
     * Message codes: 0 and 1 are the failure and the reply of either list request, 4 and 5 those
     * of postHttpWithdrawl, and 8 and 9 those of postHttpDealSecond; only the reply codes carry
     * the response body in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    // A failed load-more puts page back to the value it had before page++.
                    if (page > 1) {
                        page--;
                    }

                    // The empty state is worked out from whatever the list holds now, so a failed
                    // pull-to-refresh, which has already cleared the list, shows tvNull instead of
                    // stale rows.
                    if (list.size() == 0) {

                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {

                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    // Both finish calls run whichever gesture started the request, so the active
                    // indicator always stops and the idle one is unaffected.
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    break;
                case 1:
                    // The body is parsed as YajinResult; code 1 appends rows, code 0 shows the
                    // server message, and any other code leaves the list as it was but still ends
                    // progress and refresh below.
                    YajinResult yajinResult = gson.fromJson(msg.obj.toString(), YajinResult.class);
                    if (yajinResult.getCode() == 1) {
                        // Rows are appended, not replaced, because every reload path clears the
                        // list before its reply is handled. For example, a refresh clears the list
                        // and a reply of 10 rows gives 10; a load-more that returns 10 more gives
                        // 20.
                        list.addAll(yajinResult.getData().getResult());
                        // The page comes from the server instead of the local counter, so the next
                        // load-more increments from the page the server says it returned.
                        page = yajinResult.getData().getPage();
                        endid = yajinResult.getData().getTotal();
                        // A total of "0" is stored as the empty string, so the next request sends
                        // endid as empty, as after a reset.
                        if (endid.equals("0")) {
                            endid = "";
                        }
                        adpter.notifyDataSetChanged();
                    }
                    if (yajinResult.getCode() == 0) {
                        Toast.makeText(MyYajinActivity_hezu.this, yajinResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Progress is hidden for every reply code, including codes that neither add
                    // rows nor show a toast.
                    hideProgress();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    break;
                // A failed withdrawal request only hides the progress shown by postHttpWithdrawl;
                // the user gets no message.
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // Only the code and message of the reply are read; on code 1 the event below
                    // makes this activity reload its own list through refresh.
                    BaseResult baseResult5 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult5.getCode() == 1) {

                        MsgDepositRefresh msgDepositRefresh = new MsgDepositRefresh();
                        EventBus.getDefault().post(msgDepositRefresh);
                        // The dialog is a field created once and shown again on every successful
                        // withdrawal request while the screen can still commit fragments, under the tag "yajin".
                        if (getYajinDialogHezu != null && !getSupportFragmentManager().isStateSaved()
                                && !getSupportFragmentManager().isDestroyed()) {
                            getYajinDialogHezu.show(getSupportFragmentManager(), "yajin");
                        }
                    } else {
                        Toast.makeText(MyYajinActivity_hezu.this, baseResult5.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:

                    // AppManager.checkJson gets the raw body first, and only when it returns true
                    // is the body parsed and its message shown, whatever the code.
                    if (AppManager.checkJson(MyYajinActivity_hezu.this, msg.obj.toString())) {
                        BaseResult baseResult7 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(MyYajinActivity_hezu.this, baseResult7.getMsg(), Toast.LENGTH_SHORT).show();
                        if (baseResult7.getCode() == 1) {
                            MsgDepositRefresh msgDepositRefresh = new MsgDepositRefresh();
                            EventBus.getDefault().post(msgDepositRefresh);
                            finish();
                        }

                    }
                    hideProgress();
                    break;
                case 8:
                    // A failed confirm/decline request only hides the progress shown by
                    // postHttpDealSecond.
                    hideProgress();
                    break;

                case 9:
                    // On code 1 the event is posted before finish. The subscriber uses
                    // ThreadMode.MAIN and this handler runs on the main thread, so EventBus calls
                    // refresh directly before finish is reached.
                    if (AppManager.checkJson(MyYajinActivity_hezu.this, msg.obj.toString())) {
                        BaseResult baseResult9 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(MyYajinActivity_hezu.this, baseResult9.getMsg(), Toast.LENGTH_SHORT).show();
                        if (baseResult9.getCode() == 1) {
                            MsgDepositRefresh msgDepositRefresh = new MsgDepositRefresh();
                            EventBus.getDefault().post(msgDepositRefresh);
                            finish();
                        }
                    }
                    hideProgress();
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yajin);


        // The flag must be read before the adapter is built below, because the adapter gets its
        // value once at construction.
        isFangdong = getIntent().getBooleanExtra("isFangdong", false);


        tvTitle = findViewById(R.id.tv_title_my_yajin);
        imageBack = findViewById(R.id.image_back_my_yajin);
        refresh = findViewById(R.id.refresh_my_yajin);


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView = findViewById(R.id.recycle_my_yajin);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvNull = findViewById(R.id.tv_null_my_yajin);

        // The adapter gets the shared list and the flag; row clicks come back through the three
        // listeners set further down.
        adpter = new MyYajinAdpter_hezu(MyYajinActivity_hezu.this, list, isFangdong);
        recyclerView.setAdapter(adpter);


        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page and endid are reset before the request because the request method reads
                // these fields while building the body. Clearing the list after the call is still
                // in time: the reply reaches the handler as a queued message, which runs only
                // after this listener returns.
                page = 1;
                endid = "";
                if (isFangdong) {
                    postHttpMoneyLogDong();
                } else {

                    postHttpMoneyLogKe();
                }
                list.clear();
                adpter.notifyDataSetChanged();
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The counter moves forward before the request reads it. For example, at page 2 a
                // load-more sends page 3; if that fails, case 0 puts it back to 2.
                page++;
                if (isFangdong) {
                    postHttpMoneyLogDong();
                } else {

                    postHttpMoneyLogKe();
                }
            }
        });


        //初始化界面
        if (isFangdong) {
            tvTitle.setText("租客押金");
            // The progress indicator is shown only for this first load and the row actions;
            // pull-to-refresh and load-more rely on the refresh layout's own indicator, though the
            // handler hides progress in both cases.
            showProgress();
            postHttpMoneyLogDong();
        } else {
            tvTitle.setText("我的押金");
            showProgress();
            postHttpMoneyLogKe();
        }

        //点击状态按钮：申请退还、联系客服、同意退还
        adpter.setOnStatusClick(new MyYajinAdpter_hezu.StatusClick() {
            @Override
            public void OnStatusClick(int position, String status, String id) {
                // The status is compared to fixed label strings with three separate checks, so a
                // status that matches none of them does nothing.
                if (status.equals("申请退还"))//客户申请取回押金
                {
                    postHttpWithdrawl(id);
                }
                if (status.equals("联系客服"))//联系客服
                {
                    // The analytics event is logged before the chat intent is built, each time the
                    // support label is clicked.
                    MobclickAgent.onEvent(MyYajinActivity_hezu.this, "kefu_open_times");
                    // The user-side extras are read from AccountManager when the row is clicked.
                    // The support side uses fixed ids, image path and name, with the same id
                    // passed under three keys.
                    Intent intent = new Intent(MyYajinActivity_hezu.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", "iqT155624025I50i");
                    intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                    intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                    intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                    intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                    intent.putExtra("to_user_id", "iqT155624025I50i");
                    intent.putExtra("to_headportrait", "/d/file/member/2019/07/5d1b23b5a08f4.jpg");
                    intent.putExtra("to_username", "客服小果冻");
                    intent.putExtra("he_talk_id", "iqT155624025I50i");
                    intent.putExtra("he_head_image", "/d/file/member/2019/07/5d1b23b5a08f4.jpg");
                    intent.putExtra("nick", "客服小果冻");
                    // The intent goes through AppManager.startActivityAfterLogin instead of a
                    // direct startActivity.
                    AppManager.startActivityAfterLogin(MyYajinActivity_hezu.this, intent);

                }
                if (status.equals("同意退还"))//房东同意归还押金
                {

                    // The row's id and its money value, looked up by position in the shared list,
                    // are passed on, so position must index that list as the adapter holds it.
                    Intent intent = new Intent(MyYajinActivity_hezu.this, KouYajinActivity_hezu.class);
                    intent.putExtra("id", id);
                    intent.putExtra("yajin", list.get(position).getMoney());
                    startActivity(intent);
                }

            }
        });

        //点击继续还是拒绝
        adpter.setOnOkNoClick(new MyYajinAdpter_hezu.OkNoClick() {
            @Override
            public void OnOkNoClick(String id, String isOk) {
                // isOk is forwarded unchanged and sent as the "status" field of the request.
                postHttpDealSecond(id, isOk);
            }
        });

        //问号
        adpter.setOnWenHaoClick(new MyYajinAdpter_hezu.WenHaoClick() {
            @Override
            public void OnWenHaoClick() {
                if (noteDialog != null) {
                    // The same NoteDialog instance receives a new argument bundle with the fixed
                    // text before each show, under the tag "wenhao".
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "如对此有疑问，可与房东协商扣款，或者联系果冻合租客服");
                    noteDialog.setArguments(bundle);
                    noteDialog.show(getSupportFragmentManager(), "wenhao");
                }
            }
        });

        // Registration comes last in onCreate, after the adapter and listeners exist, because
        // refresh uses the list and the request methods.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgDepositRefresh msgDepositRefresh) {
        list.clear();
        endid = "";
        page = 1;
        if (isFangdong) {
            postHttpMoneyLogDong();
        } else {

            postHttpMoneyLogKe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the finished activity no longer receives
        // MsgDepositRefresh.
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The shared action bar is turned off; the layout supplies its own title and back button.
        return ActionBarStyle.NONE;
    }


    //客户接口
    public void postHttpMoneyLogKe() {
        // The body holds only page and endid at this point. rawString is taken from this two-field
        // object before the signing fields are added, so the signature never covers itself.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        // A six-character random nonce and the timestamp from TimeUtils.getStamp10 go into the
        // signed text and are also sent in the body.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signtrue;
        // With no request fields, only nonce and timestamp are signed. Otherwise the signed text
        // is "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp.
        if (android.text.TextUtils.isEmpty(rawString)) {
            signtrue = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {

            signtrue = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        try {
            // The signature, timestamp, nonce and rawString are added to the same object after
            // signing, so the body carries both the plain fields and their signed form.
            object.put("signture", signtrue);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        // token and ukey are read from AccountManager on each call, so a changed login is picked
        // up by the next request.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/depositLog")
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
                        // Failure sends code 0 with no body; handler case 0 never reads msg.obj.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        // Code 1 carries the raw response string, which the handler parses on the
                        // main thread.
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);

                    }
                });
    }

    //房东接口
    public void postHttpMoneyLogDong() {
        // Body, signing, headers and message codes are the same as in postHttpMoneyLogKe; only the
        // endpoint differs, so the handler cannot tell which list request a reply came from.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signtrue;
        if (android.text.TextUtils.isEmpty(rawString)) {
            signtrue = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {

            signtrue = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        try {
            object.put("signture", signtrue);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/freezeDeposit")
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


    //申请退还
    public void postHttpWithdrawl(String id) {
        // Progress is shown here because this runs from a row click, not from a refresh gesture;
        // it is hidden in handler case 4 or 5.
        showProgress();
        JSONObject object = new JSONObject();
        try {
            // The body holds only the record id before the signing fields are added, so rawString
            // covers just that one field.
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signtrue;
        if (android.text.TextUtils.isEmpty(rawString)) {
            signtrue = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {

            signtrue = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        try {
            object.put("signture", signtrue);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getDeposit")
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
                        Message message = Message.obtain();
                        // Failure and reply use codes 4 and 5 so they are kept apart from the list
                        // codes and do not touch paging or the list.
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

    //确定还是继续扣
    public void postHttpDealSecond(String id, String isOk) {
        // Shown on click and hidden in handler case 8 or 9.
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            // The adapter's isOk value is sent as "status" along with the record id, and both go
            // into rawString.
            object.put("status", isOk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signtrue;
        if (android.text.TextUtils.isEmpty(rawString)) {
            signtrue = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {

            signtrue = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        try {
            object.put("signture", signtrue);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/dealSecondDeposit")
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
                        Message message = Message.obtain();
                        // Codes 8 and 9 route this call's outcome to its own handler branches;
                        // only a code-1 reply there posts the refresh event and closes the screen.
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


}
