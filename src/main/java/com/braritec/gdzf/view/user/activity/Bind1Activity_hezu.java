/*
 * Screen shown after a third-party login that asks for a phone number and asks the server whether
 * that phone can be bound to the third-party account. onCreate reads the openid and third-party
 * type from the Intent and maps the type to a numeric kind code. The check button calls
 * postCheckPhone, which sends a signed JSON request whose callbacks post Messages to mHandler.
 * mHandler then routes by the returned data type to Bind2Activity or Bind3Activity_hezu, or shows
 * the server message. The activity stays subscribed to EventBus between onCreate and onDestroy,
 * and any MsgLogin event closes it.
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
import com.braritec.gdzf.view.user.message.MsgLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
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
 * 第三方登录之后绑定手机号页面
 */
public class Bind1Activity_hezu extends BaseActivity {

    ImageView imageBack;
    EditText etPhone;
    TextView tvCheck;

    /**
     * openid and type come from the launching Intent; kind is derived from type in onCreate; phone
     * is captured on each check click and forwarded to the next screen.
     */
    String openid = "";
    String type = "";
    String kind = "";
    String phone = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind1);
        imageBack = findViewById(R.id.image_back_bind1);
        etPhone = findViewById(R.id.et_phone_bind1);
        tvCheck = findViewById(R.id.tv_check_bind1);
        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");  //第三方openid
        type = intent.getStringExtra("type");  //第三方类型
        // Maps the third-party type to the server's kind code: "qq" gives "2", "weixin" gives "1",
        // and any other value leaves kind as the empty string.
        if (type.equals("qq")) {
            kind = "2";
        } else if (type.equals("weixin")) {
            kind = "1";
        }
        // The request is sent only when both the typed phone and the openid are non-empty;
        // otherwise the click does nothing, with no message.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    if (!TextUtils.isEmpty(openid)) {
                        postCheckPhone();
                    }
                }
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registration must be paired with the unregister in onDestroy, or the bus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread for any MsgLogin event, such as the one Bind2Activity posts after
     * a successful register-and-bind, so this screen is removed from the back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(MsgLogin msgLogin) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued network results so handleMessage never runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * 检查手机号是否存在
     */
    public void postCheckPhone() {
        // The body holds the phone (read again from the field, not from the phone member) and the
        // kind code.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", etPhone.getText().toString());
            object.put("type", kind);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers only phone and type: rawString is the ascending-ordered string
        // built from the Gson serialization of object, and the HMAC input is
        // "rawString=…&nonce=…&timestamp=…" using a 6-character random nonce and a 10-digit
        // timestamp.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String getRandString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String getStamp10 = TimeUtils.getStamp10();
        String strHmac = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + getRandString + "&timestamp=" + getStamp10);
        try {
            // These fields are added after the signature is computed, so they are not part of the
            // signed rawString.
            object.put("signture", strHmac);
            object.put("timestamp", getStamp10);
            object.put("nonce", getRandString);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        PostStringBuilder builder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/checkBind");
        builder.addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure sends what=0, which only hides the progress indicator;
                        // no error is shown to the user.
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
     * The Handler is created on the main thread with the activity, so its callbacks run there and
     * can touch views; what=0 means request failed, and what=1 means a response is in obj.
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
                    // Nothing is parsed unless AppManager.checkJson accepts the raw response; the
                    // progress indicator is hidden either way.
                    if (AppManager.checkJson(Bind1Activity_hezu.this, msg.obj.toString())) {
                        CheckBindResult checkBindResult = gson.fromJson(msg.obj.toString(), CheckBindResult.class);
                        if (checkBindResult.getCode() == 1) {
                            Toast.makeText(Bind1Activity_hezu.this, checkBindResult.getMsg(), Toast.LENGTH_SHORT).show();

                            final String TYPE_BIND_PHONE = "0";
                            final String TYPE_REGISTER = "1";
                            final String TYPE_HAS_BIND = "2";
                            // Data type "0" only shows the server message, "1" opens Bind2Activity
                            // to register and bind, and "2" opens Bind3Activity_hezu for an
                            // already bound phone; any other value does nothing further.
                            String type = checkBindResult.getData().getType();
                            if (type.equals(TYPE_BIND_PHONE)) {
                                Toast.makeText(Bind1Activity_hezu.this, checkBindResult.getMsg(), Toast.LENGTH_SHORT).show();
                            } else if (type.equals(TYPE_REGISTER)) {
                                Intent intent = new Intent(Bind1Activity_hezu.this, Bind2Activity.class);
                                // Bind1Activity_hezu.this.type is needed because the local String
                                // type declared above shadows the field; it passes the original
                                // "qq" or "weixin" value, not the server's data type.
                                intent.putExtra("type", Bind1Activity_hezu.this.type); //第三方类型
                                intent.putExtra("openid", openid);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            } else if (type.equals(TYPE_HAS_BIND)) {
                                Intent intent = new Intent(Bind1Activity_hezu.this, Bind3Activity_hezu.class);
                                intent.putExtra("type", Bind1Activity_hezu.this.type);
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

}
