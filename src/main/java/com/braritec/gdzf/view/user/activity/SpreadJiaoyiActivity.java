/*
 * Screen for placing a buy or sell order for points: the user picks a mode, enters a count and a
 * unit price, and sees their product update live. On start it reads the rate and the available
 * point count from the intent, fetches the account balance, and registers with EventBus.
 * Confirming opens a GetJiaoYiCodeDialog; when a MessageJifenCodeBack event later delivers a code,
 * the order is signed and posted. Both network calls finish on OkHttp callbacks, which hand their
 * results to mHandler by message code (0/1 for the order, 2/3 for the balance), and mHandler
 * updates the UI.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.MyMoneyResult;
import com.braritec.gdzf.view.user.dialog.GetJiaoYiCodeDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCode_msg;
import com.braritec.gdzf.view.user.message.MessageGuadanRefresh;
import com.braritec.gdzf.view.user.message.MessageJifenCodeBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SpreadJiaoyiActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvBuy,tvSell;
    ImageView imageLineBuy,imageLineSell;
    TextView tvNote,tvPay,tvOk;
    EditText et1,et2;
    LinearLayout ll;
    TextView tvTotal,tvYue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_jiaoyi);
        imageBack=findViewById(R.id.image_back_spread_jiaoyi);
        tvBuy=findViewById(R.id.tv_buy_spread_jiaoyi);

        // Buy mode is the starting state, matching the initial strType of "1"; the rest of the buy
        // layout (note text, hints, button text) is set only when tvBuy is tapped.
        tvBuy.setSelected(true);
        tvSell=findViewById(R.id.tv_sell_spread_jiaoyi);
        imageLineBuy=findViewById(R.id.image_line_buy);
        imageLineSell=findViewById(R.id.image_line_sell);
        tvNote=findViewById(R.id.tv_note_spread_jiaoyi);
        tvPay=findViewById(R.id.tv_pay_spread_jiaoyi);
        tvOk=findViewById(R.id.tv_ok_spread_jiaoyi);
        et1=findViewById(R.id.et1_spread_jiaoyi);
        et2=findViewById(R.id.et2_spread_jiaoyi);
        ll=findViewById(R.id.ll2_spread_jiaoyi);
        tvTotal=findViewById(R.id.tv_total_spread_jiaoyi);
        tvYue=findViewById(R.id.tv_yue_spread_jiaoyi);

        Intent intent=getIntent();
        // Both extras are kept as strings: pointrate only appears in the buy note, while point
        // appears in the sell note and is parsed as a number when a sale is confirmed.
        pointrate =intent.getStringExtra("rate");
        point =intent.getStringExtra("jifen");

        imageBack.setOnClickListener(v -> finish());

        // Recomputes the total whenever the count changes, using the price currently in et2.
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if(!TextUtils.isEmpty(editable.toString())){
                    long l=Long.parseLong(editable.toString());
                    // Counts above 1000000 are clamped. setText fires this watcher again with the
                    // clamped value, and that second pass computes the total, so this pass skips
                    // it.
                    if(l>1000000){
                        et1.setText("1000000");
                        et1.setSelection("1000000".length());
                    }else{
                        String str=et2.getText().toString().trim();
                        if(!TextUtils.isEmpty(str)){
                            //如果小数点
                            if(str.charAt(str.length()-1)==46){
                                str=str+"0";
                            }
                            // Example: a count of 3 with a price of "2." becomes "2.0", giving 3 ×
                            // 2.0 = 6.0, which AppManager.calculateProfit formats for tvTotal.
                            dInput =l*Double.valueOf(str);
                            tvTotal.setText(AppManager.calculateProfit(dInput));
                        }
                    }


                }else{
                    // An empty count resets the total, even when et2 holds a price.
                    tvTotal.setText("0.00");
                }

            }
        });
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString().trim();
                if(!TextUtils.isEmpty(editable.toString())){
                    // A leading '.' gets a leading "0". setText runs this watcher again, and this
                    // pass then carries on with str set to the new text.
                    if(editable.toString().charAt(0)==46){
                        str="0"+str;
                        et2.setText(str);
                        et2.setSelection(str.length());
                    }
                    if (str.length() >= 2) {//判断长度够不够2位数，然后判断第一位是否为0,第二位是否为小数点
                        // Removes a single leading '0' that is not followed by '.', so "05"
                        // becomes "5" while "0.5" is kept. setText re-enters this watcher with the
                        // shorter text.
                        if (str.charAt(0) == 48&&str.charAt(1)!=46) {
                            str = str.substring(1, str.length());
                            et2.setText(str);
                            et2.setSelection(str.length());
                        }
                    }
                    String str2=et1.getText().toString().trim();
                    // An empty count is treated as 0, so the total shows the formatted value of 0
                    // until a count is entered.
                    long l=0;
                    if(!TextUtils.isEmpty(str2)){
                        l=Long.parseLong(str2);
                    }
                    // A trailing '.' gets a "0" appended so that Double.valueOf sees a complete
                    // number. Both branches then store the product in dInput and display it.
                    if (str.charAt(str.length() - 1) == 46) {
                        str=str + "0";
                        dInput =l*Double.valueOf(str);
                        tvTotal.setText(AppManager.calculateProfit(dInput));

                    }else{
                        dInput =l*Double.valueOf(str);
                        tvTotal.setText(AppManager.calculateProfit(dInput));
                    }
                }else{
                    tvTotal.setText("0.00");
                }
            }
        });
        // Switching mode clears both inputs, which runs both watchers and resets the total. It
        // also swaps the hints and button text, shows the ll row only for buying, and sets
        // strType, which becomes the order's type field.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvBuy.setSelected(true);
                tvSell.setSelected(false);
                imageLineBuy.setVisibility(View.VISIBLE);
                imageLineSell.setVisibility(View.INVISIBLE);
                tvNote.setText("平台回购当前兑换汇率 "+ pointrate +":1");
                et1.setHint("请输入购买个数");
                et2.setHint("请输入购买单价");
                et1.setText("");
                et2.setText("");
                ll.setVisibility(View.VISIBLE);
                tvOk.setText("购买");
                strType="1";
            }
        });
        tvSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvBuy.setSelected(false);
                tvSell.setSelected(true);
                imageLineBuy.setVisibility(View.INVISIBLE);
                imageLineSell.setVisibility(View.VISIBLE);
                tvNote.setText("当前可出售果冻数量 "+point);
                et1.setHint("请输入出售个数");
                et2.setHint("请输入出售单价");
                et1.setText("");
                et2.setText("");
                ll.setVisibility(View.GONE);
                tvOk.setText("出售");
                strType="2";
            }
        });
        // Checks run in this order: count present, price present, price at least 0.01, and, when
        // selling, a count no greater than point. Only after all of them pass is the code dialog
        // shown.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                number=et1.getText().toString().trim();
                price=et2.getText().toString().trim();
                if(TextUtils.isEmpty(number)){
                    Toast.makeText(SpreadJiaoyiActivity.this,"请输入个数",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(price)){
                    Toast.makeText(SpreadJiaoyiActivity.this,"请输入价格",Toast.LENGTH_SHORT).show();
                }else if(Double.valueOf(price)<0.01){
                    Toast.makeText(SpreadJiaoyiActivity.this,"单价不能低于0.01",Toast.LENGTH_SHORT).show();
                }else {
                    if(strType.equals("2")){
                        // This sell-only check uses the point count from the intent; nothing on
                        // this screen updates point, so it holds the value from launch.
                        if(Double.valueOf(et1.getText().toString().trim())>Double.parseDouble(point)){
                            Toast.makeText(SpreadJiaoyiActivity.this,"积分不足",Toast.LENGTH_SHORT).show();
                        }else{
                            // getJiaoYiCodeDialog starts non-null and is only ever reassigned, so
                            // each tap that passes the checks builds and shows a new dialog under
                            // the tag "code".
                            if(getJiaoYiCodeDialog!=null){
                                getJiaoYiCodeDialog=new GetJiaoYiCodeDialog();
                                getJiaoYiCodeDialog.show(getSupportFragmentManager(),"code");
                            }
                        }
                    }else{
                        if(getJiaoYiCodeDialog!=null){
                            getJiaoYiCodeDialog=new GetJiaoYiCodeDialog();
                            getJiaoYiCodeDialog.show(getSupportFragmentManager(),"code");
                        }
                    }
                }
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SpreadJiaoyiActivity.this, PayGuoDongActivity.class);
                startActivity(intent);
            }
        });
        // The balance request is started before EventBus registration; its reply arrives through
        // mHandler, not through a subscription.
        postHttpMoney();
        EventBus.getDefault().register(this);
    }
    /**
     * Receives the code for the pending order and submits it with the current mode. number and
     * price hold the values captured by the last confirm tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRoomSure(MessageJifenCodeBack type) {
        code=type.getStrCode();
        postSpreadJiaoyi(strType);
    }
    /**
     * Shows the text of each MessageCode_msg as a toast while this screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMess(MessageCode_msg type) {
        Toast.makeText(SpreadJiaoyiActivity.this,type.getStrMsg(),Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }
    GetJiaoYiCodeDialog getJiaoYiCodeDialog =new GetJiaoYiCodeDialog();

    /**
     * Free balance from the last successful balance reply, shown in tvYue.
     */
    Double dCanUse=0.0;

    /**
     * Latest count × price product, rewritten by both text watchers.
     */
    Double dInput =0.0;
    /**
     * "1" for buy, "2" for sell; sent as the order's type field.
     */
    String strType="1";
    String point;
    String pointrate;
    /**
     * Set only by the MessageJifenCodeBack subscriber, just before the order is posted.
     */
    String code;
    String price;
    String number;

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    /**
     * Signs and posts an order. The sorted JSON becomes rawString, and HMAC-SHA1 is computed over
     * "rawString=...&nonce=...&timestamp=...". The signature fields are added only after signing,
     * so they are not part of the signed data.
     */
    public void postSpreadJiaoyi(String type) {
        // mHandler hides this progress indicator in case 0 or case 1.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("number", number);
            jsonObject.put("price", price);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Key-sorted JSON of the four order fields. The same string is signed and is also sent as
        // rawString.
        String strJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        // A 6-character random nonce and a timestamp from TimeUtils.getStamp10 go into both the
        // signed string and the body.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String resultEncodeStr;
        String baseString;

        baseString = "rawString=" + strJson + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        resultEncodeStr = HMACSHA1.encryptSHA1(baseString);
        try {
            jsonObject.put("signture", resultEncodeStr);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", strJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body sent is the JSON object holding the order fields plus the four signature
        // fields.
        strJson = jsonObject.toString();
        // The token and ukey headers come from AccountManager.INSTANCE.
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/addPointOrder")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder.content(strJson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The callbacks only post messages, so all UI work happens in mHandler: 0 on
                // failure, 1 with the response text.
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
     * Fetches the account balance with an empty signed request; the callbacks post message 2 on
     * failure and 3 with the response. Unlike postSpreadJiaoyi, it does not call showProgress,
     * though its handler cases still call hideProgress.
     */
    public void postHttpMoney() {
        JSONObject jsonObject = new JSONObject();
        String strJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String resultEncodeStr;
        String baseString;

        // When the sorted string is empty, the signed string leaves out the rawString part and
        // becomes "nonce=...&timestamp=...".
        if (TextUtils.isEmpty(strJson)) {
            baseString = "nonce=" + nonce + "&timestamp=" + timeStamp;
        } else {
            baseString = "rawString=" + strJson + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        }
        resultEncodeStr = HMACSHA1.encryptSHA1(baseString);
        try {
            jsonObject.put("signture", resultEncodeStr);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", strJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        strJson = jsonObject.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Partner/money")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder.content(strJson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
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
    Gson gson = new Gson();

    /**
     * Created with no Looper argument during the activity's construction, so handleMessage runs on
     * the main thread, where the views can be updated.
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
                    // AppManager.checkJson gates success. Only then is the server's message shown,
                    // a MessageGuadanRefresh posted on EventBus, and the screen closed.
                    if (AppManager.checkJson(SpreadJiaoyiActivity.this, msg.obj.toString())) {
                        BaseResult loginResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(SpreadJiaoyiActivity.this, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
                        MessageGuadanRefresh messageGuadanRefresh=new MessageGuadanRefresh();
                        EventBus.getDefault().post(messageGuadanRefresh);
                        finish();
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    MyMoneyResult myMoneyResult = gson.fromJson(msg.obj.toString(), MyMoneyResult.class);
                    // Only code 1 updates the balance: free_money is parsed into dCanUse and
                    // displayed through AppManager.calculateProfit.
                    if (myMoneyResult.getCode() == 1) {
                        String total_money = myMoneyResult.getData().getTotal_money();
                        String free_money = myMoneyResult.getData().getFree_money();
                        Double dTotal= Double.valueOf(Double.parseDouble(total_money));
                        dCanUse= Double.parseDouble(free_money);

                        tvYue.setText(AppManager.calculateProfit(dCanUse));

                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

}
