/*
 * Binds a third-party account, identified by the openid from the launching intent, to the phone
 * number passed in with it. The user first requests a verification code and then submits it. Both
 * network calls build a JSON body, sign an ordered string of it together with a nonce and
 * timestamp through HMACSHA1, and post it with the stored auth token. Their callbacks only post
 * messages to mHandler, whose what codes 0 to 3 tell which call ended and how. On a successful
 * bind the handler stores the returned credentials, logs into the chat server, posts login and
 * bind events over EventBus, and closes the screen.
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
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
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
import com.braritec.gdzf.view.httpresult.Login3Result;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageBindSuccess;
import com.braritec.gdzf.view.user.message.MessageLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class Bind3Activity extends BaseActivity {


    ImageView imageBack;
    TextView tvPhone;
    EditText etPhone;
    EditText etCode;
    TextView tvGetCode;
    TextView tvOk;
    TextView tvXieyi;
    /**
     *  微信qq绑定
     */
    String type ="";



    /**
     * Third-party user id from the intent, sent only with the bind request, not with the code
     * request.
     */
    String openid ="";


    /**
     * Read once in onCreate through Device and sent as ip with the bind request.
     */
    String IPAddress = "";

    /**
     * Server code for the account type, "1" for weixin and "2" for qq; it stays empty for any
     * other type value and is sent as type in both requests.
     */
    String kind ="";

    /**
     * Shown in tvPhone and sent in both requests; the length check before requesting a code reads
     * the text of tvPhone, which holds this value.
     */
    String phone ="";

    /**
     * Latest countdown subscriber, kept so onDestroy can unsubscribe it and stop label updates
     * once the screen is gone.
     */
    Subscriber countDownSubscriber;



    /**
     * Parses the bind response in mHandler.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind3);
        imageBack = (ImageView) findViewById(R.id.image_back_bind3);
        tvPhone = (TextView) findViewById(R.id.et_phone_bind3);
        etCode = (EditText) findViewById(R.id.et_check_code_bind3);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code_bind3);
        tvOk = (TextView) findViewById(R.id.tv_ok_bind3);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi_bind3);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        IPAddress = Device.getIPAddress(this);
        Intent intent = getIntent();
        // The caller must supply a "type" extra, because a null value here makes type.equals throw
        // below.
        type = intent.getStringExtra("type");
        openid = intent.getStringExtra("openid");
        phone  = intent.getStringExtra("phone");
        tvPhone.setText(phone);
        // For example type "qq" gives the button label 绑定QQ and kind "2", which both requests then
        // send.
        if (type.equals("qq")){
            tvOk.setText("绑定QQ");
            kind = "2";
        }else if (type.equals("weixin")){
            tvOk.setText("绑定微信");
            kind = "1";
        }


        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only for a non-empty number of exactly 11 characters;
                // anything else shows a toast and leaves the button clickable.
                if (TextUtils.isEmpty(tvPhone.getText().toString())) {
                    ToastUtils.showToast(Bind3Activity.this, "请输入手机号");
                }else{
                    if (tvPhone.getText().toString().length()!=11){
                        ToastUtils.showToast(Bind3Activity.this, "手机号码不正确");
                    }else{
                        //开始获取验证码
                        postHttpCode();
                        //设置不可点击
                        tvGetCode.setClickable(false);
                        // One-element array so the anonymous subscriber can change the count; each
                        // onNext shows the current value and then decrements it, so the first tick
                        // reads 60s and the next 59s.
                        final int[] totalTime = {60};

                        Subscriber subscriber = new Subscriber() {
                            @Override
                            public void onCompleted() {
                                // When the countdown ends, the label, colour and clickability are
                                // restored so a new code can be requested.
                                tvGetCode.setText("获取验证码");
                                tvGetCode.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                tvGetCode.setClickable(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {
                                tvGetCode.setText("重新获取(" + totalTime[0]-- +"s)");
                                tvGetCode.setTextColor(getResources().getColor(R.color.color_999999));
                            }
                        };
                        // The countdown starts whether or not the code request succeeds.
                        countDownSubscriber = subscriber;
                        RxCountDown.INSTANCE.countdown(60).subscribe(subscriber);
                    }
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that a code was typed; its format is left to the server.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    Toast.makeText(Bind3Activity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    postBind();
                }
            }
        });

        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens XieYiActivity only when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(Bind3Activity.this, XieYiActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending result messages so a late network callback cannot update views or finish a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownSubscriber != null) {
            countDownSubscriber.unsubscribe();
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar; the layout supplies its own back image, which just finishes the activity.
        return ActionBarStyle.NONE;
    }

    /**
     * 绑定第三方
     */
    public void postBind(){


        // The progress indicator is hidden again by mHandler in case 0 or case 1.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("phone",phone);//手机号码
            json.put("openid",openid);//微信 用户的openid；qq用户的openid
            json.put("type",kind);//1.微信，2.QQ
            json.put("check_code",etCode.getText().toString());//验证码
            json.put("device", Device.getDeviceBrand());
            json.put("system", 1);
            json.put("ip",IPAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson=new Gson();
        // The Gson form of the body is turned by SignUtils into the ordered rawString, which is
        // both signed and sent.
        String getjson=gson.toJson(json);

        String getjsonnew = SignUtils.getAscOrderStringByJson(getjson);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);/*随机字符*/
        String timestamp = TimeUtils.getStamp10();/*时间戳*/
        // The signed text has the form rawString=<ordered body>&nonce=<6 random
        // chars>&timestamp=<stamp>, so it changes with every call even for the same fields.
        String string = "rawString="+getjsonnew+"&nonce="+nonce+"&timestamp="+timestamp;/*signture 拼接*/

        String signture = HMACSHA1.encryptSHA1(string);

        try {
            // The signing fields are added only after signing, so the signature covers just the
            // business fields.
            json.put("signture",signture);
            json.put("timestamp",timestamp);
            json.put("nonce",nonce);
            json.put("rawString",getjsonnew);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The final body carries the business fields and the four signing fields side by side.
        String jsonStr=json.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/bindAccount")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // what 0 marks a failed bind call; the handler only hides progress and
                        // shows the user no message.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // what 1 hands the raw response body to the handler on the main thread for
                        // parsing.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });

    }

    /**
     * 获取验证码
     */
    public void postHttpCode(){
        // Progress is hidden again by mHandler in case 2 or case 3.
        showProgress();
        JSONObject json = new JSONObject();
        try {
             // Only the phone and kind are needed to request a code; openid is not sent.
             json.put("phone",phone);  //手机号码
            json.put("type",kind);  //1.微信，2.QQ
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson=new Gson();
        String getjson=gson.toJson(json);

        String getjsonnew = SignUtils.getAscOrderStringByJson(getjson);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);/*随机字符*/
        String timestamp = TimeUtils.getStamp10();/*时间戳*/
        String string = "rawString="+getjsonnew+"&nonce="+nonce+"&timestamp="+timestamp;/*signture 拼接*/

        String signture = HMACSHA1.encryptSHA1(string);

        try {
            json.put("signture",signture);
            json.put("timestamp",timestamp);
            json.put("nonce",nonce);
            json.put("rawString",getjsonnew);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr=json.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/bindVerify")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // what 2 marks a failed code request; the handler only hides progress.
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // what 3 carries the code response, whose msg the handler shows as a
                        // toast.
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });

    }

    /**
     * Created as a field on the thread that builds the activity, so network results are handled on
     * that thread, where views can be touched.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 2:
                    hideProgress();
                    break;
                case 1:
                    Login3Result loginResult = gson.fromJson(msg.obj.toString(), Login3Result.class);
                    // A code of 1 means the bind succeeded; any other code shows the server msg
                    // and keeps the screen open.
                    if (loginResult.getCode() == 1) {
                        // Token, ukey and talk id are saved in AccountManager, and ukey is also
                        // copied into AppValue for direct reads elsewhere.
                        AccountManager.INSTANCE.login(loginResult.getData().getToken());
                        AccountManager.INSTANCE.loginUkey(loginResult.getData().getUkey());
                        AccountManager.INSTANCE.loginTalkID(loginResult.getData().getTalk_id());
                        AppValue.UKey = loginResult.getData().getUkey();
                        //登录聊天服务器
                        String username = loginResult.getData().getTalk_id();
                        // With an empty talk id the chat login is skipped, but the app login and
                        // events below still go ahead.
                        if (!TextUtils.isEmpty(username)) {
                            // The chat password is the talk id with a fixed suffix appended, then
                            // MD5-hashed, so it can be rebuilt from the talk id alone.
                            String psw = username + "CHAT_PASSWORD_SALT_PLACEHOLDER";
                            psw = SignUtils.stringToMd5(psw);
                            EMClient.getInstance().login(username, psw, new EMCallBack() {
                                //回调
                                @Override
                                public void onSuccess() {
                                    // After a chat login succeeds, groups and conversations are
                                    // loaded locally; failure is only logged and does not undo the
                                    // app login.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    Log.d("main", "登录聊天服务器成功！");
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    Log.d("main", "环信progress" + status);
                                }

                                @Override
                                public void onError(int code, String message) {
                                    Log.d("main", "登录聊天服务器失败！");
                                }
                            });
                        }
                        // The events are posted before the screen closes so subscribers learn of
                        // the login and of which account type was bound.
                        MessageLogin messageLogin = new MessageLogin(true);
                        EventBus.getDefault().post(messageLogin);


                        MessageBindSuccess messageBindSuccess = new MessageBindSuccess();
                        messageBindSuccess.setType(type);
                        EventBus.getDefault().post(messageBindSuccess);
                        finish();
                        ToastUtils.showToast(Bind3Activity.this, "登录成功");
                        finish();


                    } else {
                        ToastUtils.showToast(Bind3Activity.this, loginResult.getMsg());

                    }
                    hideProgress();
                    break;

                // Shows the server msg whatever the code is, which also covers errors such as a
                // wrong phone number.
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // getString throws when "code" is absent, so a response without it reaches
                        // the catch and shows no toast, though progress is still hidden.
                        jsonObject.getString("code");
                        String ms = jsonObject.getString("msg");
                        Toast.makeText(Bind3Activity.this, ms, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };



}
