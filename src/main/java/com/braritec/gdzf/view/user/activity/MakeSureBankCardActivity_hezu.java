/*
 * Confirms a bank card for binding: the card number arrives in the "card" extra and prefills its
 * field, and the user types a phone number. Tapping OK checks for a non-empty card and an
 * 11-character phone, then postHttpAddBankCard posts a signed request. A reply with code 1 is
 * announced through MsgAddBankCardSuccess on EventBus and closes the screen. postHttpPersonInfo
 * posts a signed request for the member's info and, on code 0, fills the phone field. Both
 * requests report through the one mHandler, using what 0 and 1 for the info request and 2 and 3
 * for binding, so these codes must stay distinct.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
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
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.PersonSettingResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAddBankCardSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeSureBankCardActivity_hezu extends BaseActivity {

    ImageView imageBack;
    EditText etBankCard;
    EditText etPhone;
    TextView tvOk;
    String cardNum = "";
    String phone = "";
    /**
     * Sent as attach_id only when non-empty; while it is empty, the key is left out of both the
     * body and rawString.
     */
    String attach_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_sure_bank_card);
        imageBack = (ImageView) findViewById(R.id.image_back_sure_bank);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etBankCard = (EditText) findViewById(R.id.et_bank_card_sure_bank);
        etPhone = (EditText) findViewById(R.id.tv_phone_sure_bank);
        tvOk = (TextView) findViewById(R.id.tv_ok_sure_bank);
        cardNum=getIntent().getStringExtra("card");
        etBankCard.setText(cardNum);
        // Puts the cursor after the prefilled card number; this reads cardNum's length, so the
        // "card" extra has to be present.
        etBankCard.setSelection(cardNum.length());
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK handler rereads both fields, so edits made after the prefill win;
                // postHttpAddBankCard reads these two fields, not the views.
                cardNum = etBankCard.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(MakeSureBankCardActivity_hezu.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                } else if (phone.length() != 11) {
                    Toast.makeText(MakeSureBankCardActivity_hezu.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpAddBankCard();
                }
            }
        });
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 获取个人信息
     */
    public void postHttpPersonInfo() {
        showProgress();
        JSONObject postStr = new JSONObject();
        try {
            // This is the only business field, so rawString is built from type alone.
            postStr.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(postStr));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String str;
        // An empty rawString drops its part from the signed text, giving "nonce=<n>&timestamp=<t>"
        // instead of "rawString=<r>&nonce=<n>&timestamp=<t>".
        if (TextUtils.isEmpty(rawString))
            str = "nonce=" + nonce + "&timestamp=" + timestamp;
        else
            str = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String singture = HMACSHA1.encryptSHA1(str);
        try {
            // The four keys are added after signing so the server can rebuild the signed text from
            // them; rawString is sent even when it is empty.
            postStr.put("signture", singture);
            postStr.put("timestamp", timestamp);
            postStr.put("nonce", nonce);
            postStr.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = postStr.toString();
        // The token is sent twice, as Authorization and as token, next to ukey.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            // what 0 and 1 belong to this request; the bind request uses 2 and 3 on the same
            // handler.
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
     * 绑卡
     */
    public void postHttpAddBankCard() {
        // The progress shown here is hidden by mHandler case 2 or 3.
        showProgress();
        JSONObject postStr = new JSONObject();
        try {
            postStr.put("card_num", cardNum);
            postStr.put("phone", phone);
            // With a card c and phone p and no attach_id, rawString covers only card_num and
            // phone.
            if (!TextUtils.isEmpty(attach_id)) {
                postStr.put("attach_id", attach_id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(postStr));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String str;
        // Same signing rule as in postHttpPersonInfo: an empty rawString drops its part from the
        // signed text.
        if (TextUtils.isEmpty(rawString))
            str = "nonce=" + nonce + "&timestamp=" + timestamp;
        else
            str = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String singture = HMACSHA1.encryptSHA1(str);
        try {
            postStr.put("signture", singture);
            postStr.put("timestamp", timestamp);
            postStr.put("nonce", nonce);
            postStr.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = postStr.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/identifyBank")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(MakeSureBankCardActivity_hezu.this, msg.obj.toString())) {
                        PersonSettingResult result = gson.fromJson(msg.obj.toString(), PersonSettingResult.class);
                        // The info request treats code 0 as success, unlike binding, which treats
                        // code 1 as success; the returned phone replaces whatever the user typed.
                        if (result.getCode() == 0) {
                            phone=result.getData().getPhone();
                            etPhone.setText(phone);
                            etPhone.setSelection(phone.length());
                        }
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(MakeSureBankCardActivity_hezu.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        // The server's msg is shown for every accepted body, whether or not it
                        // reports success.
                        Toast.makeText(MakeSureBankCardActivity_hezu.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        // Code 1 means the card is bound: subscribers to MsgAddBankCardSuccess are
                        // notified before the screen finishes, and any other code leaves the form
                        // open for another try.
                        if (result.getCode() == 1) {
                            MsgAddBankCardSuccess msgAddBankCardSuccess = new MsgAddBankCardSuccess();
                            EventBus.getDefault().post(msgAddBankCardSuccess);
                            finish();
                        }
                    }
                    // Runs even when checkJson rejects the body, so every bind reply clears the
                    // progress indicator.
                    hideProgress();
                    break;
            }
        }
    };
}
