/*
 * Fetches a code from Api/Task/getFocusCode when the screen opens and shows it in tvCode. The
 * request body carries only the signing fields, built the same way as in the other task screens.
 * The network callbacks forward to mHandler as message 0 (failure) or 1 (response body), and
 * handleMessage parses and displays the result. onDestroy clears any messages still queued for
 * mHandler.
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
import com.braritec.gdzf.view.httpresult.GetNumResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongDetail_FocusActivity extends BaseActivity
{
    ImageView imageBack;

    TextView tvCode;

    String tid="";

    String t1="";

    String t2="";

    String rule="";

    String content="";

    String title="";

    String img="";

    String code="";

    Gson gson=new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_inter_action);
        imageBack=(ImageView)findViewById(R.id.image_back_interaction);

        tvCode=(TextView)findViewById(R.id.tv_code_inter_action);


        Intent intent=getIntent();
        t1=intent.getStringExtra("t1");
        t2=intent.getStringExtra("t2");
        tid=intent.getStringExtra("id");
        rule=intent.getStringExtra("rule");
        content=intent.getStringExtra("content");
        title=intent.getStringExtra("title");
        img=intent.getStringExtra("img");









        imageBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Called last in onCreate, after tvCode is bound, because the handler writes to it.
        postGetNum();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle()
    {
        return ActionBarStyle.NONE;
    }



    /**
     * The parameter object is empty when it is signed, so rawString is SignUtils' ordering of a
     * serialized empty object. signture, timestamp, nonce and rawString are then added outside the
     * signed text, and a JSONException is only printed.
     */
    public void postGetNum()
    {
        JSONObject jsonObject = new JSONObject();




        // sign the sorted parameters together with a nonce and timestamp
        String result = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String source = "rawString=" + result + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(source);
        try
        {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", result);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        String body = jsonObject.toString();



        // Uses the same header set as the other task requests: the token as both Authorization and
        // token, plus ukey from AccountManager.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/getFocusCode")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {

                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }



    /**
     * Created on the main thread along with the activity, so handleMessage may set tvCode
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 0:

                    // On failure tvCode keeps its layout text and only the progress is hidden.
                    hideProgress();
                    break;


                case 1:
                    if (AppManager.checkJson(HuodongDetail_FocusActivity.this, msg.obj.toString()))
                    {
                        GetNumResult result = gson.fromJson(msg.obj.toString(), GetNumResult.class);
                      // tvCode changes only when checkJson accepts the body and code equals 1. The
                      // value is also kept in the code field. Any other result leaves the previous
                      // text.
                      if (result.getCode() == 1)
                        {
                          code=result.getData().getCode();
                          tvCode.setText(code);
                        }

                    }




                    // Runs on both branches of case 1, so progress is hidden even when no code was
                    // set.
                    hideProgress();

                    break;
                default:
                    break;
            }
        }
    };

}
