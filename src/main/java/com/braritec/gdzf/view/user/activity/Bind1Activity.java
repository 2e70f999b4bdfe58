/*
 * Checks a phone number for a user arriving from a third-party login, then opens the next binding
 * screen. onCreate reads openid and type from the launching intent and maps type to kind. Tapping
 * the check button sends the phone and kind to Api/Member/checkBind through postCheckPhone. The
 * OkHttp callbacks post message 0 or 1 to mHandler. On code 1 the handler branches on the
 * response's data type: "0" shows the message again, "1" opens Bind2Activity and "2" opens
 * Bind3Activity, each passing type, openid and phone.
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
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.CheckBindResult;
import com.braritec.gdzf.view.user.message.MessageLogin;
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

/**
 * Description:验证手机号
 */
public class Bind1Activity extends BaseActivity {

    ImageView imageBack;
    EditText etPhone;
    TextView tvCheck;

    /**
     * openid and type come from the launching intent; phone is captured when the button is tapped
     * and forwarded to the next screen.
     */
    String openid = "";
    String type = "";//类型
    String kind = "";//1微信 2QQ
    String phone = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind1);

        //初始化views
        imageBack = (ImageView) findViewById(R.id.image_back_bind1);
        etPhone = (EditText) findViewById(R.id.et_phone_bind1);
        tvCheck = (TextView) findViewById(R.id.tv_check_bind1);

        //接收第三方登录信息
        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");
        type = intent.getStringExtra("type");
        // kind is what the server receives as type: "qq" gives "2", "weixin" gives "1", and any
        // other value leaves it empty.
        if (type.equals("qq")) {
            kind = "2";
        } else if (type.equals("weixin")) {
            kind = "1";
        }

        //设置点击事件
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断电话号码不为空
                phone = etPhone.getText().toString();
                // Nothing is sent if either value is empty, and no message is shown in that case.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(openid))
                    postCheckPhone();
            }
        });

        //返回
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        EventBus.getDefault().register(this);
    }

    /**
     * Closes this screen when a MessageLogin is posted, so it does not stay behind once login has
     * completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(MessageLogin login) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any queued result so handleMessage cannot start an activity or show a toast after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    //动作栏样式
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    //消息处理
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //请求失败
                    hideProgress();
                    break;
                case 1:
                    // A body that fails checkJson or carries a code other than 1 only hides the
                    // progress.
                    if (AppManager.checkJson(Bind1Activity.this, msg.obj.toString())) {
                        CheckBindResult checkBindResult = gson.fromJson(msg.obj.toString(), CheckBindResult.class);
                        if (checkBindResult.getCode() == 1) {
                            //成功
                            Toast.makeText(Bind1Activity.this, checkBindResult.getMsg(), Toast.LENGTH_SHORT).show();
                            // The extras carry the original "qq"/"weixin" type, not kind. Any data
                            // type other than "0", "1" or "2" does nothing beyond the first toast.
                            String checkBindResultType = checkBindResult.getData().getType();
                            if (checkBindResultType.equals("0")) {
                                Toast.makeText(Bind1Activity.this, checkBindResult.getMsg(), Toast.LENGTH_SHORT).show();
                            } else if (checkBindResultType.equals("1")) {
                                Intent intent = new Intent(Bind1Activity.this, Bind2Activity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("openid", openid);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            } else if (checkBindResultType.equals("2")) {
                                Intent intent = new Intent(Bind1Activity.this, Bind3Activity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("openid", openid);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            }
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * 检验手机号是否正确
     * 是否绑定第三方
     */
    public void postCheckPhone() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The phone is read from the field again here rather than from the captured phone
            // value.
            jsonObject.put("phone", etPhone.getText().toString());
            jsonObject.put("type", kind);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString covers only phone and type, since the signing fields are added afterwards; it
        // is signed the same way as AfterSaleActivity's request.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timestamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // No token or ukey headers are sent with this request.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/checkBind")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks only post to mHandler, so the result is handled on the
                        // main thread.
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
