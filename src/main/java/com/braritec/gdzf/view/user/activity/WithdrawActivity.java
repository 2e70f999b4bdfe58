/*
 * Shows the account's total balance and offers two ways on, a statement screen and the withdrawal
 * screen. onCreate binds the views and starts the signed balance request. Its callback posts code
 * 0 or 1 to mHandler, which parses the reply on the main thread and writes allSum to tvYue. Both
 * navigation buttons open their screen only when ClickUtils.isClickAllowed() returns true.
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

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MoneyResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    /**
     * allSum is the total balance shown in tvYue; sum holds the free balance from the same reply.
     */
    double allSum=0,sum=0;
    ImageView imageBack;
    TextView tvYue;
    TextView tvMingxi;
    TextView tvWithdraw;
    Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        imageBack=findViewById(R.id.image_back_withdraw);
        tvYue=findViewById(R.id.tv_yue_withdraw);
        tvMingxi=findViewById(R.id.tv_mingxi_withdraw);
        tvWithdraw=findViewById(R.id.tv_withdraw_withdraw);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvMingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The statement opens only when ClickUtils.isClickAllowed() returns true.
                if(ClickUtils.isClickAllowed()){
                    Intent intent=new Intent(WithdrawActivity.this,ChangeStatementActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same gate as the statement button; the withdrawal screen fetches its
                // own balance and cards rather than receiving them from here.
                if(ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(WithdrawActivity.this, Withdraw2Activity.class);
                    startActivity(intent);
                }
            }
        });
        // The progress indicator is shown inside postHttpMoney and hidden by either handler case.
        postHttpMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued replies so that none updates tvYue after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Signs an empty parameter object the same way Withdraw2Activity's balance request does, and
     * shows the progress indicator first.
     */
    public void postHttpMoney(){

        showProgress();

        JSONObject mJsonObject = new JSONObject();
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(mJsonObject));
        String myNonce = TextUtils.getRandString(6);//随机生成6个字符串
        String myStamp = TimeUtils.getStamp10();//获取10位时间戳
        String sign;
        // Written in full because the imported simple name TextUtils refers to the app's own
        // utility class.
        if (android.text.TextUtils.isEmpty(rawString))
            sign = HMACSHA1.encryptSHA1("nonce=" + myNonce + "&timestamp=" + myStamp);
        else
            sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + myNonce + "&timestamp=" + myStamp);
        try
        {
            // Added after rawString was computed, so the signature does not cover these fields.
            mJsonObject.put("signture", sign);
            mJsonObject.put("timestamp", myStamp);
            mJsonObject.put("nonce", myNonce);
            mJsonObject.put("rawString", rawString);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String mRequestBody = mJsonObject.toString();

        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/money")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken());
        builder.addHeader("ukey",AccountManager.INSTANCE.getUKey());

        builder.content(mRequestBody);
        builder.mediaType(MediaType.parse("application/json;charset=utf-8"));
        // Both outcomes go through mHandler: code 0 for a failure, and code 1 with the response
        // text.
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what=0;
                mHandler.sendMessage(message);

            }
            @Override
            public void onResponse(String s, int id) {
                Message message = Message.obtain();
                message.what=1;
                message.obj=s;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Bound to the main thread's Looper because it is created while the activity is built, so case
     * 1 may set tvYue directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0://错误
                    hideProgress();
                    break;
                case 1://金额
                    // A reply that AppManager.checkJson rejects, or one whose code is not 1,
                    // leaves the shown balance unchanged; progress is hidden either way.
                    if (AppManager.checkJson(WithdrawActivity.this,msg.obj.toString())) {
                        MoneyResult moneyResult = gson.fromJson(msg.obj.toString(),MoneyResult.class);
                        if(moneyResult.getCode()==1){
                            allSum=Double.parseDouble(moneyResult.getData().getTotal_money());
                            sum=Double.parseDouble(moneyResult.getData().getFree_money());
                            tvYue.setText("" + allSum);
                        }
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }

        }
    };
}
