/*
 * Fetches the signed-in member's real-name details (name, sex and ID number) and shows them on a
 * screen with its own back button. onCreate looks up the views and then calls postInfo, which
 * shows a progress indicator and posts a signed JSON request to the member-info endpoint. The HTTP
 * callbacks do no view work themselves. They wrap the outcome in a Message (what 0 on failure,
 * what 1 with the raw response) and send it to mHandler, which fills the views and hides the
 * progress indicator in both cases.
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
import com.braritec.gdzf.view.httpresult.PersonCertifyResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:实名认证（合租）
 */
public class PersonCertifyActivity_hezu extends BaseActivity {
    ImageView imageBack;
    TextView tvName;
    TextView tvSex;
    TextView tvNum;
    TextView tvNumType;
    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://失败
                    hideProgress();
                    break;
                case 1://个人信息
                    // The body is parsed only when AppManager.checkJson accepts it; otherwise the
                    // text views keep whatever they showed before.
                    if (AppManager.checkJson(PersonCertifyActivity_hezu.this, msg.obj.toString())) {
                        PersonCertifyResult result = gson.fromJson(msg.obj.toString(), PersonCertifyResult.class);
                        tvName.setText(result.getData().getName());
                        int sex = result.getData().getSex();
                        // Sex is a numeric code: 1 shows 男, 2 shows 女, and any other value, such
                        // as 0, shows 未知.
                        if (sex == 1)
                            tvSex.setText("男");
                        else if (sex == 2)
                            tvSex.setText("女");
                        else
                            tvSex.setText("未知");
                        tvNum.setText(result.getData().getId_card());
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_certify);
        imageBack = findViewById(R.id.image_back_person_certify);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These lookups must finish before postInfo runs, because the handler writes to these
        // fields once the response arrives.
        tvName = findViewById(R.id.tv_name_person_certify);
        tvSex = findViewById(R.id.tv_sex_person_certify);
        tvNum = findViewById(R.id.tv_num_person_certify);
        tvNumType = findViewById(R.id.tv_num_type_person_certify);

        postInfo();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // NONE turns off the base action bar; the layout's image_back view handles navigation
        // instead.
        return ActionBarStyle.NONE;
    }

    /**
     * 获取个人信息
     */
    public void postInfo() {
        showProgress();
        // The body starts as {"type":"2"}. rawString is computed from it before the signature
        // fields are added, so those four fields are not part of what is signed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Example of the signed text: "rawString=<sorted>&nonce=<6 chars>&timestamp=<stamp>".
        // Changing the field order or the separators changes the digest.
        String datasign = "rawString=" + rawString +
                "&nonce=" + nonce +
                "&timestamp=" + timestamp;
        // The digest is sent as "signture" together with the exact nonce, timestamp and rawString
        // it was built from, so all four must come from this single call.
        String dataS = HMACSHA1.encryptSHA1(datasign);
        try {
            jsonObject.put("signture", dataS);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        String content = jsonObject.toString();
        // The token and ukey headers are read from AccountManager when the request is built, so
        // each call uses the session values current at that moment.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure message carries no obj; case 0 in the handler only hides the
                        // progress indicator.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // The response text is passed on unparsed; all checking and parsing happen
                        // in the handler.
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
