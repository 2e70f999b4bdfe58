/*
 * Shows the logistics tracking nodes for one order. order_num and delivery_num from the intent are
 * posted, signed, to Api/Orders/logistics when the screen opens and on every pull-to-refresh. The
 * HTTP callback forwards the outcome to mHandler, which appends returned nodes to the list shared
 * with DeliveryDetailAdpter. When code is "0" it shows a NoteDialog with the server message, and
 * it switches between the list and the empty text by list size. A MessageNoteBack event on the bus
 * closes the screen.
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

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.DeliveryResult;
import com.braritec.gdzf.view.user.adapter.DeliveryDetailAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageNoteBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

public class DeliveryDetailActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    RecyclerView recyclerView;


    DeliveryDetailAdpter adpter;

    /**
     * This is the same list instance the adapter renders. Responses append to it, so each reload
     * relies on the clear done in the refresh listener.
     */
    List<DeliveryResult.DataBean.NodeDataBean> list = new ArrayList<>();
    String order_num = "";
    String delivery_num = "";
    int status = 0;
    /**
     * One dialog instance, given new arguments each time the server returns code "0".
     */
    NoteDialog noteDialog = new NoteDialog();

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_detail);

        imageBack = findViewById(R.id.image_back_delivery_detail);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_delivery_detail);
        tvNull = findViewById(R.id.tv_null_delivery_detail);
        recyclerView = findViewById(R.id.recycle_delivery_detail);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adpter = new DeliveryDetailAdpter(this, list);
        recyclerView.setAdapter(adpter);

        Intent intent = getIntent();
        order_num = intent.getStringExtra("order_num");
        delivery_num = intent.getStringExtra("delivery_num");

        // The first fetch starts before the refresh listener is set and before EventBus
        // registration.
        postHttpDelivery();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears first so reloaded nodes replace the current ones rather than being
                // appended after them.
                list.clear();
                postHttpDelivery();
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Any MessageNoteBack posted while this screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noteBack(MessageNoteBack back) {
        finish();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On a request failure the list keeps whatever it held, the empty text is shown
                // only if the list is empty, and the refresh spinner and progress are stopped.
                case 0:
                    if(list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:

                    // The empty-string defaults mean unparsable JSON matches neither "0" nor "1",
                    // yet the visibility update and the refresh and progress reset below still
                    // run. getString coerces a numeric code to text, so both 0 and "0" match.
                    String code = "";
                    String msg_info = "";
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        code = obj.getString("code");
                        msg_info = obj.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code "0" shows the server's msg text in the dialog under the tag content.
                    if (code.equals("0")) {
                        if (noteDialog != null) {
                            Bundle args = new Bundle();
                            args.putString("content", msg_info);
                            noteDialog.setArguments(args);
                            noteDialog.show(getSupportFragmentManager(), "content");
                        }
                    }
                    if (code.equals("1")) {
                        // The body is parsed a second time into DeliveryResult. status is stored,
                        // and the node_data entries are appended after any already in the list.
                        DeliveryResult result = gson.fromJson(msg.obj.toString(), DeliveryResult.class);
                        if (result.getCode() == 1) {
                            status = result.getData().getStatus();
                            list.addAll(result.getData().getNode_data());
                            adpter.notifyDataSetChanged();
                        }
                    }
                    // Example: a code-1 response with three nodes leaves list size 3, so the
                    // RecyclerView shows and tvNull hides. A code-0 response after a refresh
                    // cleared the list shows tvNull.
                    if(list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;

            }
        }
    };

    //获取物流信息
    public void postHttpDelivery() {
        // The progress shown here is hidden by either handler case.
        showProgress();
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_num", order_num);
            obj.put("delivery_num", delivery_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //sign相关
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(obj));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Only order_num and delivery_num are covered, since the signature fields are put into obj
        // after raw is built. The signed text combines raw, a 6-character random nonce and the
        // timestamp.
        String signString = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(signString);
        try {
            obj.put("signture", sign);
            obj.put("timestamp", timestamp);
            obj.put("nonce", nonce);
            obj.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String re = obj.toString();
        // The account token is sent twice, as Authorization and as token, together with the ukey
        // header.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/logistics")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(re)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks hand off to mHandler, so list changes and visibility
                        // updates all happen in handleMessage.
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
}
