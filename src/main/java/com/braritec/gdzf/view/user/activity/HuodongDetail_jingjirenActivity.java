/*
 * Builds an activity detail screen entirely from Intent extras: a start–end date range, rule text
 * and reward text. Joining and the list link open other screens. postGet takes a separate path: it
 * signs a JSON body holding the stored id, posts it, and forwards the outcome to mHandler. On a
 * success that passes checkJson, the handler shows the server message, posts
 * MessageGetHuodongSuccess on EventBus and closes the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.HuodongGetResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageGetHuodongSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongDetail_jingjirenActivity extends BaseActivity {

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    ImageView imageBack;
    TextView tvJoin;
    TextView tvTime;
    TextView tvReward;
    TextView tvRule;
    TextView tvList;
    /**
     * The defaults are replaced in onCreate by whatever getStringExtra returns for each key.
     */
    String tid="";
    String t1="";
    String t2="";
    String rule="";
    String content="";
    String title="";
    String img="";
    HuodongGetResult.DataBean.ResultBean bean=new HuodongGetResult.DataBean.ResultBean();
    /**
     * This single Gson instance parses responses in the handler; postGet builds its own for
     * serialising the request.
     */
    Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_jingjiren);
        imageBack =findViewById(R.id.image_back_huodong_detail);
        tvJoin =findViewById(R.id.tv_join_huodong);
        tvTime=findViewById(R.id.tv_time_huodong);
        tvReward=findViewById(R.id.tv_reward_huodong);
        tvRule=findViewById(R.id.tv_rule_huodong);
        tvList=findViewById(R.id.tv_list_huodong_jingjiren);

        Intent intent=getIntent();
        t1=intent.getStringExtra("t1");
        t2=intent.getStringExtra("t2");
        // The extra is read under key "id" but stored as tid, which postGet later sends as "tid".
        tid=intent.getStringExtra("id");
        rule=intent.getStringExtra("rule");
        content=intent.getStringExtra("content");
        title=intent.getStringExtra("title");
        img=intent.getStringExtra("img");

        // Appending "000" multiplies the stamp string by 1000 before stampToDateDay formats it.
        // For example, "1600000000" becomes "1600000000000".
        t1= TimeUtils.stampToDateDay(t1+"000");
        t2=TimeUtils.stampToDateDay(t2+"000");
        // Both formatted dates are joined with " -- " into a single range line.
        tvTime.setText(t1+" -- "+t2);
        tvRule.setText(rule);
        tvReward.setText(content);
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()){
                    Intent intent=new Intent(HuodongDetail_jingjirenActivity.this, HuodongRoomAgentActivity.class);
                    startActivity(intent);
                }

            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same click throttle guards the list link, and the list screen is started
                // with no extras.
                if (ClickUtils.isClickAllowed()){
                    Intent intent=new Intent(HuodongDetail_jingjirenActivity.this, HuodgonSubmitListActivity.class);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * The Handler is built as a field initialiser while the activity is created, so it is bound to
     * that thread's looper. Both network callbacks reach the UI only through its message queue.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // what 0 is a network error. The error case only hides the progress indicator and
                // leaves the screen open.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // If checkJson rejects the body, nothing is parsed or shown, and only the
                    // hideProgress call below runs.
                    if (AppManager.checkJson(HuodongDetail_jingjirenActivity.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(HuodongDetail_jingjirenActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        MessageGetHuodongSuccess success=new MessageGetHuodongSuccess();
                        // The event is posted before finish so subscribers on other screens learn
                        // the task was taken as this one closes.
                        EventBus.getDefault().post(success);
                        finish();
                    }
                    // This runs on both branches, including after finish on success, so the
                    // progress indicator is always cleared.
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so a late response cannot toast, post the event or call
        // finish after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void  postGet(){

        JSONObject jsonObject = new JSONObject();
        try {
            // tid is the only business field, so the sorted string and the signature cover just
            // this value.
            jsonObject.put("tid", tid);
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
            // The request carries the signature together with the exact nonce, timestamp and
            // sorted string it was computed from.
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",originParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //提交验证
        String json=jsonObject.toString();
        // The same AccountManager token goes out twice, as Authorization and as token, alongside
        // ukey.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Task/takeTask")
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
                // An error sends no obj, so case 0 must not read msg.obj.
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 1;
                // The raw response text travels as obj, and case 1 checks and parses it on the
                // handler's thread.
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }
}
