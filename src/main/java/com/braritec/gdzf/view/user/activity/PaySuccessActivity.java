/*
 * Shows the result of a payment by asking the server for the order's status once the screen opens.
 * onCreate reads the "kind" extra and starts one of two signed POST queries: aLiPayOrderQuery for
 * "1" or wxOrderQuery for "2". Each OkHttp callback turns its outcome into a Message for mHandler,
 * which updates the amount, icon and title on the main thread. Both queries share the same signing
 * steps and headers. They differ only in endpoint, body fields and the message codes they send
 * (0/1 versus 2/3). onDestroy sets destroyed and clears the handler queue, so late responses never
 * touch the views.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ZhifubaoRequestResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddGoodToShopCar;
import com.braritec.gdzf.view.user.message.MessageRefreshOrderList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity {
    ImageView imageBack,imageIcon;
    TextView tvJine,tvIKnow,tvTitle;
    /**
     * Filled from Intent extras in onCreate; which ones get set depends on kind, and the rest keep
     * their empty defaults.
     */
    String prepay_id="",out_request_no="",trade_no="",kind="",contract_num="",worktype="";
    String strType="Member";
    /**
     * Set in onDestroy and checked first in handleMessage, so a response that arrives after the
     * activity is gone is dropped instead of writing to its views.
     */
    boolean destroyed=false;
    /**
     * Used by handleMessage to map response bodies onto ZhifubaoRequestResult for both query
     * kinds; the request methods build their own local Gson.
     */
    Gson gson=new Gson();
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        imageBack= (ImageView) findViewById(R.id.image_back_pay_success);
        imageIcon= (ImageView) findViewById(R.id.image_pay_success);
        tvJine= (TextView) findViewById(R.id.tv_jine_pay_sucess);
        tvIKnow= (TextView) findViewById(R.id.tv_i_know_pay_success);
        tvTitle= (TextView) findViewById(R.id.tv_title_pay_success);
        // kind picks the query: "1" sends out_request_no and worktype, and "2" sends contract_num.
        // Any other value starts no request, so no progress is shown and the screen keeps its
        // layout defaults.
        Intent intent=getIntent();
        kind=intent.getStringExtra("kind");
        if (kind.equals("1")){
            out_request_no=intent.getStringExtra("out_request_no");
            trade_no=intent.getStringExtra("trade_no");
            worktype=intent.getStringExtra("worktype");
            postHttpZhifubao();
        }else if (kind.equals("2")){
            prepay_id=intent.getStringExtra("prepayId");
            contract_num=intent.getStringExtra("contract_num");
            postHttpWx();
        }
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Built while the activity is constructed, so it is bound to the main looper and every view
     * update here runs on the UI thread. Messages with what 0/1 come from postHttpZhifubao, and
     * 2/3 from postHttpWx.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) return;
            switch (msg.what){
                case 0:   //failure
                    hideProgress();
                    break;
                case 1:    // Success
                    try {
                        // The body is parsed twice: first as a JSONObject to read "code" as a
                        // string, then with Gson into ZhifubaoRequestResult only when that string
                        // is "1". A body without "code" or that isn't JSON throws JSONException,
                        // which is logged and leaves the views unchanged.
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String codeStr = jsonObject.getString("code");
                        // Codes other than "1" and "0" change nothing on screen; only the progress
                        // indicator is hidden below.
                        if (codeStr.equals("1")) {
                            ZhifubaoRequestResult result = gson.fromJson(msg.obj.toString(), ZhifubaoRequestResult.class);
                            if (result.getCode() == 1) {
                                String jineStr = result.getData().getTotal_fee();
                                tvJine.setText(jineStr+"元");
                                // On this path the server message is toasted and two EventBus
                                // events are posted, so subscribers can refresh the order list and
                                // the cart; case 3 does neither.
                                Toast.makeText(PaySuccessActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                MessageRefreshOrderList messageRefreshOrderList =new MessageRefreshOrderList();
                                EventBus.getDefault().post(messageRefreshOrderList);
                                MessageAddGoodToShopCar messageAddGoodToShopCar = new MessageAddGoodToShopCar();
                                EventBus.getDefault().post(messageAddGoodToShopCar);
                            }
                        }else if (codeStr.equals("0")){
                            // A "0" code switches the screen to the failure state: failure icon,
                            // amount hidden, and the title set to the payment-failed text.
                            imageIcon.setImageResource(R.mipmap.pay_fail);
                            tvJine.setVisibility(View.GONE);
                            tvTitle.setText("支付失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try, so the progress indicator is hidden on every path,
                    // including a JSONException.
                    hideProgress();
                    break;
                case 2: //failure
                    hideProgress();
                    break;
                // Same parsing and failure handling as case 1, but on success only the amount
                // label is updated.
                case 3:   // Success
                    try {
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String codeStr = jsonObject.getString("code");
                        if (codeStr.equals("1")) {
                            ZhifubaoRequestResult result = gson.fromJson(msg.obj.toString(), ZhifubaoRequestResult.class);
                            if (result.getCode() == 1) {
                                String jineStr = result.getData().getTotal_fee();
                                tvJine.setText(jineStr+"元");
                            }
                        }else if (codeStr.equals("0")){
                            imageIcon.setImageResource(R.mipmap.pay_fail);
                            tvJine.setVisibility(View.GONE);
                            tvTitle.setText("支付失败");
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
     * Builds the body from out_request_no and worktype, signs it and posts it; the result reaches
     * mHandler as what 0 on error or 1 with the body.
     */
    public void postHttpZhifubao(){
        showProgress();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("out_request_no",out_request_no);
            jsonObject.put("worktype",worktype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fields are serialized and passed through SignUtils before signing. The resulting
        // rawString is both part of the signed text and sent back in the body, so the two stay
        // identical.
        Gson gson=new Gson();
        String rawString = gson.toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        // A fresh six-character nonce and a timestamp from TimeUtils.getStamp10 go into the signed
        // text and are also sent as fields, so the server can rebuild the same text.
        String nonce= TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String string="nonce="+nonce+"&timestamp="+timestamp;
        // With fields present, the signed text reads "rawString=<converted>&nonce=<6
        // chars>&timestamp=<stamp>". An empty rawString drops the leading part and its "&".
        if(!android.text.TextUtils.isEmpty(rawString)){
            string="rawString="+rawString+"&"+string;
        }
        String signature= HMACSHA1.encryptSHA1(string);
        try {
            // Added after signing, so the signature covers the original fields plus nonce and
            // timestamp, but not itself.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // The endpoint path includes AppValue.pay_type, and the token and ukey headers are read
        // from AccountManager when the request is built.
        OkHttpUtils.postString().url(AppValue.APP_URL+"Api/"+AppValue.pay_type+"/aLiPayOrderQuery")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors carry no body, so the handler only hides progress.
                        Message message=Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Same signing and header steps as postHttpZhifubao, but the only field is contract_num, sent
     * under the key out_request_no. Results arrive as what 2 or 3.
     */
    public void postHttpWx(){
        showProgress();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("out_request_no",contract_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String rawString = gson.toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce= TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String string="nonce="+nonce+"&timestamp="+timestamp;
        if(!android.text.TextUtils.isEmpty(rawString)){
            string="rawString="+rawString+"&"+string;
        }
        String signature= HMACSHA1.encryptSHA1(string);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL+"Api/"+AppValue.pay_type+"/wxOrderQuery")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message=Message.obtain();
                        message.what=2;
                        mHandler.sendMessage(message);                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=3;
                        message.obj=response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops messages already queued, while the flag covers
        // messages sent later by callbacks that finish after this point.
        destroyed=true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
