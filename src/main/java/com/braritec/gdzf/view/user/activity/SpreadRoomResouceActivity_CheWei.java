/*
 * Gathers and submits a parking-space listing. Place and listing fields arrive as intent extras in
 * onCreate. Price and phone come from edit texts, the space type from an options picker, the
 * description from a MessagePutInBack event, and the licence URL and id from a MessageRoomCard
 * event. Once the next button's checks pass, postHttpSpread builds a JSON body, signs it with a
 * nonce and timestamp, and posts it to Api/House/addHouse. The HTTP callbacks pass the outcome to
 * mHandler, which shows a failure toast or closes the screen on success.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.braritec.gdzf.view.user.message.MessagePutInBack;
import com.braritec.gdzf.view.user.message.MessageRoomCard;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SpreadRoomResouceActivity_CheWei extends BaseActivity {
    ImageView imageBack;
    LinearLayout llType;
    LinearLayout llMiaoshu;
    LinearLayout llChanquan;
    EditText etPhone;
    EditText etPrice;
    TextView tvType;
    TextView tvMiaoshu;
    TextView tvChanquan;
    TextView tvNext;

    /**
     * Options for the type picker, added in initCheweiTypePickerView; a chosen index plus one
     * becomes park_type.
     */
    private ArrayList<String> level1 = new ArrayList<>();
    OptionsPickerView pvCheweiType;

    /**
     * Copied from intent extras in onCreate and sent unchanged in the request body.
     */
    String pid = "";
    String cid = "";
    String aid = "";
    String hotid = "";
    String type = "";
    String name = "";
    String address = "";
    String coordinate = "";

    String price = "";
    String house_desc = "";
    String phone = "";
    /**
     * Defaults to "1", the code the first picker option produces, so it matches the picker's
     * initial position even if no choice is ever confirmed.
     */
    String park_type = "1";
    /**
     * Both are set only by fangchanzhengBack; an empty licence blocks submission.
     */
    String licence = "";
    String licence_id = "";

    Gson gson = new Gson();

    /**
     * As a field initializer, the no-argument Handler binds to the looper of the thread that
     * builds the activity, the main thread. what 0 means the request failed; what 1 carries the
     * response body in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    // Failure path: the progress shown by postHttpSpread is hidden before the
                    // toast.
                    Toast.makeText(SpreadRoomResouceActivity_CheWei.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // AppManager.checkJson gates parsing. Only a result code of 1 shows the server
                    // message and closes the screen; any other code leaves the form open for
                    // another try.
                    if (AppManager.checkJson(SpreadRoomResouceActivity_CheWei.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            Toast.makeText(SpreadRoomResouceActivity_CheWei.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    // Reached on every case-1 path, including after finish, so the progress is
                    // dismissed whatever the response was.
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_room_resouce__che_wei);

        Intent intent = getIntent();
        // An absent extra makes its field null in place of the "" initializer.
        type = intent.getStringExtra("type");
        pid = intent.getStringExtra("pid");
        cid = intent.getStringExtra("cid");
        aid = intent.getStringExtra("aid");
        hotid = intent.getStringExtra("hotid");
        name = intent.getStringExtra("name");
        address = intent.getStringExtra("address");
        coordinate = intent.getStringExtra("coordinate");

        imageBack = findViewById(R.id.image_back_spread_chewei);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llType = findViewById(R.id.ll_chewei_type_spread);
        llMiaoshu = findViewById(R.id.ll_chewei_miaoshu_spread);
        llChanquan = findViewById(R.id.ll_chewei_chanquan_spread);
        etPhone = findViewById(R.id.et_phone_chewei_spread);
        etPrice = findViewById(R.id.et_price_chewei_spread);
        tvType = findViewById(R.id.tv_type_chewei_spread);
        tvMiaoshu = findViewById(R.id.tv_miaoshu_chewei_spread);
        tvChanquan = findViewById(R.id.tv_chanquan_chewei_spread);
        tvNext = findViewById(R.id.tv_next_spread_chewei);

        // Must run before the listeners below can use pvCheweiType; they still null-check it.
        initCheweiTypePickerView();

        // The row and its text view behave the same: the keyboard is hidden first so it does not
        // cover the picker, and the wheel is reset to the first option on every open.
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                if (pvCheweiType != null) {
                    pvCheweiType.setSelectOptions(0);
                    pvCheweiType.show();
                }
            }
        });
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                if (pvCheweiType != null) {
                    pvCheweiType.setSelectOptions(0);
                    pvCheweiType.show();
                }
            }
        });

        // Both open PutIn2Activity with type "5", and miaoShu accepts only events whose kind is
        // "5", so events with any other kind leave the description unchanged.
        llMiaoshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpreadRoomResouceActivity_CheWei.this, PutIn2Activity.class);
                intent.putExtra("type", "5");
                intent.putExtra("title", "车位描述");
                startActivity(intent);
            }
        });
        tvMiaoshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpreadRoomResouceActivity_CheWei.this, PutIn2Activity.class);
                intent.putExtra("type", "5");
                intent.putExtra("title", "车位描述");
                startActivity(intent);
            }
        });

        // No result is awaited here; licence and licence_id change only when fangchanzhengBack
        // receives a MessageRoomCard.
        llChanquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpreadRoomResouceActivity_CheWei.this, ChoosePicActivity.class);
                startActivity(intent);
            }
        });
        tvChanquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpreadRoomResouceActivity_CheWei.this, ChoosePicActivity.class);
                startActivity(intent);
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are copied before validation, so they hold the latest input even when
                // a check fails; the description is read from tvMiaoshu, not from an edit text.
                price = etPrice.getText().toString();
                phone = etPhone.getText().toString();
                house_desc = tvMiaoshu.getText().toString();
                // Checks run in the order price, type, phone, licence, and only the first failure
                // is shown; with both price and phone empty, only the price message appears.
                if (TextUtils.isEmpty(etPrice.getText().toString())) {
                    Toast.makeText(SpreadRoomResouceActivity_CheWei.this, "请输入价格", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tvType.getText().toString())) {
                    Toast.makeText(SpreadRoomResouceActivity_CheWei.this, "请选择车位类型", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(SpreadRoomResouceActivity_CheWei.this, "请输入电话", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(licence)) {
                    Toast.makeText(SpreadRoomResouceActivity_CheWei.this, "请上传产权证明", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpSpread();
                }
            }
        });

        // Registered last, after the views that the subscribers write to have been found.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void miaoShu(MessagePutInBack back) {
        // Only kind "5" updates tvMiaoshu; its text becomes house_desc at the next tap on the next
        // button.
        if (back.getKind().equals("5")) {
            tvMiaoshu.setText(back.getContent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fangchanzhengBack(MessageRoomCard card) {
        // Each event replaces both values, so the last card received is the one submitted.
        licence = card.getAc_url();
        licence_id = card.getAc_id();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 隐藏键盘
     */
    protected void hideInputKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView gives null before the window's decor view exists; in that case the
        // keyboard is left alone.
        View currView = getWindow().peekDecorView();
        if (currView != null) {
            imm.hideSoftInputFromWindow(currView.getWindowToken(), 0);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    private void initCheweiTypePickerView() {
        level1.add(new String("地上"));
        level1.add(new String("地下"));

        pvCheweiType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = level1.get(options1);
                tvType.setText(tx);
                // Maps wheel position to a code: index 0 gives "1" and index 1 gives "2".
                park_type = "" + (options1 + 1);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the wheel's current position to onOptionsSelect above,
                        // which updates tvType and park_type before the picker closes.
                        pvCheweiType.returnData();
                        pvCheweiType.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel resets the wheel to the first option without calling returnData,
                        // so tvType and park_type keep their previous values.
                        pvCheweiType.setSelectOptions(0);
                        pvCheweiType.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        })
                .setOutSideCancelable(false)
                .build();
        // Only the first wheel is filled; the second and third levels get null.
        pvCheweiType.setNPicker(level1, null, null);
        pvCheweiType.setSelectOptions(0, 0, 0);
    }

    //connect http
    public void postHttpSpread() {
        // The progress stays up until mHandler handles the result message.
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", pid);
            jsonObject.put("cid", cid);
            jsonObject.put("aid", aid);
            jsonObject.put("hotid", hotid);
            jsonObject.put("type", type);
            jsonObject.put("name", name);
            jsonObject.put("address", address);
            jsonObject.put("coordinate", coordinate);

            jsonObject.put("park_type", park_type);
            jsonObject.put("price", price);
            jsonObject.put("phone", phone);
            // house_desc is left out of the body when empty; every other field is put even when
            // empty.
            if (!TextUtils.isEmpty(house_desc)) {
                jsonObject.put("house_desc", house_desc);
            }
            jsonObject.put("licence_id", licence_id);
            jsonObject.put("licence", licence);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString is Gson's serialization of the JSONObject, reordered by
        // SignUtils.getAscOrderStringByJson. It is taken before the signature fields are added, so
        // those four keys are not in the signed text.
        String rawString = gson.toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        // A new 6-character nonce and a fresh getStamp10 timestamp are made on every call, so two
        // submissions of the same form get different signatures.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        // The signed text has the form "rawString=<sorted json>&nonce=<6
        // chars>&timestamp=<stamp>". The server must rebuild the same string.
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        try {
            // Added after signing, so the body sent holds the listing fields twice: once as
            // top-level keys and once inside rawString.
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String postStr = jsonObject.toString();

        // token and ukey are read from AccountManager at the time of the call; the JSON goes as
        // the raw body with a UTF-8 JSON media type.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/addHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks only post a message to mHandler; all UI work happens in
                        // handleMessage.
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
