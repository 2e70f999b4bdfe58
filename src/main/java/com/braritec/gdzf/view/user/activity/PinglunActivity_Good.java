/*
 * Shows the comment list for the item whose id arrives as the intent extra "id", and lets the user
 * post, reply to, delete and like or unlike comments. EventBus events from the list adapter side
 * (reply, delete, like) enter through the @Subscribe methods, which call one of five post*
 * methods. Each of those signs a JSON body and sends it with OkHttpUtils. Each network callback
 * becomes a Message with its own `what` code, and mHandler turns that Message into list, paging
 * and UI changes. The shared state (list, page, endid, parent_id) is only changed on the main
 * thread. After a successful send or delete, the list is reloaded from page 1.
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
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.PinglunGoodResult;
import com.braritec.gdzf.view.user.adapter.PingLunGoodListAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddPinglun;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark_list_good;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageGoodDetailRefresh;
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

public class PinglunActivity_Good extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter, so it is only ever mutated in place
     * (clear/addAll/element setters) followed by notifyDataSetChanged; replacing the reference
     * would detach it from the adapter.
     */
    List<PinglunGoodResult.DataBean.ResultBean> list = new ArrayList<>();
    PingLunGoodListAdpter adpter;
    TextView tvNull;
    TextView tvSend;
    EditText etContent;
    Gson gson = new Gson();
    /**
     * 1-based page sent with each list request. onLoadMore raises it before the call, case 0
     * lowers it again on failure, and case 1 overwrites it with the page the server returns.
     */
    int page = 1;
    /**
     * Sent as "endid" with each list request. It is "" for a first-page load and otherwise holds
     * the last response's total, with "0" normalised back to "".
     */
    String endid = "";
    String gid = "";
    /**
     * "0" means a top-level comment. addRemark sets it to the comment being replied to, and only a
     * successful send (case 3) puts it back to "0".
     */
    String parent_id = "0";
    /**
     * Filled from the input box by the send button; postSend reads this field rather than taking a
     * parameter.
     */
    String content = "";
    int position = 0;  //赞的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_pinglun);
        // Item id used as "gid" in both the list request and the send request.
        gid = getIntent().getStringExtra("id");
        imageBack = (ImageView) findViewById(R.id.image_back_pinglun);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting MessageGoodDetailRefresh before finish lets any subscriber reload,
                // because comments or likes may have changed on this screen.
                MessageGoodDetailRefresh messageGoodDetailRefresh = new MessageGoodDetailRefresh();
                EventBus.getDefault().post(messageGoodDetailRefresh);
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycle_pinglun_good);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_pinglun_good);
        tvNull = (TextView) findViewById(R.id.tv_null_pinglun_good);
        tvSend = (TextView) findViewById(R.id.tv_send_good_pinglun);
        etContent = (EditText) findViewById(R.id.et_add_good_pinglun);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter renders the shared list field, so the handler's changes to list appear after
        // notifyDataSetChanged.
        adpter = new PingLunGoodListAdpter(this, list);
        recyclerView.setAdapter(adpter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page. The list is emptied and the adapter
                // notified now, and again once the response is handled in case 1.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postGetReply();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request so postGetReply sends the next page; e.g. page 1
                // becomes 2, and if that call fails case 0 returns it to 1.
                page++;
                postGetReply();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field first because postSend builds its body from content, not
                // from the EditText.
                content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(PinglunActivity_Good.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    postSend();
                    // The keyboard is closed after the request is started, so input is not blocked
                    // while it runs.
                    KeybordS.closeKeybord(etContent, PinglunActivity_Good.this);
                }
            }
        });
        // Only the first load shows the progress dialog; refresh and load-more rely on the refresh
        // layout's own indicator.
        showProgress();
        postGetReply();
        // Registered last in onCreate, so events reach addRemark, deleteRemark and zan only after
        // the views and adapter exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public
    @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addRemark(MessageAddPinglun message) {
        String hint = message.getName();
        parent_id = message.getParent_id();
        etContent.setHint("回复：" + hint);
        KeybordS.openKeybord(etContent, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemark(MessageDeleteRemark_list_good message) {
        String id = message.getId();
        postDeleteMark(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageDianZan messageDianZan) {
        position = messageDianZan.getPostion();
        String remarkId = messageDianZan.getRemark_id();
        if (messageDianZan.isZan()) {
            list.get(position).setChecked(1);
            // The count is kept as a string: parsed, changed by one, and stored back; e.g. "3"
            // becomes "4" on like, and on unlike "0" stays "0" because of the check below.
            int good = Integer.parseInt(list.get(position).getGood());
            list.get(position).setGood((good + 1) + "");
            postZan(remarkId);
        } else {
            list.get(position).setChecked(0);
            int good = Integer.parseInt(list.get(position).getGood());
            if (good > 0) {
                list.get(position).setGood((good - 1) + "");
            }
            postCancleZan(remarkId);
        }
        adpter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so no more events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Created during field initialisation on the main thread, so every callback is handled there.
     * Codes come in pairs, with the even code for a request error and the odd code for a response:
     * 0/1 list, 2/3 send, 4/5 delete, 6/7 like, 8/9 unlike. Odd codes carry the raw body string in
     * msg.obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //获取评论 失败
                    // Undoes the page++ from onLoadMore so the next load-more asks for the same
                    // page again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1: //获取评论 成功
                    // If checkJson rejects the body or code is not 1, nothing is added, but the
                    // empty-state check and finish calls below still run so the spinners stop.
                    if (AppManager.checkJson(PinglunActivity_Good.this, msg.obj.toString())) {
                        PinglunGoodResult pinglunGoodResult = gson.fromJson(msg.obj.toString(), PinglunGoodResult.class);
                        if (pinglunGoodResult.getCode() == 1) {
                            list.addAll(pinglunGoodResult.getData().getResult());
                            // The server's page value replaces the local one, so paging follows
                            // what the server says it returned.
                            page = pinglunGoodResult.getData().getPage();
                            // The total is kept as the endid for the next request; e.g. a total of
                            // "0" is turned into "" so the next request sends the same empty value
                            // as a fresh first load.
                            endid = pinglunGoodResult.getData().getTotal();
                            if (endid.equals("0")) {
                                endid = "";
                            }
                        }
                    }
                    adpter.notifyDataSetChanged();
                    // Swaps between the empty-text view and the list; after an empty first page
                    // only tvNull is shown.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Both finish calls are made because this case serves the initial load,
                    // pull-to-refresh and load-more alike.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2: //评论发送 失败
                    hideProgress();
                    break;
                case 3: //评论发送 成功
                    hideProgress();
                    if (AppManager.checkJson(PinglunActivity_Good.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            hideProgress();
                            // The whole list is reloaded from page 1 instead of the new comment
                            // being inserted locally, so the server decides its position.
                            list.clear();
                            adpter.notifyDataSetChanged();
                            page = 1;
                            endid = "";
                            showProgress();
                            postGetReply();
                            // The reply target and the text are only cleared on success; after a
                            // failure both stay so the user can send again.
                            parent_id = "0";
                            etContent.setHint("");
                            etContent.setText("");
                            MessageGoodDetailRefresh messageGoodDetailRefresh = new MessageGoodDetailRefresh();
                            EventBus.getDefault().post(messageGoodDetailRefresh);
                        } else {
                            Toast.makeText(PinglunActivity_Good.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    }
                    break;
                case 4://删除评论 失败
                    hideProgress();
                    break;
                case 5: //删除评论 成功
                    hideProgress();
                    if (AppManager.checkJson(PinglunActivity_Good.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            hideProgress();
                            // Like a successful send: the list is cleared and reloaded from page
                            // 1, and detail subscribers are told to refresh.
                            list.clear();
                            adpter.notifyDataSetChanged();
                            page = 1;
                            endid = "";
                            showProgress();
                            postGetReply();
                            MessageGoodDetailRefresh messageGoodDetailRefresh = new MessageGoodDetailRefresh();
                            EventBus.getDefault().post(messageGoodDetailRefresh);
                        } else {
                            Toast.makeText(PinglunActivity_Good.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    }
                    break;
                // Like and unlike results (6–9) do not parse the body. Success only posts a detail
                // refresh; failure only hides progress and leaves the local change made in zan.
                case 6:
                    hideProgress();
                    break;
                case 7:
                    MessageGoodDetailRefresh messageGoodDetailRefresh = new MessageGoodDetailRefresh();
                    EventBus.getDefault().post(messageGoodDetailRefresh);
                    hideProgress();
                    break;
                case 8:
                    hideProgress();
                    break;
                case 9:
                    MessageGoodDetailRefresh messageGoodDetailRefresh2 = new MessageGoodDetailRefresh();
                    EventBus.getDefault().post(messageGoodDetailRefresh2);
                    hideProgress();
                    break;

            }
        }
    };

    //获取评论列表
    public void postGetReply() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid", gid);
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built from the business fields before the signing fields are added, so
        // those fields are not part of it; adding keys above this line changes what is signed.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // 6位随机数
        String noise = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The result has the form rawString=R&nonce=N&timestamp=T. The same nonce and timestamp
        // are also put into the body below.
        String origString = "rawString=" + rawString + "&nonce=" + noise + "&" + "timestamp=" + timestamp;
        // The signature goes in under the key "signture", spelled as the request expects, together
        // with the timestamp, nonce and rawString it was computed from.
        String result = HMACSHA1.encryptSHA1(origString);
        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noise);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonstring = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/getNewPageRemarks");
        // token and ukey are read from AccountManager when each request is built, so a token
        // change applies to the next call.
        builder.addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
        ;
        builder.addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonstring)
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

    //发送评论
    public void postSend() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid", gid + "");
            jsonObject.put("parent_id", parent_id + "");
            jsonObject.put("content", content + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // 6位随机数
        String noise = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String origString = "rawString=" + rawString + "&nonce=" + noise + "&" + "timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(origString);
        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noise);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonstring = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/addRemark");
        builder.addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
        ;
        builder.addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonstring)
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

    //删除评论
    public void postDeleteMark(String id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // 6位随机数
        String noise = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String origString = "rawString=" + rawString + "&nonce=" + noise + "&" + "timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(origString);
        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noise);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonstring = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/deleteRemark");
        builder.addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
        ;
        builder.addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonstring)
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

    //赞
    public void postZan(String id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remark_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // 6位随机数
        String noise = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String origString = "rawString=" + rawString + "&nonce=" + noise + "&" + "timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(origString);
        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noise);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonstring = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/addRemarkgood");
        builder.addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
        ;
        builder.addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonstring)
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

    //取消赞
    public void postCancleZan(String id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // 6位随机数
        String noise = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String origString = "rawString=" + rawString + "&nonce=" + noise + "&" + "timestamp=" + timestamp;
        String result = HMACSHA1.encryptSHA1(origString);
        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noise);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonstring = jsonObject.toString();
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/cancelRemarkgood");
        builder.addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
        ;
        builder.addHeader("ukey", AccountManager.INSTANCE.getUKey());
        builder.content(jsonstring)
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
}
