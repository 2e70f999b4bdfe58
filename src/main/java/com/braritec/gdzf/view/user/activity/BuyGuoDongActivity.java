/*
 * Shows one points order fetched by its id, lets the buyer chat with the seller and runs payment
 * for it. onCreate reads the id and calls postGuadanInfo. A MessagePayPoint event then sets the
 * payment type and calls postHttpBuyPoint. Both requests sign their body the same way and hand
 * their outcome to mHandler as a Message whose what code picks the branch: 0 and 1 for order
 * details, 2 and 3 for the purchase, 11 for the Alipay SDK result. An Alipay 9000 result, or a
 * MsgPaySuccess event, opens PaySuccessActivity_hezu and finishes this screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.WXPayUtils;
import com.braritec.gdzf.view.Bean.GuadanInfoBean;
import com.braritec.gdzf.view.dialog.PayGuoDongDialog;
import com.braritec.gdzf.view.httpresult.AlipayResult;
import com.braritec.gdzf.view.httpresult.AlipayResult2;
import com.braritec.gdzf.view.httpresult.AlipayReuslt;
import com.braritec.gdzf.view.httpresult.WXPayResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessagePayPoint;
import com.braritec.gdzf.view.user.message.MsgPaySuccess;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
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
 * Order and payment state sits in mutable fields written by mHandler and the EventBus subscribers,
 * which run on the main thread; the Alipay worker thread only passes its result back through
 * mHandler.
 */
