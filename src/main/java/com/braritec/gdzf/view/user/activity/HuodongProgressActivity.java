/*
 * Shows the progress of one task, identified by the "id" extra, and lets the user submit it.
 * onCreate wires the views and at once calls postGetProgress; tapping the OK text calls
 * postSubmit. Both requests build the same signed JSON body and send it with the account headers.
 * Their callbacks only post a Message to mHandler: what 0 and 1 for the progress query, 2 and 3
 * for the submit. mHandler then parses the body, sets the percent label and decides which views
 * accept clicks, so the buttons' state depends on the progress response having arrived.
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
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.ProgressResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongProgressActivity extends BaseActivity {

    ImageView imageBack,imageProgress;
    TextView tvOk,tvProgress;

    /**
     * Task id read from the launching Intent in onCreate; getStringExtra returns null when the
     * "id" extra is absent, so this can become null there.
     */
    String tid = "";

    /**
     * Used only by mHandler to parse responses; each request method creates its own Gson for the
     * raw string.
     */
    Gson gson = new Gson();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued result so a response arriving after the screen closes no longer reaches
        // handleMessage and its views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huodong_progress);

        imageBack = findViewById(R.id.image_back_huodong_progress);
        tvOk = findViewById(R.id.tv_ok_huodong_progress);
        tvProgress = findViewById(R.id.tv_progress_huodong);
        imageProgress = findViewById(R.id.image_huodong_progress);
        // Starts disabled; only a progress response with type 2 enables it.
        imageProgress.setClickable(false);

        imageProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(HuodongProgressActivity.this,ZhuliListActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Repeated because setOnClickListener makes a view clickable again; without this line the
        // helper list could open before the progress response has decided.
        imageProgress.setClickable(false);

        tid = getIntent().getStringExtra("id");

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postSubmit();
            }
        });

        // Progress is queried once here; no later step, including a submit, asks for it again.
        postGetProgress();
    }

    //HTTP查询任务进度
    public void postGetProgress(){
        JSONObject jsonObj = new JSONObject();

        try {
            // tid is the only business field in the body; if it is null, JSONObject.put removes
            // the key instead of storing it.
            jsonObj.put("tid",tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // raw is taken while the object holds only tid, so the four signing keys added below never
        // feed into their own signature.
        String json = new Gson().toJson(jsonObj);
        String raw = SignUtils.getAscOrderStringByJson(json);
        String str = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text joins three parts in a fixed order, for example
        // "rawString=<raw>&nonce=<6 random chars>&timestamp=<stamp>". The same nonce and timestamp
        // must also travel in the body.
        String signString = "rawString="+raw+"&nonce="+str+"&timestamp="+timestamp;
        String sign = HMACSHA1.encryptSHA1(signString);


        try {
            // The signature goes out under the key "signture", next to the exact timestamp, nonce
            // and raw it was computed from.
            jsonObj.put("signture",sign);
            jsonObj.put("timestamp",timestamp);
            jsonObj.put("nonce",str);
            jsonObj.put("rawString",raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String jsonString = jsonObj.toString();

        // JSON POST to checkTaskProgress under AppValue.APP_URL; the account token is sent twice,
        // as Authorization and as token, plus the ukey from AccountManager.
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/checkTaskProgress")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));

        // The callbacks do no parsing; they hand the outcome to mHandler as what 0 (failure, no
        // body) or 1 (body in obj).
        builder.build().execute(new StringCallback() {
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


    //HTTP提交任务
    public void postSubmit(){
        // Builds the same signed body as postGetProgress, with tid as its only field, but posts to
        // submitTask and reports through what 2 and 3, so its results never reach the progress
        // branch.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("tid",tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = new Gson().toJson(jsonObj);
        String raw = SignUtils.getAscOrderStringByJson(json);
        String str = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString="+raw+"&nonce="+str+"&timestamp="+timestamp;
        String sign = HMACSHA1.encryptSHA1(signString);


        try {
            jsonObj.put("signture",sign);
            jsonObj.put("timestamp",timestamp);
            jsonObj.put("nonce",str);
            jsonObj.put("rawString",raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String jsonString = jsonObj.toString();

        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/submitTask")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });

    }


    /**
     * Built by the default constructor while the activity is created, so handleMessage runs on the
     * main thread's Looper, where views may be changed.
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

                    // checkJson decides whether the body is handled at all; when it returns false
                    // only the progress indicator is hidden.
                    if (AppManager.checkJson(HuodongProgressActivity.this, msg.obj.toString())) {
                        ProgressResult mResult = gson.fromJson(msg.obj.toString(), ProgressResult.class);

                        if (mResult.getCode() == 1){
                            int workType = mResult.getData().getType();
                            int type = mResult.getData().getStatus();
                            mResult.getData().getPercent();

                            // Reset first so tvOk accepts clicks only when the branch below finds
                            // type 2 with status 1.
                            tvOk.setClickable(false);

                            // Type 1 hides the OK text and leaves imageProgress disabled; a type
                            // other than 1 or 2 changes nothing here except leaving tvOk disabled.
                            if (workType == 1){
                                tvOk.setVisibility(View.GONE);
                            }else if (workType == 2){
                                // Example: type 2, status 1, percent 60 gives "60%", a blue OK
                                // text that submits and a tappable progress image. A status other
                                // than 0 or 1 keeps the colour and leaves tvOk disabled.
                                tvProgress.setText(mResult.getData().getPercent()+"%");

                                if (type == 0){
                                    tvOk.setTextColor(getResources().getColor(R.color.color_999999));
                                    tvOk.setClickable(false);
                                }

                                else if (type == 1){
                                    tvOk.setTextColor(getResources().getColor(R.color.color_blue));
                                    tvOk.setClickable(true);
                                }

                                // Reached for type 2 whatever the status, so ZhuliListActivity
                                // opens only for that type.
                                imageProgress.setClickable(true);

                            }

                        }

                    }
                    // Runs whether or not the body passed checkJson or had code 1.
                    hideProgress();

                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:

                    // The server message is toasted as it stands; progress is not queried again,
                    // so the percent and buttons keep their earlier state.
                    if (AppManager.checkJson(HuodongProgressActivity.this, msg.obj.toString())) {
                        BaseResult mResult = gson.fromJson(msg.obj.toString(), BaseResult.class);

                        Toast.makeText(HuodongProgressActivity.this,mResult.getMsg(),Toast.LENGTH_SHORT).show();

                    }
                    hideProgress();

                    break;


            }
        }
    };
}
