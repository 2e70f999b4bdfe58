/*
 * Fetches the signed-in member's name, sex and ID number from Api/Member/myInfo and shows them.
 * onCreate binds the views and calls postHttpMyInfo, whose OkHttp callback hands the result to
 * mHandler as what 0 (error) or 1 (body). The handler, bound to the main looper, updates the views
 * only when AppManager.checkJson accepts the body, and hides the progress indicator in both cases.
 * onDestroy clears pending messages on the handler.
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

public class PersonInfoActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvName,tvSex,tvID;
    /**
     * Used in handleMessage to map the body onto PersonInfoResult; the request method builds its
     * own local Gson.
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
        setContentView(R.layout.activity_person_info);
        imageBack= (ImageView) findViewById(R.id.image_back_person_info);
        tvName= (TextView) findViewById(R.id.tv_name_person_info);
        tvSex= (TextView) findViewById(R.id.tv_sex_person_info);
        tvID= (TextView) findViewById(R.id.tv_id_person_info);
        // The request is asynchronous and its result is queued on the main looper. So the back
        // listener set below is in place before any response is handled.
        postHttpMyInfo();
        
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:   //failure
                    hideProgress();
                    break;
                case 1:    // Success
                    // If checkJson returns false, nothing is parsed and the views keep their
                    // layout text; progress is still hidden below.
                    if (AppManager.checkJson(PersonInfoActivity.this,msg.obj.toString())) {
                        PersonInfoResult result = gson.fromJson(msg.obj.toString(), PersonInfoResult.class);
                        tvName.setText(result.getData().getName());
                        int sex = result.getData().getSex();
                        // Only codes 1, 2 and 3 set the sex text (male, female, unknown). Any
                        // other value leaves the view's existing text untouched.
                        if (sex == 1) {
                            tvSex.setText("男");
                        } else if (sex == 2) {
                            tvSex.setText("女");
                        }else if (sex == 3) {
                            tvSex.setText("未知");
                        }
                        tvID.setText(result.getData().getId_card());
                    }
                    hideProgress();
                    break;
            }
        }
    };
    /**
     * Sends type "2" and signs "rawString=...&nonce=...&timestamp=..." with HMACSHA1. It is posted
     * with the account token and ukey headers.
     */
    public void postHttpMyInfo(){
        showProgress();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type","2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized field goes through SignUtils to form rawString, which is both signed and
        // sent back unchanged in the body.
        Gson gson=new Gson();
        String rawString = gson.toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce= TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signature= HMACSHA1.encryptSHA1("rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp);
        try {
            // Added after signing, so the signature covers the original field, nonce and
            // timestamp, but not itself.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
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
                        // No body on error, so the handler only hides progress.
                        Message message=Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=response;
                        mHandler.sendMessage(message);
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops responses already queued, so the handler does not update the views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
