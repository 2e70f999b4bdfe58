/*
 * Lists finished tasks in a RecyclerView, one page at a time, with pull-to-refresh and load-more.
 * Each load posts a signed page/endid body and hands the result to mHandler. The handler appends
 * rows, takes page and endid from the response, rolls back a failed load-more, toggles the empty
 * view and stops the spinners. A MessageHuodongFinish event stores its mid and shows the reward
 * dialog. A later MessageHuodongMaiOfGetself event opens PutInPersonInfoActivity with that mid and
 * the chosen type, so mid is only filled if the first event came before. Leaving the screen posts
 * MessageHuodongRefresh.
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
import com.braritec.gdzf.main.dialog.GetRewardDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.HuodongFinishResult;
import com.braritec.gdzf.view.user.adapter.HuodongFinishAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageHuodongFinish;
import com.braritec.gdzf.view.user.message.MessageHuodongMaiOfGetself;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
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

public class HuodongFinishActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance. It is cleared and appended in place and never
     * reassigned, so notifyDataSetChanged sees the current rows.
     */
    List<HuodongFinishResult.DataBean.ResultBean> list=new ArrayList<>();
    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    /**
     * The type starts as "1" and is replaced by each MessageHuodongMaiOfGetself before being
     * forwarded.
     */
    String type="1";
    /**
     * mid stays empty until a MessageHuodongFinish arrives, and getType forwards whatever value is
     * current.
     */
    String mid="";

    /**
     * The dialog is created on the first reward event, and the same instance is reused after that.
     */
    GetRewardDialog getRewardDialog;
    /**
     * Pages count from 1. The value is bumped before a load-more request and then overwritten by
     * the page the server returns on success.
     */
    int page=1;
    /**
     * endid starts empty and is refreshed from the response's total, then sent with every
     * following request.
     */
    String endid="";
    Gson gson=new Gson();

    HuodongFinishAdpter adpter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_finish);
        imageBack=findViewById(R.id.image_back_huodong_finish);
        recyclerView=findViewById(R.id.recycle_huodong_finish);
        refreshLayout=findViewById(R.id.refresh_huodong_finish);
        tvNull=findViewById(R.id.tv_null_guodong_finish);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adpter=new HuodongFinishAdpter(this,list);
        recyclerView.setAdapter(adpter);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh returns to page 1 and empties the rows before requesting. Because the
                // handler appends, this makes the response replace the old rows instead of adding
                // to them.
                page=1;
                list.clear();
                adpter.notifyDataSetChanged();
                postGetFinishTask();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is incremented before the request, so the handler must undo it on
                // failure. For example, page 2 becomes 3, the load fails, and page goes back to 2.
                page++;
                postGetFinishTask();
            }
        });

        // The first load uses page 1 with an empty endid. Its result comes through mHandler, not
        // EventBus, so registering afterwards does not lose it.
        postGetFinishTask();
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode lets the dialog be shown through the fragment manager on the UI thread,
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReward(MessageHuodongFinish huodongFinish){
        mid=huodongFinish.getMid();
        // Each time, the dialog is given type "1" in its arguments and shown under the tag
        // "reward".
        if (getRewardDialog!=null){
            Bundle bundle=new Bundle();
            bundle.putString("type","1");
            getRewardDialog.setArguments(bundle);
            getRewardDialog.show(getSupportFragmentManager(),"reward");
        }else {
            getRewardDialog=new GetRewardDialog();
            Bundle bundle=new Bundle();
            bundle.putString("type","1");
            getRewardDialog.setArguments(bundle);
            getRewardDialog.show(getSupportFragmentManager(),"reward");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getType(MessageHuodongMaiOfGetself huodongspecial){
        type=huodongspecial.getType();
        // The type comes from the event, while mid comes from the earlier reward event or is still
        // empty.
        Intent intent=new Intent(HuodongFinishActivity.this, PutInPersonInfoActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("mid",mid);
        startActivity(intent);
    }
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity unregisters first, then posts MessageHuodongRefresh so other subscribers
        // can reload once this list closes.
        EventBus.getDefault().unregister(this);
        MessageHuodongRefresh messageHuodongRefresh=new MessageHuodongRefresh();
        EventBus.getDefault().post(messageHuodongRefresh);
        // Clearing queued messages stops a late response from touching the adapter or views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // On failure the list keeps its current rows. A page bumped by load-more is rolled
                // back, and the empty view and the spinners are updated.
                case 0:
                    if (page>1) page--;
                    adpter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    HuodongFinishResult finishResult;
                    // loaded records whether rows were actually appended, and only that decides
                    // whether a load-more page is rolled back.
                    boolean loaded=false;

                    // A rejected body and a parsed body with a code other than 1 both leave loaded
                    // false. For example, a load-more from 2 to 3 that returns code 0 ends with
                    // page 2 and the list unchanged.
                    if (AppManager.checkJson(HuodongFinishActivity.this, msg.obj.toString())) {
                        finishResult=gson.fromJson(msg.obj.toString(),HuodongFinishResult.class);
                        if (finishResult.getCode()==1){
                            list.addAll(finishResult.getData().getResult());
                            // The page reported by the server replaces the locally incremented
                            // value.
                            page=finishResult.getData().getPage();
                            endid=finishResult.getData().getTotal();
                            loaded=true;
                        }
                    }
                    // The rollback only applies above page 1, so page never drops below 1.
                    if (!loaded && page>1) page--;
                    adpter.notifyDataSetChanged();
                    // After a refresh that returns no rows, the list is empty and the empty-state
                    // view takes the RecyclerView's place.
                    if (list.size()==0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }
                    // Both finish calls run on every outcome, so whichever spinner started the
                    // request stops.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                default:
                    break;
            }
        }
    };

    public void  postGetFinishTask(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Only page and endid are signed; the signing fields are added after the sorted string
            // is built.
            jsonObject.put("page", page);
            jsonObject.put("endid",endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //对json字段排序
        String originParams= SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        //生成随机数
        String nonce= TextUtils.getRandString(6);
        //获取时间戳
        String timestamp=TimeUtils.getStamp10();
        //拼接待签名字符串
        String rawString="rawString="+originParams+"&nonce="+nonce+"&timestamp="+timestamp;
        //获取签名值
        String signture= HMACSHA1.encryptSHA1(rawString);
        //重新生成新的json串提交
        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",originParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //提交验证
        String json=jsonObject.toString();
        // The headers are the same token, ukey and client fields used by the other signed task
        // requests.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Task/getFinishTask")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure carries no body. Case 0 resets the UI state and the page.
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                // The response text is passed as obj for case 1 to check with checkJson and then
                // parse.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }
}
