/*
 * Runs the recharge screen. The user types an amount or taps a preset, chooses Alipay or WeChat,
 * and taps OK to send a signed POST to the matching recharge endpoint. Every network reply and
 * every Alipay result is routed through mHandler as a message code, so all handling runs on the
 * main thread. The Alipay path parses an order string, runs PayTask on a worker thread, and opens
 * PaySuccessActivity_hezu once the result comes back. The WeChat path copies the reply's
 * parameters into fields that pay_wx reads. Success events are received through EventBus, which
 * stays registered from onCreate until onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.utils.WXPayUtils;
import com.braritec.gdzf.view.httpresult.AlipayResult;
import com.braritec.gdzf.view.httpresult.AlipayResult2;
import com.braritec.gdzf.view.httpresult.AlipayReuslt;
import com.braritec.gdzf.view.httpresult.WXPayResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgPaySuccess;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：充值国动接口界面
 */

public class PayGuoDongActivity extends BaseActivity {

    ImageView imageBack;

    TextView tvZhifubao;

    TextView tvWeixin;

    TextView tvOk;

    TextView tv200;

    TextView tv500;

    TextView tv1000;

    EditText etMoney;
    private IWXAPI iwxapi;//第一步:声明iwxapi
    String prepay_id = "";
    String out_request_no = "";
    String trade_no = "";
    String kind = "";
    String type = "";
    /**
     * appId through sign are filled only by message 3 (the WeChat reply) and read by pay_wx, so
     * pay_wx depends on that handler step running first.
     */
    String appId = "";
    String partnerId = "";
    String prepayId = "";
    String packageValue = "";
    String nonceStr = "";
    String timeStamp = "";
    String sign = "";
    String couponid = "0";
    /**
     * Set from the WeChat reply: order_num when it is non-empty, otherwise data.contract_num.
     */
    String contract_num = "";
    /**
     * Set from the Alipay reply before PayTask runs, then sent to the success screen as the
     * "worktype" extra.
     */
    String passback_params = "";
    /**
     * Holds the trimmed amount text from the moment OK is tapped; both post methods read it.
     */
    String money = "";
    /**
     * Sent only in the WeChat request body, where it is also part of the signed string.
     */
    String app_type = "1";
    /**
     * The order string from the Alipay reply, passed unchanged to payV2_2.
     */
    String orderInfo = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_guo_dong);

        imageBack = (ImageView) findViewById(R.id.image_back_pay_guodong);
        imageBack.setOnClickListener(v -> {
            finish();
        });

        tvZhifubao = (TextView) findViewById(R.id.tv_zhifubao_pay_guodong);
        tvZhifubao.setSelected(true);

        tvWeixin = (TextView) findViewById(R.id.tv_weixin_pay_guodong);
        tvOk = (TextView) findViewById(R.id.tv_ok_pay_guodong);
        etMoney = (EditText) findViewById(R.id.et_money);

        // Alipay is the default choice. The two selected flags act as a radio pair that the OK
        // handler reads.
        tvZhifubao.setSelected(true);
        tvWeixin.setSelected(false);

        tv1000 = (TextView) findViewById(R.id.tv1000);
        tv500 = (TextView) findViewById(R.id.tv500);
        tv200 = (TextView) findViewById(R.id.tv200);
        // The preset buttons only fill the text box. The amount is read when OK is tapped, so the
        // user can still edit it.
        tv200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMoney.setText("200");
            }
        });

        tv500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMoney.setText("500");
            }
        });

        tv1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMoney.setText("1000");
            }
        });

        // Each of the two choice listeners sets one flag and clears the other, so exactly one
        // method is selected at any time.
        tvZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZhifubao.setSelected(true);
                tvWeixin.setSelected(false);
            }
        });

        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZhifubao.setSelected(false);
                tvWeixin.setSelected(true);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = etMoney.getText().toString().trim();
                // Emptiness is the only check made here. Any other text is sent to the server as
                // it was typed.
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(PayGuoDongActivity.this, "请输入充值金额");
                    return;
                }

                // Because exactly one flag is selected, each tap on OK starts just one of the two
                // requests.
                if (tvZhifubao.isSelected()) {
                    postHttpALiPay();
                }

                if (tvWeixin.isSelected()) {
                    postHttpWXPay();
                }
            }
        });

        // Registering is what lets messagePaySuccess receive events. Unregistering happens in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Any MsgPaySuccess posted while this activity is registered, including the one posted in
     * message 1, opens the success screen with kind "2", the event's prepay id and its contract
     * number, then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void messagePaySuccess(MsgPaySuccess msgPaySuccess) {
        prepayId = msgPaySuccess.getPrepay_id();
        Intent intent = new Intent(PayGuoDongActivity.this, PaySuccessActivity_hezu.class);
        intent.putExtra("type", "point");
        intent.putExtra("prepayId", prepayId);
        intent.putExtra("contract_num", msgPaySuccess.getContract_num());
        intent.putExtra("kind", "2");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PayGuoDongActivity.this);
    }


    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Created during activity construction, so it runs on the main looper. Codes 0 and 1 are the
     * Alipay request's error and reply, 2 and 3 are the WeChat request's error and reply, and 11
     * is the PayTask result.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The reply is parsed twice: as a JSONObject to read code and msg, then
                        // with Gson into AlipayResult. If code or msg is missing, getString throws
                        // and the catch only logs the error.
                        JSONObject jsonArray = new JSONObject(msg.obj.toString());
                        String code = jsonArray.getString("code");
                        String info = jsonArray.getString("msg");

                        // Code "1" continues the payment and "0" shows the server's msg. Any other
                        // code only hides the progress indicator.
                        if (code.equals("1")) {
                            AlipayResult result = gson.fromJson(msg.obj.toString(), AlipayResult.class);
                            String type = result.getData().getType();
                            // A type of "0" skips Alipay entirely. This activity is itself
                            // subscribed, so the posted event also reaches messagePaySuccess.
                            if (!TextUtils.isEmpty(type) && type.equals("0")) {
                                Toast.makeText(PayGuoDongActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                                MsgPaySuccess msgPaySuccess =new MsgPaySuccess();
                                EventBus.getDefault().post(msgPaySuccess);
                                finish();
                            } else {
                                orderInfo = result.getData().getResult();
                                // String concatenation turns a null passback value into the text
                                // "null".
                                passback_params = "" + result.getData().getPassback_params();
                                payV2_2(orderInfo);
                            }

                        } else if (code.equals("0")) {
                            Toast.makeText(PayGuoDongActivity.this, info, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after success, after a server error, and after a parse failure, so
                    // the progress indicator is always hidden.
                    hideProgress();
                    break;

                case 3:
                    try {
                        JSONObject jsonArray = new JSONObject(msg.obj.toString());
                        String code = jsonArray.getString("code");
                        String info = jsonArray.getString("msg");
                        if (code.equals("1")) {
                            WXPayResult result = gson.fromJson(msg.obj.toString(), WXPayResult.class);
                            String type = result.getData().getType();
                            // Unlike the Alipay branch, a type of "0" here only shows a toast and
                            // closes the screen, without posting an event.
                            if (!TextUtils.isEmpty(type) && type.equals("0")) {
                                Toast.makeText(PayGuoDongActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                appId = result.getData().getApp_response().getAppid();
                                partnerId = result.getData().getApp_response().getPartnerid();
                                prepayId = result.getData().getApp_response().getPrepayid();
                                packageValue = result.getData().getApp_response().getPackageX();
                                nonceStr = result.getData().getApp_response().getNoncestr();
                                // The timestamp is turned into a string by concatenation before it
                                // is handed to the builder.
                                timeStamp = result.getData().getApp_response().getTimestamp() + "";
                                sign = result.getData().getApp_response().getSign();
                                // For example, an empty order_num makes contract_num take
                                // data.contract_num.
                                String order_num = result.getData().getOrder_num();
                                if (!TextUtils.isEmpty(order_num)) {
                                    contract_num = order_num;
                                } else {
                                    contract_num = result.getData().getContract_num();
                                }
                                // With an empty appid, pay_wx is skipped and only the progress
                                // indicator is hidden.
                                if (!TextUtils.isEmpty(appId)) {
                                    pay_wx();
                                }
                            }
                        } else if (code.equals("0")) {
                            Toast.makeText(PayGuoDongActivity.this, info, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;

                // Request errors only dismiss the progress indicator. No message is shown to the
                // user.
                case 0:
                case 2:
                    hideProgress();
                    break;

                case 11:
                    // The map returned by PayTask.payV2 in payV2_2, with the keys resultStatus,
                    // result and memo.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultStatus = map.get("resultStatus");
                    String result = map.get("result");
                    String memo = map.get("memo");
                    // Only status "9000" refreshes out_request_no and trade_no and opens the
                    // success screen; any other (cancelled, failed) keeps this screen.
                    if (resultStatus.equals("9000")) {
                        // The same result JSON is parsed into two types: AlipayReuslt supplies
                        // out_trade_no and trade_no, and AlipayResult2 supplies the code and msg.
                        AlipayReuslt alipayResult = gson.fromJson(result, AlipayReuslt.class);
                        out_request_no = alipayResult.getAlipay_trade_app_pay_response().getOut_trade_no();
                        trade_no = alipayResult.getAlipay_trade_app_pay_response().getTrade_no();
                        AlipayResult2 result2 = gson.fromJson(result, AlipayResult2.class);
                        // The toast depends on code "10000", but the success screen opens whether
                        // or not the code matches.
                        if (result2.getAlipay_trade_app_pay_response().getCode().equals("10000")) {
                            Toast.makeText(PayGuoDongActivity.this, result2.getAlipay_trade_app_pay_response().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        Intent intent = new Intent(PayGuoDongActivity.this, PaySuccessActivity_hezu.class);
                        intent.putExtra("type", "point");
                        intent.putExtra("out_request_no", out_request_no);
                        intent.putExtra("worktype", passback_params);
                        intent.putExtra("trade_no", trade_no);
                        // Kind "1" marks this Alipay route. messagePaySuccess sends kind "2" and a
                        // prepay id instead.
                        intent.putExtra("kind", "1");
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. The
     * resulting map is handed back to mHandler as message 11 for handling on the main thread.
     */
    public void payV2_2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayGuoDongActivity.this);
                Map<String, String> resultMap = alipay.payV2(orderInfo, true);
                Log.i("msp", resultMap.toString());

                Message msg = new Message();
                msg.what = 11;
                msg.obj = resultMap;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds the WeChat request from the seven fields and contract_num that message 3 filled in.
     * Calling it earlier would send the initial empty strings.
     */
    public void pay_wx() {

        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder().setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayId)
                .setPackageValue(packageValue)
                .setNonceStr(nonceStr)
                .setTimeStamp(timeStamp)
                .setSign(sign)
                .setContract_num(contract_num);
        builder.build().toWXPayNotSign(this);/*没有签名*/

    }

    /**
     * Signs the body before sending: SignUtils sorts the keys, then "rawString=" + sorted +
     * "&nonce=" + 6 random chars + "&timestamp=" + 10-digit stamp goes through HMACSHA1. The reply
     * arrives as message 1, a failure as 0.
     */
    public void postHttpALiPay() {
        showProgress();
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("money", money);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
//        bodyJson：是传递数组参数
        String bodyJson_sort = SignUtils.getAscOrderStringByJson(new Gson().toJson(bodyJson));

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String rawString_all = "rawString=" + bodyJson_sort + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(rawString_all);
        try {
            // These four keys are added after signing, so they are not part of the signed string.
            // The rawString sent is exactly the sorted body that was signed.
            bodyJson.put("signture", signture);
            bodyJson.put("timestamp", timestamp);
            bodyJson.put("nonce", nonce);
            bodyJson.put("rawString", bodyJson_sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = bodyJson.toString();
        // The token and ukey headers come from AccountManager at the moment the request is sent.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/rechargeMoneyByAli")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2").addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Both callbacks only forward to mHandler, so all parsing and UI work happens
                    // in handleMessage.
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
     * Follows the same signing and sending steps as postHttpALiPay, but adds app_type to the
     * signed body and reports through codes 2 and 3. In the sorted body, app_type comes before
     * money.
     */
    public void postHttpWXPay() {
        showProgress();
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("money", money);
            bodyJson.put("app_type", app_type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
//        bodyJson：是传递数组参数
        String bodyJson_sort = SignUtils.getAscOrderStringByJson(new Gson().toJson(bodyJson));

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        // Unlike the history screen, this always builds the rawString form, because the body here
        // always carries money and app_type.
        String rawString_all = "rawString=" + bodyJson_sort + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(rawString_all);
        try {
            bodyJson.put("signture", signture);
            bodyJson.put("timestamp", timestamp);
            bodyJson.put("nonce", nonce);
            bodyJson.put("rawString", bodyJson_sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = bodyJson.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/rechargeMoneyByWechat")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2").addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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


}
