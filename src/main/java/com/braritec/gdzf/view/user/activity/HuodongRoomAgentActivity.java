/*
 * Collects a referral, made of client name, phone and project details, and submits it. The OK text
 * checks the three fields in order and toasts the first problem; only when all pass does
 * postSubmit build a signed JSON body from the field texts and POST it to addAgentTask. The
 * callback forwards the outcome to mHandler, which toasts a network failure or the server's
 * message and, for a body checkJson accepts, posts MessageRefreshAgentAdd on the default EventBus.
 * The form stays open and filled after a submit.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRefreshAgentAdd;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

//房屋中介
public class HuodongRoomAgentActivity extends BaseActivity {

    EditText etName,etPhone,etContent;
    ImageView imageBack;
    TextView tvOk;

    String phone = "";
    String name = "";
    String content = "";


    Gson gson = new Gson();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending result so handleMessage never runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huodong_room_agent);

        etName = findViewById(R.id.et_name_agent);
        etPhone = findViewById(R.id.et_phone_agent);
        etContent = findViewById(R.id.et_content_agent);
        imageBack = findViewById(R.id.image_back_room_agent);
        tvOk = findViewById(R.id.tv_ok_agent);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure: name empty, phone empty,
                // phone shorter than 11, content empty. Only the phone's length is tested, so a
                // 12-character entry passes.
                if (TextUtils.isEmpty(etName.getText())){
                    Toast.makeText(HuodongRoomAgentActivity.this,"请输入推荐客户姓名",Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(etPhone.getText().toString())){
                    Toast.makeText(HuodongRoomAgentActivity.this,"请输入推荐客户手机号",Toast.LENGTH_SHORT).show();
                }
                else if (etPhone.getText().length() < 11){
                    Toast.makeText(HuodongRoomAgentActivity.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(etContent.getText().toString())){
                    Toast.makeText(HuodongRoomAgentActivity.this,"请输入推荐项目信息",Toast.LENGTH_SHORT).show();
                }
                else {
                    postSubmit();
                }
            }
        });
    }

    //HTTP提交推荐信息
    public void postSubmit(){
        JSONObject jsonObj = new JSONObject();

        try {
            // Texts are read again at send time, untrimmed, so any spaces are sent and signed as
            // typed.
            jsonObj.put("name",etName.getText().toString());
            jsonObj.put("phone",etPhone.getText().toString());
            jsonObj.put("content",etContent.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // raw is built only from name, phone and content, before the signing keys are added. The
        // signed text has the form "rawString=<raw>&nonce=<6 chars>&timestamp=<stamp>".
        String json = new Gson().toJson(jsonObj);
        String raw = SignUtils.getAscOrderStringByJson(json);
        // Fully qualified because the imported TextUtils is android.text.TextUtils, which the
        // checks in onCreate use.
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

        // Same headers and signed body layout as the other task requests, posted to addAgentTask.
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/addAgentTask")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));

        // Callbacks only forward: what 0 for failure with no body, what 1 with the body in obj.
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
                    hideProgress();
                    // The fields keep their text, so the user can tap OK again to resend.
                    Toast.makeText(HuodongRoomAgentActivity.this,"提交失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                    break;

                case 1:

                    if (AppManager.checkJson(HuodongRoomAgentActivity.this, msg.obj.toString())) {
                        BaseResult mResult = gson.fromJson(msg.obj.toString(), BaseResult.class);

                        // The BaseResult code is not read, so the message is shown and the event
                        // posted for any body checkJson accepts.
                        Toast.makeText(HuodongRoomAgentActivity.this,mResult.getMsg(),Toast.LENGTH_SHORT).show();

                        MessageRefreshAgentAdd event = new MessageRefreshAgentAdd();
                        EventBus.getDefault().post(event);

                    }
                    // Runs on both paths of case 1, whether or not checkJson accepted the body.
                    hideProgress();

                    break;
            }
        }
    };
}
