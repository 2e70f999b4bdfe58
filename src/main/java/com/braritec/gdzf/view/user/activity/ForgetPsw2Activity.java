/*
 * Second step of resetting a password: takes phone and code from the intent, checks the new
 * password while it is typed and again on confirm, then sends a signed change-password request.
 * The text watcher only enables or disables the confirm button; checkPsw makes the final decision
 * and returns "" to block the request. A successful response posts MsgSetPswSuccess and closes the
 * screen; handler code 0 is a failed request and 1 a response.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.ChangePswReusult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgSetPswSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第二步，设置密码
 */

public class ForgetPsw2Activity extends BaseActivity {
    ImageView imageBack;
    TextView tvOk;
    String phone = "";
    /**
     * Sent with the new password as "code".
     */
    String code = "";
    /**
     * Holds the password checkPsw accepted; postHttpChangePsw reads it.
     */
    String psw = "";
    EditText etPsw;
    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Request failed: progress is hidden and no message is shown.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The server message is toasted for any body that passes checkJson, whether
                    // the change worked or not.
                    if (AppManager.checkJson(ForgetPsw2Activity.this, msg.obj.toString())) {
                        ChangePswReusult pswReusult = gson.fromJson(msg.obj.toString(), ChangePswReusult.class);
                        ToastUtils.showToast(ForgetPsw2Activity.this, pswReusult.getMsg());
                        // Only code 1 posts the success event and finishes; other codes leave the
                        // screen open to try again.
                        if (pswReusult.getCode() == 1) {
                            MsgSetPswSuccess setPswSuccess = new MsgSetPswSuccess();
                            EventBus.getDefault().post(setPswSuccess);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw2);
        Intent intent = getIntent();
        // Replaces the "" defaults, with null when an extra is absent.
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");

        imageBack = (ImageView) findViewById(R.id.image_back_forget_psw2);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOk = (TextView) findViewById(R.id.tv_ok_forget_psw2);
        etPsw = (EditText) findViewById(R.id.et_psw_forget_psw2);
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text is checked: "abcd1234" makes the button orange and clickable,
                // "12345678" gray with a toast, and "abc" gray without one.
                String s1 = s.toString().trim();
                int length = s1.length();
                if (length >= 8) {
                    boolean digit = true;
                    for (int i = 0; i < length; i++) {
                        char c = s1.charAt(i);
                        if (!(c >= '0' && c <= '9')) {
                            digit = false;
                            break;
                        }
                    }
                    if (digit) {
                        tvOk.setClickable(false);
                        // Text color is the same in every branch; only the background and
                        // clickability change.
                        tvOk.setTextColor(getResources().getColor(R.color.color_fff));
                        tvOk.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                        // Shows on every edit while the text is 8 or more digits only.
                        Toast.makeText(ForgetPsw2Activity.this, "密码不能全为数字", Toast.LENGTH_SHORT).show();
                    } else {
                        tvOk.setClickable(true);
                        tvOk.setTextColor(getResources().getColor(R.color.color_fff));
                        tvOk.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                    }
                } else {
                    tvOk.setClickable(false);
                    tvOk.setTextColor(getResources().getColor(R.color.color_fff));
                    tvOk.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = etPsw.getText().toString().trim();
                // checkPsw returns "" on rejection, so the empty check stops the request.
                psw = checkPsw(string);
                if (!TextUtils.isEmpty(psw)) {
                    postHttpChangePsw();
                }
            }
        });
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Applies the watcher's rules to a non-null string: 8 or more characters with at least one
     * non-digit passes unchanged, e.g. "abcd1234"; "1234567" gets the length toast and "12345678"
     * the all-digits toast, and both return "".
     */
    public String checkPsw(String psw) {
        int length = psw.length();
        if (length >= 8) {
            boolean digit = true;
            for (int i = 0; i < length; i++) {
                char c = psw.charAt(i);
                if (!(c >= '0' && c <= '9')) {
                    digit = false;
                    break;
                }
            }
            if (digit) {
                Toast.makeText(ForgetPsw2Activity.this, "密码不能全为数字", Toast.LENGTH_SHORT).show();
                psw = "";
            }
        } else {
            Toast.makeText(ForgetPsw2Activity.this, "密码不能少于8位", Toast.LENGTH_SHORT).show();
            psw = "";
        }

        return psw;
    }

    //更换新密码
    public void postHttpChangePsw() {
        // Both handler cases call hideProgress, so the dialog closes on success and failure.
        showProgress();
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        try {
            // Sends the accepted password and the intent's code; phone is not part of the body.
            jsonObject.put("password", psw);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //二次签名
        String json = new Gson().toJson(jsonObject);
        String string = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String oldData = "rawString=" + string + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(oldData);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestData = jsonObject.toString();

        // Token and ukey headers are read from AccountManager at send time.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/changePassword")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .content(requestData).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Forwarded as messages so the toast, event and finish run in handleMessage.
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }
}
