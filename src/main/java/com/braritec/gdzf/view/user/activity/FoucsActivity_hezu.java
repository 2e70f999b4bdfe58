/*
 * Shows a paged list of followed accounts for the user whose id comes in the intent, with
 * pull-to-refresh and load-more, and sends a follow or unfollow request when a MsgFocusOpenOrClose
 * event arrives. Both requests build a JSON body, sign it with HMAC-SHA1 over the sorted raw
 * string plus a nonce and timestamp, and post it with token and ukey headers. The OkHttp callbacks
 * only turn results into Message codes for mHandler: 0 and 1 for the list fetch, 2 and 3 for the
 * follow request. The listeners, the handler and the request builder all share page, endid and
 * list.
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
import com.braritec.gdzf.view.user.adapter.FoucsAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MsgHuodongRefresh;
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
 * @Description: 关注界面
 */
public class FoucsActivity_hezu extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull;
    EditText etFoucs;

    /**
     * Backing list that is also handed to the adapter, so it is changed in place and every change
     * must be followed by notifyDataSetChanged.
     */
    List<GetFocusResult.DataBean.ResultBean> list = new ArrayList<>();
    FoucsAdpter_hezu adpter;
    /**
     * One-based page number sent as a string. Load-more raises it before the request, a failed
     * fetch lowers it again, and a successful fetch replaces it with the page the server returns.
     */
    int page = 1;
    /**
     * Cursor sent with each list request. Empty means the first page. A successful fetch fills it
     * from the response's total field.
     */
    String endid = "";
    Gson gson = new Gson();

    /**
     * Compared with the logged-in ukey so that follow events only act on the user's own list.
     */
    String id;//用户id

    /**
     * Copies of the latest follow event, passed on to postFocusOpenOrClose.
     */
    String type;
    String aid;//关注对象的id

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
        // The adapter holds the same list instance, so no new list is ever assigned to the field.
        adpter = new FoucsAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);

        // May be null when the caller passes no extra. In that case focusOpenOrClose ignores every
        // event.
        id = getIntent().getStringExtra("id");

        //返回
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The cursor and rows are reset before the request, so the server returns the
                // first page and stale rows disappear at once instead of being appended to.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpGetFocusList();
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. If the fetch fails, handler code 0 lowers it again,
                // so a failed load of page 3 leaves page at 2.
                page++;
                postHttpGetFocusList();
            }
        });

        //请求数据
        postHttpGetFocusList();

        // Registration pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    //关注数据发生改变的时候
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusOpenOrClose(MsgFocusOpenOrClose msg) {
        // Events are ignored when no id was given or the list belongs to another user.
        if (!TextUtils.isEmpty(id)) {
            if (id.equals(AccountManager.INSTANCE.getUKey())) {
                type = msg.getType();
                aid = msg.getAid();
                postFocusOpenOrClose(type, aid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a refresh event on exit so its subscribers can reload data the follow changes may
        // have affected.
        MsgHuodongRefresh msgHuodongRefresh = new MsgHuodongRefresh();
        EventBus.getDefault().post(msgHuodongRefresh);
        EventBus.getDefault().unregister(this);
        // Drops queued handler messages so none of them reach the views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar, because the layout supplies its own back image.
        return ActionBarStyle.NONE;
    }


    public void postHttpGetFocusList() {
        // Each outcome is matched by hideProgress in handler code 0 or 1.
        showProgress();
        JSONObject json1 = new JSONObject();
        try {
            json1.put("page", page + "");
            json1.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built from page and endid only, before the signature fields are added, so those fields
        // are not part of the signed data.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json1));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed source is "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" +
        // timestamp. The same nonce and timestamp must then be sent in the body.
        String source = "rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(source);
        try {
            // Added after signing. The server receives both the signature and the inputs it was
            // computed from.
            json1.put("signture", signture);
            json1.put("timestamp", timestamp);
            json1.put("nonce", nonce);
            json1.put("rawString", rawString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mjson = json1.toString();

        // The success and error callbacks only post a message, and mHandler handles it on the main
        // thread.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getFocusList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(mjson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Created while the activity is built on the main thread, so it handles messages on the main
     * looper and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0://获取数据失败
                    // Undoes the increment from a failed load-more. The first page is never
                    // lowered below 1.
                    if (page > 1) {
                        page--;
                    }
                    // The empty-state text shows only when no rows are loaded, so a failed
                    // load-more keeps the existing rows visible.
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
                    // If the JSON check fails, the list stays as it was, but the views and refresh
                    // indicators are still updated below.
                    if (AppManager.checkJson(FoucsActivity_hezu.this, msg.obj.toString())) {
                        GetFocusResult getFocusResult = gson.fromJson(msg.obj.toString(), GetFocusResult.class);
                        if (getFocusResult.getCode() == 1) {
                            // Rows are appended, because a refresh already cleared the list before
                            // its request.
                            list.addAll(getFocusResult.getData().getResult());
                            // The server's page is taken as the base, so the next load-more sends
                            // that value plus one.
                            page = getFocusResult.getData().getPage();
                            endid = getFocusResult.getData().getTotal();
                            // A total of "0" or an empty total turns off load-more. Any other
                            // value, for example "12", turns it on again.
                            if ("0".equals(endid)| TextUtils.isEmpty(endid)){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }
                    // Also runs when the check or the result code fails, so the view always
                    // matches the current list.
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
                // A failed follow request only stops the progress indicator. The list is not
                // fetched again.
                case 2://关注失败
                    hideProgress();
                    break;
                case 3://关注结果返回
                    // The toast with the server message appears only for code 1. Other codes show
                    // nothing here.
                    if (AppManager.checkJson(FoucsActivity_hezu.this, msg.obj.toString())) {
                        FocusResult focusResult = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (focusResult.getCode() == 1) {
                            Toast.makeText(FoucsActivity_hezu.this, focusResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The list is cleared and fetched again whatever the follow result code is, so
                    // the rows always match the server. page and endid are reset to the first page
                    // here.
                    page = 1;
                    endid = "";
                    list.clear();
                    adpter.notifyDataSetChanged();
                    // Calls showProgress again, so the indicator stays up until the refreshed list
                    // arrives.
                    postHttpGetFocusList();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sends the event's type and aid, signed the same way as the list request. The result comes
     * back as handler code 2 on error or 3 on a response.
     */
    public void postFocusOpenOrClose(String type, String aid) {
        showProgress();
        JSONObject json1 = new JSONObject();
        try {
            json1.put("type", type);
            json1.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString covers only type and aid. The signature fields are added after signing.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json1));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String source = "rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(source);
        try {
            json1.put("signture", signture);
            json1.put("timestamp", timestamp);
            json1.put("nonce", nonce);
            json1.put("rawString", rawString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mjson = json1.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(mjson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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

}
