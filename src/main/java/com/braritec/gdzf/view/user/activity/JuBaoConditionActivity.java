/*
 * Collects a report's title, optional phone and content from a form and sends them with the item
 * id as a signed JSON POST to the social report endpoint. onCreate reads kind, id and position
 * from the intent. The confirm button checks the input and calls postHttpTousu. The HTTP callbacks
 * hand the outcome to mHandler as message 1 (response) or 0 (error). handleMessage toasts the
 * server message and, on success, posts a MessagJubao event with the kind and position before
 * closing. onDestroy clears queued handler messages.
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
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessagJubao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class JuBaoConditionActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvOk;
    EditText etTitle;
    EditText etPhone;
    EditText etContent;
    /**
     * These three are filled from the edit texts each time confirm is tapped, so they hold the
     * last submitted input rather than the live text.
     */
    String title = "";
    String content = "";
    String nid = "";
    String phone = "";
    /**
     * kind and nid come from the "kind" and "id" intent extras, and getStringExtra returns null
     * when the caller omits a key.
     */
    String kind = "";
    Gson gson = new Gson();

    /**
     * Intent extra "position", 0 when absent; it is only echoed back in the event posted after a
     * successful report.
     */
    int position;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);

                    Toast.makeText(JuBaoConditionActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();

                    // Only a code of 1 counts as success, and only then is the MessagJubao event
                    // posted; the server's msg is toasted either way.
                    if (baseResult.getCode() == 1) {
                        MessagJubao messageTousu = new MessagJubao();
                        messageTousu.setKind(kind);
                        // The type sent with the event is always "1" here.
                        messageTousu.setType("1");
                        messageTousu.setPosition(position);
                        EventBus.getDefault().post(messageTousu);
                    }

                    // Any response that reaches this branch closes the screen, whether or not the
                    // report succeeded.
                    hideProgress();
                    finish();
                    break;
                case 0:
                    // On a network error the screen stays open with the input intact, so the user
                    // can tap confirm again.
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao_condition);
        imageBack = (ImageView) findViewById(R.id.image_back_tousu_condition);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk = (TextView) findViewById(R.id.tv_ok_tousu_condition);
        etTitle = (EditText) findViewById(R.id.et_title_tousu_condition);
        etPhone = (EditText) findViewById(R.id.et_phone_tousu_condition);
        etContent = (EditText) findViewById(R.id.et_content_tousu_condition);

        Intent intent = getIntent();
        kind = intent.getStringExtra("kind");
        nid = intent.getStringExtra("id");
        position = intent.getIntExtra("position", 0);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = etTitle.getText().toString();
                phone = etPhone.getText().toString();
                content = etContent.getText().toString();

                // Title and content are required; phone may be blank, and is then left out of the
                // request.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(JuBaoConditionActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(JuBaoConditionActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                postHttpTousu();
            }
        });
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No action bar; the layout's own back image closes the screen.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued for mHandler when the activity is destroyed, so
        // handleMessage does not run them for a screen that is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 上传数据
     */
    public void postHttpTousu() {
        // Hidden again in both handler branches.
        showProgress();

        JSONObject body = new JSONObject();
        try {
            body.put("title", etTitle.getText().toString());
            body.put("content", etContent.getText().toString());
            // The click handler has just copied etPhone into phone, so this check and the put read
            // the same text.
            if (!TextUtils.isEmpty(phone)) {
                body.put("phone", etPhone.getText().toString());
            }
            body.put("nid", nid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The sorted string is built before signture, timestamp, nonce and rawString are added, so
        // those four fields are not covered by the signature.
        String ascOrderStringByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(body));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Format: rawString=<sorted body>&nonce=<6 chars>&timestamp=<10-digit stamp>. The same
        // three values are sent alongside, presumably so the server can rebuild the string.
        String rawString2 = "rawString=" + ascOrderStringByJson + "&nonce=" + nonce + "&timestamp=" + timestamp + "";
        // The same nonce and timestamp go both into the signed string and into the body.
        String signture = HMACSHA1.encryptSHA1(rawString2);
        try {
            body.put("signture", signture);
            body.put("timestamp", timestamp);
            body.put("nonce", nonce);
            body.put("rawString", ascOrderStringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json2 = body.toString();

        // token and ukey come from AccountManager, and the body is sent as a JSON string.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/reportNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json2)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int requestId) {
                        // Both callbacks only post a Message to mHandler, so all toasts, events
                        // and finish calls happen in handleMessage.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestId) {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
