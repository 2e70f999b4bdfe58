/*
 * Shows the detail of one account log entry. onCreate binds the views, reads the "id" and "p"
 * extras and, when id is non-empty, calls postHttpPayDetail, which signs a JSON body and posts it.
 * The network callback forwards the outcome to mHandler as message 0 (failure) or 1 (response
 * text), and handleMessage parses the JSON and fills the views on the main thread. amount must
 * already hold the "p" extra when message 1 arrives, because its sign picks the labels. onDestroy
 * drops queued messages.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.PayDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付详情
 */

public class PayDetailActivity_hezu extends BaseActivity {

    ImageView imageBack;
    TextView tvKind, tv1Time, tv2Time, tvZhangdan, tvJiaoyi, tvRemark, tvPrice, tvStatus, tvTimename, tvStatusname;

    /**
     * Both come from intent extras in onCreate; id is the log entry sent to the server, and the
     * sign of amount decides whether the entry reads as a payment or as income.
     */
    String id = "", amount = "";
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: nothing is shown and only the progress indicator is hidden.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only if AppManager.checkJson accepts it; the progress
                    // indicator is hidden after this branch either way.
                    if (AppManager.checkJson(PayDetailActivity_hezu.this, msg.obj.toString())) {
                        PayDetailResult result = gson.fromJson(msg.obj.toString(), PayDetailResult.class);
                        if (result.getCode() == 1) {

                            String type = result.getData().getType();
                            // A negative amount is a payment labelled by type: "-20" with type "1"
                            // shows WeChat Pay, while "20" or "0" shows change income. A type
                            // other than "1" or "2" leaves tvKind unchanged.
                            if (Double.parseDouble(amount) < 0) {
                                if (type.equals("1")) {
                                    tvKind.setText("微信支付");
                                } else if (type.equals("2")) {
                                    tvKind.setText("支付宝支付");
                                }
                                tvTimename.setText("支付时间：");
                            } else {
                                tvKind.setText("零钱收入");
                                tvTimename.setText("入账时间：");
                            }

                            tvPrice.setText(result.getData().getMoney() + "元");
                            tvZhangdan.setText(result.getData().getOut_trade_no());
                            tvJiaoyi.setText(result.getData().getTransaction_id());
                            // create_time is appended with "000" before conversion, treating it as
                            // seconds turned into milliseconds, e.g. "1234567890" becomes
                            // "1234567890000".
                            tv1Time.setText(TimeUtils.stampToDate(result.getData().getCreate_time() + "000"));

                            String str_back_time = result.getData().getBack_time();
                            // An empty value or "0" means there is no second time, so the field is
                            // blanked instead of being converted.
                            if (TextUtils.isEmpty(str_back_time) || str_back_time.equals("0")) {
                                tv2Time.setText("");
                            } else {
                                tv2Time.setText(TimeUtils.stampToDate(result.getData().getBack_time() + "000"));
                            }

                            String s = result.getData().getStatus();
                            // Status "0" overwrites whatever the second time field got above with
                            // a green waiting text. A status other than "0", "1" or "2" leaves
                            // tvStatus unchanged.
                            if (s.equals("0")) {
                                tvStatus.setText("支付失败(等待退款)");
                                tv2Time.setText("等待处理");
                                tv2Time.setTextColor(getResources().getColor(R.color.text_green));
                            } else if (s.equals("1")) {
                                tvStatus.setText("成功");
                            } else if (s.equals("2")) {
                                tvStatus.setText("退款成功");
                            }
                            tvRemark.setText(result.getData().getRemark());
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);

        imageBack = findViewById(R.id.image_back_pay_detail);
        tvKind = findViewById(R.id.tv_kind_pay_detail);
        tv1Time = findViewById(R.id.tv_time1_pay_detail);
        tv2Time = findViewById(R.id.tv_time2_pay_detail);
        tvZhangdan = findViewById(R.id.tv_zhangdan_pay_detail);
        tvJiaoyi = findViewById(R.id.tv_jiaoyi_pay_detail);
        tvRemark = findViewById(R.id.tv_remark_pay_detail);
        tvPrice = findViewById(R.id.tv_price_pay_detail);
        tvStatus = findViewById(R.id.tv_status_pay_detail);
        tvTimename = findViewById(R.id.tv_time_name_pay_detail);
        tvStatusname = findViewById(R.id.tv_status_name_pay_detail);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        amount = intent.getStringExtra("p");
        if (!TextUtils.isEmpty(id)) {
            // Without an id no request is made, so the progress indicator is never shown and the
            // fields keep their layout values.
            postHttpPayDetail();
        }

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued, so a response handled after destruction does not update
        // the views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    public void postHttpPayDetail() {
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signing string is built by SignUtils from the Gson serialisation of the body, which
        // at this point holds only id.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = null;
        // The signed text includes rawString only when it is non-empty; otherwise only nonce and
        // timestamp are signed, in that order.
        if (!TextUtils.isEmpty(rawString)) {
            signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            signture = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        }
        // These fields are added after signing, so the signature never covers itself; the posted
        // body holds id plus these four keys.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();

        // The session token and ukey from AccountManager go in headers, not in the signed body.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/moreChangeDetailLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Message 0 only makes the handler hide progress; the exception is not
                        // passed on.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response text is handed over unparsed; parsing happens in
                        // handleMessage on the main thread.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
