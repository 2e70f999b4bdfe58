/*
 * Shows a paged list of entries for the item whose "id" intent extra is read at startup, and lets
 * the user add new entries and delete existing ones. Each of the three network methods builds a
 * JSON body, signs it with a nonce and a timestamp, and posts it with the account's token and ukey
 * headers. It then passes the result to mHandler as a message whose what code, 0 to 5, says which
 * request it was and whether it failed or got a reply. The handler parses the reply, updates the
 * list that the adapter draws, and switches between the list and the empty-state text. A
 * successful add or delete resets paging, reloads from page 1 and posts MsgRoomLiuyanBack on
 * EventBus, while delete requests arrive as MsgDeleteRemark2 events.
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
import com.braritec.gdzf.model.result.BaseResult;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.LiuyanListBean;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter2;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgDeleteRemark2;
import com.braritec.gdzf.view.user.message.MsgRoomLiuyanBack;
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
 * 留言列表的界面
 *
 */
public class LiuyanActivity_hezu extends BaseActivity {
    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    TextView tvSend;
    EditText etContent;
    RecyclerView recyclerView;

    /**
     * Built over the same list instance, so the handler mutates list in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    LiuyanAdpter2 adpter;
    /**
     * Accumulates rows across pages; it is cleared whenever paging restarts at page 1
     * (pull-to-refresh, successful add, successful delete).
     */
    List<LiuyanListBean.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Sent as "hid" in the list and add requests; it stays empty unless the intent supplies it.
     */
    String id = "";
    /**
     * Paging cursor taken from the server's total field; an empty value means the "endid" key is
     * left out of the next list request.
     */
    String endid = "";
    /**
     * Incremented on load-more, reset to 1 on refresh, and overwritten by the page number the
     * server returns.
     */
    int page = 1;
    /**
     * Holds the text read when send is tapped, so postHttpLiuyan sends exactly what passed the
     * empty check.
     */
    String content = "";

