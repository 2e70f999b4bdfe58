/*
 * Shows the about screen: onCreate loads the layout, binds the version label and the back and
 * download images, writes a fixed version string and makes the back image close the screen.
 * postGetList builds a signed JSON body and posts it to the member version endpoint. Its callbacks
 * never touch views; they hand a Message to mHandler, which runs on the main thread. Handler cases
 * 2 and 3 read the "data" string from a JSON reply, turn its Unicode escapes into text and show it
 * in tvBack.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvBack;
    TextView tvVersion;
    ImageView imageDownload;
    TextView tvSend;
    String address = "";


    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler  = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // what 0 comes from a network error and what 1 from a reply to postGetList; both only
            // hide the progress indicator.
            switch (msg.what){
                case 0:
                    hideProgress();
                    break;
                case 1:
                    hideProgress();
                    break;
                case 2:
                    String data1 = "";
                    // If the reply is not JSON or has no "data" key, the exception is logged and
                    // the label is set to the empty string.
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        data1 = jsonObject.getString("data");
                        data1 = TextUtils.convertUnicode(data1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tvBack.setText(data1);
                    hideProgress();
                    break;
                case 3:
                    String data2 = "";
                    try {
                        JSONObject jsonObject2 = new JSONObject(msg.obj.toString());
                        data2 = jsonObject2.getString("data");
                        data2 = TextUtils.convertUnicode(data2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tvBack.setText(data2);
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        imageBack = (ImageView) findViewById(R.id.image_back_about);
        imageDownload = (ImageView) findViewById(R.id.image_download);
        // The same string is sent as the Version header in postGetList.
        tvVersion.setText("2.0.6");
        imageBack.setOnClickListener(view -> finish());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so a late network callback cannot reach hideProgress or tvBack
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    public void postGetList() {
        // No fields are added before signing, so the sorted raw string is built from an empty
        // object.
        JSONObject j = new JSONObject();


        //排序加签名
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(j));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text looks like "rawString=<sorted body>&nonce=<6 random
        // chars>&timestamp=<10-digit seconds>". The same nonce and timestamp go into the body so
        // the server can rebuild the signed text.
        String capStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;

        // The signature is taken before the four fields below are added, so it covers only the
        // body's own fields.
        String signture = HMACSHA1.encryptSHA1(capStr);
        try {
            j.put("signture", signture);
            j.put("timestamp", timestamp);
            j.put("nonce", nonce);
            j.put("rawString", rawString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The final body holds the signing fields, with the sorted raw string sent as one of them.
        String params = j.toString();

        // The same account token goes in both the Authorization and the token headers, and ukey
        // comes from the same account manager.
        OkHttpUtils.postString()
                   .url(com.braritec.gdzf.AppValue.APP_URL + "Api/Member/version")
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                   .addHeader("Accept-Language", "zh")
                   .addHeader("Version", "2.0.6")
                   .addHeader("Platform", "android")
                   .addHeader("token", AccountManager.INSTANCE.getToken())
                   .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                   .content(params)
                   .mediaType(MediaType.parse("application/json;charset=utf-8"))
                   .build()
                   .execute(new StringCallback() {
                       // Both callbacks post to mHandler instead of updating views, and onResponse
                       // passes the raw reply string in msg.obj.
                       @Override
                       public void onError(Call call, Exception e, int id) {
                           android.os.Message msg = android.os.Message.obtain();
                           msg.what = 0;
                           mHandler.sendMessage(msg);
                       }

                       @Override
                       public void onResponse(String r, int id) {
                           android.os.Message msg = android.os.Message.obtain();
                           msg.what = 1;
                           msg.obj = r;
                           mHandler.sendMessage(msg);
                       }
                   });
    }




}
