/*
 * Shows a paged list of records fetched by signed JSON POSTs to the freezeDeposit endpoint, with
 * pull-to-refresh and load-more. onCreate binds the views, attaches the adapter to the shared list
 * and sends the first request. The refresh and load-more listeners adjust the page and endid
 * cursors, then call postMyDeposit. Each request's outcome comes back as a Message to mHandler,
 * which parses the reply, appends rows, updates both cursors, switches between the list and the
 * empty text, and stops the refresh spinners.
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
import com.braritec.gdzf.view.httpresult.MyDeposit2Result;
import com.braritec.gdzf.view.user.adapter.MyDeposit2Adpter_hezu;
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

public class MyDeposit2Activity_hezu extends BaseActivity {
    SmartRefreshLayout refreshLayout;
    ImageView imageBack;
    RecyclerView recyclerView;
    TextView tvNull;
    /**
     * The adapter holds this same list, so each change here must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    List<MyDeposit2Result.DataBean.ResultBean> list = new ArrayList<>();
    MyDeposit2Adpter_hezu adpter;
    /**
     * Sent as a string in each request body; after a successful reply it is replaced by the page
     * the server reports.
     */
    int page=1;
    /**
     * Sent with every request; a successful reply overwrites it with the data's total value, and a
     * refresh clears it.
     */
    String endid="";
    String card_id="";
    String id="";
    Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deposit2);
        refreshLayout=findViewById(R.id.refresh_my_deposit2);
        imageBack=findViewById(R.id.image_back_my_deposit2);
        recyclerView=findViewById(R.id.recycle_my_deposit2);
        tvNull=findViewById(R.id.tv_null_my_deposit2);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adpter=new MyDeposit2Adpter_hezu(this,list);
        recyclerView.setAdapter(adpter);


        // The first request runs with page 1 and an empty endid.
        postMyDeposit();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request goes out; if the request fails, the
                // handler lowers it again while the layout is still loading.
                page++;

                postMyDeposit();

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The rows are cleared and the adapter notified before the request, so the reply
                // is appended to an empty list.
                page=0;
                endid="";
                list.clear();
                adpter.notifyDataSetChanged();

                postMyDeposit();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued messages so they are not handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A failed request stops the spinners and progress and puts a load-more's page
                    // back; the list and the empty-state view stay as they were.
                    case 0:
                        if (refreshLayout.isLoading()) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideProgress();
                        break;
                    case 1:

                        // If checkJson rejects the reply, nothing is parsed and the visibility is
                        // left alone, but the spinners are still stopped below.
                        if(AppManager.checkJson(MyDeposit2Activity_hezu.this,msg.obj.toString())) {

                            MyDeposit2Result result = gson.fromJson(msg.obj.toString(), MyDeposit2Result.class);
                            // Only code 1 appends rows. Any other code skips straight to the
                            // visibility check, so an empty list then shows the empty text.
                            if (result.getCode() == 1) {
                                list.addAll(result.getData().getResult());
                                adpter.notifyDataSetChanged();

                                // The next load-more builds on the server's page: a reply with
                                // page 3 makes the following request send 4.
                                page=result.getData().getPage();
                                endid=result.getData().getTotal();
                            }
                            if (list.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                tvNull.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                tvNull.setVisibility(View.VISIBLE);
                            }

                        }
                        // Runs whether or not checkJson passed, so neither spinner is left
                        // running.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideProgress();
                        break;
                }
            }
        };
    public void postMyDeposit(){
        showProgress();
        // At this point the body holds only page and endid, both as strings; for example, page 2
        // is sent as "2".
        JSONObject object=new JSONObject();
        try {
            object.put("page",""+page);
            object.put("endid",endid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built before the signing fields are added, so the signature covers only
        // page and endid.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The three parts are joined in a fixed key=value& order and hashed with HMACSHA1;
        // changing the order or the names changes the signature.
        String signRawString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signRawString);
        try {
            // The signature, timestamp, nonce and rawString used for hashing all go into the body,
            // so the receiver gets every part of the signed string.
            object.put("signture", signture);
            object.put("timestamp",timestamp);
            object.put("nonce",nonce);
            object.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postContent=object.toString();
        // The account token is sent twice, as Authorization and as token, along with the ukey. The
        // body is the signed JSON.
        OkHttpUtils.postString().url(AppValue.APP_URL+"Api/Member/freezeDeposit")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(postContent)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure carries no payload; the handler's case 0 only stops the spinners
                        // and undoes a load-more's page step.
                        Message message= Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw reply text travels in obj and is parsed by the handler's case 1.
                        Message message = Message.obtain();
                        message.what=1;
                        message.obj=response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
