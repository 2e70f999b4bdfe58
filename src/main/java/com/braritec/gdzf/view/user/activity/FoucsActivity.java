/*
 * Shows a paged, pull-to-refresh list of followed entries and reloads it after a follow change.
 * postHttpGetFocusList signs and posts the current page and endid cursor. Its network callbacks
 * only wrap the outcome in a Message for mHandler, which updates the shared list, page, endid, the
 * empty-state text and the refresh layout. An EventBus MessageFocusOpenOrClose can start
 * postFocusOpenOrClose, and its reply makes the handler clear the list and fetch page one again.
 * The activity stays registered on EventBus from onCreate until onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.GetFocusResult;
import com.braritec.gdzf.view.user.adapter.FoucsAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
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

public class FoucsActivity extends BaseActivity {
    ImageView imageBack;
    EditText etFoucs;
    TextView tvNull;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so every change here must be followed by
     * notifyDataSetChanged before the RecyclerView shows it.
     */
    List<GetFocusResult.DataBean.ResultBean> list = new ArrayList<>();
    FoucsAdpter adpter;
    /**
     * Page sent with the next list request. Load-more raises it before sending, a failed request
     * lowers it again, and a successful reply overwrites it with the page the server returns.
     */
    int page = 1;
    /**
     * Cursor sent as endid. An empty value starts from the beginning. It is refilled from the
     * reply's total field, and a value of "0" or empty there turns load-more off.
     */
    String endid = "";
    /**
     * type and aid hold the last follow change taken from an event. id is the user key read from
     * the intent extra "id".
     */
    String type, aid, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foucs);
        imageBack = (ImageView) findViewById(R.id.image_back_foucs);
        etFoucs = (EditText) findViewById(R.id.et_foucs);
        tvNull = (TextView) findViewById(R.id.tv_null_focus);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_focus);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_foucs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new FoucsAdpter(this, list);
        recyclerView.setAdapter(adpter);
        id = getIntent().getStringExtra("id");
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets paging and empties the view at once, so the reply to
                // postHttpGetFocusList builds a fresh list instead of appending to the old rows.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpGetFocusList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 1 shown, load-more sends page 2. If that request fails, case
                // 0 in mHandler brings page back to 1.
                page++;
                postHttpGetFocusList();
            }
        });
        postHttpGetFocusList();
        // Registration lets focusOpenOrClose receive follow changes while the activity lives;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Runs on the main thread. It only acts when the list shown belongs to the signed-in account,
     * meaning the intent id equals AccountManager's ukey. Otherwise the event is ignored, as it
     * also is when id is empty or null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MessageFocusOpenOrClose message) {
        if (!TextUtils.isEmpty(id)) {
            if (id.equals(AccountManager.INSTANCE.getUKey())) {
                type = message.getType();
                aid = message.getAid();
                postFocusOpenOrClose(type, aid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting MessageHuodongRefresh lets other subscribers reload once this screen closes.
        // Clearing the handler drops replies that are already queued, so they are not applied to
        // this destroyed activity.
        MessageHuodongRefresh message = new MessageHuodongRefresh();
        EventBus.getDefault().post(message);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Parser that mHandler uses to turn reply strings into result objects.
     */
    Gson gson = new Gson();

    /**
     * Builds the signed body. page (as a string) and endid are serialized, and SignUtils orders
     * them into rawString. A signature is computed over "rawString=…&nonce=…&timestamp=…" with a
     * fresh six-character nonce and a TimeUtils timestamp. The signature, timestamp, nonce and
     * rawString are then added to the same JSON object, so the body carries the parameters
     * alongside everything used to sign them.
     */
    public void postHttpGetFocusList() {
        showProgress();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json1 = gson.toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json1);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(data);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json2 = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getFocusList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json2)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Both callbacks only post to mHandler: what 0 on failure, or 1 with the raw
                    // reply string. All state and view changes happen in handleMessage.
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
     * Sends a follow change for aid with the given type, signed the same way as the list request.
     * The outcome reaches mHandler as what 2 on failure or 3 with the reply.
     */
    public void postFocusOpenOrClose(String type, String aid) {
        showProgress();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json1 = gson.toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json1);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(data);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json2 = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json2)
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
     * Created with the activity on the main thread, so every case below runs there and may touch
     * views and the shared list.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Takes back the load-more increment for a failed request; page never drops
                    // below 1. The check below shows the empty text only if no rows were already
                    // loaded.
                    if (page > 1) {
                        page--;
                    }
                    if (list.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    // checkJson gates the parse. If it rejects the reply, or code is not 1,
                    // nothing is added, but the adapter, the views and both refresh states are
                    // still settled below.
                    if (AppManager.checkJson(FoucsActivity.this, msg.obj.toString())) {
                        GetFocusResult getFocusResult = gson.fromJson(msg.obj.toString(), GetFocusResult.class);
                        if (getFocusResult.getCode() == 1) {
                            // Rows are appended, so the list grows across pages until a refresh or
                            // a follow change clears it.
                            list.addAll(getFocusResult.getData().getResult());
                            page = getFocusResult.getData().getPage();
                            endid = getFocusResult.getData().getTotal();
                            // Load-more stays on only while total holds a cursor other than "0" or
                            // empty. For example, a reply with total "0" ends paging.
                            if (("0".equals(endid)) | TextUtils.isEmpty(endid)) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }
                    adpter.notifyDataSetChanged();
                    if (list.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    // A failed follow request only hides the progress and leaves the list
                    // unchanged.
                    hideProgress();
                    break;
                case 3:
                    // The toast appears only for code 1. In every case the list is then cleared
                    // and requested again from the first page.
                    if (AppManager.checkJson(FoucsActivity.this, msg.obj.toString())) {
                        FocusResult result = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (result.getCode() == 1) {
                            Toast.makeText(FoucsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    page = 1;
                    endid = "";
                    list.clear();
                    adpter.notifyDataSetChanged();
                    postHttpGetFocusList();
                    break;
                default:
                    break;
            }
        }
    };
}
