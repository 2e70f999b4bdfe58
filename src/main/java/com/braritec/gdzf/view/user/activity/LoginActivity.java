/*
 * Runs the login screen, which offers three ways in: phone plus password, phone plus SMS code, and
 * QQ or WeChat authorization. Each request builds a JSON body, adds a nonce, a timestamp and a
 * signature computed over the plain fields, and posts it with OkHttpUtils. The network callbacks
 * never touch views. They wrap the result in a Message for mHandler, whose `what` code selects how
 * the response is parsed and shown. On a successful login the handler stores the token, ukey, talk
 * id and phone in AccountManager, starts the chat-client login, posts MsgLogin on EventBus and
 * finishes. Two values feed later calls: IPAddress, filled by a background thread, and type/kind,
 * set by the social buttons before authListener triggers postThirdLogin.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.RxCountDown;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.Login3Result;
import com.braritec.gdzf.view.httpresult.LoginResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgLogin;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * One activity holds the views, the per-attempt state (platform choice, openid, pass_mark) and
 * every request method, so all of them share the same mHandler and field values.
 */
public class LoginActivity extends BaseActivity {


    LinearLayout llLogin, llLoginOther;
    View imageLogin, imageLoginOther;
    /**
     * tvLogin is the submit button. Its clickability and background are toggled by the two
     * TextWatchers below and never set directly in onCreate.
     */
    TextView tvLogin, tvXieyi, tv2Xieyi, tvForget, tvSendCode;
    LinearLayout llCheckCode;
    EditText etPsw, etAccount, etCode;
    ImageView imageQQ, imageWeixin, back;
    TextView tv1Login, tv2Login, tvRegister, tvMimaLogin, tvColor;

