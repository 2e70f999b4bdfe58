/*
 * Loads and shows the details of one payment record, identified by the "id" extra. onCreate binds
 * the views and calls postHttpPayDetail only when id is non-empty. That method signs a JSON body
 * holding the id and posts it. Results come back through mHandler, which hides progress and, for
 * an accepted response whose code is 1, fills the views from the data of PayDetailResult.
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
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDetailActivity2_hezu extends BaseActivity {

    ImageView imageBack;
    TextView tvKind;
    TextView tv1Time;
    TextView tv2Time;
    TextView tvZhangdan;
    TextView tvJiaoyi;
    TextView tvRemark;
    TextView tvPrice;
    TextView tvStatus;

    /**
     * Set from the "id" extra; it is the only business field sent in the request body.
     */
    String id = "";
    String amount = "";

    /**
     * Shared parser that mHandler uses to read the response into a PayDetailResult.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail2);

        imageBack = (ImageView) findViewById(R.id.image_back_pay_detail);
        tvKind = (TextView) findViewById(R.id.tv_kind_pay_detail);
        tv1Time = (TextView) findViewById(R.id.tv_time1_pay_detail);
        tv2Time = (TextView) findViewById(R.id.tv_time2_pay_detail);
        tvZhangdan = (TextView) findViewById(R.id.tv_zhangdan_pay_detail);
        tvJiaoyi = (TextView) findViewById(R.id.tv_jiaoyi_pay_detail);
        tvRemark = (TextView) findViewById(R.id.tv_remark_pay_detail);
        tvPrice = (TextView) findViewById(R.id.tv_price_pay_detail);
        tvStatus = (TextView) findViewById(R.id.tv_status_pay_detail);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        amount = intent.getStringExtra("p");

        // A missing or empty id skips the request entirely, so no progress appears and the views
        // keep their layout text.
        if (!TextUtils.isEmpty(id)) {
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
        // Removing pending messages keeps a late reply from updating views after the activity has
        // been destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public @NotNull ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Posts the id to Api/Member/morePayMoneyLog with the same signing scheme and headers as other
     * requests. Signing fields are added after the hash, so only id is covered by it. Progress
     * stays visible until mHandler receives either outcome.
     */
    public void postHttpPayDetail() {
        showProgress();
        JSONObject gsonObj = new JSONObject();
        try {
            gsonObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Computed while the object holds only id, so the signing keys added below never enter the
        // hashed text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(gsonObj));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // When rawString is empty, its segment is left out entirely. The text signed is then just
        // "nonce=...&timestamp=...".
        String sha1 = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ?
                "nonce=" + nonce + "&timestamp=" + timestamp :
                "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        try {
            gsonObj.put("signture", sha1);
            gsonObj.put("timestamp", timestamp);
            gsonObj.put("nonce", nonce);
            gsonObj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = gsonObj.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(AppValue.APP_URL + "Api/Member/morePayMoneyLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            // Failure posts what 0 and success posts what 1 with the raw body, so parsing and view
            // updates happen in mHandler.
            @Override
            public void onError(Call call, Exception e, int id) {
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


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 0:
                    hideProgress();
                    break;
                case 1:
                    // Views are filled only when checkJson accepts the body and the parsed code
                    // equals 1; otherwise the screen keeps its layout text.
                    if (AppManager.checkJson(PayDetailActivity2_hezu.this, msg.obj.toString())) {
                        PayDetailResult payDetailResult = gson.fromJson(msg.obj.toString(), PayDetailResult.class);
                        if (payDetailResult.getCode() == 1) {
                            // Type "1" and "2" select the two payment-method labels; any other
                            // value leaves tvKind unchanged.
                            String type = payDetailResult.getData().getType();
                            if (type.equals("1")) {
                                tvKind.setText("微信支付");
                            } else if (type.equals("2")) {
                                tvKind.setText("支付宝支付");
                            }
                            tvPrice.setText(payDetailResult.getData().getMoney() + "元");
                            tvZhangdan.setText(payDetailResult.getData().getOut_trade_no());
                            tvJiaoyi.setText(payDetailResult.getData().getTransaction_id());
                            // create_time is in seconds, and appending "000" as text turns it into
                            // milliseconds for stampToDate. For example, "1234567890" becomes
                            // "1234567890000".
                            tv1Time.setText(TimeUtils.stampToDate(payDetailResult.getData().getCreate_time() + "000"));
                            String back_time = payDetailResult.getData().getBack_time();
                            // An empty back_time or "0" means no second time exists, so the field
                            // is blanked instead of showing a converted zero timestamp.
                            if (TextUtils.isEmpty(back_time) || back_time.equals("0")) {
                                tv2Time.setText("");
                            } else {
                                tv2Time.setText(TimeUtils.stampToDate(payDetailResult.getData().getBack_time() + "000"));
                            }

                            // Status "0" overwrites tv2Time with pending text in green, so it must
                            // run after the back_time branch above. Status "1" and "2" keep
                            // whatever time that branch set.
                            String status = payDetailResult.getData().getStatus();
                            if (status.equals("0")) {
                                tvStatus.setText("支付失败(等待退款)");
                                tv2Time.setText("等待处理");
                                tv2Time.setTextColor(getResources().getColor(R.color.text_green));
                            } else if (status.equals("1")) {
                                tvStatus.setText("支付成功");
                            } else if (status.equals("2")) {
                                tvStatus.setText("退款成功");
                            }
                            tvRemark.setText(payDetailResult.getData().getRemark());

                        }
                    }
                    // Runs for every case 1 message, whether or not the response was accepted, so
                    // the indicator never stays up after a reply.
                    hideProgress();
                    break;
            }
        }
    };
}
