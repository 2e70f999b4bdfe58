/*
 * A password-reset screen: the user enters a phone number, asks for an SMS code, then submits the
 * code with a new password. Three signed JSON POST helpers share one signing scheme: sorted JSON
 * parameters, a 6-character nonce and a 10-digit timestamp are HMAC-SHA1 signed, and those values
 * are appended to the body. Each network callback only posts a Message to mHandler, whose what
 * value picks the UI reaction on the main thread. The code and psw fields must be filled by the
 * next-button listener before postHttpChangePsw reads them. A successful change is broadcast on
 * EventBus and closes this screen.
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
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgSetPswSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class ForgetPswActivity extends BaseActivity {
    EditText etCode;
    EditText etPhone;
    EditText etPsw;
    ImageView imageBack;
    TextView tvNext;
    TextView tvSendCode;
    TextView tvXieyi;
    
    String phone = "";
    /**
     * Set from the code input by the next-button listener and read by postHttpChangePsw when
     * building the request body.
     */
    String code = "";
    /**
     * Holds the password only after checkPsw accepts it; an empty value means validation failed
     * and no request is sent.
     */
    String psw = "";

    /**
     * Shared parser that turns response strings into ChangePswReusult objects inside the handler.
     */
    Gson gson = new Gson();

    /**
     * Kept as a field so onDestroy can unsubscribe the countdown and stop its callbacks from
     * touching views of a destroyed activity.
     */
    Subscriber subscriberRc;

    /**
     * Receives results from the HTTP callbacks. what = 1 is a password-change response, 0 a
     * password-change failure, 2 a code-request failure and 3 a code-request response.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // AppManager.checkJson decides whether the text is parsed; if it returns
                    // false, nothing is shown from this response.
                    if (AppManager.checkJson(ForgetPswActivity.this,msg.obj.toString())) {
                        ChangePswReusult reusult = gson.fromJson(msg.obj.toString(), ChangePswReusult.class);
                        ToastUtils.showToast(ForgetPswActivity.this, reusult.getMsg());
                        // A result code of 1 counts as success. The event goes to every registered
                        // subscriber, including this activity's setPswSuccess, and the direct
                        // finish closes this screen either way.
                        if (reusult.getCode() == 1) {
                            MsgSetPswSuccess msgSetPswSuccess = new MsgSetPswSuccess();
                            EventBus.getDefault().post(msgSetPswSuccess);
                            finish();
                        }
                    }
                    // Runs whether or not the JSON passed the check, so the progress shown by
                    // postHttpChangePsw is always dismissed once a response arrives.
                    hideProgress();
                    break;
                case 0:
                    hideProgress();
                    break;
                case 2:
                    // Code requests never show progress, so this case only reports the failure and
                    // does not call hideProgress.
                    ToastUtils.showToast(ForgetPswActivity.this, "网络错误");
                    break;
                case 3:
                    // The server's message is shown for both success and failure of the code
                    // request; the countdown keeps running in both cases.
                    if (AppManager.checkJson(ForgetPswActivity.this,msg.obj.toString())) {
                        ChangePswReusult codeResult = gson.fromJson(msg.obj.toString(), ChangePswReusult.class);
                        ToastUtils.showToast(ForgetPswActivity.this, codeResult.getMsg());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);

        // The layout supplies its own back image, matching the NONE action bar style returned by
        // setActionBarStyle.
        imageBack = (ImageView) findViewById(R.id.image_back_forget_psw);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etPhone = (EditText) findViewById(R.id.et_phone_forget_psw);
        etCode = (EditText) findViewById(R.id.et_check_code_forget_psw);
        tvSendCode = (TextView) findViewById(R.id.tv_send_check_code_forget_psw);
        tvNext = (TextView) findViewById(R.id.tv_next_forget_psw);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi_forget_psw);
        etPsw = (EditText) findViewById(R.id.et_psw);
        
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPswActivity.this, XieYiActivity_hezu.class);
                startActivity(intent);
            }
        });

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a non-empty, exactly 11-character phone number before any request or
                // countdown starts; "1380013800" (10 characters) is rejected here.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showToast(ForgetPswActivity.this,"请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtils.showToast(ForgetPswActivity.this,"手机号码不正确");
                    return;
                }
                // The request is sent first and the button is then disabled, so a second tap
                // during the countdown cannot send another code request.
                postHttpGetCode();
                tvSendCode.setClickable(false);
                // A one-element array lets the anonymous subscriber change the count while the
                // captured variable stays final.
                final int[] secondsLeft = {60};
                subscriberRc = new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // When the countdown finishes, the label, orange background, white text
                        // and clickability are restored, so the user can request another code.
                        tvSendCode.setText("获取验证码");
                        tvSendCode.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                        tvSendCode.setTextColor(getResources().getColor(R.color.color_fff));
                        tvSendCode.setClickable(true);
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Object o) {
                        // The value is shown and then decremented, so the ticks display 60s, 59s,
                        // 58s and so on, with the gray style reapplied on each tick.
                        tvSendCode.setText("重新获取("+String.valueOf(secondsLeft[0]--)+"s)");
                        tvSendCode.setBackground(getResources().getDrawable(R.drawable.bg_kuang4_light_gray));
                        tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                };
                // RxCountDown drives onNext and onCompleted; the argument matches the 60 that the
                // label starts from.
                RxCountDown.INSTANCE.countdown(60).subscribe(subscriberRc);
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked only for length here; the change-password body built later
                // contains just the password and code.
                String phoneInput = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (phoneInput.length() != 11) {
                    Toast.makeText(ForgetPswActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                } else if (code.length() < 6) {
                    Toast.makeText(ForgetPswActivity.this,"请输入正确验证码",Toast.LENGTH_SHORT).show();
                } else {
                    String psw2 = etPsw.getText().toString().trim();
                    // checkPsw shows its own toast on rejection and returns an empty string, which
                    // stops the request below.
                    psw = checkPsw(psw2);
                    if (!TextUtils.isEmpty(psw)) {
                        postHttpChangePsw();
                    } 
                }
            }
        });
        
        // Registered last in onCreate and unregistered in onDestroy, so the subscriber method is
        // active only for this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPswSuccess(MsgSetPswSuccess msg){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the send-code button has passed validation at least once.
        if (subscriberRc != null) {
            subscriberRc.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    //获取短信验证码
    public void postHttpGetCode() {
        // Repeats the empty-phone check so the method cannot send a request without a phone even
        // when called from other code.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showToast(this,"请输入手机号");
            return;}
        JSONObject jo = new JSONObject();
        try {
            // Only the phone is in the signed parameters. The signature string is built as
            // rawString=<sorted JSON>&nonce=<6 chars>&timestamp=<10 digits>.
            jo.put("phone", etPhone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 获取排序后的json参数
        String jsonContent = SignUtils.getAscOrderStringByJson(new Gson().toJson(jo));
        // 6位随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 当前精度时间戳10位
        String timestamp = TimeUtils.getStamp10();
        // hmacsha1加密
        String signture = HMACSHA1.encryptSHA1("rawString=" + jsonContent + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // The signature, timestamp, nonce and raw string are added only after signing, so they are
        // not part of the signed content. Reordering these steps would change the rawString and
        // the signature.
        try {
            jo.put("signture", signture);
            jo.put("timestamp", timestamp);
            jo.put("nonce", nonce);
            jo.put("rawString", jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonParams = jo.toString();
        // This request authenticates with an Authorization header, while the other two requests
        // send token and ukey headers instead.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Member/loginVerify")
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .content(jsonParams)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Message.obtain reuses pooled messages; the callback only forwards the
                        // outcome, and all UI work happens in mHandler.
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

    //发送验证码
    public void postHttpSend() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
           ToastUtils.showToast(this,"请输入手机号");
            return;
        }
        // The object stays empty until the signature fields are added, so the signed parameters
        // carry no user data.
        JSONObject jsonObject = new JSONObject();
        // 获取排序后的json参数
        String jsonContent = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // 6位随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 当前精度时间戳10位
        String timestamp = TimeUtils.getStamp10();
        // hmacsha1加密
        String signture;
        // With an empty sorted string, the rawString part is left out of the signed text, so only
        // the nonce and timestamp are signed.
        if(TextUtils.isEmpty(jsonContent)){
            signture = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        }else{
            signture = HMACSHA1.encryptSHA1("rawString=" + jsonContent + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonParams = jsonObject.toString();
        // Replies go through the same what codes (2 and 3) as postHttpGetCode, so the user sees
        // the same toasts for either code request.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL +"Api/Member/sendPasswordCode")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(jsonParams)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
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


    /**
     * Returns the password when it has at least 8 characters and contains a non-digit; otherwise
     * it shows a toast and returns an empty string. For example, "12345678" is rejected as all
     * digits, "abc12345" is returned unchanged, and "abc123" is rejected as too short.
     */
    public String checkPsw(String psw) {
    	int i = 0;
    	boolean allDigits = true;//是否全为数字
    	if (psw.length() < 8) {
    		Toast.makeText(this,"密码不能少于8位",Toast.LENGTH_SHORT).show();
    		return "";
    	} else {
    		// The loop stops at the first character outside '0' to '9', because one such character
    		// is enough to pass the check.
    		for(i=0;i<psw.length();i++) {
    			char ch = psw.charAt(i);
    	        if (ch < '0' || ch > '9') {
    	            allDigits = false;
    	            break;
    	        }
    	    }
    		if (!allDigits) {
    			return psw;
    		} else {
    			Toast.makeText(this,"密码不能全为数字",Toast.LENGTH_SHORT).show();
    			return "";
    		}
    	}
    }

    //忘记密码
    public void postHttpChangePsw() {
        // The progress is hidden in handler cases 0 and 1, which together cover both callbacks of
        // this request.
        showProgress();
        JSONObject jo = new JSONObject();
        try {
            // Reads the psw and code fields, so they must already be set by the next-button
            // listener; the signed parameters are the password and code.
            jo.put("password", psw);
            jo.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 获取排序后的json参数
        String jsonContent = SignUtils.getAscOrderStringByJson(new Gson().toJson(jo));
        // 6位随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 当前精度时间戳10位
        String timestamp = TimeUtils.getStamp10();
        // hmacsha1加密
        String signture = HMACSHA1.encryptSHA1("rawString=" + jsonContent + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // As in the other requests, the signing values are added after the signature is computed
        // over the sorted password and code.
        try {
            jo.put("signture", signture);
            jo.put("timestamp", timestamp);
            jo.put("nonce", nonce);
            jo.put("rawString", jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonParams = jo.toString();
        // Like postHttpSend, this request sends token and ukey headers taken from AccountManager.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/changePassword")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .content(jsonParams)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure maps to what = 0, which only hides the progress and shows no
                        // message.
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



}