    /**
     * A single Gson instance, reused by mHandler to parse every response body into LoginResult,
     * BaseResult or Login3Result.
     */
    Gson gson = new Gson();
    /**
     * Stays empty until the thread started in onCreate stores the device address. The password and
     * code logins send whatever the field holds at that moment, while postThirdLogin refuses to
     * send anything while it is empty.
     */
    String IPAddress = "";
    /**
     * type holds the platform name ("qq" or "weixin") that is passed to Bind1Activity_hezu and
     * postBind. openid is filled by authListener.onComplete before postThirdLogin reads it.
     */
    String type = "", openid = "", unionid = "";
    /**
     * kind is the numeric platform code ("1" for WeChat, "2" for QQ) sent as the "type" field of
     * the third-party login body. It is distinct from the type field above.
     */
    String kind = "";
    /**
     * Overwritten from each successful login response. A value of "0" sends the user to
     * SetPswGuideActivity_hezu before this screen closes.
     */
    String pass_mark = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        back = (ImageView) findViewById(R.id.image_back_login);
        llLogin = (LinearLayout) findViewById(R.id.ll_login_account);
        llLogin.setSelected(true);
        llLoginOther = (LinearLayout) findViewById(R.id.ll_login_other);
        imageLogin = (View) findViewById(R.id.image_login_account);
        imageLoginOther = (View) findViewById(R.id.image_login_other);
        tvLogin = (TextView) findViewById(R.id.tv_login_login);
        tvForget = (TextView) findViewById(R.id.tv_forget_psw_login);
        llCheckCode = (LinearLayout) findViewById(R.id.ll_check_code_login);
        tvSendCode = (TextView) findViewById(R.id.tv_send_check_code_login);
        etPsw = (EditText) findViewById(R.id.et_psw_login);
        etAccount = (EditText) findViewById(R.id.et_Account_login);
        etCode = (EditText) findViewById(R.id.et_check_code_login);
        // Focus starts in the phone field, which both watchers and every request read as the
        // account.
        etAccount.requestFocus();
        imageQQ = (ImageView) findViewById(R.id.image_qq_login);
        imageWeixin = (ImageView) findViewById(R.id.image_weixin_login);
        tv1Login = (TextView) findViewById(R.id.tv1_login);
        tv2Login = (TextView) findViewById(R.id.tv2_login);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi_login);
        tv2Xieyi = (TextView) findViewById(R.id.tv2_xieyi_login);
        tvMimaLogin = (TextView) findViewById(R.id.tv_mima_login);
        tvColor = (TextView) findViewById(R.id.tv1_logoin);

        // Applies a two-colour text style (start colour, end colour) to the header label through
        // AppManager.
        AppManager.setTextViewStyles(tvColor, "#FF6000", "#FFAE00");

        // Sets up code mode: password field gone, code row visible, second tab highlighted. The
        // tvLogin click handler and the account watcher both test llLogin.isSelected() to tell the
        // two modes apart, so that flag must stay in step with the visible fields.
        imageLogin.setVisibility(View.INVISIBLE);
        imageLoginOther.setVisibility(View.VISIBLE);
        etPsw.setVisibility(View.GONE);
        llCheckCode.setVisibility(View.VISIBLE);
        llLogin.setSelected(false);
        llLoginOther.setSelected(true);
        tv1Login.setTextColor(getResources().getColor(R.color.color_333333));
        tv2Login.setTextColor(getResources().getColor(R.color.base_color_yellow));

        // Re-evaluates the submit button whenever the phone field changes. The button is enabled
        // only when the trimmed account is exactly 11 characters and either the code is at least 6
        // characters or password mode is selected.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = editable.toString().trim();
                String code = etCode.getText().toString().trim();
                // Example in code mode: account "13800000000" (11 characters) with code "12345" (5
                // characters) fails, so the button turns gray and unclickable. Typing a sixth
                // digit fires the code watcher, which then enables the button.
                if (account.length() == 11 && (code.length() >= 6 || llLogin.isSelected())) {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                    tvLogin.setClickable(false);
                }
            }
        });

        // Companion watcher for the code field. It requires an 11-character account and a code of
        // at least 6 characters, and it does not look at the mode flag.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = etAccount.getText().toString().trim();
                String code = editable.toString().trim();
                if (account.length() == 11 && code.length() >= 6) {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.setTextColor(getResources().getColor(R.color.color_fff));
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                    tvLogin.setClickable(false);
                }
            }
        });

        // Both agreement links open a bundled asset page in WebViewActivity2, which receives the
        // page address through the "url" extra.
        tvXieyi.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity2.class);
            intent.putExtra("url", "file:////android_asset/use.html");
            startActivity(intent);
        });
        tv2Xieyi.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity2.class);
            intent.putExtra("url", "file:////android_asset/secret.html");
            startActivity(intent);
        });
        tvForget.setOnClickListener(v -> {
        });
        // type and kind are set before authorization starts, because authListener.onComplete calls
        // postThirdLogin, and mHandler case 5 later reads both fields for the chosen platform.
        imageQQ.setOnClickListener(v -> {
            type = "qq";
            kind = "2";
            UMShareAPI.get(LoginActivity.this)
                    .getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);

        });
        // Same flow as the QQ button, with WeChat's name and code. The result arrives in the
        // shared authListener.
        imageWeixin.setOnClickListener(v -> {
            type = "weixin";
            kind = "1";
            UMShareAPI.get(LoginActivity.this)
                    .getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        });
        // Device.getIPAddress runs off the main thread and its result lands in IPAddress. Requests
        // made before it finishes see the empty initial value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IPAddress = Device.getIPAddress(LoginActivity.this);
            }
        }).start();
        // Password entry for this path happens in Login2Activity_hezu, which is started with the
        // current trimmed phone text so the user does not have to retype it.
        tvMimaLogin.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, Login2Activity_hezu.class);
            intent.putExtra("phone", etAccount.getText().toString().trim());
            startActivity(intent);
        });

        // Switches to password mode: password field shown, code row hidden, first tab marked
        // selected. The selection flag set here is what the submit click later checks.
        llLogin.setOnClickListener(v -> {
            imageLogin.setVisibility(View.VISIBLE);
            imageLoginOther.setVisibility(View.INVISIBLE);
            etPsw.setVisibility(View.VISIBLE);
            llCheckCode.setVisibility(View.GONE);
            llLogin.setSelected(true);
            llLoginOther.setSelected(false);
            tv1Login.setTextColor(getResources().getColor(R.color.base_color_yellow));
            tv2Login.setTextColor(getResources().getColor(R.color.color_333333));
        });
        // Mirror of the listener above; it restores the code-mode layout that onCreate set up
        // initially.
        llLoginOther.setOnClickListener(v -> {
            imageLogin.setVisibility(View.INVISIBLE);
            imageLoginOther.setVisibility(View.VISIBLE);
            etPsw.setVisibility(View.GONE);
            llCheckCode.setVisibility(View.VISIBLE);
            llLogin.setSelected(false);
            llLoginOther.setSelected(true);
            tv1Login.setTextColor(getResources().getColor(R.color.color_333333));
            tv2Login.setTextColor(getResources().getColor(R.color.base_color_yellow));
        });
        back.setOnClickListener(v -> {
            finish();
        });
        // The selected tab decides the endpoint. Password mode calls postHttpLogin(1), which posts
        // to Api/Member/login; otherwise postHttpLoginCode posts to Api/Member/codeLogin.
        tvLogin.setOnClickListener(v -> {
            if (llLogin.isSelected()) {
                postHttpLogin(1);
            } else {
                postHttpLoginCode();
            }
        });
        // Validates the raw, untrimmed phone text (it must be non-empty and exactly 11 characters)
        // before requesting a code. It then disables the button and starts a 60-step countdown
        // whether or not the request later succeeds.
        tvSendCode.setOnClickListener(view -> {
            KeybordS.closeKeybord(etAccount, this);
            if (TextUtils.isEmpty(etAccount.getText().toString())) {
                ToastUtils.showToast(this, "请输入手机号");
                return;
            } else if (etAccount.getText().toString().length() != 11) {
                ToastUtils.showToast(this, "手机号码不正确");
                return;
            }
            postHttpGetCode();
            tvSendCode.setClickable(false);
            // 时间
            final int[] time = {60};
            // Each onNext shows time[0] and then decrements it, so the first tick reads 60s and
            // the second 59s. onCompleted restores the orange "get code" state and makes the
            // button clickable again.
            Subscriber subscriber = new Subscriber() {

                @Override
                public void onCompleted() {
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
                    tvSendCode.setText("重新获取(" + String.valueOf(time[0]--) + "s)");
                    tvSendCode.setBackground(getResources().getDrawable(R.drawable.bg_kuang4_light_gray));
                    tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
                }
            };

            // Kept in a field so onDestroy can unsubscribe. Otherwise ticks arriving after the
            // screen closes would still write to its views.
            countDownSubscriber = subscriber;
            RxCountDown.INSTANCE.countdown(60).subscribe(subscriber);
        });

        // Registration lets loginSuccess receive MsgLogin events. It is balanced by the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        // Records when the screen was created; onStop subtracts this value to report the dwell
        // time.
        startTime = TimeUtils.getStamp();
    }

    /**
     * Any MsgLogin posted on the default bus closes this screen, including the one mHandler posts
     * itself after a successful login, just before it calls finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(MsgLogin msgLogin) {
        finish();
    }

    /**
     * Both timestamps come from TimeUtils.getStamp, and onStop divides their difference by 1000 to
     * report whole seconds.
     */
    String startTime = "", endTime = "";
    Subscriber countDownSubscriber;

    /**
     * Reports the time since onCreate on every stop, not just the first one. For example, a start
     * of 1000000 and an end of 1045500 give 45500 / 1000 = 45 with integer division, and "45" is
     * sent as the login_stay_time value.
     */
    @Override
    protected void onStop() {
        super.onStop();
        endTime = TimeUtils.getStamp();
        long start = Long.parseLong(startTime);
        long time = (Long.parseLong(endTime) - start) / 1000;
        MobclickAgent.onEvent(this, "login_stay_time", String.valueOf(time));
    }

    /**
     * Drops queued handler messages so a response that arrives late is not processed against a
     * destroyed activity. It also stops the countdown and leaves the event bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (countDownSubscriber != null) {
            countDownSubscriber.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted

            } else {// Permission Denied
            }
        }
    }

    /**
     * The social SDK needs the activity result forwarded to it to finish the authorization it
     * started, which then ends in one of the authListener callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by both social buttons. The platform already chosen via type and kind decides what
     * postThirdLogin sends.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String uid = map.get("uid");
            String name = map.get("name");
            String gender = map.get("gender");
            String iconUrl = map.get("iconurl");
            // The value stored as openid is read from the map's "unionid" entry. It is sent to
            // Api/Member/thirdLogin and, if no account is linked, passed on to the bind screen.
            openid = map.get("unionid");
            postThirdLogin();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The platform name from the SDK is placed in a toast asking the user to check that
            // the app is installed. The progress indicator is cleared first.
            String platformName = share_media.getName();
            hideProgress();
            Toast.makeText(LoginActivity.this, "请检查是否已安装" + platformName, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideProgress();
            Toast.makeText(LoginActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Codes used: 1
     * is a login response and 0 its failure; 3 is a send-code response and 2 its failure; 5 is a
     * third-party login response and 4 its failure; 111111 carries a code string to fill into the
     * code field.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // AppManager.checkJson gates parsing. If it rejects the body, nothing is
                    // stored, but hideProgress below still runs.
                    if (AppManager.checkJson(LoginActivity.this, msg.obj.toString())) {
                        LoginResult loginResult =
                                gson.fromJson(msg.obj.toString(), LoginResult.class);
                        // Code 1 means success. The token, ukey, talk id and phone are written to
                        // AccountManager, and the ukey is also copied into the global
                        // AppValue.UKey.
                        if (loginResult.getCode() == 1) {
                            AccountManager.INSTANCE.login(loginResult.getData().getToken());
                            AccountManager.INSTANCE.loginUkey(loginResult.getData().getUkey());
                            AccountManager.INSTANCE.loginTalkID(loginResult.getData().getTalk_id());
                            AccountManager.INSTANCE.loginPhone(loginResult.getData().getPhone());
                            AppValue.UKey = loginResult.getData().getUkey();
                            MobclickAgent.onEvent(LoginActivity.this, "user_register");
                            String talk_id = loginResult.getData().getTalk_id();
                            if (!TextUtils.isEmpty(talk_id)) {
                                // The chat password is the MD5 of the talk id followed by a fixed
                                // suffix. The chat login is skipped entirely when the response has
                                // no talk id.
                                String psw = SignUtils.stringToMd5(talk_id + "guodong");
                                // The chat login is asynchronous. The screen goes on to post
                                // MsgLogin and finish without waiting for this callback.
                                EMClient.getInstance().login(talk_id, psw, new EMCallBack() {//回调
                                    @Override
                                    public void onSuccess() {
                                        // After the chat login succeeds, groups and conversations
                                        // are loaded from local storage, the stored Hw_token is
                                        // uploaded if one exists, and the HMS connection and token
                                        // requests are started. Their result codes are only
                                        // logged.
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        Log.d("login", "登录聊天服务器成功！");
                                        if (!TextUtils.isEmpty(AppValue.Hw_token)) {
                                            // 环信华为推送token上传到环信
                                            EMClient.getInstance().sendHMSPushTokenToServer(AppValue.Hw_token);
                                        }
                                        HMSAgent.connect(LoginActivity.this, new ConnectHandler() {
                                            @Override
                                            public void onConnect(int code) {
                                                Log.e("====connect======>>>", code + "");
                                            }
                                        });
                                        HMSAgent.Push.getToken(new GetTokenHandler() {
                                            @Override
                                            public void onResult(int code) {
                                                Log.e("====getToken=====>>>", code + "");
                                            }
                                        });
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
                            // Posting MsgLogin notifies other subscribers of the login. This
                            // activity is subscribed too, so loginSuccess also calls finish on it.
                            MsgLogin msgLogin = new MsgLogin(true);
                            EventBus.getDefault().post(msgLogin);
                            pass_mark = loginResult.getData().isPass_mark();
                            // The guide screen is started before finish, so it comes up in place
                            // of this one when pass_mark is "0".
                            if (pass_mark.equals("0")) {
                                //引导设置密码界面
                                Intent intent = new Intent(LoginActivity.this, SetPswGuideActivity_hezu.class);
                                startActivity(intent);
                            }
                            ToastUtils.showToast(LoginActivity.this, "登录成功");
                            finish();
                        } else {
                            // Any non-1 code shows the server's msg text and leaves the user on
                            // this screen to retry.
                            ToastUtils.showToast(LoginActivity.this, loginResult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 0:
                    hideProgress();
                    break;
                case 3:
                    // The send-code response only shows the server message. Whether a code was
                    // sent is not checked, and the countdown started in the click listener keeps
                    // running either way.
                    if (AppManager.checkJson(LoginActivity.this, msg.obj.toString())) {
                        BaseResult baseResult =
                                gson.fromJson(msg.obj.toString(), BaseResult.class);
                        ToastUtils.showToast(LoginActivity.this, baseResult.getMsg());

                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 5:
                    // Breaks early when the body fails checkJson; hideProgress must be called here
                    // because the shared call at the end is skipped.
                    if (!AppManager.checkJson(LoginActivity.this, msg.obj.toString())) {
                        hideProgress();
                        break;
                    }
                    Login3Result login3Result =
                            gson.fromJson(msg.obj.toString(), Login3Result.class);
                    // Success needs both code 1 and a data object. Data type 1 means an account is
                    // linked and login proceeds; type 0 means none is linked; any other type only
                    // hides the progress indicator.
                    if (login3Result.getCode() == 1 && login3Result.getData() != null) {
                        if (login3Result.getData().getType() == 1) {
                            // The same account fields as in case 1 are stored. Here pass_mark is
                            // checked before the chat login instead of after it.
                            AccountManager.INSTANCE.login(login3Result.getData().getToken());
                            AccountManager.INSTANCE.loginUkey(login3Result.getData().getUkey());
                            AccountManager.INSTANCE.loginPhone(login3Result.getData().getPhone());
                            AccountManager.INSTANCE.loginTalkID(login3Result.getData().getTalk_id());
                            AppValue.UKey = login3Result.getData().getUkey();
                            pass_mark = login3Result.getData().isPass_mark();
                            if (pass_mark.equals("0")) {
                                //引导设置密码界面
                                Intent intent = new Intent(LoginActivity.this, SetPswGuideActivity_hezu.class);
                                startActivity(intent);
                            }
                            String talk_id = login3Result.getData().getTalk_id();
                            if (!TextUtils.isEmpty(talk_id)) {
                                String psw = SignUtils.stringToMd5(talk_id + "guodong");
                                EMClient.getInstance().login(talk_id, psw, new EMCallBack() {//回调
                                    @Override
                                    public void onSuccess() {
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        Log.d("login", "登录聊天服务器成功！");
                                        if (!TextUtils.isEmpty(AppValue.Hw_token)) {
                                            // 环信华为推送token上传到环信
                                            EMClient.getInstance().sendHMSPushTokenToServer(AppValue.Hw_token);
                                        }
                                        // In this path the connect callback requests the push
                                        // token again when the connection code is 0, in addition
                                        // to the separate token request that follows.
                                        HMSAgent.connect(LoginActivity.this, new ConnectHandler() {
                                            @Override
                                            public void onConnect(int code) {
                                                Log.e("====connect======>>>", code + "");
                                                if (code == 0) {
                                                    HMSAgent.Push.getToken(new GetTokenHandler() {
                                                        @Override
                                                        public void onResult(int resulrCode) {
                                                            EMLog.d("token", "-------------" + resulrCode);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        HMSAgent.Push.getToken(new GetTokenHandler() {
                                            @Override
                                            public void onResult(int code) {
                                                Log.e("====getToken=====>>>", code + "");
                                            }
                                        });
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

                            MsgLogin msgLogin = new MsgLogin(true);
                            EventBus.getDefault().post(msgLogin);
                            ToastUtils.showToast(LoginActivity.this, "登录成功");
                            finish();
                        } else if (login3Result.getData().getType() == 0) {
                            //跳转绑定页面
                            Intent intent = new Intent(LoginActivity.this, Bind1Activity_hezu.class);
                            intent.putExtra("type", type);
                            intent.putExtra("openid", openid);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(LoginActivity.this, login3Result.getMsg());
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                // Sets the code text directly, which fires the code watcher and can enable the
                // submit button. The progress indicator is not touched.
                case 111111:
                    String code = msg.obj.toString();
                    etCode.setText(code);
                    break;
                default:
                    break;
            }
        }
    };

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * loginType 1 posts the account and password to Api/Member/login. loginType 2 builds the same
     * request that postHttpLoginCode builds. Responses go to mHandler as what 1 and failures as
     * what 0.
     */
    public void postHttpLogin(int loginType) {
        // The progress indicator is shown before validation, so every early return below must hide
        // it again.
        showProgress();
        if (loginType == 1) {
            if (TextUtils.isEmpty(etAccount.getText().toString())) {
                ToastUtils.showToast(this, "请输入账号");
                hideProgress();
                return;
            } else if (TextUtils.isEmpty(etPsw.getText().toString())) {
                ToastUtils.showToast(this, "请输入密码");
                hideProgress();
                return;
            }
            // Body fields before signing: account, pwd, device brand, system 1, ip and app_type
            // "2". Only these fields feed rawString.
            JSONObject codeJson = new JSONObject();
            try {
                codeJson.put("account", etAccount.getText().toString());
                codeJson.put("pwd", etPsw.getText().toString());
                codeJson.put("device", Device.getDeviceBrand());
                codeJson.put("system", 1);
                codeJson.put("ip", IPAddress);
                codeJson.put("app_type", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // rawString is an ordered string that SignUtils builds from the body before the four
            // signature fields are added. The signed text is "rawString=…&nonce=…&timestamp=…",
            // using a 6-character random nonce and the timestamp from getStamp10.
            String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(codeJson));
            String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
            String timestamp = TimeUtils.getStamp10();
            String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
            String signture = HMACSHA1.encryptSHA1(signString);
            try {
                // The signature, timestamp, nonce and rawString itself are added after signing, so
                // they are sent alongside the fields they cover but are not part of the signed
                // text.
                codeJson.put("signture", signture);
                codeJson.put("timestamp", timestamp);
                codeJson.put("nonce", nonce);
                codeJson.put("rawString", rawString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = codeJson.toString();

            // Every request carries the same fixed headers. Authorization holds whatever token
            // AccountManager currently stores, even before this login completes.
            OkHttpUtils
                    .postString()
                    .url(AppValue.APP_URL + "Api/Member/login")
                    .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                    .addHeader("Accept-Language", "zh")
                    .addHeader("Version", "2.2.8")
                    .addHeader("Platform", "android")
                    .addHeader("app-cate", "2")
                    .content(jsonString)
                    .mediaType(MediaType.parse("application/json;charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        // A transport failure sends only what 0, which clears the progress
                        // indicator without any message to the user.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            //json字符串，进行解析
                            Message msg = Message.obtain();
                            msg.obj = response;
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    });
        }
        // The code variant checks for an empty code instead of a password and sends it as
        // "logincode" to Api/Member/codeLogin.
        if (loginType == 2) {
            if (TextUtils.isEmpty(etAccount.getText().toString())) {
                ToastUtils.showToast(this, "请输入手机号");
                hideProgress();
                return;
            } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                ToastUtils.showToast(this, "请输入验证码");
                hideProgress();
                return;
            }
            JSONObject codeJson = new JSONObject();
            try {
                codeJson.put("account", etAccount.getText().toString());
                codeJson.put("logincode", etCode.getText().toString());
                codeJson.put("device", Device.getDeviceBrand());
                codeJson.put("system", 1);
                codeJson.put("ip", IPAddress);
                codeJson.put("app_type", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Signing runs exactly as in the password branch, over the fields present before the
            // signature fields are added.
            String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(codeJson));
            String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
            String timestamp = TimeUtils.getStamp10();
            String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
            String signture = HMACSHA1.encryptSHA1(signString);
            try {
                codeJson.put("signture", signture);
                codeJson.put("timestamp", timestamp);
                codeJson.put("nonce", nonce);
                codeJson.put("rawString", rawString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = codeJson.toString();

            OkHttpUtils
                    .postString()
                    .url(AppValue.APP_URL + "Api/Member/codeLogin")
                    .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                    .addHeader("Accept-Language", "zh")
                    .addHeader("Version", "2.2.8")
                    .addHeader("Platform", "android")
                    .addHeader("app-cate", "2")
                    .content(jsonString)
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
                            //json字符串，进行解析
                            Message msg = Message.obtain();
                            msg.obj = response;
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * Used by the submit button in code mode. It checks that the raw phone and code texts are
     * non-empty, then posts to Api/Member/codeLogin with responses routed through handler cases 1
     * and 0.
     */
    public void postHttpLoginCode() {
        showProgress();

        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            ToastUtils.showToast(this, "请输入账号");
            hideProgress();
            return;
        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showToast(this, "请输入验证码");
            hideProgress();
            return;
        }
        JSONObject codeJson = new JSONObject();
        try {
            codeJson.put("account", etAccount.getText().toString());
            codeJson.put("logincode", etCode.getText().toString());
            codeJson.put("device", Device.getDeviceBrand());
            codeJson.put("system", 1);
            codeJson.put("ip", IPAddress);
            codeJson.put("app_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same signing sequence as the other requests: rawString from the plain fields, a
        // 6-character nonce, a timestamp, then HMACSHA1.encryptSHA1 over the joined text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(codeJson));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            codeJson.put("signture", signture);
            codeJson.put("timestamp", timestamp);
            codeJson.put("nonce", nonce);
            codeJson.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = codeJson.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/codeLogin")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .content(jsonString)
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
                        //json字符串，进行解析
                        Message msg = Message.obtain();
                        msg.obj = response;
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Both analytics events are recorded before the empty-phone check, so they count attempts,
     * including rejected ones. The body carries only "phone". The response is routed as what 3 and
     * a failure as what 2.
     */
    public void postHttpGetCode() {
        MobclickAgent.onEvent(this, "get_login_verification_code_times");
        MobclickAgent.onEvent(this, "input_phoneNum_times");
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        JSONObject codeJson = new JSONObject();
        try {
            codeJson.put("phone", etAccount.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers just the phone field, because the signature fields are added
        // afterwards.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(codeJson));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            codeJson.put("signture", signture);
            codeJson.put("timestamp", timestamp);
            codeJson.put("nonce", nonce);
            codeJson.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = codeJson.toString();

        // Api/Member/loginVerify is the send-code endpoint. No progress indicator is shown for
        // this call.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/loginVerify")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //json字符串，进行解析
                        Message msg = Message.obtain();
                        msg.obj = response;
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Returns silently while IPAddress is still empty. If authorization completes before the
     * background lookup finishes, no request is sent and no message is shown.
     */
    public void postThirdLogin() {
        if (TextUtils.isEmpty(IPAddress)) {
            return;
        }
        JSONObject codeJson = new JSONObject();
        try {
            codeJson.put("device", Device.getDeviceBrand());
            codeJson.put("system", 1);
            codeJson.put("ip", IPAddress);
            // The server's "type" field receives kind ("1" or "2"), not the platform name held in
            // type.
            codeJson.put("type", kind);
            codeJson.put("openid", openid);
            codeJson.put("app_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(codeJson));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            codeJson.put("signture", signture);
            codeJson.put("timestamp", timestamp);
            codeJson.put("nonce", nonce);
            codeJson.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = codeJson.toString();
        // The response is routed as what 5, where the data type chooses between logging in and the
        // bind screen; a failure is routed as what 4.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/thirdLogin")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //json字符串，进行解析
                        Message msg = Message.obtain();
                        msg.obj = response;
                        msg.what = 5;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Posts the platform name and openid to Api/Member/accountBind. It adds token and ukey headers
     * from AccountManager, and the response goes through handler case 1 like a normal login.
     */
    public void postBind() {
        showProgress();
        JSONObject codeJson = new JSONObject();
        try {
            codeJson.put("type", type);
            codeJson.put("openid", openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signed the same way as the other requests, over the type and openid fields only.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(codeJson));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            codeJson.put("signture", signture);
            codeJson.put("timestamp", timestamp);
            codeJson.put("nonce", nonce);
            codeJson.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = codeJson.toString();
        // Unlike the other requests, this one also sends "token" and "ukey" headers, so it relies
        // on values AccountManager already holds.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/accountBind")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A failure is routed as what 0 and a response as what 1, so a successful bind
                    // is handled like a login: account fields are stored, MsgLogin is posted and
                    // the screen finishes.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //json字符串，进行解析
                        Message msg = Message.obtain();
                        msg.obj = response;
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });

    }
}
