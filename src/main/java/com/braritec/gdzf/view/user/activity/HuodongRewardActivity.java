/*
 * Lists rewards page by page in a RecyclerView inside a SmartRefreshLayout. Pull-to-refresh and
 * load-more adjust page and prevPage, then call postGetReward, which sends a signed JSON POST to
 * rewardLists carrying page and endid. The response goes to mHandler, which appends result rows to
 * the shared list, takes page and endid from the server, refreshes the adapter, switches between
 * list and empty label and ends both refresh animations. Destroying the screen posts a
 * MessageHuodongRefresh event.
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
import com.braritec.gdzf.view.httpresult.RewardResult;
import com.braritec.gdzf.view.user.adapter.HuodongRewardAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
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
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

//已拿赏金
public class HuodongRewardActivity extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;

    HuodongRewardAdpter adpter;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged; rows are only appended, except on refresh, which clears them.
     */
    List<RewardResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * page is the page being requested; prevPage holds the value from before the last change so a
     * failed request can restore it.
     */
    int page = 1;
    int prevPage = 1;
    /**
     * Sent with every request and replaced on each successful response.
     */
    String endid = "";
    Gson gson = new Gson();

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huodong_reward);

        imageBack = findViewById(R.id.iamge_back_huodong_reward);
        recyclerView = findViewById(R.id.recycle_huodong_reward);
        refreshLayout = findViewById(R.id.refresh_reward);
        tvNull = findViewById(R.id.tv_null_reward);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adpter = new HuodongRewardAdpter(this,list);

        recyclerView.setAdapter(adpter);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and clears rows before the request, so a failure
                // shows the empty label. endid is not reset and keeps the value from the last
                // successful response.
                page = 1;
                prevPage = page;
                list.clear();
                adpter.notifyDataSetChanged();
                postGetReward();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 1 shown, prevPage becomes 1 and page 2 is requested; on
                // failure case 0 puts page back to 1 and the next load-more asks for page 2 again.
                prevPage = page;
                page++;
                postGetReward();
            }
        });

        // First load on create with page 1 and an empty endid.
        postGetReward();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted each time this screen is destroyed, whatever was loaded.
        MessageHuodongRefresh event = new MessageHuodongRefresh();
        EventBus.getDefault().post(event);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    //HTTP获取赏金列表
    public void postGetReward(){
        JSONObject jsonObj = new JSONObject();

        try {
            // page and endid are the only fields raw is computed from; the signing keys are added
            // after.
            jsonObj.put("page",page);
            jsonObj.put("endid",endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = new Gson().toJson(jsonObj);
        String raw = SignUtils.getAscOrderStringByJson(json);
        String str = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString="+raw+"&nonce="+str+"&timestamp="+timestamp;
        String sign = HMACSHA1.encryptSHA1(signString);


        try {
            jsonObj.put("signture",sign);
            jsonObj.put("timestamp",timestamp);
            jsonObj.put("nonce",str);
            jsonObj.put("rawString",raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String jsonString = jsonObj.toString();

        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/rewardLists")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));

        builder.build().execute(new StringCallback() {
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


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Failure rolls page back to its value before the request; rows already shown
                    // stay in the list.
                    page = prevPage;

                    adpter.notifyDataSetChanged();

                    if (list.size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                    hideProgress();
                    break;

                case 1:
                    // Rolled back first so an unreadable body or a code other than 1 leaves page
                    // as it was before the request; a success then overwrites it with the server's
                    // page.
                    page = prevPage;

                    if (AppManager.checkJson(HuodongRewardActivity.this, msg.obj.toString())) {
                        RewardResult mResult = gson.fromJson(msg.obj.toString(), RewardResult.class);

                        if (mResult.getCode() == 1){

                            // Rows are appended, so a refresh must clear list before requesting or
                            // page 1 would appear twice.
                            list.addAll(mResult.getData().getResult());

                            page = mResult.getData().getPage();
                            // Takes getTotal() as it stands; the next request sends it as endid.
                            endid = mResult.getData().getTotal();

                        }

                    }

                    adpter.notifyDataSetChanged();

                    // Empty list swaps the RecyclerView for tvNull, so the label also shows after
                    // a refresh that returns no rows.
                    if (list.size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    // Both are called because the handler does not track whether refresh or
                    // load-more started the request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                    hideProgress();
                    break;
            }
        }
    };
}
