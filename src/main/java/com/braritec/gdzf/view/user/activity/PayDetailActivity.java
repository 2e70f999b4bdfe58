/*
 * Loads one payment or income record by the id passed in the intent and shows its details.
 * onCreate binds the views and, when an id is present, calls postHttpPayDetail, which signs the id
 * with a nonce and timestamp and posts it. The network callbacks forward the outcome to mHandler.
 * mHandler fills the views when the response passes AppManager.checkJson and has code 1. The sign
 * of the amount passed in the intent, not a field of the response, decides whether the record is
 * labelled as a payment or as income.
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

public class PayDetailActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvKind, tvPrice, tvTimename, tv1Time, tv2Time, tvZhangdan, tvJiaoyi, tvRemark;
    TextView tvStatusname, tvStatus;
    /**
     * Read from the intent extra "id"; if it is null or empty no request is sent and the views
     * keep their layout text.
     */
    String id = "";
    String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        imageBack = findViewById(R.id.image_back_pay_detail);
        tvKind = findViewById(R.id.tv_kind_pay_detail);
        tv1Time = findViewById(R.id.tv_time1_pay_detail);//订单时间
        tv2Time = findViewById(R.id.tv_time2_pay_detail);//退款时间
        tvZhangdan = findViewById(R.id.tv_zhangdan_pay_detail);
        tvJiaoyi = findViewById(R.id.tv_jiaoyi_pay_detail);
        tvRemark = findViewById(R.id.tv_remark_pay_detail);
        tvPrice = findViewById(R.id.tv_price_pay_detail);
        tvStatus = findViewById(R.id.tv_status_pay_detail);
        tvTimename = findViewById(R.id.tv_time_name_pay_detail);
        tvStatusname = findViewById(R.id.tv_status_name_pay_detail);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // amount is parsed with Double.parseDouble when the response arrives, so it must be a
        // numeric string. Null or non-numeric text throws there.
        amount = intent.getStringExtra("p");
        if (!TextUtils.isEmpty(id)) {
            postHttpPayDetail();
        }

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    Gson gson = new Gson();

    @Override
    public
    @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(PayDetailActivity.this, msg.obj.toString())) {
                        PayDetailResult result = gson.fromJson(msg.obj.toString(), PayDetailResult.class);
                        // Only code 1 fills the views; any other code leaves them unchanged, while
                        // hideProgress below still runs.
                        if (result.getCode() == 1) {

                            String type = result.getData().getType();
                            double amountValue = Double.parseDouble(amount);
                            // Only a negative amount counts as a payment, so zero is shown as
                            // income.
                            // Payment types other than "1" and "2" keep the layout's text.
                            if (amountValue < 0) {//支出则显示支付方式，收益显示零钱收入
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

                            tvPrice.setText(result.getData().getMoney()+"元");//交易金额
                            tvZhangdan.setText(result.getData().getOut_trade_no());//订单编号
                            tvJiaoyi.setText(result.getData().getTransaction_id());//交易单号
                            // Appending "000" to the time field multiplies it by 1000 as text, for
                            // example "123" becomes "123000", before it is passed to stampToDate.
                            tv1Time.setText(TimeUtils.stampToDate(result.getData().getCreate_time()+"000"));

                            String back_time = result.getData().getBack_time();//退款时间
                            // A back_time that is null, empty or "0" counts as having no refund
                            // time and leaves the field blank.
                            if(TextUtils.isEmpty(back_time) || back_time.equals("0")){
                                tv2Time.setText("");
                            }else{
                                tv2Time.setText(TimeUtils.stampToDate(result.getData().getBack_time()+"000"));
                            }

                            String status = result.getData().getStatus();//1: 成功 2: 退款成功 0：支付失败(等待退款)
                            // This check runs after tv2Time has been set, so status "0" replaces
                            // any refund time with a green waiting note. A status other than 0, 1
                            // or 2 leaves tvStatus with its layout text.
                            if(status.equals("0")){
                                tvStatus.setText("支付失败(等待退款)");
                                tv2Time.setText("等待处理");
                                tv2Time.setTextColor(getResources().getColor(R.color.text_green));
                            }else if(status.equals("1")){
                                tvStatus.setText("成功");
                            }else if(status.equals("2")){
                                tvStatus.setText("退款成功");

                            }

                            tvRemark.setText(result.getData().getRemark());

                        }
                    }
                    // Runs on every response, passed or rejected, so the progress indicator always
                    // clears once a reply arrives.
                    hideProgress();
                    break;
            }
        }
    };


    /**
     * 请求明细数据
     */
    public void postHttpPayDetail() {

        // Only handler cases 0 and 1 hide this indicator, so every network callback must post one
        // of them.
        showProgress();
        String url = AppValue.APP_URL + "Api/Member/moreChangeDetailLog";


        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built while the body holds only id, before the signing fields are added, so those fields
        // are never part of the signed string.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject2));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString;
        // An empty rawString drops its part from the signed string, leaving
        // "nonce=<n>&timestamp=<t>".
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String sign = HMACSHA1.encryptSHA1(signString);

        try {
            jsonObject2.put("signture", sign);
            jsonObject2.put("timestamp", timestamp);
            jsonObject2.put("nonce", nonce);
            jsonObject2.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject2.toString();
        // The session token and ukey from AccountManager go in headers, and the signed body is
        // sent as a UTF-8 JSON string.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A network error only clears the progress indicator and shows the user no
                    // message.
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
