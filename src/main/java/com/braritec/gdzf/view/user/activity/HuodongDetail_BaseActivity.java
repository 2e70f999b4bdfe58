/*
 * Shows a detail screen built from Intent extras: a date range, a rule text and a reward text. The
 * join button forwards the same extras, with the dates already formatted, to
 * HuodongDetail_FocusActivity, but only when an id is present. postGet signs a body holding tid,
 * posts it to Api/Task/takeTask, and passes the outcome to mHandler as message 0 or 1. On an
 * accepted response the handler shows the server message, broadcasts MessageGetHuodongSuccess over
 * EventBus and closes the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.HuodongGetResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageGetHuodongSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongDetail_BaseActivity extends BaseActivity
{
    ImageView imageBack;

    TextView tvJoin;

    TextView tvTime,tvReward,tvRule;

    String tid="";

    String t1="";

    String t2="";

    String rule="";

    String content="";

    String title="";

    String img="";

    HuodongGetResult.DataBean.ResultBean bean=new HuodongGetResult.DataBean.ResultBean();

    Gson gson=new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_detial);
        imageBack=(ImageView)findViewById(R.id.image_back_huodong_detail);
        tvJoin=(TextView)findViewById(R.id.tv_join_huodong);

        tvTime=(TextView)findViewById(R.id.tv_time_huodong_base);
        tvReward=(TextView)findViewById(R.id.tv_reward_huodong_base);
        tvRule=(TextView)findViewById(R.id.tv_rule_huodong_base);


        Intent intent=getIntent();
        // getStringExtra returns null for a missing key, which replaces the empty-string defaults.
        // If tid is null, the join button does nothing, because TextUtils.isEmpty treats null as
        // empty.
        t1=intent.getStringExtra("t1");
        t2=intent.getStringExtra("t2");
        tid=intent.getStringExtra("id");
        rule=intent.getStringExtra("rule");
        content=intent.getStringExtra("content");
        title=intent.getStringExtra("title");
        img=intent.getStringExtra("img");

        // Appending "000" multiplies the stamp string by 1000 before formatting, so "1234567890"
        // becomes "1234567890000". A missing extra gives "null000". The results overwrite t1 and
        // t2, so every later use sees the formatted day strings.
        t1= TimeUtils.stampToDateDay(t1+"000");
        t2=TimeUtils.stampToDateDay(t2+"000");

        // Displays as "t1 -- t2" using the formatted values.
        tvTime.setText(t1+" -- "+t2);
        tvRule.setText(rule);
        tvReward.setText(content);



        tvJoin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickUtils.isClickAllowed())
                {
                    // This is android.text.TextUtils from the imports. The project's own
                    // TextUtils, used for the nonce in postGet, therefore has to be written fully
                    // qualified.
                    if (!TextUtils.isEmpty(tid))
                    {
                        Intent intent=new Intent(HuodongDetail_BaseActivity.this, HuodongDetail_FocusActivity.class);
                        intent.putExtra("id",tid);

                        // These are the formatted strings from onCreate, not the raw stamps, so
                        // the next screen receives day strings.
                        intent.putExtra("t1",t1);
                        intent.putExtra("t2",t2);


                        intent.putExtra("rule",rule);
                        intent.putExtra("content",content);
                        intent.putExtra("title",title);
                        intent.putExtra("img",img);

                        startActivity(intent);
                    }

                }

            }
        });





        imageBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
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
     * Signs a body whose only parameter is tid. The sorted string from SignUtils covers tid.
     * signture, timestamp, nonce and rawString are added afterwards, so they stay outside the
     * signed text. A JSONException on put is only printed, and that field is left out.
     */
    public void postGet()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // With Android's JSONObject, putting a null value removes the key, so a null tid sends
            // no tid field.
            jsonObject.put("tid",tid);


        } catch (JSONException e)
        {
            e.printStackTrace();
        }




        // sign the sorted parameters together with a nonce and timestamp
        String result = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // Written fully qualified to avoid a clash with the imported android.text.TextUtils. This
        // one supplies the 6-character random nonce.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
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



        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Task/takeTask")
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



    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 0:

                    // On failure only the progress is hidden. The screen stays open and no message
                    // is shown.
                    hideProgress();
                    break;


                case 1:
                    // The screen closes only when AppManager.checkJson accepts the response. The
                    // toast shows result.getMsg(), and the event is posted to EventBus before
                    // finish is called.
                    if (AppManager.checkJson(HuodongDetail_BaseActivity.this, msg.obj.toString()))
                    {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(HuodongDetail_BaseActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                        MessageGetHuodongSuccess messageGet=new MessageGetHuodongSuccess();
                        EventBus.getDefault().post(messageGet);
                        finish();
                    }




                    // Reached whether or not checkJson accepted the body, so the progress is
                    // hidden even after finish.
                    hideProgress();

                    break;
                default:
                    break;
            }
        }
    };

}
