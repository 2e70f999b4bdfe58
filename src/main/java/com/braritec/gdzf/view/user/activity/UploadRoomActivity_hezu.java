/*
 * Lets the user set the price, the area and, optionally, the deposit of one room, then submits
 * them in a signed JSON POST. The room's id, name, order and type arrive as intent extras, and
 * type "7" switches the deposit off entirely. The confirm button checks the inputs before
 * postHttpUp runs. The callback passes the result to mHandler, which on a success code informs
 * other screens through two EventBus messages and closes the activity.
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
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgRoomUpDownDeleteSuccess;
import com.braritec.gdzf.view.user.message.MsgUploadRoomSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

//合租上传房间
public class UploadRoomActivity_hezu extends BaseActivity {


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

    String name = "";
    String id = "";
    String price = "";
    String area = "";
    /**
     * "1" means a deposit must be entered, "0" is set by the second deposit option, and an empty
     * value (type "7") leaves both deposit fields out of the request.
     */
    String deposit_set = "1";
    String deposit = "";
    String room_order = "";
    String type="";


    Gson gson = new Gson();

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

        // For type "7" the empty deposit_set makes the click handler skip the deposit check and
        // makes postHttpUp omit deposit_set and deposit; the deposit row and its divider are
        // hidden.
        if (!TextUtils.isEmpty(type)&&type.equals("7")){
            deposit_set = "";
            deposit = "";
            llYajin.setVisibility(View.GONE);
            viewYajin.setVisibility(View.GONE);
        }
        // Without a name the title is built from the room order, so room_order "3" shows "卧室3".
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        } else {
            tvName.setText("卧室" + room_order);
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read again on each tap and stored in fields, so postHttpUp and
                // the success events later use exactly what was submitted.
                price = etPrice.getText().toString();
                area = etMianji.getText().toString();
                deposit = etYajin.getText().toString();

                // Checks run in order and only the first missing value gets a toast; price "1500"
                // with an empty area shows the area message and sends nothing. A deposit is
                // required only while deposit_set is "1".
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(UploadRoomActivity_hezu.this, "请输入价格", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(area)) {
                    Toast.makeText(UploadRoomActivity_hezu.this, "请输入面积", Toast.LENGTH_SHORT).show();
                } else if (deposit_set.equals("1") && TextUtils.isEmpty(deposit)) {
                    Toast.makeText(UploadRoomActivity_hezu.this, "请输入押金", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpUp();
                }
            }
        });


    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_upload_room);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvName = findViewById(R.id.tv_name_upload_room);
        tvYajin1 = findViewById(R.id.tv_yajin1_upload_room);
        tvYajin2 = findViewById(R.id.tv_yajin2_upload_room);
        tvOk = findViewById(R.id.tv_ok_upload_room);

        etMianji = findViewById(R.id.et_mianji_upload_room);
        etPrice = findViewById(R.id.et_price_upload_room);
        etYajin = findViewById(R.id.et_yajin_upload_room);

        // Selecting the first option at start matches the default deposit_set of "1".
        tvYajin1.setSelected(true);

        llMianji = findViewById(R.id.ll_mianji_upload_room);
        viewMianji = findViewById(R.id.view_mianji_upload_room);
        llYajin = findViewById(R.id.ll_yajin_upload_room);
        viewYajin = findViewById(R.id.view_yajin_upload_room);

        etPrice.requestFocus();
        // The first option requires a deposit: the field takes decimal numbers, is cleared and
        // focused, and the soft keyboard is opened for it.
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
                etYajin.requestFocus();
                KeybordS.openKeybord(etYajin, UploadRoomActivity_hezu.this);
            }
        });
        // The second option sets deposit_set to "0", clears the field and makes it TYPE_NULL so
        // the soft keyboard does not type into it; with the field empty, postHttpUp sends
        // deposit_set without a deposit.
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
                KeybordS.closeKeybord(etYajin, UploadRoomActivity_hezu.this);
            }
        });

    }

    @Override
    public @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    Toast.makeText(UploadRoomActivity_hezu.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    if (AppManager.checkJson(UploadRoomActivity_hezu.this, msg.obj.toString())) {
                        BaseResult bean = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        // Only code 1 counts as success: the server's message is shown,
                        // MsgUploadRoomSuccess carries the submitted area and price to its
                        // subscribers, MsgRoomUpDownDeleteSuccess is posted without data, and the
                        // activity closes. Any other code keeps the screen open so the user can
                        // change values and submit again.
                        if (bean.getCode() == 1) {
                            Toast.makeText(UploadRoomActivity_hezu.this, bean.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                            //刷新上一级的合租房间面积和价格
                            MsgUploadRoomSuccess m = new MsgUploadRoomSuccess();
                            m.setArea(area);
                            m.setPrice(price);
                            EventBus.getDefault().post(m);
                            //再次刷新 上架下架的列表
                            MsgRoomUpDownDeleteSuccess mm=new MsgRoomUpDownDeleteSuccess();
                            EventBus.getDefault().post(mm);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    //提交合租房间的价格、面积和押金
    public void postHttpUp() {
        showProgress();
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("price", price);
            jsonObject.put("area", area);
            // Deposit fields are nested: deposit is sent only when deposit_set is non-empty and
            // deposit itself is non-empty. For example, deposit_set "0" with an empty field sends
            // only deposit_set "0", and type "7" sends neither.
            if (!TextUtils.isEmpty(deposit_set)) {
                jsonObject.put("deposit_set", deposit_set);
                if (!TextUtils.isEmpty(deposit)) {
                    jsonObject.put("deposit", deposit);
                }
            }
            // room_order is added only when the intent supplied one.
            if (!TextUtils.isEmpty(room_order)) {
                jsonObject.put("room_order", room_order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in the list request, rawString covers only the room fields and is computed before the
        // signing fields are added to the same object.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" +
                timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // Both callbacks of this request only post to mHandler, which does all toasts, events and
        // finishing on its own thread.
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/reFreshHouse");
        postStringBuilder
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2");
        postStringBuilder
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder.content(json)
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
}
