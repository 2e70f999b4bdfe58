/*
 * Shows one reward record. onCreate reads the record id from the launching intent and immediately
 * posts a signed request for it. The reply reaches mHandler as what 1 (what 0 on failure), and the
 * handler fills in name, phone, delivery type, date and address, with the delivery type deciding
 * whether the address row is visible. onDestroy discards queued messages, so a late reply can't
 * touch a destroyed screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.braritec.gdzf.view.httpresult.RewardDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetailActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvName;
    TextView tvPhone;
    TextView tvType;
    LinearLayout llAddress;
    TextView tvTime;
    TextView tvAddress;
    /**
     * Record id from the intent extra "id"; it is the only business field sent in the request.
     */
    String id = "";
    Gson gson = new Gson();

    /**
     * Created on the main thread, so handleMessage runs on the UI thread, where the text views are
     * set.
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
                    if (AppManager.checkJson(RewardDetailActivity.this, msg.obj.toString())) {
                        RewardDetailResult detailResult = gson.fromJson(msg.obj.toString(), RewardDetailResult.class);
                        // Views are filled only on code 1. Any other code changes nothing on
                        // screen except hiding the progress indicator.
                        if (detailResult.getCode() == 1) {
                            tvName.setText(detailResult.getData().getReward());
                            tvPhone.setText(detailResult.getData().getPhone());
                            String type = detailResult.getData().getType();
                            // Type "1" hides the address row and "2" shows it. Any other value
                            // leaves both the type text and the row as the layout set them.
                            if (type.equals("1")) {
                                tvType.setText("自取");
                                llAddress.setVisibility(View.GONE);
                            } else if (type.equals("2")) {
                                tvType.setText("邮寄");
                                llAddress.setVisibility(View.VISIBLE);
                            }
                            // The server time is in seconds, and appending "000" turns it into
                            // milliseconds for stampToDateDay, e.g. 1234567890 becomes
                            // 1234567890000.
                            tvTime.setText(TimeUtils.stampToDateDay(detailResult.getData().getTime() + "000"));
                            // The address is set even when its row is hidden.
                            tvAddress.setText(detailResult.getData().getAddress());
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);

        imageBack = findViewById(R.id.image_back_reward_detail);
        tvName = findViewById(R.id.tv_title_reward_detail);
        tvPhone = findViewById(R.id.tv_phone_reward_detail);
        tvTime = findViewById(R.id.tv_time_reward_detail);
        tvType = findViewById(R.id.tv_type_reward_detail);
        llAddress = findViewById(R.id.ll_address_reward_detail);
        tvAddress = findViewById(R.id.tv_address_reward_detail);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read before the request is built, since postRewardDetail puts it into the body.
        id = getIntent().getStringExtra("id");
        postRewardDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Signs the request the same way as the registration screen: only the id goes into rawString,
     * and signture, timestamp, nonce and rawString are added afterwards. It also sends the stored
     * token and ukey as extra headers, so the request is made for the logged-in account.
     */
    public void postRewardDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String noncestr = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + jsonStr + "&nonce=" + noncestr + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noncestr);
            jsonObject.put("rawString", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Task/rewardMoreinfo")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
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
