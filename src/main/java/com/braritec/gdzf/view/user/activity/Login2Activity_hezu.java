/*
 * Drives a login screen with two routes: a phone-and-password form posted to Api/Member/login, and
 * SHARE_MEDIA.QQ or SHARE_MEDIA.WEIXIN authorization through UMShareAPI followed by a post to
 * Api/Member/thirdLogin. Both requests are built the same way, as a JSON body signed with HMACSHA1
 * over an ordered raw string, a nonce and a timestamp. Both network callbacks only hand a numbered
 * Message to mHandler, which does all result handling. On success the handler saves token, ukey,
 * phone and talk id into AccountManager, starts an EMClient chat login in the background, posts
 * MsgLogin over EventBus and finishes; a third-party account the server reports as type 0 is sent
 * to Bind1Activity_hezu instead. Shared fields carry state between steps: IPAddress is filled by a
 * background thread, and type, kind and openid are set by the platform clicks and authListener
 * before postThirdLogin reads them.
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
import com.braritec.gdzf.view.httpresult.LoginResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgEMLoginSuccess;
import com.braritec.gdzf.view.user.message.MsgLogin;
import com.braritec.gdzf.view.user.message.MsgSetPassword;
import com.braritec.gdzf.view.webview.WebViewActivity2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose showProgress and hideProgress bracket both requests made here.
 */
public class Login2Activity_hezu extends BaseActivity {

    ImageView imageBack;
    ImageView imageWeixin;
    ImageView imageQQ;
    EditText etPhone;
    EditText etPsw;
    TextView tvColor;
    TextView tvForget;
    TextView tvLogin;
    TextView tvXieyi;
    TextView tv2Xieyi;
    Gson gson = new Gson();
    /**
     * Starts empty and is written by the thread started in onCreate; both request builders read it
     * at send time, so a login sent before that thread finishes carries the initial value.
     */
    String IPAddress="";

