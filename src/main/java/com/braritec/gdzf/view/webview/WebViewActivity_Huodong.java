/*
 * Hosts a web page and bridges it to native login data, sharing and a two-step house-share
 * request. The page calls jsCallWebView on the object named "XXX" with a JSON array; that call is
 * moved onto mHandler as message 22. Message 22 either hands the stored token, ukey and phone back
 * to App.platform.callback, or saves share details and opens ShareDialog. Login and share choices
 * return as EventBus events, and the share listener reports success to the page under the saved
 * callBackId. Fields such as callBackId, shareType and the share strings are shared across these
 * paths, so each reads whatever the latest bridge call or event left there.
 */
package com.braritec.gdzf.view.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.model.result.BaseResult;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.dialog.ShareDialog;
import com.braritec.gdzf.view.httpresult.ShareBean;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgLogin;
import com.braritec.gdzf.view.user.message.MsgShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity_Huodong extends BaseActivity {
    WebView webView;
    /**
     * Stays empty unless the intent has a non-empty "url" extra; onCreate loads nothing while it
     * is empty.
     */
    String url = "";
    boolean isLogin = false;
    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    /**
     * Holds "1" or "2": taken from MsgShare, overwritten by shareListener.onStart, and sent as
     * "type" by both share requests.
     */
    String shareType = "";
    String id = "";
    String shareUrl = "";
    /**
     * Filled from the "data" field of a successful postHttpShare1 reply, then sent as "id" by
     * postHttpShare2.
     */
    String data = "";
    /**
     * Third element of the latest bridge call; echoed back to App.platform.callback so the page
     * can match the reply to its request.
     */
    String callBackId = "";
    /**
     * First element of the latest bridge call, e.g. "openLoginPage" or "openShare".
     */
    String type = "";
    ShareDialog shareDialog = new ShareDialog();
    ImageView imageBack;
    TextView tvTitle;


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_huodong);
        String url1 = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url1)) {
            url = url1;
        }
        tvTitle = (TextView) findViewById(R.id.tv_title_web);
        // A TextView must be selected for marquee ellipsizing to scroll a long title.
        tvTitle.setSelected(true);

        webView = (WebView) findViewById(R.id.webView_banner);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        imageBack = (ImageView) findViewById(R.id.image_back_web);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView.getSettings();

        //웹뷰 설정
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);


        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends "/GDApp" to the default user agent so requests from this WebView carry the
        // suffix.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/GDApp");
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
                hideProgress();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Alerts become a short toast, and confirm() releases the page's alert() call at
                // once.
                Toast.makeText(getApplicationContext(), "onJsAlert:" + message + "," + result.toString(), Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                // Script stays blocked until a button resolves the JsResult; setCancelable(false)
                // stops Back from closing the dialog without confirm() or cancel().
                new AlertDialog.Builder(WebViewActivity_Huodong.this).setTitle("Android拦截JavaScript的Confirm弹窗").setMessage(message + " , 确定吗？").setPositiveButton("确定访问", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })

                        .setNegativeButton("取消访问", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        }).setCancelable(false).show();

                return true;

            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

                System.out.println(result);
                // Prompts are answered immediately with the page's own default value; no input is
                // shown.
                result.confirm(defaultValue);
                return true;

            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Re-registers the "android" object on every progress update; onPageStarted does
                // the same at each page start.
                webView.addJavascriptInterface(new JsInterface(), "android");
            }


        };
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.addJavascriptInterface(new JsInterface(), "android");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defers to the default, so links load inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        webView.setWebViewClient(webViewClient);
        MJavascriptInterface mji = new MJavascriptInterface(this);
        // The page reaches the native bridge through window.XXX.jsCallWebView.
        webView.addJavascriptInterface(mji, "XXX");


        if (!TextUtils.isEmpty(url)) {
            showProgress();
            webView.loadUrl(url);
        }
        // Registered after loading starts and unregistered in onDestroy; refresh and share then
        // receive events on the main thread.
        EventBus.getDefault().register(this);
    }
     public class JsInterface {
        @JavascriptInterface
        public void baocaijs(String param) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgLogin msgLogin) {
        // Any MsgLogin reloads the starting url, not the page currently shown.
        webView.loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MsgShare msgShare) {
        // Stored before the login check, so the choice survives a detour to login, though nothing
        // is shared in that case.
        shareType = msgShare.getType();
        if (!AccountManager.INSTANCE.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            //app的动态权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requestPermissions does not wait for the user; sharing continues in this same
                // call whatever the answer.
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, mPermissionList,
                        123);
            }
            UMImage umImage;
            // Without an image from the page's openShare payload, the app logo is the thumbnail.
            if (TextUtils.isEmpty(shareImageUrl)) {
                umImage = new UMImage(this, R.drawable.logo);
            } else {
                umImage = new UMImage(this, shareImageUrl);
            }
            // Title, link, description and image all come from the latest openShare bridge call;
            // they stay empty if none arrived.
            UMWeb web = new UMWeb(shareUrl);

            web.setTitle(shareTitle);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(shareContent);//描述
            // "1" shares to SHARE_MEDIA.WEIXIN and "2" to WEIXIN_CIRCLE; any other type shares
            // nothing, and a null type throws here.
            if (msgShare.getType().equals("1")) {
                //微信
                new ShareAction(WebViewActivity_Huodong.this).setPlatform(SHARE_MEDIA.WEIXIN).withText("hello").withMedia(web).setCallback(shareListener).share();
            } else if (msgShare.getType().equals("2")) {
                //朋友圈
                new ShareAction(WebViewActivity_Huodong.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("hello").withMedia(web).setCallback(shareListener).share();
            }


        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Maps the chosen platform back to the same codes: WEIXIN and QQ give "1",
            // WEIXIN_CIRCLE and QZONE give "2".
            if (share_media.toString().equals("WEIXIN")) {
                shareType = "1";
            }
            if (share_media.toString().equals("WEIXIN_CIRCLE")) {
                shareType = "2";
            }

            if (share_media.toString().equals("QQ")) {
                shareType = "1";
            }
            if (share_media.toString().equals("QZONE")) {
                shareType = "2";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success is reported as "1"; with callBackId "cb7" this runs
            // javascript:App.platform.callback('cb7',"1").
            webView.loadUrl("javascript:App.platform.callback('" + callBackId + "'," + "\"1\")");
            Log.e("分享成功", "onResult: App.platform.callback('" + callBackId + "'," + "\"1\")");
            //分享成功
        }

        // Failure is not passed to the page, so its callback for callBackId never fires on error.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败
            String error = t.getMessage();
        }

        // Cancelling also leaves the page's callback unanswered.
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops refresh or share from running against a WebView that is about
        // to be destroyed.
        EventBus.getDefault().unregister(this);
        // Teardown order: detach, clear children, load an empty document, stop loading, drop both
        // clients, destroy, then null the field.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // Emptying the decor view first removes the page from the window before the activity
        // closes.
        super.finish();
    }


    /**
     * 房屋分享接口
     */
    public void postHttpShare1() {
        // Request body starts with the house id and share type; the signing fields are added after
        // the signature is computed from these two.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.按照参数名asc排序
        String rawString;
        String postJson = new Gson().toJson(jsonObject);
        // Per the step comment, SignUtils orders the parameters by name ascending to form
        // rawString.
        rawString = SignUtils.getAscOrderStringByJson(postJson);
        //4.随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //5.时间戳
        String timestamp = TimeUtils.getStamp10();
        //6.签名
        String word = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The signed text is "rawString=…&nonce=…&timestamp=…", so the same nonce and timestamp
        // must be sent with the body.
        String retString = HMACSHA1.encryptSHA1(word);

        try {
            // Signature and every input to it are added to the body sent below.
            jsonObject.put("signture", retString);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // The token and ukey headers come from the current AccountManager session.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/shareHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        // Message 14 only hides the progress indicator on the main thread.
                        message.what = 14;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        // Message 15 carries the raw reply; a success there triggers
                        // postHttpShare2.
                        message.what = 15;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * 房屋回调接口
     */
    public void postHttpShare2() {
        // Same signing and headers as postHttpShare1, but "id" is the data value returned by that
        // first call.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", data);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.按照参数名asc排序
        String rawString;
        String postJson = new Gson().toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(postJson);
        //4.随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //5.时间戳
        String timestamp = TimeUtils.getStamp10();
        //6.签名
        String word = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String retString = HMACSHA1.encryptSHA1(word);

        try {
            jsonObject.put("signture", retString);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/callShareHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        // Message 16 only hides the progress indicator.
                        message.what = 16;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        // Message 17 carries the reply for the success toast and page calls.
                        message.what = 17;
                        message.obj = s;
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
                case 14: { //房屋分享接口失败
                    hideProgress();
                    break;
                }

                case 15: { //房屋分享接口
                    try {
                        // getString also turns a numeric 1 into "1"; a missing key throws
                        // JSONException, which skips postHttpShare2 but still hides the progress.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            data = jsonObject.getString("data");
                            postHttpShare2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                }

                case 16: { //房屋分享接口回调失败
                    hideProgress();
                    break;
                }
                case 17: { //房屋分享接口回调
                    // The reply is only parsed into BaseResult when AppManager.checkJson accepts
                    // it.
                    if (AppManager.checkJson(WebViewActivity_Huodong.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {

                            Toast.makeText(WebViewActivity_Huodong.this, result.getMsg(), Toast.LENGTH_SHORT).show();


                            //以下为Android调用JS函数
                            webView.loadUrl("javascript:" + "do()");  //不能调用return返回函数回调
                            webView.evaluateJavascript("sum(1,2)", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    //此处为js返回的结果
                                    Log.e("调用h5页面js方法回调", "onReceiveValue value=" + value);
                                }
                            });
                            webView.loadUrl("javascript:js字符串");

                        }
                    }

                    hideProgress();
                    break;

                }
                case 22: {
                    //说明调用了js生成的方法
                    if (msg.obj.toString() != null) {
                        // Expected shape is [[type, payload, callbackId]], e.g.
                        // [["openShare","{…}","cb3"]] gives type "openShare", payload "{…}" and
                        // callBackId "cb3"; a first element that is not an array throws
                        // ClassCastException.
                        JSONArray jsonArray = com.alibaba.fastjson.JSONObject.parseArray(msg.obj.toString());
                        //获取到type
                        type = ((JSONArray) jsonArray.get(0)).get(0).toString();
                        // Session credentials are returned only while the current page's host
                        // matches APP_URL's host.
                        if (type.equals("openLoginPage") && isAppPage(webView.getUrl())) {
                            callBackId = ((JSONArray) jsonArray.get(0)).get(2).toString();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("token", AccountManager.INSTANCE.getToken());
                                jsonObject.put("ukey", AccountManager.INSTANCE.getUKey());
                                jsonObject.put("phone", AccountManager.INSTANCE.getPhone());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // With callBackId "cb1" this runs
                            // App.platform.callback('cb1',{"token":…,"ukey":…,"phone":…}).
                            webView.loadUrl("javascript:App.platform.callback('" + callBackId + "'," + jsonObject.toString() + ")");
                            Log.e("登录注入", "handleMessage: App.platform.callback('" + callBackId + "',...)");
                        } else if (type.equals("openShare")) {
                            callBackId = ((JSONArray) jsonArray.get(0)).get(2).toString();
                            String json = ((JSONArray) jsonArray.get(0)).get(1).toString();

                            ShareBean shareBean = gson.fromJson(json, ShareBean.class);

                            // Stored for share(), which builds the share content from these fields
                            // once a platform is chosen.
                            shareImageUrl = shareBean.getImage();
                            shareUrl = shareBean.getUrl();
                            shareContent = shareBean.getDesc();
                            shareTitle = shareBean.getTitle();

                            /** 调起分享 */
                            if (shareDialog != null) {
                                shareDialog.show(getSupportFragmentManager(), "share");
                            }
                        }
                    }
                }
            }
        }
    };

    private boolean isAppPage(String pageUrl) {
        // Empty or null page URLs never count as app pages.
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        // Only hosts are compared, ignoring case, so a page on APP_URL's host still matches under
        // another scheme, port or path; a null APP_URL host gives false.
        String appHost = Uri.parse(AppValue.APP_URL).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return appHost != null && appHost.equalsIgnoreCase(pageHost);
    }

    /**
     * 利用JavascriptInterface机制实现Js调用Java
     */
    private class MJavascriptInterface {

        private Context context;

        public MJavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The argument is the JSON array text decoded in message 22, not a URL.
         */
        @JavascriptInterface
        public void jsCallWebView(final String url) {
            // Bridge calls arrive off the main thread, so the call is posted to mHandler before
            // any WebView access.
            mHandler.post(new Runnable() {
                public void run() {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = url;
                    mHandler.sendMessage(message);
                }
            });
            Log.e("xxxxx", "call: " + url);

        }
    }


}
