/*
 * Shows the signed-in user's name, sex and ID-card number on one screen. onCreate binds the views
 * and immediately calls postHttpMyInfo, which shows a progress indicator, builds a signed JSON
 * body and posts it with the account's token and ukey headers. The HTTP callbacks touch no views;
 * they forward a Message to mHandler, with what 0 on failure and what 1 carrying the raw response
 * text. The handler, created on the main thread with the activity, parses the reply, fills the
 * views and hides the progress indicator in both cases.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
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
import com.braritec.gdzf.view.httpresult.PersonInfoResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity_hezu extends BaseActivity {

    ImageView imageBack;
    TextView tvName, tvSex, tvID;
    /**
     * Used only by the handler to parse the reply; postHttpMyInfo builds its own Gson for the
     * signing step.
     */
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each request produces exactly one message, so each branch must call hideProgress, or
            // the indicator stays on screen.
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // When checkJson rejects the text, nothing is parsed and the views keep their
                    // layout values, but progress is still hidden below.
                    if (AppManager.checkJson(PersonInfoActivity_hezu.this, msg.obj.toString())) {
                        PersonInfoResult personInfoResult = gson.fromJson(msg.obj.toString(), PersonInfoResult.class);
                        tvName.setText(personInfoResult.getData().getName());
                        int sex = personInfoResult.getData().getSex();
                        // The sex code maps 1 to male "男", 2 to female "女" and 3 to unknown "未知";
                        // any other value leaves tvSex with whatever text it already had.
                        if (sex==1){
                            tvSex.setText("男");
                        }else if (sex==2){
                            tvSex.setText("女");
                        }else if (sex==3){
                            tvSex.setText("未知");
                        }
                        tvID.setText(personInfoResult.getData().getId_card());
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        imageBack = (ImageView) findViewById(R.id.image_back_person_info);
        tvName = (TextView) findViewById(R.id.tv_name_person_info);
        tvSex = (TextView) findViewById(R.id.tv_sex_person_info);
        tvID = (TextView) findViewById(R.id.tv_id_person_info);

        postHttpMyInfo();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every message already queued for this handler at destroy time, so a reply waiting
        // in the queue is not applied to a finished screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Progress is shown before signing and is hidden by the handler in both the failure and
     * success branches.
     */
    public void postHttpMyInfo() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // "type" is the only request field; it is sent both as its own key and inside
            // rawString.
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is turned into text by Gson and reordered by SignUtils into ascending order, so
        // the signature depends only on keys and values, not on insertion order.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String mNonce = TextUtils.getRandString(6);
        String mTime = TimeUtils.getStamp10();
        // The signed text has the form rawString=...&nonce=<6 chars>&timestamp=<stamp>, and the
        // same nonce and timestamp are sent so the server can rebuild it.
        String mStr = "rawString=" + rawString + "&nonce=" +
                mNonce + "&timestamp=" + mTime;
        String mSignture = HMACSHA1.encryptSHA1(mStr);
        // The signing fields are added after the signature is computed, so they are not part of
        // rawString; the nonce and timestamp must be the same values that went into mStr.
        try {
            jsonObject.put("signture", mSignture);
            jsonObject.put("timestamp", mTime);
            jsonObject.put("nonce", mNonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();

        // Posts the JSON body to the member info endpoint; token and ukey are read from
        // AccountManager at call time, so they reflect the current login.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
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

}
