/*
 * Shows a rental contract preview filled from intent extras and, when the create button is tapped,
 * posts a signed request to create the contract. The reply comes back on an OkHttp callback and is
 * forwarded to mHandler as message 0 on failure or message 1 with the response body. On server
 * code 1 the handler fills the contract number and party details from the server data, posts
 * MsgCreateContract through EventBus, opens MyHeTongActivity_hezu and finishes. The destroyed flag
 * set in onDestroy makes the handler ignore any message that arrives afterwards.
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
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.CreateContractResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgCreateContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity_hezu extends BaseActivity {

    /**
     * The empty initial values are overwritten in onCreate by getStringExtra, which returns null
     * for any extra the caller did not supply.
     */
    String jia = "";
    String yi = "";
    String info = "";
    String time = "";
    String sumPrice = "";
    String address = "";
    String price = "";
    String sum = "";
    String yajin = "";
    String contractTime = "";
    /**
     * Contract record id sent to the server together with contractTime as "validity".
     */
    String strId = "";
    String part_type = "";
    String deposit_type = "";


    ImageView imageBack;
    TextView tvContractId,tvJia,tvYi,tvJiaId,tvYiId,tvAddress,tvInfo,tvYuezu,tvSum,tvZuqi,tvYajin,tvYajinFangshi,tvCreate;

    String kind1 = "";
    String kind2 = "";

    Gson gson = new Gson();
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);

        Intent intent = getIntent();
        info = intent.getStringExtra("info");
        // sumPrice and sum both read the "sum" extra; only sum is displayed.
        sumPrice = intent.getStringExtra("sum");
        time = intent.getStringExtra("time");

        jia = intent.getStringExtra("jia");
        yi = intent.getStringExtra("yi");
        price = intent.getStringExtra("price");
        sum = intent.getStringExtra("sum");
        address = intent.getStringExtra("address");

        yajin = intent.getStringExtra("yajin");
        contractTime = intent.getStringExtra("contractTime");
        strId = intent.getStringExtra("id");
        part_type = intent.getStringExtra("part_type");
        deposit_type = intent.getStringExtra("deposit_type");


        imageBack = findViewById(R.id.image_back_contract);
        tvContractId = findViewById(R.id.tv_id_contact);

        tvJia = findViewById(R.id.tv_jia_contact);
        tvYi = findViewById(R.id.tv_yi_contact);
        tvJiaId = findViewById(R.id.tv_jia_id_contact);
        tvYiId = findViewById(R.id.tv_yi_id_contact);
        tvAddress = findViewById(R.id.tv_address_contract);
        tvInfo = findViewById(R.id.tv_info_constract);
        tvYuezu = findViewById(R.id.tv_yuzu_contract);
        tvSum = findViewById(R.id.tv_zujin_sum_contract);
        tvZuqi = findViewById(R.id.tv_zuqi_contract);
        tvYajin = findViewById(R.id.tv_yajin_contract);
        tvCreate = findViewById(R.id.tv_create_contract);
        tvYajinFangshi = findViewById(R.id.tv_yajinfangshi_contract);


        tvJia.setText(jia);
        tvYi.setText(yi);
        tvAddress.setText(address);
        tvInfo.setText(info);
        tvYuezu.setText(price);
        tvSum.setText(sum);
        tvZuqi.setText(time + "");
        tvAddress.setText(address);
        // The deposit clause is fixed text with the yajin amount inserted, e.g. yajin "1500"
        // yields the sentence with 1500 as the yuan amount.
        String yajinStr = "(三)押金：人民币" + yajin + "元，押金暂存于示例租房平台，待合同解除后，经甲乙双方无异议，可退回乙方账户。";

        tvYajin.setText(yajinStr);

        tvYajinFangshi.setText(deposit_type);


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The action is chosen by the button's displayed text, so only the "生成合同" label
                // sends the create request.
                if(tvCreate.getText().toString().equals("生成合同")){
                    postHttpCreateContract();
                }
                else if(tvCreate.getText().toString().equals("前往支付")){

                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen destroyed and drops queued results so a late reply does not update
        // views or start an activity after this screen is destroyed.
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Failure path: notifies the user and hides the progress shown by
                    // postHttpCreateContract, leaving the screen open for another try.
                    ToastUtils.showToast(ContactActivity_hezu.this, "生成合同失败");
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(ContactActivity_hezu.this, msg.obj.toString())) {
                        CreateContractResult result = gson.fromJson(msg.obj.toString(), CreateContractResult.class);
                        ToastUtils.showToast(ContactActivity_hezu.this, result.getMsg());
                        // Any other code only shows the server message and keeps the user on this
                        // screen.
                        if (result.getCode() == 1) {
                            // Server values replace the intent-supplied party names and address,
                            // and add the contract number and ID card fields that onCreate leaves
                            // unset.
                            tvContractId.setText(result.getData().getContract_num());
                            tvJia.setText(result.getData().getOwner_name());
                            tvJiaId.setText(result.getData().getOwner_idcard());
                            tvYi.setText(result.getData().getUse_name());
                            tvYiId.setText(result.getData().getUse_idcard());
                            tvAddress.setText(result.getData().getAddress());

                            // The event is posted before navigating, so screens already listening
                            // learn of the new contract before this one finishes.
                            MsgCreateContract msgCreateContract = new MsgCreateContract();
                            EventBus.getDefault().post(msgCreateContract);

                            Intent intent = new Intent(ContactActivity_hezu.this,MyHeTongActivity_hezu.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    hideProgress();
                    break;

            }
        }
    };



    public void  postHttpCreateContract(){

        // Paired with hideProgress in both handler branches, so each request path ends by hiding
        // it.
        showProgress();

        JSONObject data = new JSONObject();
        try {
            // Only id and validity form the signed payload; the signature fields are added to the
            // same object afterwards.
            data.put("id", strId);
            data.put("validity", contractTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same signing scheme as the photo upload: ordered rawString, nonce and timestamp joined,
        // then HMAC-SHA1 signed; the nonce and timestamp placed in the body must be the ones used
        // here.
        String rawString = new Gson().toJson(data);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = TextUtils.getRandString(6);
        String currentTime = TimeUtils.getStamp10();
        String encryptStr = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+currentTime;
        String signture = HMACSHA1.encryptSHA1(encryptStr);
        try {
            data.put("signture", signture);
            data.put("timestamp", currentTime);
            data.put("nonce", nonce);
            data.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole object, payload plus signature fields, is sent as the JSON body.
        String param = data.toString();
        String url = AppValue.APP_URL + "Api/Member/createContract";


        // Posted as a raw JSON string rather than a form, with the session token and ukey from
        // AccountManager as headers.
        PostStringBuilder stringBuilder =  OkHttpUtils.postString().url(url)
                .addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")

                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));




        // The callbacks touch no views and only queue a message, so all view updates run in
        // handleMessage on the handler's thread.
        stringBuilder.build().execute(new StringCallback() {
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
                                      }
        );


    }


}
