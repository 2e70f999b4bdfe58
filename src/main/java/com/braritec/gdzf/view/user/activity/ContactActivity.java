/*
 * Displays a rental contract draft filled from intent extras and, when the create button is
 * tapped, posts a signed JSON request to the createContract endpoint. The HTTP callback does not
 * touch views itself. It hands an error (what 0) or the response body (what 1) to mHandler, which
 * on code 1 fills in the contract number, both parties' names and ID numbers and the address, then
 * opens MyHeTongActivity_hezu and finishes. onDestroy sets the destroyed flag and clears the
 * handler queue, so a late response cannot reach the views.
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
import com.braritec.gdzf.view.user.message.MessageCreateContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvContractId;
    TextView tvJia;
    TextView tvYi;
    TextView tvJiaId;
    TextView tvYiId;
    TextView tvAddress;
    TextView tvInfo;
    TextView tvYuezu;
    TextView tvSum;
    TextView tvZuqi;
    TextView tvYajin;
    TextView tvCreate;
    TextView tvYajinFangshi;

    /**
     * These are copied from the launching intent in onCreate. getStringExtra yields null for any
     * extra the caller did not put, and that null then reaches setText or the request body.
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
    String strId = "";
    String part_type = "";
    String deposit_type = "";
    String kind1 = "";
    String kind2 = "";

    Gson gson = new Gson();
    /**
     * Set in onDestroy and checked first in handleMessage, so no message is processed after the
     * screen is torn down.
     */
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        Intent intent = getIntent();
        info = intent.getStringExtra("info");
        sumPrice = intent.getStringExtra("sum");
        time = intent.getStringExtra("time");
        jia = intent.getStringExtra("jia");
        yi = intent.getStringExtra("yi");
        price = intent.getStringExtra("price");
        sum = intent.getStringExtra("sum");
        address = intent.getStringExtra("address");
        yajin = intent.getStringExtra("yajin");
        // contractTime and id are not shown on screen; they are the only two fields sent in the
        // create request.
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
        // String concatenation turns a missing "time" extra into the literal text "null" rather
        // than an empty view.
        tvZuqi.setText("" + time);
        tvAddress.setText(address);
        // The deposit amount is embedded in a fixed Chinese sentence saying that the deposit in
        // RMB is held by the rental platform and returned to the tenant's account after the
        // contract ends without dispute.
        tvYajin.setText("(三)押金：人民币" + yajin + "元，押金暂存于示例租房平台，待合同解除后，经甲乙双方无异议，可退回乙方账户。");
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
                // The button's label decides the action, and only the label 生成合同 ("generate
                // contract") sends the request. The MessageCreateContract event is posted right
                // away, before the server answers and whatever it returns.
                if (tvCreate.getText().toString().equals("生成合同")) {
                    postHttpCreateContract();
                    MessageCreateContract message = new MessageCreateContract();
                    EventBus.getDefault().post(message);
                } else if (tvCreate.getText().toString().equals("前往支付")) {

                }
            }
        });
    }


    /**
     * The Handler is created during construction on the main thread, so HTTP outcomes are
     * processed there. It holds a reference to the activity, and onDestroy removes all its pending
     * messages.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                // On a network failure it shows a fixed failure toast and hides the progress
                // started by postHttpCreateContract.
                case 0:
                    ToastUtils.showToast(ContactActivity.this, "生成合同失败");
                    hideProgress();
                    break;
                case 1:
                    // Only a body accepted by AppManager.checkJson is parsed. The server's msg is
                    // toasted whatever its code, and only code 1 fills the views and navigates
                    // away, so on any other code the user stays on the draft.
                    if (AppManager.checkJson(ContactActivity.this, msg.obj.toString())) {
                        CreateContractResult result = gson.fromJson(msg.obj.toString(), CreateContractResult.class);
                        ToastUtils.showToast(ContactActivity.this, result.getMsg());
                        if (result.getCode() == 1) {
                            tvContractId.setText(result.getData().getContract_num());
                            tvJia.setText(result.getData().getOwner_name());
                            tvJiaId.setText(result.getData().getOwner_idcard());
                            tvYi.setText(result.getData().getUse_name());
                            tvYiId.setText(result.getData().getUse_idcard());
                            tvAddress.setText(result.getData().getAddress());
                            Intent intent = new Intent(ContactActivity.this, MyHeTongActivity_hezu.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after both accepted and rejected responses, including after
                    // finish(), so the indicator from postHttpCreateContract is dismissed.
                    hideProgress();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen destroyed and drops pending messages so a late response cannot update
        // views or start an activity after this screen is gone.
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Builds the body from id and validity, signs it and sends it; the result arrives only as an
     * mHandler message. The showProgress call here is paired with hideProgress in both handler
     * cases.
     */
    public void postHttpCreateContract() {
        showProgress();
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", strId);
            obj.put("validity", contractTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //sign相关
        String raw = SignUtils.getAscOrderStringByJson(new Gson().toJson(obj));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text has the fixed layout rawString=<raw>&nonce=<nonce>&timestamp=<ts>, with
        // a 6-character random nonce. raw is built from obj while it holds only id and validity,
        // so any field put into obj before that point changes what is signed.
        String m = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(m);
        try {
            // The signature is sent under the key signture, together with the same raw, nonce and
            // timestamp used to build m.
            obj.put("signture", sign);
            obj.put("timestamp", timestamp);
            obj.put("nonce", nonce);
            obj.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String re = obj.toString();
        // The token and ukey headers are read from AccountManager at send time.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/createContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(re)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both outcomes go through mHandler, so all view updates happen in
                        // handleMessage, where the destroyed check applies.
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
}
