/*
 * Shows one recharge record, chosen by the "id" Intent extra. onCreate binds the views and, when
 * the id is non-empty, calls postHttpPayDetail, which builds a signed JSON body and posts it to
 * the detail endpoint. The OkHttp callbacks never touch views directly. They send a Message to
 * mHandler, which parses the body with Gson and fills the text views on the thread that created
 * the activity. Message 0 means a network error and only clears the progress indicator, while
 * message 1 carries the response body.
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

/*
* 账单管理 - 充值流水明细
* */
public class PayDetailActivity2 extends BaseActivity {

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    ImageView imageBack;

    TextView tvKind,tv1Time,tv2Time,tvZhangdan,tvJiaoyi,tvRemark,tvPrice,tvStatus;

    String id = "",amount = "";

    Gson gson = new Gson();

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so handleMessage may update views; what 0 signals an error and what 1 carries the
     * response string in obj.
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
                    if (AppManager.checkJson(PayDetailActivity2.this, msg.obj.toString())) {
                        PayDetailResult result = gson.fromJson(msg.obj.toString(), PayDetailResult.class);
                        // Only a code of 1 fills the views; any other code leaves the layout's own
                        // text in place, and the progress indicator is still hidden further down.
                        if (result.getCode() == 1) {

                            String type = result.getData().getType();// 充值类型 1-微信支付 2-支付宝支付
                            // Type values other than "1" or "2" leave tvKind with whatever text it
                            // already had.
                            if (type.equals("1")) {
                                tvKind.setText("微信支付");
                            } else if (type.equals("2")) {
                                tvKind.setText("支付宝支付");
                            }
                            tvPrice.setText(result.getData().getMoney()+"元");
                            tvZhangdan.setText(result.getData().getOut_trade_no());
                            tvJiaoyi.setText(result.getData().getTransaction_id());
                            // Appending "000" turns a 10-digit seconds stamp such as 1234567890
                            // into the millisecond string 1234567890000 that stampToDate receives.
                            tv1Time.setText(TimeUtils.stampToDate(result.getData().getCreate_time()+"000"));

                            String back_time = result.getData().getBack_time();
                            // A back_time that is null, empty or "0" means there is no second
                            // time, so the field is blanked instead of formatting a zero stamp.
                            if (TextUtils.isEmpty(back_time) || back_time.equals("0")) {
                                tv2Time.setText("");
                            } else {
                                tv2Time.setText(TimeUtils.stampToDate(result.getData().getBack_time()+"000"));
                            }

                            String status = result.getData().getStatus();// 充值状态 0-支付失败(等待退款) 1-支付成功 2-退款成功
                            // This check runs after the back_time handling, so for status "0" the
                            // pending text and green colour overwrite whatever was set there.
                            if (status.equals("0")) {
                                tvStatus.setText("支付失败(等待退款)");
                                tv2Time.setText("等待处理");
                                tv2Time.setTextColor(getResources().getColor(R.color.text_green));
                            } else if (status.equals("1")) {
                                tvStatus.setText("支付成功");
                            } else if (status.equals("2")) {
                                tvStatus.setText("退款成功");
                            }

                            tvRemark.setText(result.getData().getRemark());
                        }
                    }
                    // Reached on every message-1 path, including when checkJson rejects the body
                    // or the code is not 1.
                    hideProgress();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail2);

        imageBack = findViewById(R.id.image_back_pay_detail);
        tvKind = findViewById(R.id.tv_kind_pay_detail);
        tv1Time = findViewById(R.id.tv_time1_pay_detail);
        tv2Time = findViewById(R.id.tv_time2_pay_detail);
        tvZhangdan = findViewById(R.id.tv_zhangdan_pay_detail);
        tvJiaoyi = findViewById(R.id.tv_jiaoyi_pay_detail);
        tvRemark = findViewById(R.id.tv_remark_pay_detail);
        tvPrice = findViewById(R.id.tv_price_pay_detail);
        tvStatus = findViewById(R.id.tv_status_pay_detail);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        amount = intent.getStringExtra("p");

        // A null or empty id skips the request entirely, so no progress is shown and the views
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
        // Drops any queued messages so a response still waiting in the queue is not applied to the
        // views of the finished activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /*
     * 充值流水详情
     * */
    public void postHttpPayDetail() {
        // The progress shown here is hidden by mHandler for both message kinds, whichever callback
        // fires.
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString is computed while the body holds only "id", so the signing fields added
        // further down are not part of it.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String signString;
        // When rawString is empty, the signed text is reduced to the nonce and timestamp;
        // otherwise rawString is prefixed, e.g. "rawString=R&nonce=N&timestamp=T".
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {

            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        // The digest is sent under the key "signture", together with the same timestamp, nonce and
        // rawString it was computed from, all in one JSON body.
        String signString_sha1 = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signString_sha1);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();

        // The headers carry the session token and ukey from AccountManager, and the body is sent
        // as UTF-8 JSON.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/morePayMoneyLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error case needs no payload; the handler only has to clear the
                        // progress indicator.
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
