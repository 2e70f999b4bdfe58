/*
 * Drives account sign-up. The screen checks the phone and password fields, asks the server for a
 * verification code, then posts the registration, and it signs both requests the same way. Network
 * callbacks never touch views directly: they post a Message to mHandler with a what code (0/1 for
 * the code request, 2/3 for registration), and the handler parses the JSON and updates the UI. A
 * successful registration stores the returned token, ukey and talk id, starts a chat-server login,
 * broadcasts a login event and closes the screen. onDestroy drops queued messages and stops the
 * resend countdown, so neither reaches a finished activity.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.RxCountDown;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.LoginResult;
import com.braritec.gdzf.view.httpresult.VertifyCodeResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageLogin;
import com.braritec.gdzf.view.webview.WebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class RegisterActivity extends BaseActivity {

    EditText etPhone;
    EditText etPsw;
    EditText etPsw2;
    EditText etCode;
    ImageView imageBack;
    TextView tvOk;
    TextView tvGetCode;
    TextView tvXieyi;
    Gson gson = new Gson();
    /**
     * Held so onDestroy can stop the resend countdown; it is replaced each time the code button
     * starts a new countdown.
     */
    Subscription countDownSubscription;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread, where view updates must
     * happen. what 0 and 2 mean a request failed; what 1 and 3 carry the raw response string in
     * obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // checkJson decides whether the response is usable. When it returns false
                    // nothing is parsed, but the progress indicator is still hidden below.
                    if (AppManager.checkJson(RegisterActivity.this, msg.obj.toString())) {
                        VertifyCodeResult vertifyCodeResult = gson.fromJson(msg.obj.toString(), VertifyCodeResult.class);
                        // Either code only shows the server's msg text; the code request changes
                        // no other state.
                        if (vertifyCodeResult.getCode() == 0) {
                            ToastUtils.showToast(RegisterActivity.this, vertifyCodeResult.getMsg());
                        } else {
                            ToastUtils.showToast(RegisterActivity.this, vertifyCodeResult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(RegisterActivity.this, msg.obj.toString())) {
                        LoginResult registerResult = gson.fromJson(msg.obj.toString(), LoginResult.class);
                        // Code 0 is a rejected registration, and its message is just shown. Code 1
                        // is success and the only path that changes account state.
                        if (registerResult.getCode() == 0) {
                            ToastUtils.showToast(RegisterActivity.this, registerResult.getMsg());
                        } else if (registerResult.getCode() == 1) {
                            ToastUtils.showToast(RegisterActivity.this, registerResult.getMsg());
                            // Token, ukey and talk id are persisted through AccountManager. The
                            // ukey is also copied to AppValue.UKey for code that reads it from
                            // there.
                            AccountManager.INSTANCE.login(registerResult.getData().getToken());
                            AccountManager.INSTANCE.loginUkey(registerResult.getData().getUkey());
                            AccountManager.INSTANCE.loginTalkID(registerResult.getData().getTalk_id());
                            AppValue.UKey = registerResult.getData().getUkey();
                            //登录环信
                            final String phone = registerResult.getData().getTalk_id();
                            if (!TextUtils.isEmpty(phone)) {
                                // The chat password is derived, not entered: it is the MD5 of the
                                // talk id joined with a fixed suffix, so it can be recomputed
                                // later from the talk id alone.
                                String psw = SignUtils.stringToMd5(phone + "guodong");
                                // The login is asynchronous and the activity finishes below
                                // without waiting for it, so its success or failure is only logged
                                // and does not affect the registration result.
                                EMClient.getInstance().login(phone, psw, new EMCallBack() { // 回调
                                    @Override
                                    public void onSuccess() {
                                        // Group and conversation caches are loaded only after a
                                        // successful chat login.
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        Log.d("main", "登录聊天服务器成功！");
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        Log.d("main", "登录聊天服务器失败！");
                                    }
                                });
                            }

                            // Subscribers to MessageLogin learn that the user is now logged in;
                            // finish() then closes this screen.
                            MessageLogin login = new MessageLogin(true);
                            EventBus.getDefault().post(login);
                            finish();
                        }
                    }
                    // Runs for every response, including rejected ones and those checkJson turns
                    // down.
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued results, so a response that arrives after the screen closes can't reach
        // finish(), toasts or the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_register);
        etPhone = findViewById(R.id.et_phone_register);
        etPsw = findViewById(R.id.et_psw_register);
        etPsw2 = findViewById(R.id.et_psw2_register);
        etCode = findViewById(R.id.et_check_code_register);
        tvGetCode = findViewById(R.id.tv_get_code_register);
        tvOk = findViewById(R.id.tv_ok_register);
        tvXieyi = findViewById(R.id.tv_xieyi_register);

        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils throttles repeated taps, so rapid clicks don't each open the
                // agreement page.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A phone is accepted only if it has exactly 11 characters. The count includes any
                // spaces, although the code request later sends the trimmed text.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().length() == 11) {
                    // Disabled before the request so a second tap can't send another code. Only
                    // the countdown's completion or error enables it again, even if the request
                    // itself fails.
                    tvGetCode.setEnabled(false);
                    postHttpCode();
                    //发送验证码，进入计时状态，倒计时60s
                    final int[] i = {60};
                    Subscriber<Number> subscriber = new Subscriber<Number>() {
                        @Override
                        public void onCompleted() {
                            // Completion restores the original label and lets the user request
                            // another code.
                            tvGetCode.setText("发送验证码");
                            tvGetCode.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the button becomes clickable again but keeps the last "Ns"
                            // text.
                            tvGetCode.setEnabled(true);
                        }

                        @Override
                        public void onNext(Number number) {
                            // Shows the value before decrementing it: the first tick shows "60s",
                            // the next "59s", and so on.
                            tvGetCode.setText(String.valueOf(i[0]--) + "s");
                        }
                    };
                    // RxCountDown.countdown(60) drives the ticks; the subscription is kept for
                    // onDestroy.
                    countDownSubscription = RxCountDown.INSTANCE.countdown(60).subscribe(subscriber);
                } else {
                    ToastUtils.showToast(RegisterActivity.this, "请输入正确手机号码");
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, each with its own
                // toast: phone length, password length, password content, matching confirmation,
                // non-empty code.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().length() == 11) {
                    if (etPsw.getText().toString().length() < 8) {
                        ToastUtils.showToast(RegisterActivity.this, "密码至少8位");
                        return;
                    }
                    if (etPsw.getText().toString().length() >= 8) {
                        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
                        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
                        String pswString = etPsw.getText().toString();
                        // The password needs at least one ASCII digit and one ASCII letter; other
                        // characters are allowed but count toward neither. Example: "abcdefgh"
                        // fails (no digit), "12345678" fails (no letter), "abc12345" passes.
                        for (int i = 0; i < pswString.length(); i++) {   //循环遍历字符串
                            if (pswString.charAt(i) <= '9' && pswString.charAt(i) >= '0') {
                                isDigit = true;
                            }
                            if ((pswString.charAt(i) <= 'z' && pswString.charAt(i) >= 'a') || (pswString.charAt(i) <= 'Z' && pswString.charAt(i) >= 'A')) {
                                isLetter = true;
                            }
                        }
                        if (!isDigit || !isLetter) {
                            ToastUtils.showToast(RegisterActivity.this, "输入的密码不符合要求");
                            return;
                        }
                    }

                    // Exact string comparison, so a trailing space in one entry makes the two
                    // differ.
                    if (!etPsw2.getText().toString().equals(etPsw.getText().toString())) {
                        ToastUtils.showToast(RegisterActivity.this, "两次输入的密码不一致");
                        return;
                    }

                    // Only checks that a code was typed; whether it is correct is decided by the
                    // server.
                    if (TextUtils.isEmpty(etCode.getText().toString())) {
                        ToastUtils.showToast(RegisterActivity.this, "请输入验证码");
                        return;
                    }
                    // All checks passed. The result comes back through mHandler as what 3, or what
                    // 2 on failure.
                    postHttpRegister();
                } else {
                    ToastUtils.showToast(RegisterActivity.this, "请输入正确手机号码");
                }
            }
        });
    }

    /**
     * Sends the field values as typed (not trimmed), plus device brand, system 1 and local IP. The
     * progress indicator stays up until mHandler receives what 2 or 3.
     */
    public void postHttpRegister() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", etPhone.getText().toString());
            jsonObject.put("password", etPsw.getText().toString());
            jsonObject.put("pwdconfirm", etPsw2.getText().toString());
            jsonObject.put("check_code", etCode.getText().toString());
            jsonObject.put("device", Device.getDeviceBrand());
            jsonObject.put("system", 1);
            jsonObject.put("ip", Device.getIPAddress(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonStr is built before the four signing fields are added to the same object, so the
        // signature covers only the business fields.
        String jsonStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String noncestr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is "rawString=" + jsonStr + "&nonce=" + a 6-character random string +
        // "&timestamp=" + a 10-digit stamp, e.g. rawString=…&nonce=aB3xY9&timestamp=1234567890.
        // All three parts are sent along in the body.
        String signature = HMACSHA1.encryptSHA1("rawString=" + jsonStr + "&nonce=" + noncestr + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noncestr);
            jsonObject.put("rawString", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized body now holds the business fields plus signture, timestamp, nonce and
        // rawString.
        String json = jsonObject.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/register")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests a verification code for the typed phone, trimmed, using the same signing steps as
     * postHttpRegister. The reply reaches mHandler as what 1, or what 0 on failure.
     */
    public void postHttpCode() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", etPhone.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String noncestr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + jsonStr + "&nonce=" + noncestr + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noncestr);
            jsonObject.put("rawString", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/regVerify")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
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

    /**
     * Returns NONE as this screen's action bar style; the layout supplies its own back image.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
