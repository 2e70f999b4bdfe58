/*
 * Lets the user turn points into money. On start it loads the point balance and conversion rate,
 * shows a live total as a count is typed, and submits the count on confirm. Both requests are
 * signed the same way and reply through mHandler with distinct codes: 0 and 1 for the info load, 2
 * and 3 for the exchange. rate stays 0 until an info reply is parsed, and the total shows 0 until
 * then. After a successful exchange the activity broadcasts MessageExchangePoint and reloads the
 * info, which refreshes the balance and clears the input.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.ExchangInfoBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageExchangePoint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {
    TextView tvPoint, tvRate, tvTotal, tvOk;
    EditText etNum;
    ImageView imageBack;

    /**
     * Points per unit of money, parsed from the server's pointrate; while it is 0 the total
     * display stays at "0".
     */
    int rate = 0;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        imageBack = findViewById(R.id.image_back_exchange);
        imageBack.setOnClickListener(view -> {
            finish();
        });
        tvPoint = findViewById(R.id.tv_point_exchange);
        tvRate = findViewById(R.id.tv_rate_exchagne);
        tvTotal = findViewById(R.id.tv_total_money_exchange);
        tvOk = findViewById(R.id.tv_ok_exchange);
        etNum = findViewById(R.id.et_num_change);

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows a total of 0 without parsing.
                if (!TextUtils.isEmpty(s.toString())) {
                    Double a = Double.parseDouble(s.toString().trim());
                    // Counts below 1000 show 0; counts from 1000 to 1000000 show count divided by
                    // rate, e.g. 5000 at rate 100 gives 5000.0 / 100 = "50.0".
                    if (a < 1000) {
                        tvTotal.setText("0");
                    } else if (a <= 1000000) {
                        // A double divided by an int 0 gives Infinity rather than throwing, so the
                        // rate check on the next line is what keeps the display at "0".
                        Double disc = a / rate;
                        tvTotal.setText(rate == 0 ? "0" : "" + disc);
                    } else {
                        // Input over 1000000 is clamped. setText fires this watcher again, and
                        // that nested call sees exactly 1000000 and takes the branch above;
                        // setSelection(7) then puts the cursor after the seven characters of the
                        // new text.
                        etNum.setText("1000000");
                        etNum.setSelection(7);
                        Double disc = 1000000.00 / rate;
                        tvTotal.setText(rate == 0 ? "0" : "" + disc);
                        ToastUtils.showToast(ExchangeActivity.this, "最大数量不能超过1000000个");
                    }
                } else {
                    tvTotal.setText("0");
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before submitting; the count goes to the server as
                // typed.
                if (!TextUtils.isEmpty(etNum.getText().toString())) {
                    postExchange();
                } else {
                    ToastUtils.showToast(ExchangeActivity.this, "请输入兑换个数");
                }

            }
        });

        // This indicator is hidden by whichever info reply arrives, code 0 or 1.
        showProgress();
        postGetExchangeInfo();


    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /*
     * 获取兑换信息
     * */
    public void postGetExchangeInfo() {
        JSONObject object = new JSONObject();
        // The info request has no business fields, so the signed raw string comes from an empty
        // object; the signature fields are added only after signing.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJson = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getExchangeInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postJson)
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

    /*
     * 兑换
     * */
    public void postExchange() {
        showProgress();
        JSONObject object = new JSONObject();
        try {
            // The count is sent as an integer parsed from the trimmed text, e.g. "2000" becomes
            // 2000.
            object.put("number", Integer.parseInt(etNum.getText().toString().trim()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signing follows the same order as the info request: raw string from the business field
        // alone, then nonce, timestamp and signature.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJson = object.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/exchangePoint")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postJson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Built with no argument, the Handler runs handleMessage on the Looper of the thread that
     * creates the activity, so its branches can update views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A failed info load only hides progress; balance and rate keep their earlier
                    // values.
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(ExchangeActivity.this, msg.obj.toString())) {
                        ExchangInfoBean exchangInfoBean = gson.fromJson(msg.obj.toString(), ExchangInfoBean.class);
                        if (exchangInfoBean.getCode() == 1) {
                            tvPoint.setText(exchangInfoBean.getData().getPoint());
                            // Once the rate is parsed here, later totals can be nonzero; the
                            // balance text is shown as received.
                            rate = Integer.parseInt(exchangInfoBean.getData().getPointrate());
                            // Clearing the input runs the watcher's empty branch, and the total is
                            // also reset explicitly.
                            etNum.setText("");
                            tvTotal.setText("0");
                        }
                    }
                    hideProgress();
                    break;
                case 2:
                    // A failed exchange leaves the typed count in place.
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(ExchangeActivity.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        // Only a success code triggers the broadcast, the server-message toast and
                        // the info reload; any other reply only hides progress here.
                        if (baseResult.getCode() == 1) {
                            MessageExchangePoint messageExchangePoint = new MessageExchangePoint();
                            EventBus.getDefault().post(messageExchangePoint);

                            ToastUtils.showToast(ExchangeActivity.this, baseResult.getMsg());
                            // The reload fetches the new balance and, through case 1, clears the
                            // typed count.
                            postGetExchangeInfo();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

}
