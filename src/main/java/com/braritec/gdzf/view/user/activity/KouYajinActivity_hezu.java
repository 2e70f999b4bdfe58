/*
 * Lets the user enter an amount to deduct from a deposit plus a reason. It posts a signed JSON
 * request with the record id, amount and reason to the deposit-handling endpoint. onCreate reads
 * the id and the deposit from the intent. A TextWatcher keeps the amount field within range, and
 * tvQuane toggles between a cleared amount and the typed one. The confirm button validates the
 * form and calls postHttpDealApply, whose callbacks forward results to mHandler. A response with
 * code 1 posts MsgDepositRefresh and closes the screen; any other result leaves it open.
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
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgDepositRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class KouYajinActivity_hezu extends BaseActivity {

    ImageView imageBack;
    TextView tvOk;
    EditText etKouprice;
    EditText etYuanyin;
    TextView tvQuane;
    TextView tvCancle;

    /**
     * sub_money is kept in step with the amount field by the watcher and re-read on confirm; an
     * empty value is sent as "0".
     */
    String id = "";
    String all_money = "";
    String sub_money = "";
    String reason = "";
    /**
     * Tracks tvQuane's toggle state alongside the view's own selected flag.
     */
    boolean isQuane = false;
    /**
     * Pattern "#" prints no fraction digits, so 1500.0 formats as "1500".
     */
    DecimalFormat df = new DecimalFormat("#");
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The body is parsed only when AppManager.checkJson accepts it; the progress
                    // dialog is hidden either way.
                    if (AppManager.checkJson(KouYajinActivity_hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(KouYajinActivity_hezu.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        // Only code 1 finishes the screen; any other code leaves the form open for
                        // correction.
                        if (baseResult.getCode() == 1) {
                            MsgDepositRefresh msgDepositRefresh = new MsgDepositRefresh();
                            EventBus.getDefault().post(msgDepositRefresh);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
                case 0:
                    hideProgress();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kou_yajin);

        imageBack = (ImageView) findViewById(R.id.image_back_reback_yajin);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etKouprice = (EditText) findViewById(R.id.et_kou_price_reback_yajin);
        etYuanyin = (EditText) findViewById(R.id.et_yuanyin_reback_yajin);
        tvQuane = (TextView) findViewById(R.id.tv_quane_reback_yajin);
        tvOk = (TextView) findViewById(R.id.tv_ok_raback_yajin);
        tvCancle = (TextView) findViewById(R.id.tv_cancle_reback_yajin);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        all_money = intent.getStringExtra("yajin");
        // Truncates the deposit to whole units: "1500.75" parses to 1500.75, is cast to 1500 and
        // is stored as "1500". The watcher's upper bound uses this truncated value.
        all_money = String.valueOf((int) Double.parseDouble(all_money));


        tvQuane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting clears sub_money and empties the field. Deselecting writes sub_money
                // back, which stays empty unless the field changed since.
                if (!isQuane) {
                    isQuane = true;
                    sub_money = "";
                    tvQuane.setSelected(true);
                    etKouprice.setText(sub_money);
                } else {
                    isQuane = false;
                    tvQuane.setSelected(false);
                    etKouprice.setText(sub_money);
                }
            }
        });

        etKouprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                if (!TextUtils.isEmpty(temp)  ) {
                    // Drops one leading zero from inputs of two or more characters, so "05"
                    // becomes "5"; a lone "0" is kept.
                    if (temp.length() >= 2 ){
                        if(temp.charAt(0) == '0') {
                            String s = temp.substring(1);
                            etKouprice.setText(s);
                            etKouprice.setSelection(s.length());
                        }
                    }
                    // Typing any amount turns the toggle off.
                    tvQuane.setSelected(false);
                    isQuane = false;
                    double inputMon = Double.parseDouble(editable.toString());
                    double allMon = Double.parseDouble(all_money);
                    // Amounts above the deposit are replaced by the deposit: with all_money
                    // "1500", typing 2000 rewrites the field to "1500". The re-entered watcher
                    // then finds 1500 not greater and stops rewriting.
                    if (inputMon > allMon) {
                        String monDouble = df.format(Double.parseDouble(all_money));
                        etKouprice.setText(monDouble);
                        etKouprice.setSelection(monDouble.length());
                    }
                }
                // Read from the field rather than from editable, so it reflects any rewrite above.
                sub_money = etKouprice.getText().toString().trim();
                // An amount of exactly "0" selects the toggle and clears reason.
                if (sub_money.equals("0")) {
                    tvQuane.setSelected(true);
                    reason = "";
                }
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_money = etKouprice.getText().toString();
                reason = etYuanyin.getText().toString();
                // A blank amount means no deduction. A non-zero amount needs a reason, while zero
                // sends no reason.
                if (TextUtils.isEmpty(sub_money)) {
                    sub_money = "0";
                }
                if (!sub_money.equals("0")) {
                    if (TextUtils.isEmpty(reason)) {
                        Toast.makeText(KouYajinActivity_hezu.this, "请填写原因", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    reason = "";
                }
                postHttpDealApply();
            }
        });
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 处理数据
     */
    public void postHttpDealApply() {
        // Hidden again by both handler branches.
        showProgress();

        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
            // Repeats the blank-to-"0" default, so a blank amount is sent as "0" even when this
            // method is reached without the click handler's step.
            if (TextUtils.isEmpty(sub_money)) {
                sub_money = "0";
                reason = "";
            }

            body.put("sub_money", sub_money);
            // reason is left out of the body when empty, and the confirm path empties it for a
            // zero deduction.
            if (!TextUtils.isEmpty(reason)) {
                body.put("reason", reason);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Signed over the body before the signing fields are added, so signture, timestamp, nonce
        // and rawString lie outside the signature.
        String ascOrderStringByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(body));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // When the sorted string is empty, the rawString part is dropped and only nonce and
        // timestamp are signed.
        String rawString2 = TextUtils.isEmpty(ascOrderStringByJson) ? "nonce=" + nonce + "&timestamp=" + timestamp + "" : "rawString=" + ascOrderStringByJson + "&nonce=" + nonce + "&timestamp=" + timestamp + "";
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

        // Uses the same headers as the report screen, with token and ukey taken from
        // AccountManager.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/dealDeposit")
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
                        // Results go through mHandler, so parsing, toasts and finish all happen in
                        // handleMessage.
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
