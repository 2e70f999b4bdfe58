/*
 * Binds a QQ or WeChat account, named by the launching intent, to a phone number from that intent,
 * by sending an SMS code request and then a bind request to the server. Both requests build a JSON
 * body, sign it the same way, and post it with the stored auth token. Their callbacks never touch
 * the UI directly: each posts a numbered Message to mHandler, and only the handler changes the
 * view. A successful bind stores the returned account data and logs into the chat service. It then
 * posts login and bind events and closes the screen.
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
import com.braritec.gdzf.view.user.message.MsgBindSuccess;
import com.braritec.gdzf.view.user.message.MsgLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 绑定手机号页面
 */

public class Bind3Activity_hezu extends BaseActivity  {

    ImageView imageBack;
    TextView tvPhone;
    EditText etCode;
    TextView tvGetCode,tvOk,tvXieyi;

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Raw value of the "type" extra, "qq" or "weixin"; it is passed on unchanged in MsgBindSuccess
     * after a successful bind.
     */
    String type="";
    String openid="";
    String IPAddress="";
    /**
     * Numeric platform code sent as the "type" field in both requests: "1" for WeChat, "2" for QQ,
     * or the initial value if the extra is neither.
     */
    String kind="";
    String phone="";
    /**
     * Kept so onDestroy can unsubscribe the running countdown; each tap on get-code overwrites it
     * with the newest subscriber.
     */
    Subscriber countDownSubscriber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind3);

        imageBack=findViewById(R.id.image_back_bind3);
        tvPhone=findViewById(R.id.et_phone_bind3);
        etCode=findViewById(R.id.et_check_code_bind3);
        tvGetCode=findViewById(R.id.tv_get_code_bind3);
        tvOk=findViewById(R.id.tv_ok_bind3);
        tvXieyi=findViewById(R.id.tv_xieyi_bind3);



        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取IP地址
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; postBind reads IPAddress whenever the user taps bind,
                // so if this lookup hasn't finished yet the initial value is sent.
                IPAddress = Device.getIPAddress(Bind3Activity_hezu.this);
            }
        }).start();

        // The phone, openid and type extras are all read here and later sent to the server; the
        // phone is only displayed, not typed by the user.
        Intent intent=getIntent();
        type=intent.getStringExtra("type");
        openid=intent.getStringExtra("openid");
        phone=intent.getStringExtra("phone");

        tvPhone.setText(phone);

        // Sets both the button label and kind; any other type value leaves the label as laid out
        // and kind unset.
        if (type.equals("qq")){
            tvOk.setText("绑定QQ");
            kind="2";
        }else if (type.equals("weixin")){
            tvOk.setText("绑定微信");
            kind="1";
        }



        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//获取验证码
                // The shown phone comes from the intent, so these checks guard against a missing
                // or malformed extra; 11 characters is the only length accepted.
                if (TextUtils.isEmpty(tvPhone.getText().toString())){
                    ToastUtils.showToast(Bind3Activity_hezu.this,"请输入手机号");
                }else {
                    if (tvPhone.getText().toString().length()!=11){
                        ToastUtils.showToast(Bind3Activity_hezu.this,"手机号码不正确");
                    }else {

                        // The code request is fired before the countdown starts, and the countdown
                        // runs whatever the request's outcome.
                        postHttpCode();

                        ///倒计时 开始
                        tvGetCode.setClickable(false);
                        // Single-element array so the anonymous subscriber can decrement the
                        // counter.
                        final int[] i = {60};
                        Subscriber subscriber = new Subscriber() {
                            @Override
                            public void onCompleted() {
                                tvGetCode.setText("获取验证码");
                                tvGetCode.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                tvGetCode.setClickable(true);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Post-decrement formats first, so the first emission shows
                                // "重新获取(60s)", the next 59s, and so on.
                                tvGetCode.setText("重新获取("+ i[0] --+"s)");
                                tvGetCode.setTextColor(getResources().getColor(R.color.color_999999));
                            }
                        };
                        // Disabling clicks above blocks repeat requests until onCompleted
                        // re-enables the button and restores its text and colour.
                        countDownSubscriber = subscriber;
                        RxCountDown.INSTANCE.countdown(60).subscribe(subscriber);

                    }
                }
            }
        });


        tvOk.setOnClickListener(new View.OnClickListener() {//点击绑定
            @Override
            public void onClick(View v) {
                // Only emptiness of the code is checked here; its correctness is judged by the
                // server.
                if (TextUtils.isEmpty(etCode.getText().toString())){
                    Toast.makeText(Bind3Activity_hezu.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else{
                    postBind();
                }
            }
        });

        tvXieyi.setOnClickListener(new View.OnClickListener() {//点击用户协议
            @Override
            public void onClick(View v) {
                // ClickUtils throttles rapid taps so the agreement screen is not opened twice.
                if (ClickUtils.isClickAllowed()){
                    Intent intent=new Intent(Bind3Activity_hezu.this,XieYiActivity_hezu.class);
                    startActivity(intent);
                }
            }
        });




    }



    Gson gson=new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();

                    break;
                case 1:
                    Login3Result result = gson.fromJson(msg.obj.toString(), Login3Result.class);
                    // A result code of 1 means success; anything else just shows the server's msg
                    // and keeps the screen open.
                    if (result.getCode() == 1) {

                        // The token, ukey, talk id and phone are saved in AccountManager; the ukey
                        // is also copied into AppValue.UKey for direct access.
                        AccountManager.INSTANCE.login(result.getData().getToken());

                        AccountManager.INSTANCE.loginUkey(result.getData().getUkey());
                        AccountManager.INSTANCE.loginTalkID(result.getData().getTalk_id());
                        AccountManager.INSTANCE.loginPhone(result.getData().getPhone());

                        AppValue.UKey = result.getData().getUkey();

                        // 用talk_id作为用户名
                        String talkId = result.getData().getTalk_id();
                        if (!TextUtils.isEmpty(talkId)) {
                            // The chat password is derived from the talk id: the MD5 of talkId
                            // followed by a fixed salt, so the same talk id always yields the same
                            // password.
                            String passWord = SignUtils.stringToMd5(talkId+"YOUR_PASSWORD_SALT");
                            // Login is asynchronous; the code below runs right away, so events are
                            // posted and the activity finishes without waiting for chat login.
                            EMClient.getInstance().login(talkId, passWord, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Groups and conversations are loaded only after a successful
                                    // chat login; a failure is just logged.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    Log.d("main", "登录聊天服务器成功！");
                                    /** 环信上传华为推送token */
                                    if (!TextUtils.isEmpty(AppValue.Hw_token)) {
                                        EMClient.getInstance().sendHMSPushTokenToServer(AppValue.Hw_token);
                                    }
                                    /** 华为推送连接通道*/
                                    HMSAgent.connect(Bind3Activity_hezu.this, new ConnectHandler() {
                                        @Override
                                        public void onConnect(int rst) {
                                            Log.e("====connect======>>>", rst + "");
                                        }
                                    });
                                    // The HMS connect and token results are only logged here.
                                    HMSAgent.Push.getToken(new GetTokenHandler() {//获取token
                                        @Override
                                        public void onResult(int rstCode) {
                                            Log.e("====getToken=====>>>", rstCode + "");
                                        }
                                    });
                                }
                                @Override
                                public void onError(int code, String message) {
                                    Log.d("main", "登录聊天服务器失败！");
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    Log.d("main", "环信progress" + status);
                                }
                            });

                        }

                        // MsgLogin(true) announces the login, and MsgBindSuccess carries the raw
                        // type so subscribers know which platform was bound.
                        MsgLogin message = new MsgLogin(true);
                        EventBus.getDefault().post(message);
                        MsgBindSuccess msgBindSuccess=new MsgBindSuccess();
                        msgBindSuccess.setType(type);
                        EventBus.getDefault().post(msgBindSuccess);
                        ToastUtils.showToast(Bind3Activity_hezu.this, "登录成功");
                            finish();
                    } else {
                        ToastUtils.showToast(Bind3Activity_hezu.this, result.getMsg());
                    }
                    hideProgress();

                    break;
                // Only hides the progress shown by postHttpCode; no message is shown to the user.
                case 2: //失败
                    hideProgress();
                    break;
                case 3:
                    try {
                        // Shows the server's msg field whatever the returned code. A body without
                        // "code" or "msg" throws JSONException, which is only printed, and
                        // progress is still hidden below.
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        jsonObject.getString("code");
                        String message=jsonObject.getString("msg");
                        Toast.makeText(Bind3Activity_hezu.this,message,Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no toast or finish() runs after the activity is destroyed; the
        // countdown is also unsubscribed so it stops touching tvGetCode.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownSubscriber != null) {
            countDownSubscriber.unsubscribe();
        }
    }


    /**
     * 绑定手机 接口
     */
    public void postBind() {
        // Progress is hidden by handler case 0 on network error or case 1 on any response.
        showProgress();
        //传递加密json
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("openid", openid);
            jsonObject.put("type", kind);
            jsonObject.put("check_code", etCode.getText().toString());
            jsonObject.put("device", Device.getDeviceBrand());
            jsonObject.put("system", 1);
            jsonObject.put("ip", IPAddress);
            jsonObject.put("app_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString is computed before signture, timestamp, nonce and rawString are added, so
        // those four fields are not part of the signed data.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        //随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //时间戳十位
        String timestamp = TimeUtils.getStamp10();
        //加密
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The signed text has the form "rawString=<raw>&nonce=<6 chars>&timestamp=<10 digits>".
        // The server can only check the signature if it rebuilds the same string from the fields
        // added below.
        String signtureString = HMACSHA1.encryptSHA1(signString);

        try {
            jsonObject.put("signture", signtureString);//签名
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce); //随机字符串
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();


        // The Authorization header carries the token from AccountManager; the other headers
        // identify the client platform and language.
        PostStringBuilder postStringBuilder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/bindAccount")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android");
        postStringBuilder.addHeader("app-cate", "2");
        postStringBuilder.content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {

            // A network failure maps to message 0, a response of any status maps to message 1 with
            // the body as obj.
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


    /**
     * Requests the SMS code for the bind, using the same signing scheme and headers as postBind;
     * only the body fields and the endpoint differ.
     */
    public void postHttpCode() {
        showProgress();
        //传递加密json
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the phone and platform code are signed here, so the code request does not
            // depend on the IP, device or entered code.
            jsonObject.put("phone", phone);
            jsonObject.put("type",kind);//第三方登录的时候   传递1 是微信   2是qq

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        //随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //时间戳十位
        String timestamp = TimeUtils.getStamp10();
        //加密
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signtureString = HMACSHA1.encryptSHA1(signString);

        try {
            jsonObject.put("signture", signtureString);//签名
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce); //随机字符串
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/bindVerify")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android");
        postStringBuilder.addHeader("app-cate", "2");
        postStringBuilder.content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                // Network failure becomes message 2, which only hides progress; the countdown
                // started by the click keeps running.
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response body, success or not, goes to case 3, which toasts its msg field.
                Message message = Message.obtain();
                message.what = 3;
                message.obj = response;
                mHandler.sendMessage(message);
            }

        });
    }



}
