/*
 * Membership purchase screen: the user can toggle an agreement marker, open the membership
 * agreement page in a web view, and pay. Paying while logged in sends a signed createVipOrder
 * request with no other parameters; a user who is not logged in is sent to LoginActivity. The
 * network callbacks post to mHandler, which opens PayActivity with the order data or shows the
 * server message. The progress indicator is hidden in every branch.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.webview.WebViewActivity2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHuiyuanActivity_hezu extends BaseActivity {
    ImageView imageBack;
    TextView tvYudu, tv1Xieyi, tv2Xieyi, tvPay;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_huiyuan);
        imageBack = findViewById(R.id.image_back_huiyuan);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvYudu = findViewById(R.id.tv1_xieyi_my_huiyuan);
        // tvYudu and tv1Xieyi are looked up with the same id, so both fields name one view. It
        // starts selected here and is toggled by the listener below.
        tvYudu.setSelected(true);
        tv1Xieyi = findViewById(R.id.tv1_xieyi_my_huiyuan);
        tv2Xieyi = findViewById(R.id.tv2_xieyi_my_huiyuan);
        tvPay = findViewById(R.id.tv_pay_my_huiyuan);
        tv1Xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv1Xieyi.isSelected()) {
                    tv1Xieyi.setSelected(false);
                } else {
                    tv1Xieyi.setSelected(true);
                }
            }
        });
        // Draws the agreement link underlined; setFlags sets the paint flags to this single value.
        tv2Xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv2Xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyHuiyuanActivity_hezu.this, WebViewActivity2.class);
                // Opens a page bundled in the app's assets in WebViewActivity2.
                intent.putExtra("url", "file:///android_asset/vip.html");
                startActivity(intent);
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order request carries the account token and ukey headers, so only a
                // logged-in user sends it. Others go to login, and nothing resumes the order, so
                // they must tap pay again after returning.
                if (AccountManager.INSTANCE.isLogin()) {
                    postCreatVipOrder();
                } else {
                    Intent intent = new Intent(MyHuiyuanActivity_hezu.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // On code "1", the data field is passed unchanged as a string extra along with
                    // isVip, and pay_type is set to Member before PayActivity starts. Any other
                    // code shows msg. A body without code or msg, or code 1 without data, throws
                    // JSONException, and only the progress indicator is hidden.
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            String data = jsonObject.getString("data");
                            AppValue.pay_type = "Member";
                            Intent intent = new Intent(MyHuiyuanActivity_hezu.this, PayActivity.class);
                            intent.putExtra("isVip", true);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MyHuiyuanActivity_hezu.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    public void postCreatVipOrder() {
        showProgress();
        JSONObject paramData = new JSONObject();
        // paramData is still empty here, so raw comes from an empty parameter set. The signed text
        // keeps the rawString prefix, as in the other signed requests.
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(paramData));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawString;
        rawString = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The four signing fields are added after raw is computed, so the body holds only them,
        // and the signed text can be rebuilt from rawString, nonce and timestamp.
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            paramData.put("signture", signture);
            paramData.put("timestamp", timestamp);
            paramData.put("nonce", nonce);
            paramData.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = paramData.toString();
        // A failure posts what 0 with no body; a success posts what 1 with the response text.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/createVipOrder")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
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
