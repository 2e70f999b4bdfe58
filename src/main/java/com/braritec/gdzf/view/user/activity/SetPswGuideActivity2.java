/*
 * Lets a logged-in user set a login password. A text watcher greys out and disables the OK button
 * unless the trimmed input has at least 8 characters and is not made only of digits. On click,
 * checkPsw checks the same rules again, and postHttpGuidePsw sends the accepted value as both
 * password and pwdconfirm in a signed JSON body to the guidePassword endpoint. The reply reaches
 * mHandler, and a server code of 1 closes the screen. The activity is also registered on EventBus
 * from onCreate to onDestroy and closes when a MsgSetBack event arrives.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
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
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgSetBack;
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

public class SetPswGuideActivity2 extends BaseActivity {

    ImageView imageBack;
    TextView tvSkip;
    TextView tvOk;
    EditText etPsw;

    /**
     * Both start empty and are set to the same checked value on the OK click, just before the
     * request is sent.
     */
    String password = "";
    String pwdconfirm = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw2);

        // Skip and back both just close the screen without setting a password.
        imageBack = findViewById(R.id.image_back_forget_psw2);
        tvSkip = findViewById(R.id.tv_skip_psw);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOk = findViewById(R.id.tv_ok_forget_psw2);
        etPsw = findViewById(R.id.et_psw_forget_psw2);
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This local shadows the password field; the watcher only restyles the button and
                // never changes the field.
                String password = s.toString().trim();
                int length = password.length();
                // Rule example: "abc" is too short and disables the button silently; "12345678" is
                // long enough but all digits, so it disables the button and shows a toast;
                // "1234567a" enables it.
                if (length >= 8) {
                    boolean isNum = true;
                    for (int i = 0; i < length; i++) {
                        // The loop stops at the first non-digit, so one letter anywhere is enough
                        // to make isNum false.
                        if (password.charAt(i) >= '0' && password.charAt(i) <= '9') {
                            continue;
                        } else {
                            isNum = false;
                            break;
                        }
                    }
                    if (isNum) {
                        // setOnClickListener later in onCreate makes tvOk clickable, so the button
                        // can be tapped before any text is typed; checkPsw rejects that case on
                        // click.
                        tvOk.setClickable(false);
                        tvOk.setTextColor(getResources().getColor(R.color.color_fff));
                        tvOk.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                        // afterTextChanged runs on every edit, so this toast repeats for each
                        // keystroke while the input is all digits.
                        Toast.makeText(SetPswGuideActivity2.this, "密码不能全为数字", Toast.LENGTH_SHORT).show();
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
                // The input is trimmed here as in the watcher, so surrounding spaces never count
                // toward the 8-character minimum.
                String strPsw = etPsw.getText().toString().trim();
                // checkPsw returns "" on rejection after showing its own toast, so an empty result
                // means no request is sent.
                pwdconfirm = checkPsw(strPsw);
                password = pwdconfirm;
                if (!TextUtils.isEmpty(pwdconfirm)) {
                    postHttpGuidePsw();
                }
            }
        });

        // Paired with the unregister in onDestroy so the bus drops this activity when it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for any posted MsgSetBack and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageNick(MsgSetBack messageNick) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Returns the input unchanged when it passes and "" when it fails, with a toast for the
     * reason; for example "1234567" has 7 characters and gets the too-short toast, while
     * "12345678" gets the all-digits toast.
     */
    public String checkPsw(String strPsw) {
        int length = strPsw.length();
        String strReturn = "";
        if (length >= 8) {
            boolean isNum = true;
            for (int i = 0; i < length; i++) {
                if (strPsw.charAt(i) >= '0' && strPsw.charAt(i) <= '9') {
                    continue;
                } else {
                    isNum = false;
                    break;
                }
            }
            if (!isNum) {
                strReturn = strPsw;
            } else {
                Toast.makeText(SetPswGuideActivity2.this, "密码不能全为数字", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(SetPswGuideActivity2.this, "密码不能少于8位", Toast.LENGTH_SHORT).show();
        }
        return strReturn;
    }


    //##########################设置登录密码##########################
    public void postHttpGuidePsw() {
        // Hidden again by mHandler in case 0 or case 1.
        showProgress();
        //转JSON，方便后面编为字符串
        JSONObject jsonObject = new JSONObject();
        try {
            // Both keys carry the same value, because the screen has only one input.
            jsonObject.put("pwdconfirm", pwdconfirm);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //json转换成字符串
        String jsonString = new Gson().toJson(jsonObject);
        //排序
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String dataRaw = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The signature covers the sorted password fields together with nonce and timestamp; the
        // signing fields are added to the body only afterwards.
        String signature = HMACSHA1.encryptSHA1(dataRaw);

        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String content = jsonObject.toString();
        // Unlike the other requests, token and ukey are added before the fixed headers here;
        // header order does not change the content.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/guidePassword")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//必须的Json格式
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // The error path only hides the progress indicator; the user gets no
                        // message.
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

    //##########################处理请求返回的结果##########################
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only when AppManager.checkJson accepts it; the server's
                    // msg is shown for every code, and only code 1 closes the screen.
                    if (AppManager.checkJson(SetPswGuideActivity2.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        ToastUtils.showToast(SetPswGuideActivity2.this, baseResult.getMsg());
                        if (baseResult.getCode() == 1) {
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };


}
