/*
 * Shows a splash screen that asks the server for an advertisement, shows its image if one comes
 * back, and then opens MainActivity. onCreate wires two click targets and calls postGetAd, which
 * signs and posts the request. The network callbacks send a Message to mHandler: what 0 means no
 * usable ad, and what 1 carries the raw response. Each handler branch starts an RxCountDown
 * subscriber whose onCompleted opens MainActivity with the incoming "body" extra. The handler, the
 * countdown and the click listeners share type, pData, advUrl, isStart and subscriber, and these
 * fields decide which of them navigates first.
 */
package com.braritec.gdzf.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.RxCountDown;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.AdvResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgCloseGuide1;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class Splash2Activity extends BaseActivity {

    private TextView tvTime;
    private ImageView imageView;
    private TextView tvContent;
    /**
     * Holds the current countdown so the skip text can unsubscribe it before navigating.
     */
    private Subscriber subscriber;
    /**
     * Tick counter for the ad countdown, decremented once per onNext: it goes from 5 to 4 on the
     * first tick and to 3 on the second, which is when the ad image is shown.
     */
    int i = 5;
    String advUrl = "";
    /**
     * Ad action from the server. The default "0" makes taps on the image do nothing until a
     * response sets another value.
     */
    String type = "0";
    String pData = "";
    ComponentName componentName;
    ComponentName componentName1;
    ComponentName componentName2;
    /**
     * Set once a click has started MainActivity, so the ad countdown's onCompleted does not start
     * it a second time.
     */
    boolean isStart = false;
    /**
     * Taken from the launching intent and forwarded unchanged to MainActivity on every path except
     * the ad tap.
     */
    String body = "";

    String path = "com.braritec.gdzf.main.activity.GuideActivity";
    String path1 = "com.braritec.gdzf.main.activity.GuideActivity1";
    String path2 = "com.braritec.gdzf.main.activity.GuideActivity2";
    String startLogo = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        tvTime = (TextView) findViewById(R.id.tv_time_splash);
        imageView = (ImageView) findViewById(R.id.imageView_splash);
        tvContent = (TextView) findViewById(R.id.tv_content_guide);

        Intent intent = getIntent();
        if (intent!=null){
            // getStringExtra returns null when the extra is absent, and body is then forwarded as
            // null.
            body = intent.getStringExtra("body");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised before the branch so navigation is already marked; the "0" and
                // unknown-type branches lower it again so the countdown still finishes the splash.
                isStart = true;
                if (type.equals("0")) {
                    isStart = false;
                } else if (type.equals("1")) {
                    // Types "1" to "4" each open MainActivity with the same type string and the ad
                    // payload pData. The countdown is not cancelled here, but isStart keeps its
                    // onCompleted from navigating.
                    Intent intent = new Intent(Splash2Activity.this, MainActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("data", pData);
                    startActivity(intent);
                    finish();
                } else if (type.equals("2")) {
                    Intent intent = new Intent(Splash2Activity.this, MainActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("data", pData);
                    startActivity(intent);
                    finish();
                } else if (type.equals("3")) {
                    Intent intent = new Intent(Splash2Activity.this, MainActivity.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("data", pData);
                    startActivity(intent);
                    finish();
                } else if (type.equals("4")) {
                    Intent intent = new Intent(Splash2Activity.this, MainActivity.class);
                    intent.putExtra("type", "4");
                    intent.putExtra("data", pData);
                    startActivity(intent);
                    finish();
                } else {
                    isStart = false;
                }
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                // Null until the handler has run, so a tap before the ad response arrives
                // navigates with no countdown to cancel.
                if (subscriber != null) {
                    subscriber.unsubscribe();
                }
                // Unsubscribing first keeps the countdown's onCompleted from starting MainActivity
                // again after this tap.
                Intent intent = new Intent(Splash2Activity.this, MainActivity.class);
                intent.putExtra("body",body);
                startActivity(intent);
                finish();
            }
        });

        MsgCloseGuide1 guide = new MsgCloseGuide1();
        // Posted to the default EventBus before the ad request, for whatever subscribes to
        // MsgCloseGuide1.
        EventBus.getDefault().post(guide);
        postGetAd();

    }

    private void disableComponent(Activity activity, ComponentName com) {
        PackageManager pm = activity.getPackageManager();
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == pm.getComponentEnabledSetting(com)) {
            return;
        }
        pm.setComponentEnabledSetting(com, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void enableComponent(Activity activity, ComponentName com) {
        PackageManager pm = activity.getPackageManager();
        if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == pm.getComponentEnabledSetting(com)) {
            return;
        }

        pm.setComponentEnabledSetting(com, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * 判断Activity是否Destroy
     *
     * @param mActivity
     * @return true:已销毁
     */
    public static boolean isDestroy(Activity mActivity) {
        // True when the activity is null or finishing, or, on API 17 and later where isDestroyed
        // exists, when it is already destroyed.
        if (mActivity == null || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // The splash screen has no action bar.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress indicator still shown if the activity is destroyed before the
        // handler runs.
        hideProgress();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fallback with no ad: waits for countdown(5) and then opens MainActivity. This
                // path does not check isStart, so only the skip tap, which unsubscribes, prevents
                // it.
                case 0:
                    hideProgress();
                    subscriber = new Subscriber() {
                        @Override
                        public void onCompleted() {
                                Intent intent = new Intent(Splash2Activity.this, MainActivity.class);
                                intent.putExtra("body", body);
                                startActivity(intent);
                                finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    };
                    RxCountDown.INSTANCE.countdown(5).subscribe(subscriber);
                    break;
                case 1:
                    try {
                        // Any JSONException here, including a missing "code" key, jumps to the
                        // catch and falls back to case 0.
                        JSONObject jsonObject1 = new JSONObject(msg.obj.toString());
                        String code = jsonObject1.getString("code");
                        // The value is ignored, but getString throws when "msg" is missing, so a
                        // response without it takes the fallback path.
                        jsonObject1.getString("msg");
                        // Ad fields are replaced only when code is "1" and the image path is
                        // non-empty. Otherwise advUrl stays empty and type stays "0", so no image
                        // loads and taps on it are ignored.
                        if (code.equals("1")){
                            AdvResult model = gson.fromJson(msg.obj.toString(),AdvResult.class);
                            if (!TextUtils.isEmpty(model.getData().getImage())){
                                advUrl = model.getData().getImage();
                                type = model.getData().getType();
                                pData = model.getData().getP_data();
                            }
                        }
                        subscriber = new Subscriber() {
                            @Override
                            public void onCompleted() {
                                if (!isStart) {
                                    Intent intent = new Intent(Splash2Activity.this, MainActivity.class);
                                    intent.putExtra("body", body);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {
                                i--;
                                // Runs on the second tick only, since i reaches 3 exactly once.
                                // The destroy check matters because Glide refuses to start a load
                                // for a destroyed activity.
                                if (i == 3 && !isDestroy(Splash2Activity.this)) {
                                    if (!TextUtils.isEmpty(advUrl)) {
                                        tvContent.setVisibility(View.GONE);
                                        // The image path from the response is relative and is
                                        // appended to AppValue.APP_URL, then faded in over 1000
                                        // ms.
                                        Glide.with(Splash2Activity.this).load(AppValue.APP_URL + advUrl)
                                                .transition(new DrawableTransitionOptions().crossFade(1000)).into(imageView);
                                    } else {
                                        // Without an ad image, the text view is shown in its
                                        // place.
                                        tvContent.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        };
                        // The ad path counts down from 4 rather than 5.
                        RxCountDown.INSTANCE.countdown(4).subscribe(subscriber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reposting as message 0 reuses the no-ad countdown for a response that
                        // could not be parsed.
                        mHandler.sendEmptyMessage(0);
                    }
                    // Runs after either branch, so the progress indicator is hidden whether
                    // parsing succeeded or not.
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    Gson gson = new Gson();

    public void postGetAd() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Request parameters; SignUtils sorts them, and the sorted string is sent back as
            // rawString.
            jsonObject.put("ad_code", "flz_3qc");
            jsonObject.put("type", "9");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1 = new Gson().toJson(jsonObject);
        String ascOrderStringByJson = SignUtils.getAscOrderStringByJson(json1);
        String randNum = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();
        // The signed text is "rawString=<sorted params>&nonce=<6 random
        // chars>&timestamp=<stamp10>". The same nonce and timestamp are sent in the body next to
        // the signature.
        StringBuilder signString = new StringBuilder();
        signString.append("rawString=").append(ascOrderStringByJson)
                .append("&nonce=").append(randNum)
                .append("&timestamp=").append(stamp10);
        // The signature fields are put into the same JSON object only after the sorted string was
        // built, so the signed text covers only ad_code and type.
        String signture = HMACSHA1.encryptSHA1(signString.toString());
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", randNum);
            jsonObject.put("rawString", ascOrderStringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String object = jsonObject.toString();
        // Sent as a JSON string body, with the user's token and ukey from AccountManager as
        // headers.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Index/getAdvs")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(object)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request failure becomes message 0, the no-ad path.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response text travels as msg.obj and is parsed in the handler's
                        // case 1.
                        Message message1 = Message.obtain();
                        message1.what = 1;
                        message1.obj = response;
                        mHandler.sendMessage(message1);
                    }
                });
    }
}
