/*
 * Loads the signed-in user's wallet balances from the server, shows them, and opens the related
 * money screens. onCreate binds the views, attaches the click and refresh listeners, shows a
 * progress indicator, and then calls postHttpMoney. postHttpMoney sends a signed JSON request
 * whose callbacks pass a Message to mHandler, and handleMessage parses the reply and fills the
 * balance fields. A pull-to-refresh or an EventBus MsgWithdrawBack event repeats the request, and
 * a MsgUserQuan event closes the screen. Most navigation first checks validate_mark, the
 * verification flag passed in the intent.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MyMoneyResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgUserQuan;
import com.braritec.gdzf.view.user.message.MsgWithdrawBack;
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

public class MyWalletActivity_hezu extends BaseActivity {

    ImageView imageBack;
    TextView tvDetail;
    SmartRefreshLayout refreshLayout;
    TextView tvWallet;
    TextView tvYouhui;
    LinearLayout llYouhuiquan;
    TextView tvYajin;
    TextView tvMoney;
    TextView tvWithdraw;
    LinearLayout llYajin_fangdong;
    LinearLayout llYajin_fangke;

    LinearLayout llBank;

    TextView tvKe;
    TextView tvDong;

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Read from the "isFangdong" intent extra in onCreate. The detail screen and the tvYajin
     * deposit screen receive it unchanged.
     */
    boolean isFangdong = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        Intent intent = getIntent();
        // The extras are read before any listener is attached, so every click handler below sees
        // the values passed by the caller.
        isFangdong = intent.getBooleanExtra("isFangdong", false);
        // getStringExtra returns null when the extra is absent, which replaces the "" default. The
        // checks below use TextUtils.isEmpty, which treats null and "" the same, so a missing
        // extra counts as unverified.
        validate_mark = intent.getStringExtra("validate_mark");
        imageBack = findViewById(R.id.image_back_my_wallet);
        refreshLayout = findViewById(R.id.refresh_my_wallet);
        tvDetail = findViewById(R.id.tv_detail_my_wallet);

        tvWallet = findViewById(R.id.tv_wallet_wallet);
        tvYouhui = findViewById(R.id.tv_youhuiquan_wallet);
        tvYajin = findViewById(R.id.tv_yajin_wallet);
        tvMoney = findViewById(R.id.tv_money_my_wallet);
        tvWithdraw = findViewById(R.id.tv_withdraw_my_wallet);

        llYajin_fangdong = findViewById(R.id.ll_yajin_fangdong);
        llYajin_fangke = findViewById(R.id.ll_yajin_fangke);
        llBank = findViewById(R.id.ll_bank_qianbao);
        llYouhuiquan = findViewById(R.id.ll_youhuiquan_qianbao);
        tvKe = findViewById(R.id.tv_ke_my_wallet);
        tvDong = findViewById(R.id.tv_dong_my_wallet);



        // These views are declared further down with the dialog and handler fields. They must be
        // looked up here, before mHandler can receive a server reply that writes to tvCan and
        // tvNotCan.
        tvWenhao = findViewById(R.id.tv_wenhao);
        tvCan = findViewById(R.id.tv_can_withdraw);
        tvNotCan = findViewById(R.id.tv_not_can_withdraw);


        imageTixian = findViewById(R.id.image_tixian);
        imageTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The withdraw screen opens only when ClickUtils.isClickAllowed() returns true.
                // This handler has no verification check.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(MyWalletActivity_hezu.this, Withdraw2Activity_hezu.class);
                    startActivity(intent);
                }
            }
        });

        // Both deposit entries open MyYajinActivity_hezu with a fixed flag: true here, false for
        // llYajin_fangke. The screen's own isFangdong value is not used for these two.
        llYajin_fangdong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Handlers using this check show a toast asking the user to complete real-name
                    // verification when validate_mark is null, "" or "0"; any other value lets
                    // navigation continue.
                    if(TextUtils.isEmpty(validate_mark) || validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity_hezu.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent intent = new Intent(MyWalletActivity_hezu.this, MyYajinActivity_hezu.class);
                        intent.putExtra("isFangdong", true);
                        startActivity(intent);
                    }
                }
            }
        });
        llYajin_fangke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    if(TextUtils.isEmpty(validate_mark) || validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity_hezu.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent intent = new Intent(MyWalletActivity_hezu.this, MyYajinActivity_hezu.class);
                        intent.putExtra("isFangdong", false);
                        startActivity(intent);
                    }
                }
            }
        });


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(MyWalletActivity_hezu.this, WalletDetailActivity_hezu.class);
                    intent.putExtra("isFangdong", isFangdong);
                    startActivity(intent);
                }
            }
        });

        tvWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isClickAllowed()) {
                    if(TextUtils.isEmpty(validate_mark) || validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity_hezu.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent intent = new Intent(MyWalletActivity_hezu.this, MyBankCardActivity_hezu.class);
                        startActivity(intent);
                    }
                }
            }
        });
        tvYouhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isClickAllowed()) {

                    if(TextUtils.isEmpty(validate_mark) || validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity_hezu.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent intent = new Intent(MyWalletActivity_hezu.this, QuanActivity_hezu.class);
                        startActivity(intent);
                    }
                }
            }
        });
        tvYajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isClickAllowed()) {

                    if(TextUtils.isEmpty(validate_mark) || validate_mark.equals("0")){
                        Toast.makeText(MyWalletActivity_hezu.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Unlike the two ll deposit rows, this entry forwards the isFangdong value
                        // the screen was opened with.
                        Intent intent = new Intent(MyWalletActivity_hezu.this, MyYajinActivity_hezu.class);
                        intent.putExtra("isFangdong", isFangdong);
                        startActivity(intent);
                    }
                }
            }
        });

        // The bank-card and coupon rows apply the verification check but not
        // ClickUtils.isClickAllowed().
        llBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(validate_mark) || validate_mark.equals("0")){
                    Toast.makeText(MyWalletActivity_hezu.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MyWalletActivity_hezu.this, MyBankCardActivity_hezu.class);
                startActivity(intent);
            }
        });
        llYouhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(validate_mark) || validate_mark.equals("0")){
                    Toast.makeText(MyWalletActivity_hezu.this,"您还没有实名认证，请先实名认证",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MyWalletActivity_hezu.this, QuanActivity_hezu.class);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh only reissues the request; handleMessage ends the refresh
                // animation for both success and failure.
                postHttpMoney();
            }
        });



        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(MyWalletActivity_hezu.this, PayGuoDongActivity.class);
                    startActivity(intent);
                }
            }
        });

        tvWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noteDialog is created with the field, so this opens the note every time. Its
                // "content" argument says withdrawal is possible only 5 days after the tenant pays
                // rent, and it is shown under the tag "dongjie".
                if (noteDialog != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "租客支付租金5天后才可提现");
                    noteDialog.setArguments(bundle);
                    noteDialog.show(getSupportFragmentManager(), "dongjie");
                }
            }
        });

        // The first load starts the progress indicator, which handleMessage hides in both reply
        // cases.
        showProgress();
        postHttpMoney();

        // Registration comes last in onCreate and is undone in onDestroy, so the two @Subscribe
        // methods run only while the screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Filled in onCreate from the intent; read by every verification-gated click handler.
     */
    String validate_mark = "";

    //使用优惠券完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useQuan(MsgUserQuan msgUserQuan) {
        // Sent after a coupon is used, this event closes the wallet screen instead of reloading
        // it.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgWithdrawBack msgWithdrawBack) {
        // Sent when a withdrawal screen returns, this event reloads the balances so the amounts
        // reflect the withdrawal.
        postHttpMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Built once and reused each time tvWenhao is tapped, with a new arguments Bundle set before
     * every show.
     */
    NoteDialog noteDialog = new NoteDialog();
    Gson gson = new Gson();
    TextView tvWenhao;
    TextView tvCan;
    TextView tvNotCan;
    View imageTixian;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Any what value other than 0 or 1 is ignored.
            switch (msg.what) {
                case 1:
                    MyMoneyResult myMoneyResult = null;
                    // A malformed response leaves myMoneyResult null; the error is printed, the
                    // views are not updated, and progress and refresh still end below.
                    try {
                        myMoneyResult = gson.fromJson(msg.obj.toString(), MyMoneyResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Balances are shown only when code is 1 and data is present. Any other reply
                    // keeps the previously displayed values.
                    if (myMoneyResult != null && myMoneyResult.getCode() == 1 && myMoneyResult.getData() != null) {
                        String total_money = myMoneyResult.getData().getTotal_money();
                        String limit_withdraw = myMoneyResult.getData().getFree_money();
                        // The locked amount is total_money minus free_money. For example, a total
                        // of "1500.00" and a free amount of "1200.00" give a difference of 300.0,
                        // which AppManager.calculateProfit formats for tvNotCan.
                        Double doubleTotal = Double.parseDouble(total_money);
                        Double doubleWithdraw = Double.parseDouble(limit_withdraw);
                        Double cha = doubleTotal - doubleWithdraw;

                        tvCan.setText(myMoneyResult.getData().getFree_money());
                        tvNotCan.setText(AppManager.calculateProfit(cha));
                        // The headline amount is the free (withdrawable) amount with "元" appended,
                        // not the total.
                        tvMoney.setText(limit_withdraw + "元");
                        tvKe.setText(myMoneyResult.getData().getUser_money());
                        tvDong.setText(myMoneyResult.getData().getOwner_money());
                    }
                    // Runs whether or not the data was applied, so the spinner and refresh state
                    // never stay active after a success reply.
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 0:
                    // On a network error the views keep their old values; only the loading
                    // indicators are stopped.
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a JSON body containing signature fields, POSTs it to Api/Partner/money with the
     * account token and ukey headers, and passes the outcome to mHandler. It is called on create,
     * on pull-to-refresh and on MsgWithdrawBack.
     */
    public void postHttpMoney() {

        JSONObject jsonObject = new JSONObject();

        // The body has no business fields, so rawString comes from SignUtils ordering the keys of
        // an empty object. Its emptiness selects one of the two signed-text formats below.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString;
        // When rawString is empty, the signed text is only "nonce=<nonce>&timestamp=<timestamp>",
        // with no rawString part.
        if (TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            // Example signed text: "rawString=<sorted json>&nonce=<6 chars>&timestamp=<10-digit
            // seconds>".
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        // The signature is computed before any key is added to jsonObject. The four puts below
        // therefore add the signature fields to the body but are not covered by the signature.
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The serialized body carries signture, timestamp, nonce and rawString, the same values
        // used to build the signed text.
        String json = jsonObject.toString();


        // The token and ukey headers are read from AccountManager.INSTANCE on each call, so a
        // refresh after the account changes sends the current values.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/money")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Message.obtain takes a message from the platform pool. The
                                // callback only forwards the outcome; all UI work happens in
                                // mHandler.handleMessage.
                                Message message = Message.obtain();
                                message.what = 0;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Message message = Message.obtain();
                                message.what = 1;
                                // The raw response string is passed unchanged, and handleMessage
                                // converts it with toString() before Gson parses it.
                                message.obj = response;
                                mHandler.sendMessage(message);
                            }
                        });
    }
}
