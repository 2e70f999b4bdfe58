/*
 * Lets the user submit a price, an area and optionally a deposit for the room identified by the
 * "id" extra. onCreate reads the intent extras, hides the deposit row for type "7", and wires the
 * confirm button. The button's click copies the inputs into fields, validates them and calls
 * postHttpUp. postHttpUp builds and signs the JSON body, posts it to Api/House/reFreshHouse, and
 * both callbacks hand the result to mHandler. On a server code of 1 the handler broadcasts two
 * EventBus events and closes the screen. deposit_set is shared state: the two deposit toggles set
 * it, validation reads it, and postHttpUp decides from it which deposit keys to send.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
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
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRoomUpDownDeleteSuccess;
import com.braritec.gdzf.view.user.message.MessageUploadRoomSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRoomActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvName;
    TextView tvYajin1;
    TextView tvYajin2;
    TextView tvOk;
    EditText etMianji;
    EditText etPrice;
    EditText etYajin;
    LinearLayout llMianji;
    View viewMianji;
    LinearLayout llYajin;
    View viewYajin;

    /**
     * Display name; when it is empty, onCreate shows a label built from room_order instead.
     */
    String name = "";
    String id = "";
    String price = "";
    String area = "";
    /**
     * Deposit mode: "1" requires an amount, "0" means no deposit, and "" (type "7") leaves out
     * both deposit keys. It starts as "1" to match the first toggle, which initView selects.
     */
    String deposit_set = "1";
    String deposit = "";
    /**
     * Optional; it is sent only when non-empty.
     */
    String room_order = "";
    // "7" hides the deposit input and sends no deposit
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_room);
        initView();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        room_order = intent.getStringExtra("room_order");
        type = intent.getStringExtra("type");
        // Clearing deposit_set here does two things: it skips the deposit check on submit, and it
        // makes postHttpUp leave out deposit_set and deposit. Hiding the row keeps the toggles
        // that would reset it out of reach.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("7")) {
                deposit_set="";
                deposit="";
                llYajin.setVisibility(View.GONE);
                viewYajin.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(name))
            tvName.setText(name);
        else
            tvName.setText("卧室" + room_order);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inputs are copied into fields because postHttpUp sends them and the handler
                // later reuses area and price for the success event. The checks run in the order
                // price, area, deposit, so only the first missing value is reported. For example,
                // deposit_set "0" with an empty deposit box passes and posts.
                price = etPrice.getText().toString();
                area = etMianji.getText().toString();
                deposit = etYajin.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(UploadRoomActivity.this, "请输入价格", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(area)) {
                    Toast.makeText(UploadRoomActivity.this, "请输入面积", Toast.LENGTH_SHORT).show();
                } else if (deposit_set.equals("1") && TextUtils.isEmpty(deposit)) {
                    Toast.makeText(UploadRoomActivity.this, "请输入押金", Toast.LENGTH_SHORT).show();
                }else{
                    postHttpUp();
                }


            }
        });


    }

    private void initView() {

        imageBack = (ImageView) findViewById(R.id.image_back_upload_room);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvName = (TextView) findViewById(R.id.tv_name_upload_room);
        tvYajin1 = (TextView) findViewById(R.id.tv_yajin1_upload_room);
        tvYajin2 = (TextView) findViewById(R.id.tv_yajin2_upload_room);
        tvOk = (TextView) findViewById(R.id.tv_ok_upload_room);
        etMianji = (EditText) findViewById(R.id.et_mianji_upload_room);
        etPrice = (EditText) findViewById(R.id.et_price_upload_room);
        etYajin = (EditText) findViewById(R.id.et_yajin_upload_room);

        // This default selection matches the initial "1" of deposit_set.
        tvYajin1.setSelected(true);

        llMianji = (LinearLayout) findViewById(R.id.ll_mianji_upload_room);
        viewMianji = findViewById(R.id.view_mianji_upload_room);
        llYajin = (LinearLayout) findViewById(R.id.ll_yajin_upload_room);
        viewYajin = findViewById(R.id.view_yajin_upload_room);

        // Switches to deposit-required mode: decimal numeric input, cleared text and a prompt
        // hint.
        tvYajin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvYajin1.setSelected(true);
                tvYajin2.setSelected(false);
                deposit_set = "1";
                etYajin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setHint("请输入押金");
            }
        });

        // Switches to no-deposit mode. TYPE_NULL stops the soft keyboard from editing the box, and
        // the text is cleared, so deposit is normally empty when the form is submitted.
        tvYajin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvYajin1.setSelected(false);
                tvYajin2.setSelected(true);
                deposit_set = "0";
                etYajin.setInputType(InputType.TYPE_NULL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setHint("");
            }
        });

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Used by mHandler to parse the response into BaseResult.
     */
    Gson gson = new Gson();

    /**
     * The body always holds id, price and area. deposit_set is added only when it is non-empty,
     * and deposit only inside that case and when it is filled; room_order is added only when
     * non-empty. For example, type "7" sends just id, price, area and possibly room_order. Signing
     * then follows the same steps as the other requests: the sorted JSON, nonce and timestamp go
     * into rawString, which is hashed with HMACSHA1, and the signing fields are added after the
     * hash.
     */
    public void postHttpUp() {
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("price", price);
            jsonObject.put("area", area);
            if (!TextUtils.isEmpty(deposit_set)) {
                jsonObject.put("deposit_set", deposit_set);
                if (!TextUtils.isEmpty(deposit)) {
                    jsonObject.put("deposit", deposit);
                }
            }
            if (!TextUtils.isEmpty(room_order)) {
                jsonObject.put("room_order", room_order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortedJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String rawString = "rawString=" + sortedJson + "&nonce=" + randString + "&timestamp=" + timeStamp;
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", sortedJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The callbacks only forward to mHandler: what 0 for a failed request, and what 1 with the
        // raw body in obj.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/reFreshHouse").addHeader("Accept-Language", "zh").addHeader("Version", "2.0.6").addHeader("Platform", "android").addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey()).content(json)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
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
                });

    }

    /**
     * what 0 hides the progress and reports a network failure. what 1 parses the body only if
     * AppManager.checkJson accepts it. With code 1 it shows the server message, posts
     * MessageUploadRoomSuccess carrying the submitted area and price, posts
     * MessageRoomUpDownDeleteSuccess for listeners, and finishes. Any other code leaves the screen
     * open with only the progress hidden.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    Toast.makeText(UploadRoomActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    if (AppManager.checkJson(UploadRoomActivity.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            Toast.makeText(UploadRoomActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            MessageUploadRoomSuccess messageUploadRoomSuccess=new MessageUploadRoomSuccess();
                            messageUploadRoomSuccess.setArea(area);
                            messageUploadRoomSuccess.setPrice(price);
                            EventBus.getDefault().post(messageUploadRoomSuccess);
                            MessageRoomUpDownDeleteSuccess roomUpDownDeleteSuccess=new MessageRoomUpDownDeleteSuccess();
                            EventBus.getDefault().post(roomUpDownDeleteSuccess);
                            finish();
                        }
                    }
                    // Runs on every what-1 path, including after finish, so the progress indicator
                    // never stays up.
                    hideProgress();
                    break;
            }
        }
    };

}
