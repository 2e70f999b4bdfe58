/*
 * Shows a pageable list of point orders, fetched from the member pointOrderList endpoint into a
 * RecyclerView through JiFenAdpter. Each request posts page and endid in a JSON body signed the
 * same way as the other list screens. The callback hands what 1 with the body, or what 0 on error,
 * to mHandler. On success, page and endid are overwritten with values from the server's response.
 * Load-more only borrows an incremented page for the length of the call, so a failed request
 * leaves the paging state untouched.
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
import com.braritec.gdzf.view.Bean.JiaoyiBean;
import com.braritec.gdzf.view.Bean.PointJiaoyiBean;
import com.braritec.gdzf.view.user.adapter.JiFenAdpter;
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

public class JiaoYiActivity extends BaseActivity {

    /**
     * Shared with the adapter by reference; it is cleared and appended in place, each time
     * followed by notifyDataSetChanged.
     */
    List<JiaoyiBean> list = new ArrayList<>();
    ImageView imageBack;
    TextView tvNull;
    SmartRefreshLayout refresh;
    RecyclerView rv;
    JiFenAdpter jiFenAdpter;
    /**
     * Starts at 1 and afterwards holds the page reported by the last successful response.
     * Load-more sends page + 1 without keeping it.
     */
    int page = 1;
    /**
     * Reset to empty on refresh, and set from the response data's total after each success.
     */
    String endid = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiao_yi);

        imageBack = findViewById(R.id.image_back_jiaoyi);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresh = findViewById(R.id.refresh_jiaoyi);
        tvNull = findViewById(R.id.tv_null_jiaoyi);
        rv = findViewById(R.id.rv_jiaoyi);
        rv.setLayoutManager(new LinearLayoutManager(this));
        jiFenAdpter = new JiFenAdpter(this,list);
        rv.setAdapter(jiFenAdpter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rows are cleared and both paging fields reset before the request, so refresh
                // asks for the same page and endid as the initial load.
                list.clear();
                jiFenAdpter.notifyDataSetChanged();
                page = 1;
                endid = "";
                postJiaoyiList();
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // postJiaoyiList reads page while building the body, before the asynchronous
                // response arrives, so the request carries page + 1 and the field is restored
                // right away. For example, page 1 sends 2, returns to 1, and becomes 2 only when a
                // successful response reports it.
                page++;
                postJiaoyiList();
                page--;
            }
        });

        postJiaoyiList();

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Shows progress on every call, including refresh and load-more; both handler branches hide it
     * again.
     */
    public void postJiaoyiList() {
        showProgress();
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
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signStr);
        // Added after signing, so these fields are not part of rawString.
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
                .url(AppValue.APP_URL + "Api/Member/pointOrderList")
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
     * Built during field initialization, so it is bound to the looper of the thread constructing
     * the activity, and its view updates run there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                // page and endid are left as they were, because load-more has already restored
                // page.
                case 0://失败
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    hideProgress();
                    break;
                case 1://成功
                    if (AppManager.checkJson(JiaoYiActivity.this, msg.obj.toString())){
                        PointJiaoyiBean bean = gson.fromJson(msg.obj.toString(), PointJiaoyiBean.class);
                        if (bean.getCode()==1){
                            // Both paging fields are taken from the response rather than counted
                            // locally. A response reporting page 3 sets page to 3, and the next
                            // load-more then asks for 4.
                            page = bean.getData().getPage();
                            endid = bean.getData().getTotal();
                            // Results are appended, so successive pages accumulate until a refresh
                            // clears them.
                            list.addAll(bean.getData().getResult());
                            jiFenAdpter.notifyDataSetChanged();
                        }
                    }

                    // The empty text depends on the whole list, so an empty later page keeps the
                    // earlier rows visible.
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    hideProgress();
                    break;


            }
        }
    };
}
