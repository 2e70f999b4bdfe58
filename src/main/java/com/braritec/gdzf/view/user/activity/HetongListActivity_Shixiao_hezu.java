/*
 * Shows a pageable list of invalid contracts, fetched from an owner endpoint or a user endpoint
 * depending on the boolean isFangdong intent extra. Refresh and load-more both adjust the shared
 * page counter and then call the same request method as the initial load. Each request sends page
 * and endid in a signed JSON body. The network callbacks never touch views themselves; they post a
 * Message to mHandler, which appends parsed rows to the list shared with the adapter, swaps the
 * empty text and the list, and ends any refresh or load-more animation. Owner requests report as
 * what 2 and 3, user requests as 0 and 1, and each pair is handled identically.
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
import com.braritec.gdzf.view.httpresult.UnvalidContractBean;
import com.braritec.gdzf.view.user.adapter.HetongUnvalidAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HetongListActivity_Shixiao_hezu extends BaseActivity {

    /**
     * Rows shown by the adapter. This same instance is handed to HetongUnvalidAdpter_hezu, so it
     * is cleared and appended in place and each change is followed by notifyDataSetChanged; it is
     * never replaced.
     */
    List<UnvalidContractBean.DataBean.ResultBean> list = new ArrayList<>();

    ImageView imageBack;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull;
    HetongUnvalidAdpter_hezu adpter;
    /**
     * Page number sent with each request, starting at 1. Load-more raises it before sending, and
     * the failure branches lower it again but never below 1.
     */
    int page = 1;
    /**
     * No code in this class assigns it a new value, so every request carries its initial value.
     */
    String endid = "";
    Gson gson = new Gson();

    /**
     * When true, selects the owner endpoint with message codes 2 and 3; when false, the user
     * endpoint with codes 0 and 1. It is also passed to the adapter.
     */
    boolean isFangdong = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetong_list__shixiao);
        // A missing extra defaults to false, which selects the user list.
        isFangdong = getIntent().getBooleanExtra("isFangdong",false);


        imageBack = findViewById(R.id.image_back_hetong_shixiao);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        refreshLayout = findViewById(R.id.refresh_hetong_shixiao);
        recyclerView = findViewById(R.id.recycle_hetong_shixiao);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvNull = findViewById(R.id.tv_null_hetong_shixiao);

        // The adapter is built after isFangdong is read, so it gets the intent's value rather than
        // the field's initial false.
        adpter = new HetongUnvalidAdpter_hezu(this, list, isFangdong);
        recyclerView.setAdapter(adpter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page resets to 1 and rows are dropped before the request, but endid is left as
                // is. The adapter is notified of the cleared rows right away.
                page = 1;
                list.clear();
                adpter.notifyDataSetChanged();
                if(isFangdong){
                    postHttpFangdongHetongList();
                }else{
                    postHttpFangkeHetongList();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so the body asks for the next page. If that request
                // fails, the handler steps it back: page 2 becomes 3 for the request, returns to 2
                // on failure, and the next pull asks for 3 again.
                page++;
                if(isFangdong){
                    postHttpFangdongHetongList();
                }else{
                    postHttpFangkeHetongList();
                }
            }
        });
        // Progress is shown only for this first load. Refresh and load-more rely on the layout's
        // own indicators, yet every handler branch calls hideProgress anyway.
        showProgress();
        if(isFangdong){
            postHttpFangdongHetongList();
        }else{
            postHttpFangkeHetongList();

        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Builds page and endid into a JSON object and derives the ordered parameter string from it.
     * It signs that string with a fresh nonce and timestamp, then posts everything to the owner
     * endpoint. The result comes back through mHandler as what 3 with the body, or what 2 on
     * error.
     */
    public void postHttpFangdongHetongList() {
        JSONObject json = new JSONObject();
        try {
            json.put("page",page);
            json.put("endid",endid);

        }catch (JSONException e){
            e.printStackTrace();
        }

        // This local Gson shadows the field and only serializes the condition used for signing.
        Gson gson=new Gson();
        String gsonCondition = gson.toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(gsonCondition);
        // Both values are made anew on every call and sent twice: once inside the signed string
        // and once as plain body fields.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Shape is "rawString=<ordered params>&nonce=<6 chars>&timestamp=<getStamp10 value>".
        String signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signStr);
        // These puts come after rawString was derived, so none of the added fields are covered by
        // the signature.
        try {
            json.put("signture",signture);
            json.put("timestamp",timestamp);
            json.put("nonce",nonce);
            json.put("rawString",rawString);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String require_json = json.toString();
        // Sent as a JSON string with the account's token and ukey as headers. It differs from the
        // user request only in the ownerUnvalidContractList path and in the message codes.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Partner/ownerUnvalidContractList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(require_json)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Callbacks only hand off to mHandler. Message.obtain takes a message from
                        // the shared pool instead of allocating a new one.
                        Message msgError = Message.obtain();
                        msgError.what = 2;
                        mHandler.sendMessage(msgError);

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
     * User-side list, built and signed exactly like postHttpFangdongHetongList. Results reach
     * the handler as what 1 with the body, or what 0 on error.
     */
    public void postHttpFangkeHetongList() {
        JSONObject json = new JSONObject();
        try {
            json.put("page",page);
            json.put("endid",endid);

        }catch (JSONException e){
            e.printStackTrace();
        }

        Gson gson=new Gson();
        String gsonCondition = gson.toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(gsonCondition);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signStr);
        try {
            json.put("signture",signture);
            json.put("timestamp",timestamp);
            json.put("nonce",nonce);
            json.put("rawString",rawString);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String require_json = json.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Partner/userUnvalidContractList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(require_json)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Message msgError = Message.obtain();
                        msgError.what = 0;
                        mHandler.sendMessage(msgError);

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
     * Created during field initialization, which runs on the thread constructing the activity. The
     * no-argument constructor binds it to that thread's looper, so handleMessage runs there and
     * may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case 0://失败
                    // Undoes the load-more increment so a retry asks for the same page; on page 1
                    // nothing changes. After a failed refresh the list is already empty, so the
                    // empty text shows.
                    if (page > 1) page--;
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1://成功
                    // If checkJson returns false or code is not 1, nothing is appended and page is
                    // not stepped back. The view toggling and finish calls below still run, so the
                    // indicators always stop.
                    if (AppManager.checkJson(HetongListActivity_Shixiao_hezu.this, msg.obj.toString())){
                        UnvalidContractBean bean = gson.fromJson(msg.obj.toString(), UnvalidContractBean.class);
                        if (bean.getCode()==1){
                            // Rows are appended, never replaced, so pages accumulate. Starting
                            // over depends on the clear() in the refresh listener.
                            list.addAll(bean.getData().getResult());
                            adpter.notifyDataSetChanged();

                        }
                    }
                    // The choice is made on the list's total size, not on this response. A
                    // load-more that returns nothing keeps the earlier rows visible.
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;

                // Same handling as case 0, for the owner request.
                case 2://失败
                    if (page > 1) page--;
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                // Same handling as case 1, for the owner request.
                case 3://成功
                    if (AppManager.checkJson(HetongListActivity_Shixiao_hezu.this, msg.obj.toString())){
                        UnvalidContractBean bean = gson.fromJson(msg.obj.toString(), UnvalidContractBean.class);
                        if (bean.getCode()==1){
                            list.addAll(bean.getData().getResult());
                            adpter.notifyDataSetChanged();

                        }
                    }
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };

}
