/*
 * Shows one withdrawal record. onCreate binds the views and, only when the launching intent
 * carries a non-empty "id" extra, calls postWithdrawDetail, which builds a signed JSON body and
 * posts it. The OkHttp callback never touches views; it forwards the outcome to mHandler as
 * message 0 (failure) or 1 (response text). The handler then parses the reply and fills the card
 * number, amount, times, remark and coloured status. The id field is shared between onCreate and
 * the request builder, and onDestroy clears queued messages.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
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
import com.braritec.gdzf.view.httpresult.WithdrawDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 提现详情
*
* */

public class WithdrawDetailActivity_hezu extends BaseActivity {
    ImageView imageBack;
    TextView tvCardNum, tvPrice, tv1Time, tv2Time, tvMark;

    TextView tvStatus;

    /**
     * Record id read from the intent; getStringExtra gives null when the extra is absent, and both
     * null and "" stop the request from being sent.
     */
    String id = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);

        imageBack = findViewById(R.id.image_back_withdraw_detai);
        tvCardNum = findViewById(R.id.tv_card_num_withdraw_detail);
        tvPrice = findViewById(R.id.tv_price_withdraw_detail);
        tv1Time = findViewById(R.id.tv_time1_withdraw_detail);
        tv2Time = findViewById(R.id.tv_time2_withdraw_detail);
        tvMark = findViewById(R.id.tv_remark_withdraw_detail);
        tvStatus = findViewById(R.id.tv_status_withdraw_detail);

        id = getIntent().getStringExtra("id");
        // With no id, every field keeps its layout default and no progress indicator is shown.
        if (!TextUtils.isEmpty(id)) {
            postWithdrawDetail();
        }

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
                    // The body is parsed only when AppManager.checkJson accepts the string, and
                    // only a code of 1 fills the views; every other outcome just hides the
                    // progress.
                    if (AppManager.checkJson(WithdrawDetailActivity_hezu.this, msg.obj.toString())) {
                        WithdrawDetailResult result = gson.fromJson(msg.obj.toString(), WithdrawDetailResult.class);
                        if (result.getCode() == 1) {
                            // Only the card number value sent by the server is shown, after three
                            // fixed masked groups.
                            tvCardNum.setText("**** **** **** " + result.getData().getCard_num());
                            tvPrice.setText(result.getData().getMoney() + "元");
                            // Appending "000" turns the server's seconds into the milliseconds
                            // stampToDate is given, e.g. "12" becomes "12000".
                            tv1Time.setText(TimeUtils.stampToDate(result.getData().getCreate_time() + "000"));

                            // An empty or "0" deal time is treated as no deal time, so the second
                            // time view keeps its layout text.
                            if (!TextUtils.isEmpty(result.getData().getDeal_time())&& !result.getData().getDeal_time().equals("0")) {
                                tv2Time.setText(TimeUtils.stampToDate(result.getData().getDeal_time() + "000"));
                            }
                            // Return_num is shown first and is replaced below by remark whenever
                            // remark is non-empty.
                            tvMark.setText(result.getData().getReturn_num());

                            //0：审核不通过      1：提现中   2：提现成功
                            String status = result.getData().getStatus();
                            // A status outside 0, 1 and 2 leaves the status text and colour as
                            // they were in the layout.
                            if (status.equals("0")) {
                                tvStatus.setText("审核不通过");
                                tvStatus.setTextColor(getResources().getColor(R.color.text_red));
                            } else if (status.equals("1")) {
                                tvStatus.setText("提现中");
                                tvStatus.setTextColor(getResources().getColor(R.color.text_green));
                            } else if (status.equals("2")) {
                                tvStatus.setText("提现成功");
                                tvStatus.setTextColor(getResources().getColor(R.color.text_green));
                            }
                            String remark = result.getData().getRemark();
                            if (!TextUtils.isEmpty(remark)) {
                                tvMark.setText(remark);
                            }
                        }
                    }
                    hideProgress();
                    break;
            }

        }
    };

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Builds the body in two passes on the same JSONObject: first only the id is serialised and
     * sorted into rawString, then the signing fields are added. It reads the id field, so it must
     * run after onCreate has set it.
     */
    public void postWithdrawDetail() {
        showProgress();

        JSONObject jsonO = new JSONObject();
        try {
            jsonO.put("id", id);     //提现记录id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonUser = new Gson().toJson(jsonO);


        // rawString is taken before any signing field is put into jsonO, so the signature covers
        // only the id.
        String rawString = SignUtils.getAscOrderStringByJson(jsonUser);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//增加随机性
        String timestamp = TimeUtils.getStamp10();

        String allString;
        // The signed text has a fixed order of rawString, nonce, timestamp; e.g. rawString R,
        // nonce abcdef and timestamp 1234567890 give
        // "rawString=R&nonce=abcdef&timestamp=1234567890".
        allString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;

        String singture = HMACSHA1.encryptSHA1(allString);

        try {
            jsonO.put("signture", singture);      //签名
            jsonO.put("timestamp", timestamp);    //时间戳
            jsonO.put("nonce", nonce);            //随机数
            jsonO.put("rawString", rawString);    //数组排序的json字符串
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = jsonO.toString();

        // The token goes out twice, as Authorization and as token, next to ukey from
        // AccountManager. Both callbacks only post a message, so parsing and view work happen on
        // the handler.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/moreMoneyLog")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued when the screen is destroyed, so they are not handled
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}
