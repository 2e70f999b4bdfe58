/*
 * Lets the user change a password after requesting a verification code from the server. Intent
 * extras "type" and "phone" set the title and the displayed number. The send button posts to
 * sendPasswordCode and starts a countdown that keeps the button disabled. The confirm button
 * validates the new password and the code, then posts to changePassword for type "1". Both HTTP
 * callbacks only forward what-codes 0 to 3 into mHandler, which updates the views, and onDestroy
 * clears that handler and the countdown.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.braritec.gdzf.utils.RxCountDown;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.ChangePswReusult;
import com.braritec.gdzf.view.httpresult.GetCodeResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 修改密码
 */
public class ChangePswActivity extends BaseActivity {

    ImageView imageBack;
    EditText etNew;
    EditText etNew2;
    TextView tvTitle;
    TextView tvPhone;
    TextView tvOk;
    TextView tvSend;

    /**
     * Taken from the intent in onCreate: "1" gives the login-password title and lets the confirm
     * button submit, "2" gives the payment-password title and only shows a refusal toast, and any
     * other value changes neither.
     */
    String type="";
    /**
     * Only displayed in tvPhone; neither request sends it.
     */
    String phone="";
    /**
     * Shared with mHandler, which parses response bodies on the handler's thread.
     */
    Gson gson = new Gson();
    /**
     * Holds the latest countdown subscriber so onDestroy can unsubscribe it before its callbacks
     * touch views that no longer exist.
     */
    private Subscriber countDownSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        imageBack = findViewById(R.id.image_back_change_psw);
        etNew = findViewById(R.id.et_new_psw_change_psw);
        etNew2 = findViewById(R.id.et_new_psw2_change_psw);
        tvTitle = findViewById(R.id.tv_title_change_psw);
        tvPhone = findViewById(R.id.tv_phone_change_psw);
        tvOk = findViewById(R.id.tv_ok_change_psw);
        tvSend = findViewById(R.id.tv_send_change_psw);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        phone = intent.getStringExtra("phone");
        if (type.equals("1")){
            tvTitle.setText("登录密码修改");
        }else if (type.equals("2")){
            tvTitle.setText("支付密码修改");
        }
        tvPhone.setText(phone);
        //返回
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //发送
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request is posted before the countdown starts, and the countdown runs
                // whether or not the request later succeeds.
                postHttpSend();
                // A one-element array lets the anonymous Subscriber decrement the counter, because
                // a captured local must be effectively final.
                final int[] count = {60};
                // Stays unclickable until onCompleted runs, so another code cannot be requested
                // during the countdown.
                tvSend.setClickable(false);
                Subscriber subscriber = new Subscriber() {
                    @Override
                    public void onCompleted() {
                        tvSend.setText("发送验证码");
                        tvSend.setClickable(true);
                        tvSend.setTextColor(getResources().getColor(R.color.base_color_yellow));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Post-decrement shows the current value first, so the first tick reads
                        // "(60s)", the next "(59s)", and so on.
                        tvSend.setText("重新获取(" + count[0]-- + "s)");
                        tvSend.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                };
                // Each click replaces the stored reference, so onDestroy unsubscribes only the
                // most recent countdown.
                countDownSubscriber = subscriber;
                RxCountDown.INSTANCE.countdown(60).subscribe(subscriber);
            }
        });
        //确定
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验密码
                if (etNew.getText().toString().length() < 8) {
                    ToastUtils.showToast(ChangePswActivity.this, "密码至少8位");
                    return;
                }
                if (etNew.getText().toString().length() >= 8) {
                    //密码包含字母和数字
                    String str = etNew.getText().toString();
                    int length = str.length();
                    boolean isNumber = false;
                    boolean isLetter = false;
                    // Only ASCII digits and ASCII letters set the flags, and any other character
                    // is allowed but counts as neither. For example, "abcd1234" passes, while
                    // "abcdefgh" and "12345678" are rejected.
                    for (int i = 0; i < length; i++) {
                        char temp = str.charAt(i);
                        if (temp <= '9' && temp >= '0') {//是否是数字
                            isNumber = true;
                        }
                        if ((temp <= 'z' && temp >= 'a') || (temp <= 'Z' && temp >= 'A')) {//是否是字母
                            isLetter = true;

                        }
                    }
                    if (!isLetter || !isNumber) {
                        ToastUtils.showToast(ChangePswActivity.this, "输入的密码不符合要求");
                        return;
                    }
                }
                // The second input is sent as "code" in postHttpChangePsw, so an empty value is
                // rejected before any request is made.
                if (TextUtils.isEmpty(etNew2.getText().toString())){
                    ToastUtils.showToast(ChangePswActivity.this,"请输入验证码");
                    return;
                }
                //提交修改信息至服务器
                if (type.equals("1")){
                    postHttpChangePsw();
                }else if (type.equals("2")){
                    Toast.makeText(ChangePswActivity.this,"暂时不能修改",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any result messages still queued, so handleMessage does not run toasts or finish()
        // on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownSubscriber != null) {
            countDownSubscriber.unsubscribe();
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    //发送验证码
    public void postHttpSend() {
        // Hidden again in mHandler for both what 0 and what 1, so the progress indicator closes
        // whether the request fails or returns.
        showProgress();
        // Sent with no business fields; it only carries the signature fields added below.
        JSONObject object = new JSONObject();

        Gson gson = new Gson();
        String json = gson.toJson(object);
        // The sort string is built before the signature fields are added, so signture, timestamp,
        // nonce and rawString are not part of the signed text.
        String rawString = SignUtils.getAscOrderStringByJson(json);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timesamt = TimeUtils.getStamp10();
        // An empty rawString drops the "rawString=" part, so only nonce and timestamp are signed.
        // Otherwise the string looks like "rawString=…&nonce=…&timestamp=…".
        String sign = (TextUtils.isEmpty(rawString)) ?
                HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timesamt) :
                HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timesamt);
        try {
            object.put("signture", sign);
            object.put("timestamp", timesamt);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1 = object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/sendPasswordCode")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure carries no body, and what 0 only hides the progress indicator.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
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

    //修改密码
    public void postHttpChangePsw() {
        // The password and code are added first, so the sort string and signature below cover
        // them.
        JSONObject object = new JSONObject();
        try {
            object.put("password",etNew.getText().toString());
            object.put("code",etNew2.getText().toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(object);
        String rawString = SignUtils.getAscOrderStringByJson(json);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timesamt = TimeUtils.getStamp10();
        // Always signs with the "rawString=" prefix, unlike postHttpSend, which switches format on
        // an empty rawString.
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timesamt);
        try {
            object.put("signture", sign);
            object.put("timestamp", timesamt);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1 = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/changePassword")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // what 2 is the failure for the change request, and what 3 carries its
                        // response body.
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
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
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    hideProgress();
                    break;
                case 1://发送验证码
                    // A body that fails AppManager.checkJson is not parsed; hideProgress below
                    // still runs.
                    if (AppManager.checkJson(ChangePswActivity.this,msg.obj.toString())){
                        GetCodeResult result = gson.fromJson(msg.obj.toString(),GetCodeResult.class);
                        ToastUtils.showToast(ChangePswActivity.this,result.getMsg());
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(ChangePswActivity.this,msg.obj.toString())){
                        ChangePswReusult reusult = gson.fromJson(msg.obj.toString(), ChangePswReusult.class);
                        // A code of 1 means the change was accepted. A MessageLogout(true) event
                        // is posted on the default EventBus before finishing, so subscribers
                        // elsewhere can end the session. Any other code shows the server's message
                        // and keeps the screen open.
                        if (reusult.getCode() == 1){
                            Toast.makeText(ChangePswActivity.this,"密码修改成功，请重新登录",Toast.LENGTH_SHORT).show();
                            MessageLogout messageLogout = new MessageLogout(true);
                            EventBus.getDefault().post(messageLogout);
                            finish();
                        }else {
                            ToastUtils.showToast(ChangePswActivity.this,reusult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };
}