public class BuyGuoDongActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvName;
    TextView tvNum;
    TextView tvPrice;
    TextView tvTotal;
    TextView tvTotal2;
    TextView tvChat;
    LinearLayout llOk;
    PayGuoDongDialog payGuoDongDialog = new PayGuoDongDialog();
    /**
     * Payment type sent to buyPoint; it starts as "1" and payType replaces it. Case 3 of mHandler
     * branches on "1", "2" (Alipay) and "3" (WeChat Pay).
     */
    String type = "1";
    /**
     * out_request_no and trade_no are filled from a 9000 Alipay result and forwarded to the
     * success screen.
     */
    String out_request_no = "";
    String trade_no = "";
    String kind = "";
    /**
     * appId through sign hold the WeChat Pay parameters that case 3 copies from the buyPoint reply
     * and pay_wx reads; payBack also overwrites prepayId.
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
     * Set from the reply's order_num, or from its contract_num when order_num is empty, and passed
     * to the WeChat builder.
     */
    String contract_num = "";
    /**
     * Alipay passback value from the buyPoint reply, forwarded as the worktype extra; the + ""
     * there turns a null into the string "null".
     */
    String passback_params = "";
    /**
     * Order id from the launching intent, sent to both endpoints.
     */
    String id;
    String app_type;
    /**
     * talkId, toUid, nickName and headImage describe the seller and are filled only when the order
     * details load with code 1.
     */
    String talkId;
    String toUid;
    String nickName;
    String headImage;
    /**
     * Order string from the Alipay branch of the buyPoint reply, handed to PayTask.
     */
    String orderInfo = "";
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_guo_dong);
        imageBack = (ImageView) findViewById(R.id.image_back_buy_guodong);
        imageBack.setOnClickListener((v)->{finish();});
        tvName = (TextView) findViewById(R.id.tv_name_gua_dan_info);
        tvNum = (TextView) findViewById(R.id.tv_num_gua_dan_info);
        tvPrice = (TextView) findViewById(R.id.tv_price_gua_dan_info);
        tvTotal = (TextView) findViewById(R.id.tv_total_gua_dan_info);
        tvTotal2 = (TextView) findViewById(R.id.tv_total2_gua_dan_info);
        tvChat = (TextView) findViewById(R.id.tv_chat_gua_dan_info);
        llOk = (LinearLayout) findViewById(R.id.ll_ok_buy_guodong);
        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is one instance created with the activity, so every tap shows the
                // same one under the tag "buy".
                if(payGuoDongDialog!=null){
                    payGuoDongDialog.show(getSupportFragmentManager(),"buy");
                }
            }
        });
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // talkId stays null until the order details load, so taps before that, or when no
                // id was given, do nothing.
                if(talkId==null){
                    return;
                }
                // Comparing with the logged-in user's talk ID stops a user from opening a chat
                // with themselves.
                if(talkId.equals(AccountManager.INSTANCE.getTalkID())){
                    Toast.makeText(BuyGuoDongActivity.this,"自己跟自己聊天？",Toast.LENGTH_SHORT).show();
                }else {
                    // from_ extras describe the logged-in user and to_ extras the seller; nick,
                    // he_talk_id and he_head_image repeat the seller's data under other keys.
                    Intent intent = new Intent(BuyGuoDongActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", talkId);
                    intent.putExtra("from_uid", toUid);
                    intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                    intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                    intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                    // This second from_uid replaces the toUid value put earlier, so the chat
                    // receives the current user's UKey.
                    intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                    intent.putExtra("to_user_id", talkId);
                    intent.putExtra("to_headportrait", headImage);
                    intent.putExtra("to_username", nickName);
                    intent.putExtra("to_uid", toUid);
                    intent.putExtra("nick", nickName);
                    intent.putExtra("he_talk_id",talkId);
                    intent.putExtra("he_head_image",headImage);
                    startActivity(intent);
                }
            }
        });
        id = getIntent().getStringExtra("id");
        // Without an id nothing is fetched and the labels keep their layout text.
        if(!TextUtils.isEmpty(id)) {
            postGuadanInfo();
        }
        //注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * Shared by mHandler to parse replies; the request methods build their own Gson.
     */
    Gson gson = new Gson();

    /**
     * Handles the MessagePayPoint event that carries the chosen payment type, then places the
     * purchase with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payType(MessagePayPoint event) {
        type = event.getType();
        postHttpBuyPoint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payBack(MsgPaySuccess event) {
        prepayId = event.getPrepay_id();
        Intent intent = new Intent(BuyGuoDongActivity.this, PaySuccessActivity_hezu.class);
        intent.putExtra("type", "point_guodong");
        intent.putExtra("prepayId", prepayId);
        intent.putExtra("contract_num", event.getContract_num());
        intent.putExtra("kind", "2");
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so EventBus stops holding this activity once it is
        // destroyed.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // NONE applies no action bar style; the layout has its own back image.
        return ActionBarStyle.NONE;
    }

    /**
     * Starts WeChat Pay with the values case 3 stored, contract_num included; case 3 calls it only
     * when appId is non-empty. Nothing here reads the payment outcome.
     */
    public void pay_wx() {
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();//这部分是从自己服务器获取下来的参数，对应微信的参数
        builder.setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayId)
                .setPackageValue(packageValue)
                .setNonceStr(nonceStr)
                .setTimeStamp(timeStamp)
                .setSign(sign).setContract_num(contract_num)
                .build()
                .toWXPayNotSign(BuyGuoDongActivity.this);

    }

    //支付宝V2
    public void payV2_2(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks
        // the SDK to show its loading view. The result map reaches the main thread as message 11.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyGuoDongActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 11;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStatus;
            String resultJson;
            String memo;
            switch (msg.what) {
                case 1:
                    // checkJson is applied before parsing; bean fields are copied only when code
                    // is 1, otherwise the screen keeps its current text.
                    if (AppManager.checkJson(BuyGuoDongActivity.this, msg.obj.toString())) {

                        GuadanInfoBean bean = gson.fromJson(msg.obj.toString(), GuadanInfoBean.class);
                        if (bean.getCode() == 1) {
                            tvName.setText(bean.getData().getNickname());
                            tvNum.setText(bean.getData().getPoint_num());
                            tvPrice.setText(bean.getData().getPoint_price());
                            tvTotal.setText(bean.getData().getTotal_price());
                            tvTotal2.setText(bean.getData().getTotal_price());
                            talkId=bean.getData().getTalk_id();
                            nickName=bean.getData().getNickname();
                            toUid=bean.getData().getUid();
                            headImage=bean.getData().getHeader_img();
                        }

                    }

                    // Progress is hidden whether or not the reply was usable.
                    hideProgress();
                    break;
                // A buyPoint network failure: only the progress is hidden, with no message shown.
                case 2:

                    hideProgress();
                    break;
                case 3:
                    // code and msg1 stay empty if the reply is not JSON or lacks code, so such a
                    // reply reaches the else branch and shows an empty toast; a reply with code
                    // but no msg keeps its code and an empty msg1.
                    String  code="";
                    String msg1="";
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        code = jsonObject.getString("code");
                        msg1 = jsonObject.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(code.equals("1")) {
                        // For type "1" a successful reply only closes the screen.
                        if (type.equals("1")) {
                            finish();
                        }
                        if (type.equals("2")) {//支付宝支付
                            AlipayResult alipayResult = gson.fromJson(msg.obj.toString(), AlipayResult.class);
                            String event = alipayResult.getData().getType();
                            // A data type of "0" counts as paid: it toasts, posts MsgPaySuccess
                            // (which payBack also receives) and finishes. Any other value, empty
                            // included, sends the returned order string to payV2_2.
                            if(TextUtils.isEmpty(event)||!event.equals("0")) {
                                orderInfo = alipayResult.getData().getResult();
                                passback_params = alipayResult.getData().getPassback_params() + "";
                                payV2_2(orderInfo);
                            }else {
                                Toast.makeText(BuyGuoDongActivity.this,"支付成功！",Toast.LENGTH_SHORT).show();
                                MsgPaySuccess event1 = new MsgPaySuccess();
                                EventBus.getDefault().post(event1);
                                finish();
                            }

                        }
                        if (type.equals("3")) {//微信支付
                            WXPayResult wxPayResult = gson.fromJson(msg.obj.toString(), WXPayResult.class);
                            String event = wxPayResult.getData().getType();
                            // Same "0" rule as the Alipay branch; otherwise the app_response
                            // values are copied into the fields pay_wx reads.
                            if(TextUtils.isEmpty(event)||!event.equals("0")) {
                                appId = wxPayResult.getData().getApp_response().getAppid();
                                partnerId = wxPayResult.getData().getApp_response().getPartnerid();
                                prepayId = wxPayResult.getData().getApp_response().getPrepayid();
                                packageValue = wxPayResult.getData().getApp_response().getPackageX();
                                nonceStr = wxPayResult.getData().getApp_response().getNoncestr();
                                // + "" turns the timestamp into a string whatever its parsed type.
                                timeStamp = wxPayResult.getData().getApp_response().getTimestamp() + "";
                                sign = wxPayResult.getData().getApp_response().getSign();

                                // order_num wins; contract_num is the fallback, e.g. order_num ""
                                // with contract_num "C1" leaves contract_num as "C1".
                                String conID = wxPayResult.getData().getOrder_num();
                                if (!TextUtils.isEmpty(conID)) {
                                    contract_num = conID;
                                } else {
                                    contract_num = wxPayResult.getData().getContract_num();
                                }
                                // Without an appId pay_wx is skipped and no message is shown.
                                if (!TextUtils.isEmpty(appId)) {
                                    pay_wx();
                                }
                            }else {
                                Toast.makeText(BuyGuoDongActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                                MsgPaySuccess event1 = new MsgPaySuccess();
                                EventBus.getDefault().post(event1);
                                finish();
                            }
                      }

                } else {
                    // Any code other than "1" shows the server's msg text.
                    Toast.makeText(BuyGuoDongActivity.this, msg1, Toast.LENGTH_SHORT).show();

                }

                // Runs for every buyPoint reply, whichever branch was taken.
                hideProgress();

                break;
            // An order details network failure; only the progress is hidden.
            case 0:
                hideProgress();

                break;
            case 11:
                // Map from payV2_2 holding the SDK's resultStatus, result and memo values.
                Map<String, String> map = (Map<String, String>) msg.obj;
                resultStatus = map.get("resultStatus");
                resultJson = map.get("result");
                memo = map.get("memo");
                // Only the SDK success status 9000 leads on; any other status, such as a cancel,
                // leaves the screen open without a message.
                if (resultStatus.equals("9000")) {
                    // result is JSON parsed twice, once for the trade numbers and once for the
                    // response code and msg.
                    AlipayReuslt alipayReuslt = gson.fromJson(resultJson, AlipayReuslt.class);
                    out_request_no = alipayReuslt.getAlipay_trade_app_pay_response().getOut_trade_no();
                    trade_no = alipayReuslt.getAlipay_trade_app_pay_response().getTrade_no();
                    AlipayResult2 alipayResult2 = gson.fromJson(resultJson, AlipayResult2.class);
                    // A response code of "10000" triggers a toast of its msg; the success screen
                    // opens either way.
                    if (alipayResult2.getAlipay_trade_app_pay_response().getCode().equals("10000")) {
                        Toast.makeText(BuyGuoDongActivity.this, alipayResult2.getAlipay_trade_app_pay_response().getMsg(), Toast.LENGTH_SHORT).show();

                    }

                    // This screen sends kind "1" from the Alipay path and "2" from payBack.
                    Intent intent2 = new Intent(BuyGuoDongActivity.this, PaySuccessActivity_hezu.class);
                    intent2.putExtra("type", "point_guodong");
                    intent2.putExtra("out_request_no", out_request_no);
                    intent2.putExtra("worktype", passback_params);
                    intent2.putExtra("trade_no", trade_no);
                    intent2.putExtra("kind", "1");
                    startActivity(intent2);
                    finish();
                }
                break;
        }
    }
    };

    /**
     * Fetches the order details from pointOrderItem; the reply arrives in mHandler as message 1
     * and a failure as message 0, and both cases hide the progress shown here.
     */
    public void postGuadanInfo(){
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is signed before the signing fields are added, so signture, timestamp, nonce
        // and rawString are not covered by the signature.
        String json = new Gson().toJson(object);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text joins rawString, nonce and timestamp as key=value pairs in that fixed
        // order.
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            // The signing values go into the same object as id, so the body carries the data and
            // its signing material together.
            object.put("signture", signature);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);

            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObject = object.toString();
        PostStringBuilder post = OkHttpUtils
                .postString();
        // token and ukey headers come from the logged-in account.
        post.url(AppValue.APP_URL + "Api/Member/pointOrderItem")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObject)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Callbacks only post a what code to mHandler, which does all view work.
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
     * Places the purchase for id with the current type; app_type is always sent as "1". A reply
     * arrives as message 3 and a failure as message 2.
     */
    public void postHttpBuyPoint() {
        showProgress();
        JSONObject object = new JSONObject();
        try {
            // id + "" sends the string "null" if no id was given.
            object.put("id", id + "");
            object.put("app_type", "1");
            object.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as in postGuadanInfo, with id, app_type and type in the signed data.
        String json = new Gson().toJson(object);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            object.put("signture", signature);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);

            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObject = object.toString();
        PostStringBuilder post = OkHttpUtils
                .postString();
        post.url(AppValue.APP_URL + "Api/Member/buyPoint")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObject)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Message message = Message.obtain();
                        // Failure carries no payload; case 2 only hides the progress.
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        // The raw reply string is parsed later in case 3.
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


}
