/*
 * Shows the server's explanation for a record named by the "id" and "type" extras and offers a way
 * on to the certify screen. onCreate sets up the WebView and starts postHttpCheck, which posts a
 * signed JSON request. The HTTP callback turns the outcome into a Message for mHandler: what 0 for
 * an error, and 1 with the body for a response. mHandler parses the body as CheckWrongResult and
 * renders its wrong text as HTML in the WebView. The progress indicator shown when the request
 * starts is hidden in both Message branches.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.braritec.gdzf.view.httpresult.CheckWrongResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LookReasonsActivity_hezu extends BaseActivity {

    ImageView imageBack;
    WebView webView;
    TextView tvAdjust;

    /**
     * Holds the HTML text taken from the last accepted response; it is replaced only when
     * checkJson accepts the body.
     */
    String strXml = "";
    String id = "";
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_reasons);
        Intent intent = getIntent();
        // The same id is sent to the server and forwarded to RoomCertifyActivity, so both screens
        // refer to one record; getStringExtra gives null for an absent extra.
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        imageBack = (ImageView) findViewById(R.id.image_back_look_reasons);
        webView = (WebView) findViewById(R.id.web_look_reasons);
        tvAdjust = (TextView) findViewById(R.id.tv_adjust_look_reasons);

        webView.setBackgroundResource(R.drawable.bg_gray_radius6);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        //设置编码
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF -8");
        //默认字体大小
        webSettings.setDefaultFontSize(14);

        // The request starts before the click listeners are set; the progress shown in
        // postHttpCheck stays up until mHandler handles message 0 or 1.
        postHttpCheck();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The certify screen opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(LookReasonsActivity_hezu.this, RoomCertifyActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }

            }
        });
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is hidden and its child views removed before destroy() releases it along
        // with the activity.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }

    }

    /**
     * 查看错误原因
     */
    public void postHttpCheck() {
        showProgress();
        JSONObject postStr = new JSONObject();
        try {
            postStr.put("id", id);
            postStr.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString covers only id and type, because it is computed before the signature fields
        // are added to the same JSONObject.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(postStr));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is "rawString=<r>&nonce=<n>&timestamp=<t>", and the same three values
        // are sent in the body next to the signature. Changing the key names or their order here
        // changes the signature.
        String singture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        try {
            // These four keys are added after signing, so they never take part in rawString; the
            // server receives the signed values alongside the signature.
            postStr.put("signture", singture);
            postStr.put("timestamp", timestamp);
            postStr.put("nonce", nonce);
            postStr.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = postStr.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/checkWrongInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Neither callback touches views; each hands a Message to mHandler, which is
                // created with the activity and so handles it on the main thread.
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

    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only after AppManager.checkJson accepts it; when the
                    // wrong text is empty or null, the WebView keeps just its gray background.
                    if (AppManager.checkJson(LookReasonsActivity_hezu.this, msg.obj.toString())) {
                        CheckWrongResult result = gson.fromJson(msg.obj.toString(), CheckWrongResult.class);
                        strXml = result.getData().getWrong();
                        if (!TextUtils.isEmpty(strXml)) {
                            webView.loadDataWithBaseURL(null, strXml, "text/html", "utf-8", "");
                        }

                    }
                    // Runs whether or not checkJson accepted the body, so every reply clears the
                    // progress indicator.
                    hideProgress();
                    break;
            }
        }
    };
}
