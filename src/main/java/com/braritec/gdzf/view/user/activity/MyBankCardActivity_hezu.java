/*
 * Shows the signed-in user's bank cards in a paged list with pull-to-refresh and load-more. It
 * also deletes a card on request and, when opened in select mode, returns the tapped card and
 * closes. The two HTTP callbacks never touch views: they post a Message to mHandler, where what 0
 * and 1 are list failure and response, and 2 and 3 are delete failure and response. page, endid
 * and list are shared by the refresh, load-more, add-success and delete paths. Every reset path
 * clears list and sets page to 1 and endid to "" before calling postMyBankCard, because successful
 * responses append to list rather than replace it.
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
import android.widget.LinearLayout;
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
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.MyBankCardResult;
import com.braritec.gdzf.view.user.adapter.MyBankCardAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageBankSelectBack;
import com.braritec.gdzf.view.user.message.MsgAddBankCardSuccess;
import com.braritec.gdzf.view.user.message.MsgDeleteBankCard;
import com.braritec.gdzf.view.user.message.MsgDeleteBankCardSuccess;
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

public class MyBankCardActivity_hezu extends BaseActivity {

    /** 返回 */
    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    LinearLayout llAdd;
    /**
     * The same list instance is handed to the adapter in onCreate, so changing it here and calling
     * notifyDataSetChanged is what updates the rows.
     */
    ArrayList<MyBankCardResult.DataBean.ResBean> list = new ArrayList<>();
    MyBankCardAdpter_hezu adpter;
    /**
     * Read from the "isSelect" intent extra; when true, tapping a row posts MessageBankSelectBack
     * and finishes instead of doing nothing.
     */
    boolean isSelect = false;
    /**
     * Holds the id from the latest MsgDeleteBankCard event; postDeletCard reads it when building
     * its request body.
     */
    String idDelete = "";
    /**
     * One-based page number sent with each list request; load-more raises it before sending, and a
     * successful response replaces it with the page the server reports.
     */
    int page = 1;
    /**
     * Empty for the first page; after each successful response it becomes the server's total as a
     * string and is sent back with the next request.
     */
    String endid = "";
    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    // The request failed, so the list is left as it was and a load-more's page is
                    // put back. Items already loaded stay visible and the indicators stop.
                    if (page > 1) {
                        page--;
                    }
                    if(list.size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    break;
                case 1:
                    // Items are appended only when AppManager.checkJson accepts the body; no
                    // result code is read here, so any body that passes is parsed and its res list
                    // added.
                    if (AppManager.checkJson(MyBankCardActivity_hezu.this, msg.obj.toString())){
                        MyBankCardResult result = gson.fromJson(msg.obj.toString(), MyBankCardResult.class);
                        list.addAll(result.getData().getRes());
                        adpter.notifyDataSetChanged();
                        // For example, a load-more from page 1 sends page 2; if the server answers
                        // with page 2, page stays 2 and the next load-more sends 3.
                        page = result.getData().getPage();
                        endid = result.getData().getTotal()+"";
                    }
                    // The empty-state text and the list are shown exclusively of each other, based
                    // on how many items are held after this response.
                    if(list.size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                // A failed delete changes neither the list nor paging; it only hides the progress
                // started by postDeletCard.
                case 2:
                    hideProgress();
                    break;
                // Any delete response, whatever its content, restarts paging from page 1; only a
                // code 1 broadcasts MsgDeleteBankCardSuccess. The progress shown by postDeletCard is not
                // hidden here; the reload's case 0 or 1 hides it.
                case 3:
                    page = 1;
                    endid = "";
                    list.clear();
                    if (AppManager.checkJson(MyBankCardActivity_hezu.this, msg.obj.toString())
                            && gson.fromJson(msg.obj.toString(), BaseResult.class).getCode() == 1) {
                        MsgDeleteBankCardSuccess msgDeleteBankCardSuccess = new MsgDeleteBankCardSuccess( );
                        EventBus.getDefault().post(msgDeleteBankCardSuccess);
                    }
                    postMyBankCard();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        imageBack = findViewById(R.id.image_back_my_bank);
        recyclerView = findViewById(R.id.recycle_my_bank);
        refreshLayout = findViewById(R.id.refresh_my_bank_card);
        tvNull = findViewById(R.id.tv_null_my_bank);
        llAdd = findViewById(R.id.ll_add_bank_my_bank_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to false when the extra is absent, which makes row taps inert.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        adpter = new MyBankCardAdpter_hezu(this, list,isSelect);
        recyclerView.setAdapter(adpter);
        adpter.setOnClickItem(new MyBankCardAdpter_hezu.OnClickItem() {
            @Override
            public void onClickItem(String name, String num,String id) {
                // In select mode the chosen card's name, number and id go out over EventBus and
                // this screen closes; outside select mode the tap is ignored.
                if(isSelect) {
                    MessageBankSelectBack messageBankSelectBack = new MessageBankSelectBack();
                    messageBankSelectBack.setName(name);
                    messageBankSelectBack.setNum(num);
                    messageBankSelectBack.setId(id);
                    EventBus.getDefault().post(messageBankSelectBack);
                    finish();
                }
            }
        });
        // The progress shown here is hidden by mHandler case 0 or 1 once the first page request
        // finishes.
        showProgress();
        postMyBankCard();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyBankCardActivity_hezu.this, AddBankCardActivity1.class);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh discards what is loaded and asks again from page 1 with an empty
                // endid.
                page = 1;
                endid = "";
                list.clear();
                postMyBankCard();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if it fails, case 0 lowers it again. For
                // example, page 3 becomes 4, the request fails, and page returns to 3.
                page++;
                postMyBankCard();
            }
        });
        // Registered last, after the adapter and listeners exist, so delete and addSuccess events
        // can only arrive once the views they use are set up.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MsgDeleteBankCard msg){
        idDelete = msg.getId();
        postDeletCard();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSuccess(MsgAddBankCardSuccess msg){
        list.clear();
        page = 1;
        endid = "";
        postMyBankCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any result messages still queued so they are not handled after the views are
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Builds a JSON body with page and endid, signs it, and posts it; the result comes back
     * through mHandler as what 0 or 1.
     */
    public void postMyBankCard(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("endid",endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken before the signature fields are added, so it covers only page and
        // endid and not signture, timestamp, nonce or rawString itself.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text joins the three parts as "rawString=…&nonce=…&timestamp=…", with a
        // 6-character random nonce and a 10-digit timestamp.
        String sing = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture",sing);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce" ,nonce);
            jsonObject.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // The account token is sent twice, in both the Authorization and token headers, alongside
        // the ukey.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/bankCard")
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure becomes what 0, which restores page and stops the
                        // refresh and load-more indicators.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is passed as obj; case 1 parses it on the main thread.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
    /**
     * Sends a signed delete for idDelete; a response (what 3) reloads from page 1, and a failure
     * (what 2) only hides the progress.
     */
    public void postDeletCard(){
        // Progress starts here; a failure hides it in case 2, while a response leaves it up until
        // the reload's case 0 or 1 hides it.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",idDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sing = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture",sing);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce" ,nonce);
            jsonObject.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/delBankcard")
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Reported as what 2, so a failed delete leaves the current list
                        // untouched.
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Reported as what 3 with the raw body, which decides in mHandler whether
                        // MsgDeleteBankCardSuccess is broadcast.
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
