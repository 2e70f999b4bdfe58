/*
 * Collects a name, phone number and, in one mode, an address, then posts them as a signed JSON
 * request and shows the server's reply message. onCreate reads "type" and "mid" from the launching
 * intent, shows or hides the address row, and wires the confirm button to validate the fields
 * before calling postPutIn. postPutIn builds the JSON body, turns it into a sorted raw string,
 * signs that with a nonce and timestamp, and sends it with account headers. The network callbacks
 * pass results to mHandler, which hides progress and, on a response accepted by
 * AppManager.checkJson, shows the message and closes the screen.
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
import android.widget.LinearLayout;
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
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传信息
 */
public class PutInPersonInfoActivity extends BaseActivity {

    ImageView imageBack;
    EditText etName, etPhone, etAddress;
    TextView tvOk;
    LinearLayout llAddress;
    View view;

    /**
     * type drives both layout and validation: "1" hides the address row, "2" shows it and makes
     * the address required. mid is copied unchanged into the request body.
     */
    String type = "";
    String mid = "";
    String name = "";
    String phone = "";
    String address = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_in_person_info);
        imageBack = (ImageView) findViewById(R.id.image_back_put_in);
        etName = (EditText) findViewById(R.id.et_name_put_in);
        etPhone = (EditText) findViewById(R.id.et_phone_put_in);
        etAddress = (EditText) findViewById(R.id.et_address_put_in);
        tvOk = (TextView) findViewById(R.id.tv_ok_put_in);
        llAddress = (LinearLayout) findViewById(R.id.ll_address_put_in);
        view = findViewById(R.id.view_put_in);

        Intent intent = getIntent();
        // Precondition: the launching intent must carry a "type" extra, because getStringExtra
        // returns null when it is absent and the equals call below would then throw.
        type = intent.getStringExtra("type");
        mid = intent.getStringExtra("mid");
        // Any other type value leaves the address row and divider at their layout default
        // visibility.
        if (type.equals("1")) {
            llAddress.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            llAddress.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name, then phone, then the address only for type "2". The
                // first empty field produces a toast and no request. With a type other than "1" or
                // "2", a filled form sends nothing.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    Toast.makeText(PutInPersonInfoActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(PutInPersonInfoActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                } else if (type.equals("1")) {
                    postPutIn();
                } else if (type.equals("2")) {
                    if (TextUtils.isEmpty(etAddress.getText().toString())) {
                        Toast.makeText(PutInPersonInfoActivity.this, "请输入地址", Toast.LENGTH_SHORT).show();
                    } else {
                        postPutIn();
                    }
                }

            }
        });


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without sending anything.
                finish();
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a late network result from showing a toast or calling
        // finish on an activity that is already destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No action bar is drawn; the layout supplies its own back image.
        return ActionBarStyle.NONE;
    }


    /**
     * The handler is bound to the thread that creates the activity, so toasts and finish run
     * there. what 0 marks a failed request; what 1 carries the response body in obj.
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
                    // When checkJson rejects the body the screen stays open, but progress is still
                    // hidden below.
                    if (AppManager.checkJson(PutInPersonInfoActivity.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(PutInPersonInfoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    hideProgress();
                    break;


            }
        }
    };


    public void postPutIn() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("mid", mid);
            jsonObject.put("name", etName.getText().toString());
            jsonObject.put("phone", etPhone.getText().toString());
            // address is always sent, even for type "1", where the hidden field is normally empty.
            jsonObject.put("address", etAddress.getText().toString());
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever keys were
            // added.
            e.printStackTrace();
        }

        Gson gson = new Gson();
        //排序后的字符串
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        //随机数
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //时间戳
        String timestamp = TimeUtils.getStamp10();
        // The signed text joins three labelled parts in fixed order, e.g.
        // rawString=R&nonce=N&timestamp=T; changing the order or labels changes the signature.
        String s = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            // These four keys are added after signing, so they are not part of rawString itself.
            jsonObject.put("signture", s);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body sent is the original fields plus the four signing fields.
        String jsonstring = jsonObject.toString();


        //Task/getReward
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Task/getReward")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonstring)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failures carry no payload; the handler only hides progress.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        message.what = 1;
                        // The raw response string travels in obj and is parsed later on the
                        // handler's thread.
                        message.obj = s;
                        mHandler.sendMessage(message);

                    }
                });
    }
}
