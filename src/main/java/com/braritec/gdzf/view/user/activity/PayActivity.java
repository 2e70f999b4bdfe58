/*
 * Starts rent, contract-renewal and membership payments through either Alipay or WeChat Pay, then
 * opens the success screen or closes itself. A tap on the confirm button picks one of six request
 * methods from three settings: the selected channel, the isVip flag and the isContinue flag. Each
 * request method signs its JSON fields, posts them, and passes the reply to mHandler on the main
 * thread as a message code. mHandler reads the server code and then shows a toast, shows the
 * contract dialog, or starts the channel SDK. Results come back as SDK result maps or EventBus
 * messages that this activity subscribes to between onCreate and onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.braritec.gdzf.utils.WXPayUtils;
import com.braritec.gdzf.view.dialog.UpdateContractDialog_hezu;
import com.braritec.gdzf.view.httpresult.AlipayResult;
import com.braritec.gdzf.view.httpresult.AlipayResult2;
import com.braritec.gdzf.view.httpresult.AlipayReuslt;
import com.braritec.gdzf.view.httpresult.GetPridePayResult;
import com.braritec.gdzf.view.httpresult.WXPayResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgPaySuccess;
import com.braritec.gdzf.view.user.message.MsgUpdateContract;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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

public class PayActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvSum;
    TextView tvNotice;
    /**
     * Record id sent as "id" by the rent and renewal requests, and passed to the contract dialog
     * when the server answers with code "3".
     */
    String id="";
    String orderInfo = "";
    Gson gson=new Gson();

    /**
     * Selected channel: "1" sends Alipay requests and "2" sends WeChat requests. The confirm
     * button treats any other value as doing nothing.
     */
    String kind="";

    TextView tvOk;
    TextView tvZhifubao;
    TextView tvWeixin;
    String out_trade_no="";
    String transaction_id="";
    String out_request_no="";
    String trade_no="";
    UpdateContractDialog_hezu updateContractDialogHezu;
    String update="";
    /**
     * Chooses the renewal endpoints (…ContinueHouse) instead of the first-rent ones. It is ignored
     * whenever isVip is true.
     */
    boolean isContinue=false;
    /**
     * When true, the confirm button uses the membership endpoints, which send order_num from data
     * instead of id and coupon_id.
     */
    boolean isVip=false;
    /**
     * Order number for membership payments, taken from the "data" extra and sent as "order_num".
     */
    String data="";
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Coupon id sent as "coupon_id". It stays "0" when the caller passes none.
     */
    String couponid="0";
    /**
     * Order or contract number copied from the WeChat prepay reply and handed to WXPayUtils with
     * the other WeChat fields.
     */
    String contract_num="";
    /**
     * Pass-back value from the Alipay prepay reply. It is forwarded to the success screen as the
     * "worktype" extra.
     */
    String passback_params="";

    /**
     * Reads the payment context from the intent, binds the views, selects WeChat as the default
     * channel and wires the click handlers. It registers with EventBus, which onDestroy undoes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);
        id = getIntent().getStringExtra("id");
        update = getIntent().getStringExtra("update");
        couponid = getIntent().getStringExtra("couponid");
        // Covers both a missing extra and an empty one, so every request sends at least "0" as
        // coupon_id.
        if(TextUtils.isEmpty(couponid)){
            couponid="0";
        }
        isContinue=getIntent().getBooleanExtra("isContinue",false);
        isVip=getIntent().getBooleanExtra("isVip",false);
        data=getIntent().getStringExtra("data");
        imageBack = (ImageView) findViewById(R.id.image_back_pay);
        tvWeixin=findViewById(R.id.tv_weixin_pay);
        tvZhifubao=findViewById(R.id.tv_zhifubao_pay);
        tvNotice=findViewById(R.id.tv_notice_pay);
        tvSum=findViewById(R.id.tv_sum_pay);
        tvOk=findViewById(R.id.tv_ok_pay);
        // WeChat is preselected in state as well as on screen, so tapping confirm at once takes
        // the WeChat branch.
        kind="2";
        tvWeixin.setSelected(true);
        // Must stay paired with the unregister in onDestroy. Without it, MsgPaySuccess and
        // MsgUpdateContract posts would not reach this screen.
        EventBus.getDefault().register(this);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The two channel views act as a radio pair: each click sets kind and flips both selected
        // states, so exactly one shows as chosen.
        tvZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kind="1";
                tvZhifubao.setSelected(true);
                tvWeixin.setSelected(false);
            }
        });
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kind="2";
                tvZhifubao.setSelected(false);
                tvWeixin.setSelected(true);
            }
        });
        // Dispatch order is isVip first, then channel, then isContinue. For example, isVip false,
        // isContinue true and kind "2" calls postHttpWXPayContinue. VIP payments have no renewal
        // variant.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isVip){
                    if(kind.equals("1")){
                        postHttpALiPayVip();
                    }else if(kind.equals("2")){
                        postHttpWXPayVip();
                    }
                }else {
                    if(kind.equals("1")){
                        if(isContinue){
                            postHttpALiPayContinue();
                        }else{
                            postHttpALiPay();
                        }
                    }else if(kind.equals("2")){
                        if(isContinue){
                            postHttpWXPayContinue();
                        }else{
                            postHttpWXPay();
                        }
                    }
                }
            }
        });
    }


    /**
     * Removing queued messages stops a late network or SDK result from running mHandler, with its
     * toasts, dialogs and startActivity calls, after the screen has gone. Unregistering stops
     * EventBus from delivering to the destroyed instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
    /**
     * WeChat prepay fields filled by mHandler case 3 from the server reply and read by pay_wx.
     * They stay empty until a WeChat reply arrives.
     */
    String appId="";
    String partnerId="";
    String prepayId="";
    String packageValue="";
    String nonceStr="";
    String timeStamp="";
    String sign="";

    /**
     * Runs on the main thread for every MsgPaySuccess posted while registered, including the ones
     * this screen posts in mHandler. A post made on the main thread reaches a MAIN subscriber at
     * once, before the post call returns. The handler opens the success screen marked as WeChat
     * ("2") with the message's prepay id and contract number, then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messagePaySuccess(MsgPaySuccess msgPaySuccess){
        prepayId=msgPaySuccess.getPrepay_id();
        Intent intent=new Intent(PayActivity.this,PaySuccessActivity_hezu.class);
        intent.putExtra("prepayId",prepayId);
        intent.putExtra("contract_num",msgPaySuccess.getContract_num());
        intent.putExtra("kind","2");
        startActivity(intent);
        finish();
    }

    /**
     * Closes this screen whichever way the update flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isUpdateContract(MsgUpdateContract msgUpdateContract){
        if(msgUpdateContract.isUpdate()){
            finish();
        }else {
            finish();
        }
    }


    /**
     * No framework action bar is used; the layout supplies its own back image, which simply
     * finishes the activity.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Requests Alipay order data for a first rent payment. It sends id and coupon_id, and the
     * reply goes to mHandler as what=1, or what=0 on network error. The progress shown here is
     * hidden by either handler branch.
     */
    public void postHttpALiPay(){
        showProgress();

        // Each request method differs from its siblings only in this path, the fields put below,
        // and the message codes its callback sends.
        String url = AppValue.APP_URL + "Api/House/aLiPayRentHouse";

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("coupon_id",couponid);
            String packageName = getPackageName();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The string to sign is derived by SignUtils from the Gson form of the fields put so far.
        // The signature fields added later are not part of it.
        String ascStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is "rawString=<ascStr>&nonce=<6 random chars>&timestamp=<stamp>" in
        // exactly this order. With nonce "a1b2c3" it reads
        // "rawString=...&nonce=a1b2c3&timestamp=...". The same three values are then sent
        // alongside, so any change here must stay in step with the fields put below.
        String ecyptSH1 = "rawString=" + ascStr + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The signature fields are added only after signing, so the signed content covers just the
        // business fields. Moving these puts above the sign call would change what is signed.
        String sign = HMACSHA1.encryptSHA1(ecyptSH1);
        try {
            // Key spelled "signture" exactly as written. It and the other three keys are part of
            // the request body format, so renaming any of them changes what is sent.
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", ascStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();
        // Every request carries the same fixed headers plus the token and ukey from
        // AccountManager, read at call time. The body is the JSON text sent as UTF-8 JSON.
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Network failure only clears the progress indicator (case 0); no message is
                    // shown to the user.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message=Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);
                    }

                    // The raw body is passed on unparsed. Parsing happens on the main thread
                    // inside mHandler case 1, because the OkHttp callback thread must not touch
                    // views.
                    @Override
                    public void onResponse(String s, int i) {
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=s;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Membership variant of the Alipay request. Its body holds only order_num taken from data,
     * with no coupon, and replies share codes 0 and 1 with the rent flow.
     */
    public void postHttpALiPayVip(){
        showProgress();

        String url = AppValue.APP_URL + "Api/Member/aLiPayVip";

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("order_num",data);
            String packageName = getPackageName();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ascStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String ecyptSH1 = "rawString=" + ascStr + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(ecyptSH1);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", ascStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message=Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=s;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Renewal variant of the Alipay rent request. It sends the same id and coupon_id fields to the
     * continue endpoint and reuses codes 0 and 1.
     */
    public void postHttpALiPayContinue(){
        showProgress();


        String url = AppValue.APP_URL + "Api/House/aLiPayContinueHouse";

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("coupon_id",couponid);
            String packageName = getPackageName();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ascStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String ecyptSH1 = "rawString=" + ascStr + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(ecyptSH1);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", ascStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message=Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=s;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Requests WeChat prepay data for a first rent payment. Replies go to mHandler as what=3, or
     * what=2 on network error, so they are parsed as WXPayResult, not Alipay data.
     */
    public void postHttpWXPay(){
        showProgress();

        String url = AppValue.APP_URL + "Api/House/weChatPayRentHouse";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("coupon_id",couponid);
            String packageName = getPackageName();
            // app_type "1" is added only when the running package name matches this literal. It is
            // added before signing, so it is part of the signed fields.
            if(packageName.equals("com.braritec.gdzf")){
               jsonObject.put("app_type","1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ascStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String ecyptSH1 = "rawString=" + ascStr + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(ecyptSH1);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", ascStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message=Message.obtain();
                        message.what=2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message=Message.obtain();
                        message.what=3;
                        message.obj=s;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Membership variant of the WeChat request. It sends order_num from data and adds app_type
     * under the same package-name condition as postHttpWXPay.
     */
    public void postHttpWXPayVip(){
        showProgress();

        String url = AppValue.APP_URL + "Api/Member/weChatPayVip";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("order_num",data);
            String packageName = getPackageName();
            if(packageName.equals("com.braritec.gdzf")){
                jsonObject.put("app_type","1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ascStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String ecyptSH1 = "rawString=" + ascStr + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(ecyptSH1);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", ascStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message=Message.obtain();
                        message.what=2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message=Message.obtain();
                        message.what=3;
                        message.obj=s;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Renewal variant of the WeChat request. It always adds app_type "1", whatever the package
     * name is.
     */
    public void postHttpWXPayContinue(){
        showProgress();


        String url = AppValue.APP_URL + "Api/House/weChatPayContinueHouse";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("coupon_id",couponid);
            String packageName = getPackageName();
            jsonObject.put("app_type","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ascStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String ecyptSH1 = "rawString=" + ascStr + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(ecyptSH1);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", ascStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message=Message.obtain();
                        message.what=2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message=Message.obtain();
                        message.what=3;
                        message.obj=s;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Runs the Alipay SDK payment with the server-supplied order string. PayTask.payV2 blocks
     * until the payment UI returns, so it runs on a new thread. The result map goes back to the
     * main thread as what=11.
     */
    public void payV2_2(final String payInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // The second argument asks the SDK to show its own loading indicator while it
                // prepares.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 11;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    public void pay_wx() {
       // Hands the WeChat fields most recently filled by mHandler case 3 to WXPayUtils, which
       // builds and sends the request. It is only reached after a reply whose app id is non-empty.
       new WXPayUtils.WXPayBuilder().setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayId)
                .setPackageValue(packageValue)
                .setNonceStr(nonceStr)
                .setTimeStamp(timeStamp)
                .setSign(sign)
                .setContract_num(contract_num)
                .build().toWXPayNotSign(PayActivity.this);

    }
    /**
     * WeChat API instance created by toWXPayNotSign. It is null until that method runs.
     */
    private IWXAPI iwxapi; //微信api
    // general 不需要授权的支付
    public void toWXPayNotSign(Context context) {
        // Creates the WeChat API and registers the app id before sending, then builds a PayReq
        // from the getters of a WXPayBuilder made in this method. sendReq runs on a background
        // thread.
        iwxapi = WXAPIFactory.createWXAPI(context,null);
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        // 将该app注册到微信
        iwxapi.registerApp(builder.getAppId());

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = builder.getAppId();
                request.partnerId = builder.getPartnerId();
                request.prepayId = builder.getPrepayId();
                request.packageValue = builder.getPackageValue();
                request.nonceStr = builder.getNonceStr();
                request.timeStamp = builder.getTimeStamp();
                request.sign = builder.getSign();
                iwxapi.sendReq(request);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    /**
     * Single dispatcher for every asynchronous result. It is created with the no-argument
     * constructor while the activity is built, so it runs on the main thread. The codes are: 0/1
     * Alipay request error or reply, 2/3 WeChat request error or reply, 4/5 further error/reply
     * handling, and 11 the Alipay SDK result.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay SDK result map. Its keys are resultStatus, result (a JSON string) and
                // memo.
                case 11:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String  resultStatus = result.get("resultStatus");
                    String str= result.get("result");
                    String memo = result.get("memo");
                    // Any other status leaves the screen open and does not clear the progress
                    // indicator, since this case never calls hideProgress.
                    if(resultStatus.equals("9000")){
                        // The same result JSON is parsed twice: once for the trade numbers sent to
                        // the success screen, and once for the code and message shown in the
                        // toast.
                        AlipayReuslt alipayReuslt = gson.fromJson(str,AlipayReuslt.class);
                        out_request_no=alipayReuslt.getAlipay_trade_app_pay_response().getOut_trade_no();
                        trade_no=alipayReuslt.getAlipay_trade_app_pay_response().getTrade_no();

                        AlipayResult2 alipayResult2= gson.fromJson(str, AlipayResult2.class);
                        // The toast appears only when the response code is "10000". The success
                        // screen opens whatever this code is, as long as the status check above
                        // passed.
                        if(alipayResult2.getAlipay_trade_app_pay_response().getCode().equals("10000")){
                            Toast.makeText(PayActivity.this,alipayResult2.getAlipay_trade_app_pay_response().getMsg(),Toast.LENGTH_SHORT).show();
                        }

                        // The success screen opens only for this status; any other (cancelled,
                        // failed) keeps this screen on the unpaid payment.
                        Intent intent= new Intent(PayActivity.this, PaySuccessActivity_hezu.class);
                        // The success screen receives the merchant and platform trade numbers plus
                        // the pass-back value kept from the prepay reply, with kind "1" marking
                        // Alipay.
                        intent.putExtra("out_request_no",out_request_no);
                        intent.putExtra("worktype",passback_params);
                        intent.putExtra("trade_no",trade_no);
                        intent.putExtra("kind","1");
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 0:
                    hideProgress();
                    break;
                // Alipay prepay reply. "code" and "msg" must both exist, otherwise getString
                // throws and the catch below skips every branch.
                case 1:
                    try {

                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        // Code "3" opens the contract dialog for this record with type "2" instead
                        // of paying.
                        if(code.equals("3")){
                            updateContractDialogHezu = new UpdateContractDialog_hezu();
                            Bundle bundle =new Bundle();
                            bundle.putString("id",id);
                            bundle.putString("type","2");
                            updateContractDialogHezu.setArguments(bundle);
                            updateContractDialogHezu.show(getSupportFragmentManager(),"11");
                        }else if(code.equals("1")){
                            AlipayResult alipayResult      = gson.fromJson(msg.obj.toString(), AlipayResult.class);
                            String type = alipayResult.getData().getType();
                            // Data type "0" means the server settled the payment without the SDK,
                            // for example when the amount is fully covered. This screen then posts
                            // MsgPaySuccess, which reaches its own messagePaySuccess at once, and
                            // finishes.
                            if(!TextUtils.isEmpty(type) && type.equals("0")){
                                Toast.makeText(PayActivity.this,"支付成功！",Toast.LENGTH_SHORT).show();
                                MsgPaySuccess msgPaySuccess = new MsgPaySuccess();
                                EventBus.getDefault().post(msgPaySuccess);
                                finish();
                            }else {
                                orderInfo = alipayResult.getData().getResult();
                                // Appending "" turns a null pass-back value into the text "null",
                                // so the success screen never receives a null "worktype".
                                passback_params = alipayResult.getData().getPassback_params()+"";
                                payV2_2(orderInfo);
                            }

                        }else if(code.equals("0")){
                            Toast.makeText(PayActivity.this,msg1,Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block even when parsing failed, so the progress indicator
                    // is cleared for every reply that reaches this case.
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                // WeChat prepay reply. It follows the same code "3"/"1"/"0" branches as case 1,
                // but the payload is WXPayResult.
                case 3:
                    try {
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        if(code.equals("3")){
                            updateContractDialogHezu = new UpdateContractDialog_hezu();
                            Bundle bundle =new Bundle();
                            bundle.putString("id",id);
                            bundle.putString("type","2");
                            updateContractDialogHezu.setArguments(bundle);
                            updateContractDialogHezu.show(getSupportFragmentManager(),"11");
                        }else if(code.equals("1")){
                            WXPayResult wxPayResult=gson.fromJson(msg.obj.toString(), WXPayResult.class);
                            String type = wxPayResult.getData().getType();
                            if(!TextUtils.isEmpty(type) && type.equals("0")){
                                Toast.makeText(PayActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                                MsgPaySuccess msgPaySuccess = new MsgPaySuccess();
                                EventBus.getDefault().post(msgPaySuccess);
                                finish();
                            }else {
                                // Copies every signed field of the app response into the activity.
                                // pay_wx reads them later, so all of them must be set before it
                                // runs.
                                appId = wxPayResult.getData().getApp_response().getAppid();
                                partnerId= wxPayResult.getData().getApp_response().getPartnerid();
                                prepayId = wxPayResult.getData().getApp_response().getPrepayid();
                                packageValue = wxPayResult.getData().getApp_response().getPackageX();
                                nonceStr = wxPayResult.getData().getApp_response().getNoncestr();
                                // The timestamp is turned into a string by concatenation. A
                                // numeric 1700000000 becomes "1700000000".
                                timeStamp = wxPayResult.getData().getApp_response().getTimestamp()+"";
                                sign = wxPayResult.getData().getApp_response().getSign();
                                String order_num = wxPayResult.getData().getOrder_num();
                                // order_num takes priority. For example, an empty order_num with
                                // contract_num "C1" stores "C1", while "V9" with any contract_num
                                // stores "V9".
                                if(!TextUtils.isEmpty(order_num)){
                                    PayActivity.this.contract_num=order_num;
                                }else {
                                    PayActivity.this.contract_num=wxPayResult.getData().getContract_num();
                                }
                                // With an empty app id no WeChat request is sent, and the screen
                                // stays open with progress cleared below.
                                if(!TextUtils.isEmpty(appId)){
                                    pay_wx();
                                }
                            }
                        }else if(code.equals("0")){
                            Toast.makeText(PayActivity.this,msg1,Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                // Error counterpart of case 5; it only clears progress.
                case 4:
                    hideProgress();
                    break;
                // The server message is toasted before the code is checked, so it appears for
                // every code.
                case 5:
                    try {
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        Toast.makeText(PayActivity.this,msg1,Toast.LENGTH_SHORT).show();
                         if(code.equals("1")){

                             GetPridePayResult getPridePayResult = gson.fromJson(msg.obj.toString(), GetPridePayResult.class);
                             // The notice view is shown whenever number is not 1, and hidden when
                             // it is exactly 1.
                             if(getPridePayResult.getData().getNumber()!=1){
                                 tvNotice.setVisibility(View.VISIBLE);
                             }else {
                                 tvNotice.setVisibility(View.GONE);
                             }
                             // The amount is shown followed by the 元 suffix. A money value of 1200
                             // displays as "1200元".
                             tvSum.setText(getPridePayResult.getData().getMoney()+"元");


                         }else if(code.equals("0")){

                             updateContractDialogHezu = new UpdateContractDialog_hezu();
                             Bundle bundle =new Bundle();
                             bundle.putString("id",id);
                             bundle.putString("type","2");
                             updateContractDialogHezu.setArguments(bundle);
                             updateContractDialogHezu.show(getSupportFragmentManager(),"11");
                         }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };
    /**
     * Shortcut for the three-argument form with no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }
    /**
     * Shows a message dialog with one confirm button, whose text is set to black after show(). The
     * button only exists once the dialog is showing, so this order is required.
     */
    @SuppressLint("NewApi")
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton("确定", null)
                .setOnDismissListener(onDismiss)
                .show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                Color.BLACK);
    }
}