    /**
     * Shared parser for the replies handled in mHandler; the request methods build their own local
     * Gson instead.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyan);
        initView();
        // Must be read before the first list request, because postHttpLiuyanList puts it into the
        // body as "hid".
        id = getIntent().getStringExtra("id");
        // The progress indicator is hidden by whichever handler case handles the first list
        // response or error.
        showProgress();
        postHttpLiuyanList();
        // Registration lasts until onDestroy, so deleteMark only receives events while this screen
        // exists.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_liuyan);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_liuyan);
        tvNull = findViewById(R.id.tv_null_liuyan);
        tvSend = findViewById(R.id.tv_send_liuyan);
        etContent = findViewById(R.id.et_content_liuyan);
        recyclerView = findViewById(R.id.recycle_liuyan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new LiuyanAdpter2(this, list);
        recyclerView.setAdapter(adpter);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and sends nothing; whitespace-only text is not
                // empty and is still sent.
                content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(LiuyanActivity_hezu.this, "请输入留言内容", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpLiuyan();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting both cursors makes the next request ask for the first page with no
                // "endid" key.
                page = 1;
                endid = "";
                list.clear();
                postHttpLiuyanList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The server's reply may overwrite this value, since case 1 copies its page field
                // back into page.
                page++;
                postHttpLiuyanList();
            }
        });

    }

    /**
     * Runs on the main thread, so showProgress in postHttpDeleteRemark touches the UI safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMark(MsgDeleteRemark2 msg) {
        postHttpDeleteRemark(msg.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate, so EventBus stops delivering delete
        // requests here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public @NotNull ActionBarStyle setActionBarStyle() {
        // The screen draws its own back button (image_back_liuyan) instead of using a base action
        // bar.
        return ActionBarStyle.NONE;
    }

    /**
     * A Handler created without a Looper attaches to the thread that builds the activity, so every
     * case below runs on that thread. HTTP callbacks only post messages here and never touch views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Even codes (0, 2, 4) are request failures with no obj; odd codes (1, 3, 5) carry the
            // raw response string in obj.
            switch (msg.what) {
                case 0:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    //设置没有数据时候的提示
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {//否则显示列表控件
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 1:
                    // The body is only parsed if AppManager.checkJson accepts it; the refresh-stop
                    // and empty-view steps below still run either way.
                    if (AppManager.checkJson(LiuyanActivity_hezu.this, msg.obj.toString())) {
                        LiuyanListBean bean = gson.fromJson(msg.obj.toString(), LiuyanListBean.class);
                        if (bean.getCode() == 1) {
                            list.addAll(bean.getData().getResult());
                            // Example: total "0" becomes "", so the next request omits "endid";
                            // total "20" is sent back as "endid":"20".
                            endid = bean.getData().getTotal();
                            if (endid.equals("0")) {
                                endid = "";
                            }
                            page = bean.getData().getPage();
                        }
                        // Runs whenever checkJson passes, even when code is not 1, so the view
                        // always reflects the current list.
                        adpter.notifyDataSetChanged();
                    }
                    //refreshLayout相关
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    //设置没有数据时候的提示
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {//否则显示列表控件
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // Reply to the add request; only code 1 clears the input and reloads.
                    if (AppManager.checkJson(LiuyanActivity_hezu.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            etContent.setText("");
                            //留言成功后刷新列表
                            list.clear();
                            page = 1;
                            endid = "";
                            postHttpLiuyanList();

                            // Other EventBus subscribers get this event and can react to the
                            // change in the entries.
                            MsgRoomLiuyanBack msg1 = new MsgRoomLiuyanBack();
                            EventBus.getDefault().post(msg1);
                        }
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // Parsed with the view.httpresult BaseResult, not the model.result class used
                    // in case 3, and without the checkJson gate.
                    com.braritec.gdzf.view.httpresult.BaseResult result1 = gson.fromJson(msg.obj.toString(), com.braritec.gdzf.view.httpresult.BaseResult.class);
                    // The server's message is shown whether the delete succeeded or not.
                    Toast.makeText(LiuyanActivity_hezu.this, result1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result1.getCode() == 1) {
                        ///刷新列表
                        page = 1;
                        endid = "";
                        list.clear();
                        postHttpLiuyanList();

                        MsgRoomLiuyanBack msg2 = new MsgRoomLiuyanBack();
                        EventBus.getDefault().post(msg2);
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Fetches one page for id, using page and, when set, endid; the reply goes to handler case 1
     * and a failure to case 0.
     */
    public void postHttpLiuyanList() {
        //创建一个数据的json
        JSONObject json = new JSONObject();

        try {
            json.put("hid", id);
            // endid is omitted, not sent empty, on the first page or after a "0" total.
            if (!TextUtils.isEmpty(endid))
                json.put("endid", endid);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        //排序
        String result = gson.toJson(json);
        // The signed string is built only from the fields added so far; the signing fields added
        // later are not part of it.
        String str = SignUtils.getAscOrderStringByJson(result);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String encrypt;
        // For sorted string S, nonce N and timestamp T, the signed input is
        // "rawString=S&nonce=N&timestamp=T".
        encrypt = "rawString=" + str + "&nonce=" + nonce + "&timestamp=" + timestamp;
        encrypt = HMACSHA1.encryptSHA1(encrypt);

        try {
            // The signature, timestamp, nonce and sorted string are added to the same body after
            // signing, so the server receives what it needs to check the signature.
            json.put("signture", encrypt);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jeson = json.toString();
        // Every request sends the same headers, and the token and ukey are read from
        // AccountManager each time a request is made.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/houseMessageList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jeson)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures carry no response body, so case 0 only stops the refresh animations and
                // updates the empty view.
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is passed on unparsed; parsing and the checkJson gate happen in
                // handler case 1.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Posts content for id; the reply goes to handler case 3 and a failure to case 2, which only
     * hides progress.
     */
    public void postHttpLiuyan() {
        //创建一个数据的json
        JSONObject json = new JSONObject();

        try {
            json.put("hid", id);
            // Uses the content field set by the send click handler, not a fresh read of the
            // EditText.
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        //排序
        String result = gson.toJson(json);
        String str = SignUtils.getAscOrderStringByJson(result);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String encrypt;
        encrypt = "rawString=" + str + "&nonce=" + nonce + "&timestamp=" + timestamp;
        encrypt = HMACSHA1.encryptSHA1(encrypt);

        try {
            json.put("signture", encrypt);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jeson = json.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/leaveMessage")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jeson)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 删除评论
     */
    public void postHttpDeleteRemark(String remarkId) {
        // Progress is shown here rather than by the caller, and handler cases 4 and 5 hide it.
        showProgress();
        //创建一个数据的json
        JSONObject json = new JSONObject();

        try {
            json.put("id", remarkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        //排序
        String result = gson.toJson(json);
        String str = SignUtils.getAscOrderStringByJson(result);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String encrypt;
        // Unlike the other two requests, an empty sorted string drops the rawString part from the
        // signed input and signs only the nonce and timestamp.
        if (TextUtils.isEmpty(str)) {
            encrypt = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            encrypt = "rawString=" + str + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        encrypt = HMACSHA1.encryptSHA1(encrypt);

        try {
            json.put("signture", encrypt);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jeson = json.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/deleteMessage")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jeson)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed delete only hides progress, so the list stays unchanged.
                Message msg = Message.obtain();
                msg.what = 4;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is handled in case 5, which shows the server message and reloads from
                // page 1 on success.
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

}
