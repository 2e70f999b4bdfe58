/*
 * Shows a pull-to-refresh list of entries loaded from the Api/Task/getWorkList endpoint, and shows
 * an empty-state text instead of the list when nothing comes back. Every load goes through
 * postGetHistory. It signs an empty parameter set, posts it with the account token headers, and
 * hands the outcome to mHandler as message 0 (failure) or 1 (response body). All list and view
 * updates therefore happen inside handleMessage. Loads start in onCreate, on pull-to-refresh, and
 * whenever a MessageRefreshAgentAdd event arrives while the activity is registered.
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
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.AgentListResult;
import com.braritec.gdzf.view.user.adapter.HuodongSubmintListAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRefreshAgentAdd;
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

public class HuodgonSubmitListActivity extends BaseActivity
{
    ImageView imagetBack;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    TextView tvNull,tvAdd;

    /**
     * The field is never reassigned after being passed to the adapter in onCreate. It is only
     * cleared and refilled in place, and each change is followed by notifyDataSetChanged.
     */
    List<AgentListResult.DataBean.ResultBean> list=new ArrayList<>();

    HuodongSubmintListAdpter adpter;

    Gson gson=new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodgon_submit_list);
        imagetBack=(ImageView)findViewById(R.id.image_back_submit_list);
        recyclerView=(RecyclerView)findViewById(R.id.recycle_submit_list);
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refresh_agent_list);
        tvNull=(TextView)findViewById(R.id.tv_null_submit_list);
        tvAdd=(TextView)findViewById(R.id.tv_add_agent_list);






        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter=new HuodongSubmintListAdpter(this,list);
        recyclerView.setAdapter(adpter);


        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // Emptying the rows before the request makes the old entries disappear while
                // loading. If the request then fails, message 0 leaves the list empty and shows
                // tvNull.
                list.clear();
                adpter.notifyDataSetChanged();
                postGetHistory();
            }
        });






        tvAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The add screen opens only when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed())
                {
                    Intent intent=new Intent(HuodgonSubmitListActivity.this, HuodongRoomAgentActivity.class);
                    startActivity(intent);
                }
            }
        });


        imagetBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        // Registration has to happen before a MessageRefreshAgentAdd is posted for refresh to be
        // called. onDestroy undoes it.
        EventBus.getDefault().register(this);
        postGetHistory();
    }

    /**
     * Runs on the main thread because it touches the adapter and views. It does the same
     * clear-and-reload as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshAgentAdd messageRefreshAgentAdd)
    {
        list.clear();
        adpter.notifyDataSetChanged();
        postGetHistory();

    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears messages already queued for mHandler, so queued results are not applied after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle()
    {
        return ActionBarStyle.NONE;
    }



    /**
     * Builds the signed body. SignUtils turns the parameter JSON into an ascending-ordered string,
     * which is joined with a 6-character random nonce and a getStamp10 timestamp. HMACSHA1 turns
     * that into the signture value.
     */
    public void postGetHistory()
    {
        JSONObject jsonObject = new JSONObject();
        // sign the sorted parameters together with a nonce and timestamp
        String result = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // For example, with nonce "ab12cd" this becomes
        // "rawString=<result>&nonce=ab12cd&timestamp=<stamp>".
        String source = "rawString=" + result + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(source);
        try
        {
            // The four fields are put only after signing, so they are not part of the signed text.
            // Putting them earlier would change rawString and the signature.
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", result);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        String body = jsonObject.toString();



        // The token is sent twice, as Authorization and as token, with ukey alongside. The
        // callbacks only forward to mHandler and leave parsing to handleMessage.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/getWorkList")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Message.obtain takes a pooled message. what 0 marks failure and carries
                        // no payload.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {

                        Message message = Message.obtain();
                        message.what = 1;
                        // The raw body travels in obj, and what 1 routes it to parsing.
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }



    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, which is the main thread. That is why handleMessage may update views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 0:
                    // Failure keeps whatever the list holds, which is empty after every load path
                    // here. It only redraws, toggles visibility and stops the refresh and
                    // load-more indicators.
                    adpter.notifyDataSetChanged();
                    if (list.size()==0)
                    {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }else
                    {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;


                case 1:
                    // The list is cleared again before parsing, so a response replaces the rows
                    // rather than appending to them. If two loads overlap, the last response
                    // handled wins instead of doubling entries.
                    list.clear();
                    if (AppManager.checkJson(HuodgonSubmitListActivity.this, msg.obj.toString()))
                    {
                        AgentListResult result = gson.fromJson(msg.obj.toString(), AgentListResult.class);
                        // Rows are added only when checkJson accepts the body and code equals 1.
                        // For example, a code of 0 leaves size 0, so tvNull becomes visible and
                        // the RecyclerView is set to GONE.
                        if (result.getCode() == 1)
                        {
                            list.addAll(result.getData().getResult());
                        }
                    }



                    adpter.notifyDataSetChanged();
                    if (list.size()==0)
                    {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }else
                    {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Both finish calls are made, so whichever indicator is running stops.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();

                    break;
                default:
                    break;
            }
        }
    };

}
