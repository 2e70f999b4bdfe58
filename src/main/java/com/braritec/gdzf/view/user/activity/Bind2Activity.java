/*
 * Register-and-bind screen reached from Bind1Activity_hezu with the third-party type, openid and
 * phone in its Intent. The user requests a verification code (postHttpCode), enters it, and
 * confirms (postBind). Both requests are signed the same way and report back through mHandler:
 * what 0/1 for the code request and 2/3 for the bind request. On a successful bind, the token,
 * ukey, talk id and phone go into AccountManager, and the app logs into the chat client with a
 * password derived from the talk id. It then posts MsgLogin so subscribers such as
 * Bind1Activity_hezu close, and finishes itself.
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
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.Login3Result;
import com.braritec.gdzf.view.httpresult.VertifyCodeResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgLogin;
import com.braritec.gdzf.view.webview.WebViewActivity2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册绑定第三方
 */
public class Bind2Activity extends BaseActivity {

    ImageView imageBack;
    TextView tvPhone;
    EditText etPsw1, etPsw2;
    EditText etCode;
    TextView tvGetCode;
    TextView tvOk;
    TextView tvXieyi;

    /**
     * type is the raw third-party name ("qq" or "weixin"), kind is the matching server code, and
     * phone is fixed by the Intent and shown read-only in tvPhone.
     */
    String type = "";  //第三方类型
    String openid = "";   //第三方openid
    String kind = "";     //第三方类型
    /**
     * Written by the background thread started in onCreate and read by postBind; it stays "" until
     * that thread finishes.
     */
    String IPAddress = "";
    String phone = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        imageBack = findViewById(R.id.image_back_bind_register);
        tvPhone = findViewById(R.id.et_phone_bind_register);
        etPsw1 = findViewById(R.id.et_psw_bind_register);
        etPsw2 = findViewById(R.id.et_psw2_bind_register);
        etCode = findViewById(R.id.et_check_code_bind_register);
        tvGetCode = findViewById(R.id.tv_get_code_bind_register);
        tvXieyi = findViewById(R.id.tv_xieyi_bind2);
        tvOk = findViewById(R.id.tv_ok_bind_register);
        // The IP lookup runs off the main thread; there is no wait before postBind, so a bind sent
        // very early carries an empty ip.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IPAddress = Device.getIPAddress(Bind2Activity.this);
            }
        }).start();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        openid = intent.getStringExtra("openid");
        phone = intent.getStringExtra("phone");
        tvPhone.setText(phone);
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Bind2Activity.this, WebViewActivity2.class);
                intent.putExtra("url", "file:////android_asset/secret.html");
                startActivity(intent);
            }
        });
        // Same mapping as Bind1Activity_hezu ("qq" gives "2", "weixin" gives "1") and also labels
        // the confirm button; any other type leaves kind empty and keeps the layout's button text.
        if (type.equals("qq")) {
            tvOk.setText("注册绑定QQ");
            kind = "2";
        } else if (type.equals("weixin")) {
            tvOk.setText("注册绑定微信");
            kind = "1";
        }
        // The phone comes from the Intent, so an empty extra disables both the code request and
        // the bind, silently.
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                postHttpCode();
            }
        });
        // Only the code field is checked for input; the two password fields read in onCreate are
        // not used by postBind.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    Toast.makeText(Bind2Activity.this, "请输入动态验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                postBind();
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents queued responses from being handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * 绑定第三方获取验证码
     */
    public void postHttpCode() {
        // Progress is shown here and hidden in both the what=0 and what=1 branches of mHandler.
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("type", kind);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signs only phone and type: ascending-ordered rawString plus a 6-character nonce and a
        // 10-digit timestamp go into the HMAC input. The four signature fields are added
        // afterwards, so they are excluded from rawString.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String getRandString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String getStamp10 = TimeUtils.getStamp10();
        String strHmac = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + getRandString + "&timestamp=" + getStamp10);
        try {
            object.put("signture", strHmac);
            object.put("timestamp", getStamp10);
            object.put("nonce", getRandString);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        PostStringBuilder builder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/bindVerify");
        // Unlike the check in Bind1Activity_hezu, this request also carries whatever token
        // AccountManager currently holds in the Authorization header.
        builder.addHeader("Authorization", AccountManager.INSTANCE.getToken()).addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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
     * 绑定第三方
     */
    public void postBind() {
        // Every field put in this try block, including check_code, device brand and ip, becomes
        // part of the signed rawString below.
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("openid", openid);
            object.put("type", kind);
            object.put("check_code", etCode.getText().toString());
            object.put("device", Device.getDeviceBrand());
            object.put("system", 1);
            object.put("ip", IPAddress);
            object.put("app_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same signing order as postHttpCode: compute rawString and the HMAC from the business
        // fields first, then append signture, timestamp, nonce and rawString.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String getRandString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String getStamp10 = TimeUtils.getStamp10();
        String strHmac = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + getRandString + "&timestamp=" + getStamp10);
        try {
            object.put("signture", strHmac);
            object.put("timestamp", getStamp10);
            object.put("nonce", getRandString);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        PostStringBuilder builder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/registerBind");
        builder.addHeader("Authorization", AccountManager.INSTANCE.getToken()).addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The bind request uses codes 2 and 3 so that its results are not confused
                        // with the code request's 0 and 1 in the shared handler.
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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, since the handler is created with the activity; every
            // branch that received a response ends by hiding the progress indicator.
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(Bind2Activity.this, msg.obj.toString())) {
                        VertifyCodeResult verifyCodeResult = gson.fromJson(msg.obj.toString(), VertifyCodeResult.class);
                        // Both branches show the server message, so the user sees it whatever the
                        // code is.
                        if (verifyCodeResult.getCode() == 0) {
                            ToastUtils.showToast(Bind2Activity.this, verifyCodeResult.getMsg());
                        } else {
                            ToastUtils.showToast(Bind2Activity.this, verifyCodeResult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // Unlike case 1, the bind response is parsed without the AppManager.checkJson
                    // gate; code 1 means success, and anything else only shows the server message.
                    final Login3Result login3Result = gson.fromJson(msg.obj.toString(), Login3Result.class);
                    if (login3Result.getCode() == 1) {
                        // The session is stored before the chat login starts, so the app counts as
                        // logged in even if the chat login later fails.
                        AccountManager.INSTANCE.login(login3Result.getData().getToken());
                        AccountManager.INSTANCE.loginUkey(login3Result.getData().getUkey());
                        AccountManager.INSTANCE.loginTalkID(login3Result.getData().getTalk_id());
                        AccountManager.INSTANCE.loginPhone(login3Result.getData().getPhone());
                        AppValue.UKey = login3Result.getData().getUkey();
                        final String talk_id = login3Result.getData().getTalk_id();
                        if (!TextUtils.isEmpty(talk_id)) {
                            // The chat password is the MD5 of talk_id followed by the literal
                            // suffix; for example, talk_id "42" hashes "42IM_PASSWORD_SALT". If
                            // talk_id is empty, the chat login is skipped entirely.
                            String password = SignUtils.stringToMd5(talk_id + "IM_PASSWORD_SALT");
                            EMClient.getInstance().login(talk_id, password, new EMCallBack() {//回调
                                @Override
                                public void onSuccess() {
                                    // Runs on the chat SDK's callback thread after login; it loads
                                    // cached groups and conversations, and sends the stored push
                                    // token only when AppValue.Hw_token is non-empty.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    Log.d("bind2", "登录聊天服务器成功！");
                                    if (!TextUtils.isEmpty(AppValue.Hw_token)) {
                                        EMClient.getInstance().sendHMSPushTokenToServer(AppValue.Hw_token);
                                    }
                                    // Connecting HMSAgent and requesting a push token are
                                    // fire-and-forget; their result codes are only logged.
                                    HMSAgent.connect(Bind2Activity.this, new ConnectHandler() {
                                        @Override
                                        public void onConnect(int rst) {
                                            Log.e("====connect======>>>", rst + "");
                                        }
                                    });
                                    HMSAgent.Push.getToken(new GetTokenHandler() {
                                        @Override
                                        public void onResult(int rtnCode) {
                                            Log.e("====getToken=====>>>", rtnCode + "");
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // Chat login failure is only logged; the account login and the
                                    // steps below go ahead regardless.
                                    Log.d("main", "登录聊天服务器失败！");
                                }
                            });
                        }
                        // Posting MsgLogin makes subscribers such as Bind1Activity_hezu finish, so
                        // back navigation does not return to the binding flow.
                        MsgLogin msgLogin = new MsgLogin(true);
                        EventBus.getDefault().post(msgLogin);
                        finish();
                        ToastUtils.showToast(Bind2Activity.this, "登录成功");
                        finish();
                    } else {
                        ToastUtils.showToast(Bind2Activity.this, login3Result.getMsg());
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

}
