/*
 * Wallet screen that shows the account balance and links to the detail, bank card, coupon, deposit
 * and withdrawal screens. Two intent extras steer it: isFangdong is passed on to the detail and
 * deposit screens, and validate_mark gates the bank card, coupon and deposit entries. The balance
 * loads once in onCreate with a progress dialog and again on each pull-to-refresh. In both cases
 * the OkHttp callback posts a Message to mHandler, which sets the amount and stops the refresh
 * indicator. The activity is registered on the default EventBus and closes itself when a
 * MessageUserQuan event arrives.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MyMoneyResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageUserQuan;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
    我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvDetail;
    TextView tvWallet, tvYouhui, tvYajin;
    TextView tvMoney, tvWithdraw;
    /**
     * Read from the "isFangdong" extra, defaulting to false, and forwarded unchanged to
     * WalletDetailActivity and MyYajinActivity.
     */
    boolean isFangdong = false;
    /**
     * Read from the "validate_mark" extra. It is null when the extra is absent, and
     * TextUtils.isEmpty treats that like "" and "0": the gated screens then show a toast instead
     * of opening.
     */
    String validate_mark = "";
    /**
     * Used by mHandler to parse the balance response.
     */
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        Intent intent = getIntent();
        isFangdong = intent.getBooleanExtra("isFangdong",false);
        validate_mark = intent.getStringExtra("validate_mark");
        imageBack = (ImageView) findViewById(R.id.image_back_my_wallet);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refresh_my_wallet);
        tvDetail = (TextView) findViewById(R.id.tv_detail_my_wallet);
        tvWallet = (TextView) findViewById(R.id.tv_wallet_wallet);
        tvYouhui = (TextView) findViewById(R.id.tv_youhuiquan_wallet);
        tvYajin = (TextView) findViewById(R.id.tv_yajin_wallet);
        tvMoney = (TextView) findViewById(R.id.tv_money_my_wallet);
        tvWithdraw = (TextView) findViewById(R.id.tv_withdraw_my_wallet);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when ClickUtils.isClickAllowed returns true; otherwise
                // the tap does nothing.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(MyWalletActivity.this,WalletDetailActivity.class);
                    intent.putExtra("isFangdong",isFangdong);
                    startActivity(intent);
                }
            }
        });
        tvWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()){
                    // isEmpty is checked first so that equals is never called on a null
                    // validate_mark.
                    if (TextUtils.isEmpty(validate_mark)||validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The bank card screen is started with no extras.
                    Intent intent = new Intent(MyWalletActivity.this,MyBankCardActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvYouhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()){
                    if (TextUtils.isEmpty(validate_mark)||validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The coupon screen is gated the same way and also gets no extras.
                    Intent intent = new Intent(MyWalletActivity.this,QuanActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvYajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()){
                    if (TextUtils.isEmpty(validate_mark)||validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Deposit is the only gated screen that also receives isFangdong.
                    Intent intent = new Intent(MyWalletActivity.this,MyYajinActivity.class);
                    intent.putExtra("isFangdong",isFangdong);
                    startActivity(intent);
                }
            }
        });
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reissues the same request without the progress dialog; mHandler ends
                // the refresh on both success and failure.
                postHttpMoney();
            }
        });
        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()){
                    // Withdrawal is not gated by validate_mark.
                    Intent intent = new Intent(MyWalletActivity.this,Withdraw2Activity.class);
                    startActivity(intent);
                }
            }
        });
        // The progress dialog appears only for this first load; mHandler hides it in both cases.
        showProgress();
        postHttpMoney();
        // Registered after the first request is sent, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useQuan(MessageUserQuan messageUserQuan){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //获取余额失败
                    hideProgress();
                    // Both finish calls run on failure too, so a pull-to-refresh gesture always
                    // ends its animation.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 1: //http返回
                    MyMoneyResult result = null;
                    // A parse failure is caught and leaves result null, so the balance text keeps
                    // its previous value.
                    try {
                        result = gson.fromJson(msg.obj.toString(), MyMoneyResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A field is shown only when code is 1 and data is present. For example,
                    // total_money "128.50" is displayed as "128.50元".
                    if (result != null && result.getCode() == 1 && result.getData() != null) {
                        String total_money = result.getData().getTotal_money();
                        String free = result.getData().getFree_money();
                        tvMoney.setText(total_money+"元");
                    }
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
            }
        }
    };
    /**
     * 给ActionBar设置样式，返回为NONE
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 获取我的余额
     */
    public void  postHttpMoney(){
        // The balance request carries no business fields, so the body starts empty.
        JSONObject jsonObject = new JSONObject();
        // rawString comes from the empty body; the branch below decides which signed layout
        // applies.
        String rawString =  SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture;
        // With an empty rawString, the signed string drops that part and starts at nonce, e.g.
        // "nonce=aB3xYz&timestamp=…". Otherwise it uses the same three-part layout as the other
        // requests.
        if (android.text.TextUtils.isEmpty(rawString)){
            signture = HMACSHA1.encryptSHA1( "nonce="+nonce+"&timestamp="+timestamp);
        }else {
            signture = HMACSHA1.encryptSHA1( "rawString="+rawString+ "&nonce="+nonce+"&timestamp="+timestamp);
        }
        // The signature fields are added after signing, so they do not feed into rawString.
        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The same token, ukey and platform headers as the other member requests, sent to the
        // money endpoint.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Member/money")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Failure maps to case 0, which only clears the progress and refresh
                        // states.
                        msg.what = 0;//http错误
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;//http正确
                        // Case 1 parses this raw string and treats a null or malformed result as
                        // no update.
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
