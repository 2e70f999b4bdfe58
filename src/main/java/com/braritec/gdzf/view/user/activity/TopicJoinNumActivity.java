/*
 * Requests topic relation data for the topics passed in the intent and shows a progress indicator
 * while the request runs. onCreate binds the views, reads the "topics" extra and immediately calls
 * postGetJoinInfo. That method builds a signed JSON body and posts it to
 * Api/Social/getTopicRelation. The network callbacks do no UI work themselves; they wrap the
 * outcome in a Message for mHandler, which dismisses the progress indicator.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicJoinNumActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Starts empty, but onCreate overwrites it with the "topics" extra, which is null when the
     * extra is absent.
     */
    String topics="";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_join_num);
        imageBack = (ImageView) findViewById(R.id.image_back_topic);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_topic);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_topic);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must be read before postGetJoinInfo runs, because that method puts this value into the
        // request body.
        topics=getIntent().getStringExtra("topics");
        postGetJoinInfo();
    }

    /**
     * Both results (what 0 for a network error, what 1 for a response with the body in obj) only
     * dismiss the progress shown at the start of postGetJoinInfo.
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
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued result messages so that handleMessage does not run hideProgress on a
        // destroyed activity when the request finishes late.
        mHandler.removeCallbacksAndMessages(null);
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Signs the body before sending it: sortedJson is the ascending-key string of the body, which
     * is joined with a 6-character nonce and a 10-digit timestamp into rawString and then hashed
     * by HMACSHA1. The signature fields are added to jsonObject only after hashing, so they are
     * not part of the signed input; moving them earlier would change what gets signed.
     */
    public void postGetJoinInfo(){
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // On Android, put with a null value removes the key, so a missing extra sends a body
            // with no topics field.
            jsonObject.put("topics",topics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortedJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String rawString = "rawString=" + sortedJson + "&nonce=" + randString + "&timestamp=" + timeStamp;
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", sortedJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The auth headers are read from AccountManager at call time, and the callbacks post to
        // mHandler instead of touching views.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/getTopicRelation").addHeader("Accept-Language", "zh").addHeader("Version", "2.0.6").addHeader("Platform", "android").addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey()).content(json)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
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
