/*
 * Runs the settings screen: it shows the app version and cache size, offers logout, links to the
 * account, address, feedback and privacy pages, and opens a contact dialog. Tapping the version
 * row calls postHttpCheceUpdate, which posts a signed request; its callbacks only forward the
 * outcome to mHandler as message 0 (error) or 1 (reply body). handleMessage then picks a dialog
 * from the reply's force value. The reply also fills content, apkUrl and isForce, which the dialog
 * buttons and the update(MsgUpdate) event subscriber read later. EventBus registration and the
 * handler's queued work begin in onCreate and are removed in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.circleprogressdialog.core.CircleProgressDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.DataCleanManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.dialog.ContractMeDialog_hezu;
import com.braritec.gdzf.view.dialog.UpdateDialog_hezu;
import com.braritec.gdzf.view.httpresult.CheckUpdateResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.braritec.gdzf.view.user.message.MsgUpdate;
import com.braritec.gdzf.view.webview.WebViewActivity2;
import com.umeng.analytics.MobclickAgent;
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

/**
 * Sets no action bar through setActionBarStyle, so the layout's own back image is the only way
 * back besides the system button.
 */
public class SettingActivity extends BaseActivity {
    LinearLayout llCathe;
    TextView tvClear;
    ImageView imageBack;
    TextView tvMe;
    TextView tvAddress;
    TextView tvUpdate;
    TextView tvLogout;
    TextView tvCache;
    TextView tvSecret;
    TextView tvSuggest;
    TextView tvVersionName;
    LinearLayout llVersionName;
    ImageView imageUpdate;
    LinearLayout llAccount;
    private CircleProgressDialog dialog;
    String content = "";   //这个变量保存的是新版本要修改的内容
    String apkUrl = "";  //保存了要下载的新版本apk的网址
    /**
     * Holds the launching intent's "isUpdate" extra until an update reply overwrites it with the
     * server's force value; in both uses "0" means no newer version.
     */
    String isForce = "";
    /**
     * Built once with the activity and reused on every tap of the contact row.
     */
    ContractMeDialog_hezu contractMeDialogHezu = new ContractMeDialog_hezu();
    UpdateDialog_hezu updateDialogHezu;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity's fields
     * (the main thread); network results and the periodic cache refresh both run their UI work
     * here.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NotNull Message msg) {
            // A reply that comes after the screen is left has no window to show on.
            if (AppManager.isDestroy(SettingActivity.this)) {
                return;
            }
            // what 0 comes from onError with no payload; what 1 comes from onResponse with the raw
            // body string in obj.
            switch (msg.what) {
                case 0:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Pairs with showProgress at the start of postHttpCheceUpdate, so the spinner
                    // is cleared when the request fails too.
                    hideProgress();
                    break;
                case 1:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // Only code "1" is acted on; any other code shows nothing. A body that is
                        // not JSON or has no "code" throws JSONException, which is caught below,
                        // so hideProgress still runs in every case.
                        if (jsonObject.getString("code").equals("1")) {
                            // The body is parsed twice: org.json for the code check, then Gson
                            // into CheckUpdateResult for the data fields.
                            CheckUpdateResult result = gson.fromJson(msg.obj.toString(), CheckUpdateResult.class);
                            content = result.getData().getUpdate_note();
                            apkUrl = result.getData().getApp_link();
                            isForce = result.getData().getForce();
                            // Force "1" shows upgrade and cancel buttons, "2" shows only a got-it
                            // button, "0" shows a plain already-latest alert, and any other value
                            // shows nothing.
                            if (isForce.equals("1")) {
                                AppDialogConfig config = new AppDialogConfig();
                                config.setLayoutId(R.layout.base_update_dialog).setOk("升级")
                                        .setCancel("取消").setHideCancel(false).setTitle("发现新版本！")
                                        .setContent(content).setOnClickOk(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(SettingActivity.this, "update_in_app");
                                        // Reads apkUrl at click time, so the download uses the URL
                                        // from the latest reply; the analytics event is logged
                                        // first and the shared dialog is dismissed after the
                                        // download starts.
                                        new AppUpdater.Builder().serUrl(apkUrl).build(SettingActivity.this).start();
                                        AppDialog.INSTANCE.dismissDialog();
                                    }
                                });
                                AppDialog.INSTANCE.showDialog(SettingActivity.this, AppDialog.INSTANCE.createAppDialogView(SettingActivity.this, config), true);
                            } else if (isForce.equals("2")) {
                                AppDialogConfig config = new AppDialogConfig();
                                config.setLayoutId(R.layout.base_update_dialog).setOk("知道了")
                                        .setHideCancel(true).setTitle("发现新版本！")
                                        .setContent(content).setOnClickOk(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(SettingActivity.this, "update_in_app");
                                        // The got-it button starts the same download as the
                                        // upgrade button in the force "1" branch.
                                        new AppUpdater.Builder().serUrl(apkUrl).build(SettingActivity.this).start();
                                        AppDialog.INSTANCE.dismissDialog();
                                    }
                                });
                                AppDialog.INSTANCE.showDialog(SettingActivity.this, AppDialog.INSTANCE.createAppDialogView(SettingActivity.this, config), true);
                            } else if (isForce.equals("0")) {
                                // This local dialog shadows the progress-dialog field only inside
                                // this branch.
                                AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).setMessage("已是最新版本！")
                                        .setPositiveButton("确定", null).show();
                                // The button is fetched after show() because AlertDialog creates
                                // its buttons only when shown; earlier, getButton returns null.
                                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                okButton.setTextColor(getResources().getColor(R.color.base_color_yellow));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        imageBack = (ImageView) findViewById(R.id.image_back_setting);
        llCathe = (LinearLayout) findViewById(R.id.ll_cache_setting);
        tvClear = (TextView) findViewById(R.id.tv_clear_setting);
        tvCache = (TextView) findViewById(R.id.tv_cache_setting);
        tvUpdate = (TextView) findViewById(R.id.tv_update_setting);
        tvLogout = (TextView) findViewById(R.id.tv_logout_setting);
        tvMe = (TextView) findViewById(R.id.tv_me_setting);
        tvAddress = (TextView) findViewById(R.id.tv_address_setting);
        tvSuggest = (TextView) findViewById(R.id.tv_suggest_setting);
        tvSecret = (TextView) findViewById(R.id.tv_secret_setting);
        tvVersionName = (TextView) findViewById(R.id.tv_version_name_setting);
        llAccount = (LinearLayout) findViewById(R.id.ll_account_setting);
        llVersionName = (LinearLayout) findViewById(R.id.ll_version_name_setting);
        imageUpdate = (ImageView) findViewById(R.id.image_update_setting);
        // A value of "0" hides the update badge image; any other value shows it.
        isForce = getIntent().getStringExtra("isUpdate");
        if (isForce.equals("0")) {
            imageUpdate.setVisibility(View.GONE);
        } else {
            imageUpdate.setVisibility(View.VISIBLE);
        }
        // The logout row is visible only while an account is logged in.
        if (AccountManager.INSTANCE.isLogin()) {
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.GONE);
        }
        // Registered here so update(MsgUpdate) can receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The same version string is sent as the Version header of the update request.
        tvVersionName.setText("2.2.8");
        tvSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(SettingActivity.this, WebViewActivity2.class);
                    // Opens the bundled privacy page from the app's assets, passed to
                    // WebViewActivity2 through the "url" extra.
                    intent.putExtra("url", "file:////android_asset/secret.html");
                    startActivity(intent);
                }
            }
        });
        llCathe.setOnClickListener(view -> {
            // Clears first and then reads the size again, so the label shows what remains; if
            // reading the size throws, the old text stays.
            DataCleanManager.clearAllCache(SettingActivity.this);
            try {
                tvCache.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the local account, then posts MessageLogout(true) for other subscribers,
                // logs the chat client out only if it is connected, and closes this screen.
                AccountManager.INSTANCE.logout();
                MessageLogout messageLogout = new MessageLogout(true);
                EventBus.getDefault().post(messageLogout);
                if (EMClient.getInstance().isConnected()) {
                    EMClient.getInstance().logout(true);
                }
                finish();
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llVersionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postHttpCheceUpdate();
            }
        });
        llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(SettingActivity.this, AccountSafeActivity_hezu.class);
                    AppManager.startActivityAfterLogin(SettingActivity.this, intent);
                }
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(SettingActivity.this, AddressActivity_hezu.class);
                    // isLook is set to true for the address screen opened from settings.
                    intent.putExtra("isLook", true);
                    AppManager.startActivityAfterLogin(SettingActivity.this, intent);
                }
            }
        });
        tvMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards a field that is assigned when the activity is constructed.
                if (ClickUtils.isClickAllowed() && contractMeDialogHezu != null) {
                    contractMeDialogHezu.show(getSupportFragmentManager(), "me");
                }
            }
        });
        tvSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(SettingActivity.this, SuggestActivity.class);
                    AppManager.startActivityAfterLogin(SettingActivity.this, intent);
                }
            }
        });
        // Shows the cache size and then reposts itself: the first run has 0 delay, each later one
        // waits 1000*60*30 = 1,800,000 ms (30 minutes), until onDestroy clears the handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    tvCache.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
                    // Computes the size a second time just for the log line.
                    Log.d("cache", "run: " + DataCleanManager.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.postDelayed(this, 1000 * 60 * 30);
            }
        };
        mHandler.postDelayed(runnable, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, which stops the 30-minute loop
        // and drops network replies not yet delivered.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and downloads from apkUrl with content from the last successful
     * check; before any reply, both fields still hold their initial values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MsgUpdate msgUpdate) {
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(apkUrl).setTitle("版本升级").setContent(content)
                ).executeMission(SettingActivity.this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Shows the spinner, builds a body with type "4", signs it and posts it; the outcome reaches
     * the UI only through mHandler.
     */
    public void postHttpCheceUpdate() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is derived by SignUtils from the Gson form of the object, taken before any
        // signing fields are added.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signString = "";
        // Example with nonce "a1B2c3" and timestamp T: an empty rawString gives
        // "nonce=a1B2c3&timestamp=T", otherwise "rawString=R&nonce=a1B2c3&timestamp=T".
        if (android.text.TextUtils.isEmpty(rawString)) {
            signString = "nonce=" + nonce + "&timestamp=" + timeStamp;
        } else {
            signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        }
        // The sign is computed before the four fields are put, so it never covers itself; the body
        // carries rawString, nonce and timestamp so the same signString can be rebuilt from it.
        String sign = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // Posts JSON to AppValue.APP_URL + "Api/Member/checkUpdate", with token and ukey headers
        // taken from AccountManager at call time.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/checkUpdate")
                .addHeader("Accept-Language", "zh")
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Each callback only queues a pooled Message for mHandler; all dialog and spinner
                // work happens in handleMessage.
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
