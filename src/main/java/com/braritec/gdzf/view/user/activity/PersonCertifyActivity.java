/*
 * Loads the signed-in member's identity details and shows them on a read-only screen. onCreate
 * binds the views and calls postInfo, which signs a request of type "2" and posts it to
 * Api/Member/myInfo. The OkHttp callback forwards the outcome to mHandler as what 0 or 1. The
 * handler, bound to the main looper, fills in name, sex and ID number only when
 * AppManager.checkJson accepts the body, and hides the progress indicator either way.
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

public class PersonCertifyActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvName,tvSex,tvNum,tvNumType;
    /**
     * Used by handleMessage to map the body onto PersonCertifyResult; postInfo builds its own
     * local Gson.
     */
    Gson gson=new Gson();
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_certify);
        imageBack= (ImageView) findViewById(R.id.image_back_person_certify);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvName= (TextView) findViewById(R.id.tv_name_person_certify);
        tvSex= (TextView) findViewById(R.id.tv_sex_person_certify);
        tvNum= (TextView) findViewById(R.id.tv_num_person_certify);
        tvNumType= (TextView) findViewById(R.id.tv_num_type_person_certify);
        // Called after all views are bound, because the response handler writes to them.
        postInfo();

    }

    /**
     * what 0 is the network-error path and what 1 carries the response body in msg.obj; no other
     * codes are sent here.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:   //failure
                    hideProgress();
                    break;
                case 1:    // Success
                    // checkJson gates parsing. When it returns false, the fields keep their layout
                    // text and only the progress indicator is hidden.
                    if (AppManager.checkJson(PersonCertifyActivity.this,msg.obj.toString())) {
                        PersonCertifyResult result = gson.fromJson(msg.obj.toString(), PersonCertifyResult.class);
                        tvName.setText(result.getData().getName());
                        int sex = result.getData().getSex();
                        // Sex code 1 shows male and 2 shows female; every other value, including
                        // 0, shows the unknown text.
                        if (sex == 1) {
                            tvSex.setText("男");
                        }else if (sex==2){
                            tvSex.setText("女");
                        }else{
                            tvSex.setText("未知");
                        }
                        tvNum.setText(result.getData().getId_card());
                    }
                    hideProgress();
                    break;
            }
        }
    };
    /**
     * The body holds only type "2". It is serialized and converted by SignUtils into rawString,
     * then "rawString=…&nonce=…&timestamp=…" is signed with HMACSHA1. Unlike the payment queries,
     * the rawString part is always in the signed text, even when empty.
     */
    public void postInfo(){
        showProgress();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type","2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String rawString = gson.toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce= TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signature= HMACSHA1.encryptSHA1("rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp);
        try {
            // Added after signing, so the server can rebuild the signed text from the same body;
            // the signature does not cover itself.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // The token and ukey headers are read from AccountManager when the request is built.
        OkHttpUtils.postString().url(AppValue.APP_URL+"Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors carry no body, so the handler only hides progress.
                        Message message=Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