    /**
     * type is the platform label ("qq" or "weixin") forwarded to Bind1Activity_hezu; openid is
     * filled by authListener.onComplete from the "unionid" entry of the platform data and sent by
     * postThirdLogin.
     */
    String type="",openid="",unionid="";
    /**
     * Numeric platform code sent as the request's "type" field: "2" for SHARE_MEDIA.QQ, "1" for
     * SHARE_MEDIA.WEIXIN.
     */
    String kind="";
    /**
     * Overwritten from the thirdLogin response; a value of "0" makes the handler post
     * MsgSetPassword.
     */
    String pass_mark = "1";
    /**
     * Both hold TimeUtils.getStamp strings; startTime is set once at the end of onCreate and never
     * reset, so every onStop measures from creation, not from the last resume.
     */
    String startTime = "";
    String endTime = "";
    /**
     * Reports the stamp difference divided by 1000, truncated by long division, as the value of
     * the "login_stay_time" event; for example stamps "1000000" and "1045500" give 45. startTime
     * must already hold a number for parseLong, which is why onCreate sets it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        endTime = TimeUtils.getStamp();
        long longconnectTime = Long.parseLong(startTime);
        long longdisconnectTime = Long.parseLong(endTime);
        long loginTime = (longdisconnectTime - longconnectTime)/1000;
        MobclickAgent.onEvent(Login2Activity_hezu.this,  "login_stay_time", String.valueOf(loginTime));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        imageBack = (ImageView) findViewById(R.id.image_back_login2);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageWeixin = (ImageView) findViewById(R.id.image_weixin_login2);
        imageQQ = (ImageView) findViewById(R.id.image_qq_login2);
        etPhone = (EditText) findViewById(R.id.et_Account_login2);
        etPhone.requestFocus();
        etPsw = (EditText) findViewById(R.id.et_psw_login2);
        tvColor = (TextView) findViewById(R.id.tv1_logoin2);
        tvForget = (TextView) findViewById(R.id.tv_forget_psw);
        AppManager.setTextViewStyles(tvColor, "#FF6000", "#FFAE00");
        AppManager.setTextViewStyles(tvForget, "#FF6000", "#FFAE00");
        tvLogin = (TextView) findViewById(R.id.tv_login_login2);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi_login2);
        tv2Xieyi = (TextView) findViewById(R.id.tv2_xieyi_login2);
        // Fetches the device IP off the main thread; nothing waits for it, so see IPAddress for
        // what an early request sends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IPAddress = Device.getIPAddress(Login2Activity_hezu.this);
            }
        }).start();

        // Pre-fills a phone passed by the caller and puts the cursor after its last character.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            etPhone.setText(getIntent().getStringExtra("phone"));
            etPhone.setSelection(getIntent().getStringExtra("phone").length());
        }

        // Only the button's look changes here: orange when the trimmed phone is exactly 11
        // characters and the trimmed password at least 8, gray otherwise, with the same text color
        // either way. For example a 10-digit phone with an 8-character password stays gray. The
        // click handler does not consult this state; it only checks for empty fields.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String etPhone1 = s.toString().trim();
                String etPsw1 = etPsw.getText().toString().trim();
                if (etPhone1.length() == 11&&etPsw1.length()>=8) {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                } else {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                }
            }
        });
        // Same rule as the phone watcher read from the other field, so whichever field changes
        // last decides the button's look.
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String etPhone1 = etPhone.getText().toString().trim();
                String etPsw1 = s.toString().trim();
                if (etPhone1.length() == 11&&etPsw1.length()>=8) {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                } else {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                }
            }
        });
        // Both agreement links open bundled asset pages in WebViewActivity2 through its "url"
        // extra.
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login2Activity_hezu.this, WebViewActivity2.class);
                intent.putExtra("url", "file:////android_asset/use.html");
                startActivity(intent);
            }
        });

        tv2Xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login2Activity_hezu.this, WebViewActivity2.class);
                intent.putExtra("url", "file:////android_asset/secret.html");
                startActivity(intent);
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login2Activity_hezu.this, ForgetPswActivity.class);
                startActivity(intent);
            }
        });

        // Sets type and kind before starting authorization because authListener and the later
        // handler read them; the progress shown here stays up until authListener reports an error
        // or cancel, or mHandler handles the thirdLogin result.
        imageQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "qq";
                kind = "2";
                showProgress();
                UMShareAPI.get(Login2Activity_hezu.this).getPlatformInfo(Login2Activity_hezu.this, SHARE_MEDIA.QQ, authListener);
            }
        });

        // Same as the QQ branch with the SHARE_MEDIA.WEIXIN codes; a later tap on either icon
        // overwrites type and kind from an earlier one.
        imageWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "weixin";
                kind = "1";
                showProgress();
                UMShareAPI.get(Login2Activity_hezu.this).getPlatformInfo(Login2Activity_hezu.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });

        // Checks the raw, untrimmed text for emptiness, so a field of only spaces passes here; the
        // analytics event is counted before the request is sent.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(Login2Activity_hezu.this, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPsw.getText().toString())) {
                    Toast.makeText(Login2Activity_hezu.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    MobclickAgent.onEvent(Login2Activity_hezu.this, "input_phoneNum_times");
                    postHttpLogin();
                }

            }
        });
        // Set last, after all views are wired, as the start of the stay that onStop measures.
        startTime = TimeUtils.getStamp();
    }

    /**
     * Asks BaseActivity for ActionBarStyle.NONE; going back is handled by imageBack's click, which
     * finishes the activity.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Receives the result of getPlatformInfo for both platforms; onStart does nothing.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //获取基本信息
            String uid = data.get("uid");
            String name = data.get("name");  //获取用户名
            String gender = data.get("gender");  //获取用户性别
            String iconUrl = data.get("iconurl");  //获取用户头像地址
            // Only the "unionid" entry is kept, in openid; postThirdLogin runs after this
            // assignment because it reads the field.
            openid = data.get("unionid");
            postThirdLogin();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Hides the progress shown by the click and names the platform in the message.
            String error = platform.getName();
            hideProgress();
            Toast.makeText(Login2Activity_hezu.this, "请检查是否已安装" + error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideProgress();
            Toast.makeText(Login2Activity_hezu.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Builds the body in two passes: the six business fields are signed first, then signture,
     * timestamp, nonce and rawString are added, so those four are not part of the signed text. The
     * signed text is "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp,
     * e.g. rawString=R&nonce=ab12cd&timestamp=T. The callback posts message 4 to mHandler on
     * failure, or 5 with the body on success.
     */
    public void postThirdLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", Device.getDeviceBrand());
            jsonObject.put("system", 1);
            jsonObject.put("ip", IPAddress);
            jsonObject.put("type", kind);
            jsonObject.put("openid", openid);
            jsonObject.put("app_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is whatever SignUtils.getAscOrderStringByJson returns for the Gson
        // serialization of the object as it stands now, before the signing fields exist.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // Six random characters from the project's own TextUtils, not the android.text.TextUtils
        // imported above.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signatureString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signatureString);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sign = jsonObject.toString();
        // Authorization carries whatever token AccountManager holds at send time, before this
        // login replaces it.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/thirdLogin")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .content(sign)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Created as a field on the main thread, so handleMessage runs there; codes 0 and 1 belong to
     * the password request, 4 and 5 to the third-party request. Every handled code ends by hiding
     * the progress, even when AppManager.checkJson rejects the body.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // checkJson decides whether the body is parsed at all; when it returns false
                    // only hideProgress runs.
                    if (AppManager.checkJson(Login2Activity_hezu.this,message.obj.toString())) {
                        LoginResult loginResult = gson.fromJson(message.obj.toString(), LoginResult.class);
                        if (loginResult.getCode() == 1) {
                            // Session values are stored before the chat login starts and before
                            // MsgLogin is posted, so MsgLogin listeners can read them.
                            AccountManager.INSTANCE.login(loginResult.getData().getToken());
                            AccountManager.INSTANCE.loginUkey(loginResult.getData().getUkey());
                            AccountManager.INSTANCE.loginPhone(loginResult.getData().getPhone());
                            AccountManager.INSTANCE.loginTalkID(loginResult.getData().getTalk_id());
                            AppValue.UKey = loginResult.getData().getUkey();
                            MobclickAgent.onEvent(Login2Activity_hezu.this,  "user_register");
                            String userName = loginResult.getData().getTalk_id();
                            if (!TextUtils.isEmpty(userName)) {
                                // The chat password is SignUtils.stringToMd5 of the talk id with a
                                // fixed suffix appended; an empty talk id skips chat login
                                // entirely.
                                String md5Name = SignUtils.stringToMd5(userName + "CHAT_SALT_PLACEHOLDER");
                                // EMClient.login is asynchronous: the activity posts MsgLogin and
                                // finishes right away without waiting, and these callbacks only
                                // load chat data or log.
                                EMClient.getInstance().login(userName,md5Name,new EMCallBack() {//回调
                                    @Override
                                    public void onSuccess() {
                                        // Groups and conversations are loaded only after chat
                                        // login succeeds, then the stored Hw_token, if set, is
                                        // sent to the chat server.
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        Log.d("login22", "登录聊天服务器成功！");
                                        if (! TextUtils.isEmpty(AppValue.Hw_token)){
                                            EMClient.getInstance().sendHMSPushTokenToServer(AppValue.Hw_token);
                                        }

                                        // Posted only on the password route; the third-party
                                        // route's success callback below does not post it.
                                        MsgEMLoginSuccess msgEMLoginSuccess = new MsgEMLoginSuccess();
                                        EventBus.getDefault().post(msgEMLoginSuccess);
                                        // Connects HMSAgent and asks for a push token; both
                                        // results are only logged.
                                        HMSAgent.connect(Login2Activity_hezu.this, new ConnectHandler() {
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
                                    public void onError(int code, String error) {
                                        Log.d("main", "登录聊天服务器失败！");

                                    }
                                    @Override
                                    public void onProgress(int progress, String status) {
                                    }});
                            }
                            // Posted whether or not chat login runs or succeeds, since only
                            // loginResult.getCode() decided this branch.
                            MsgLogin msgLogin = new MsgLogin(true);
                            EventBus.getDefault().post(msgLogin);
                            ToastUtils.showToast(Login2Activity_hezu.this, "登录成功");
                            finish();
                        } else {
                            // A code other than 1 shows the server message and keeps the screen
                            // open for another try.
                            ToastUtils.showToast(Login2Activity_hezu.this, loginResult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // Same checkJson gate as code 1.
                    if (AppManager.checkJson(Login2Activity_hezu.this,message.obj.toString())) {
                    Login3Result login3Result = gson.fromJson(message.obj.toString(), Login3Result.class);
                    if (login3Result.getCode() == 1) {
                        // type 1: account already bound, log in; type 0: go bind a phone number
                        if (login3Result.getData().getType() == 1) {
                            AccountManager.INSTANCE.login(login3Result.getData().getToken());
                            AccountManager.INSTANCE.loginUkey(login3Result.getData().getUkey());
                            AccountManager.INSTANCE.loginPhone(login3Result.getData().getPhone());
                            AccountManager.INSTANCE.loginTalkID(login3Result.getData().getTalk_id());
                            AppValue.UKey = login3Result.getData().getUkey();
                            // pass_mark is taken from isPass_mark as a string and compared with
                            // "0"; only then is MsgSetPassword posted, ahead of MsgLogin.
                            pass_mark = login3Result.getData().isPass_mark();
                            if (pass_mark.equals("0")){
                                MsgSetPassword msgSetPassword = new MsgSetPassword();
                                EventBus.getDefault().post(msgSetPassword);
                            }
                            String userName = login3Result.getData().getTalk_id();
                            if (! TextUtils.isEmpty(userName)){
                                // Same chat credentials and the same asynchronous login as the
                                // password route.
                                String md5Name = SignUtils.stringToMd5(userName + "CHAT_SALT_PLACEHOLDER");
                                EMClient.getInstance().login(userName,md5Name,new EMCallBack() {//回调
                                    @Override
                                    public void onSuccess() {
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        Log.d("login2", "登录聊天服务器成功！");

                                        if (! TextUtils.isEmpty(AppValue.Hw_token)){
                                            EMClient.getInstance().sendHMSPushTokenToServer(AppValue.Hw_token);
                                        }
                                        HMSAgent.connect(Login2Activity_hezu.this, new ConnectHandler() {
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
                                    public void onError(int code, String error) {
                                        Log.d("main", "登录聊天服务器失败！");
                                    }
                                    @Override
                                    public void onProgress(int progress, String status) {
                                    }});
                            }
                            MsgLogin msgLogin = new MsgLogin(true);
                            EventBus.getDefault().post(msgLogin);
                            ToastUtils.showToast(Login2Activity_hezu.this, "登录成功");
                            finish();
                        } else if (login3Result.getData().getType() == 0) {
                            // Opens Bind1Activity_hezu with the platform label and openid so
                            // binding can continue; this screen finishes without storing a
                            // session. A type other than 0 or 1 leaves the screen open with only
                            // the progress hidden.
                            Intent intent = new Intent(Login2Activity_hezu.this, Bind1Activity_hezu.class);
                            intent.putExtra("type", type);
                            intent.putExtra("openid", openid);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A code other than 1 shows the server message; type, kind and openid stay
                        // as set for a retry.
                        ToastUtils.showToast(Login2Activity_hezu.this, login3Result.getMsg());
                    }
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows progress first, then repeats the empty-field checks from the click handler; the
     * request is built and signed exactly as in postThirdLogin, with account and pwd in place of
     * type and openid. Results reach mHandler as message 0 on failure and 1 with the body on
     * success.
     */
    public void postHttpLogin() {
        showProgress();

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showToast(Login2Activity_hezu.this, "请输入账号");
        } else if (TextUtils.isEmpty(etPsw.getText().toString())) {
            ToastUtils.showToast(Login2Activity_hezu.this, "请输入密码");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // Account and password are sent untrimmed as typed, and both enter rawString and
                // therefore the signature.
                jsonObject.put("account", etPhone.getText().toString());
                jsonObject.put("pwd", etPsw.getText().toString());
                jsonObject.put("device", Device.getDeviceBrand());
                jsonObject.put("system", 1);
                jsonObject.put("ip", IPAddress);
                jsonObject.put("app_type", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
            String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
            String timestamp = TimeUtils.getStamp10();
            String signatureString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
            String signture = HMACSHA1.encryptSHA1(signatureString);

            try {
                jsonObject.put("signture", signture);
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("nonce", nonce);
                jsonObject.put("rawString", rawString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String sign = jsonObject.toString();

            OkHttpUtils
                    .postString()
                    .url(AppValue.APP_URL + "Api/Member/login")
                    .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                    .addHeader("Accept-Language", "zh")
                    .addHeader("Version", "2.2.8")
                    .addHeader("Platform", "android")
                    .addHeader("app-cate","2")
                    .content(sign)
                    .mediaType(MediaType.parse("application/json;charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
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
}
