/*
 * Shows the account security screen, which loads the member's phone number and WeChat/QQ binding
 * state from the server and lets the user change passwords or bind and unbind those platforms.
 * postHttpMyInfo sends a signed request whose result goes through mHandler, which fills in the
 * phone and sets the isBind flags and labels. Tapping the WeChat or QQ row first sets type and
 * kind, then runs Umeng platform authorization. authListener reads those fields to either open the
 * unbind dialog (when bound) or start Bind1Activity_hezu (when not). EventBus messages from those
 * flows flip the flags and labels; the screen registers in onCreate and unregisters in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.braritec.gdzf.view.dialog.UnbindDialog_hezu;
import com.braritec.gdzf.view.httpresult.PersonSettingResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgBindSuccess;
import com.braritec.gdzf.view.user.message.MsgUnbindRefresh;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全
 */
public class AccountSafeActivity_hezu extends BaseActivity {

    ImageView imageBack;
    LinearLayout llPhone, llPsw, llWeixin, llQQ;
    TextView tvPhone, tvWeixin, tvQQ;
    /**
     * Starts false and is set only by the myInfo response or by the bind/unbind events.
     * authListener reads it to choose between the unbind dialog and the bind screen.
     */
    boolean isBindWeixin = false;
    boolean isBindQQ = false;
    /**
     * Overwritten on each completed authorization with the "unionid" entry of the platform data,
     * then passed on as "openid".
     */
    String openid = "";
    //1为微信，2为QQ
    String type = "";

    /**
     * Stays empty until the myInfo response arrives, so a password screen opened before then
     * receives "".
     */
    String phone = "";
    //通过字符串来判断微信或QQ
    String kind = "";

    /**
     * One dialog instance serves both platforms; its arguments are replaced before each show.
     */
    UnbindDialog_hezu unbindDialogHezu = new UnbindDialog_hezu();

    /**
     * Shared by both rows. It knows which platform it is handling only through type and kind, so
     * those must be set before getPlatformInfo is called.
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Clears the spinner the click showed as soon as authorization begins, not when it
            // ends.
            hideProgress();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            hideProgress();
            String unionId = data.get("uid");
            String username = data.get("name");
            String gender = data.get("gender");
            String avatar = data.get("iconurl");
            openid = data.get("unionid");
            // Example: tapping the bound WeChat row gives type "1" and isBindWeixin true, so the
            // dialog gets type "1". If unbound, Bind1Activity_hezu gets kind "weixin" instead, so
            // the two paths use different type codes.
            if (type.equals("1")) {
                if (isBindWeixin) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("openid", openid);
                    if (unbindDialogHezu != null) {
                        unbindDialogHezu.setArguments(bundle);
                        // Both platforms show the dialog under the same tag, "weixin".
                        unbindDialogHezu.show(getSupportFragmentManager(), "weixin");
                    }
                } else {
                    Intent intent = new Intent(AccountSafeActivity_hezu.this, Bind1Activity_hezu.class);
                    intent.putExtra("type", kind);
                    intent.putExtra("openid", openid);
                    startActivity(intent);
                }
            }
            if (type.equals("2")) {
                if (isBindQQ) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("openid", openid);
                    if (unbindDialogHezu != null) {
                        unbindDialogHezu.setArguments(bundle);
                        unbindDialogHezu.show(getSupportFragmentManager(), "weixin");
                    }
                } else {
                    Intent intent = new Intent(AccountSafeActivity_hezu.this, Bind1Activity_hezu.class);
                    intent.putExtra("type", kind);
                    intent.putExtra("openid", openid);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideProgress();
            String url = platform.getName();
            // Authorization failures show the platform name with a prompt to check that its app is
            // installed.
            Toast.makeText(AccountSafeActivity_hezu.this, "请检查是否已安装" + url, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideProgress();
            Toast.makeText(AccountSafeActivity_hezu.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    LinearLayout llPayPsw;
    TextView tvPayPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);

        imageBack = (ImageView) findViewById(R.id.image_back_account_safe);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone_account_safe);
        llPsw = (LinearLayout) findViewById(R.id.ll_psw_account_safe);
        llPayPsw = (LinearLayout) findViewById(R.id.ll_pay_psw_account_safe);
        llWeixin = (LinearLayout) findViewById(R.id.ll_weixin_account_safe);
        llQQ = (LinearLayout) findViewById(R.id.ll_qq_account_safe);
        tvPhone = (TextView) findViewById(R.id.tv_phone_account_safe);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin_account_safe);
        tvQQ = (TextView) findViewById(R.id.tv_qq_account_safe);
        llPayPsw = (LinearLayout) findViewById(R.id.ll_pay_psw_account_safe);
        tvPayPsw = (TextView) findViewById(R.id.tv_pay_psw_account_safe);

        // Sent before any listener is attached. Until it answers, both isBind flags are false, so
        // an early tap leads to the bind screen.
        postHttpMyInfo();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password screen opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(AccountSafeActivity_hezu.this, ChangePswActivity.class);
                    // ChangePswActivity tells the rows apart by type: "1" here and "2" for the
                    // pay-password row. Both also pass the phone loaded from the server.
                    intent.putExtra("type", "1");
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
            }
        });
        llPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(AccountSafeActivity_hezu.this, ChangePswActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
            }
        });
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches below are the same, so WeChat also always authorizes first. Bound
                // or not is decided later in authListener.
                type = "1";
                kind = "weixin";
                if (isBindWeixin) {
                    showProgress();
                    UMShareAPI.get(AccountSafeActivity_hezu.this).getPlatformInfo(AccountSafeActivity_hezu.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    showProgress();
                    UMShareAPI.get(AccountSafeActivity_hezu.this).getPlatformInfo(AccountSafeActivity_hezu.this, SHARE_MEDIA.WEIXIN, authListener);
                }
            }
        });
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "2";
                kind = "qq";
                // Both branches do the same thing, so QQ always authorizes first, whether it
                // is bound or not.
                if (isBindQQ) {
                    showProgress();
                    UMShareAPI.get(AccountSafeActivity_hezu.this).getPlatformInfo(AccountSafeActivity_hezu.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    showProgress();
                    UMShareAPI.get(AccountSafeActivity_hezu.this).getPlatformInfo(AccountSafeActivity_hezu.this, SHARE_MEDIA.QQ, authListener);
                }
            }
        });
        // Registered last, after the views exist, because the subscribers write to tvWeixin and
        // tvQQ.
        EventBus.getDefault().register(this);
    }

    /**
     * Unbind messages use the numeric codes "1"/"2", matching type. Bind messages (refresh2) use
     * "weixin"/"qq", matching kind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgUnbindRefresh msgUnbindRefresh) {
        String refreshType = msgUnbindRefresh.getType();
        if (refreshType.equals("1")) {
            isBindWeixin = false;
            tvWeixin.setText("未绑定");
            // Red text marks an unbound platform; bound ones use bg_666666, the same pair the
            // myInfo handler uses.
            tvWeixin.setTextColor(getResources().getColor(R.color.text_red));
        }
        if (refreshType.equals("2")) {
            isBindQQ = false;
            tvQQ.setText("未绑定");
            tvQQ.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MsgBindSuccess msgBindSuccess) {
        String bindType = msgBindSuccess.getType();
        if (bindType.equals("weixin")) {
            isBindWeixin = true;
            tvWeixin.setText("已绑定");
            tvWeixin.setTextColor(getResources().getColor(R.color.bg_666666));
        }
        if (bindType.equals("qq")) {
            isBindQQ = true;
            tvQQ.setText("已绑定");
            tvQQ.setTextColor(getResources().getColor(R.color.bg_666666));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity's views.
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // Turns off the base class's action bar; the layout's own back image acts as the close
        // button.
        return ActionBarStyle.NONE;
    }


    public void postHttpMyInfo() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries only type "1" at the point it is signed.
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken before the signature fields are added, so it covers only the original
        // body contents.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String noncestr = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        // Format is "rawString=<sorted body>&nonce=<6 chars>&timestamp=<10 digits>". The server
        // has to rebuild exactly this string, in this order, to check the signature.
        String rawdata = "rawString=" + rawString + "&nonce=" + noncestr + "&timestamp=" + timestamp;
        String signString;
        // HMACSHA1.encryptSHA1 signs the combined string. The result goes into the same JSON
        // object under the key "signture", next to the timestamp, nonce and rawString that were
        // signed.
        signString = HMACSHA1.encryptSHA1(rawdata);

        try {
            jsonObject.put("signture", signString);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", noncestr);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The final body holds type plus the four signing fields.
        String jsonString = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network callbacks post to mHandler instead of touching views: what 0 on
                        // failure, and what 1 with the raw response text.
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        android.os.Message message = android.os.Message.obtain();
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
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // On failure the spinner is hidden and nothing else changes; the flags keep
                    // their previous values.
                    hideProgress();
                    break;
                case 1:
                    // The response is parsed only if AppManager.checkJson accepts it. The spinner
                    // is hidden in both cases.
                    if (AppManager.checkJson(AccountSafeActivity_hezu.this, msg.obj.toString())) {
                        PersonSettingResult personSettingResult = gson.fromJson(msg.obj.toString(), PersonSettingResult.class);
                        phone = personSettingResult.getData().getPhone();
                        // The bind values must be non-null. "1" means bound and any other value
                        // means unbound. For example, wechat_bind "0" gives isBindWeixin false and
                        // the red "未绑定" label.
                        bindQQ = personSettingResult.getData().getQq_bind();
                        bindWeixin = personSettingResult.getData().getWechat_bind();
                        if (bindWeixin.equals("1")) {
                            isBindWeixin = true;
                            tvWeixin.setText("已绑定");
                            tvWeixin.setTextColor(getResources().getColor(R.color.bg_666666));
                        } else {
                            isBindWeixin = false;
                            tvWeixin.setText("未绑定");
                            tvWeixin.setTextColor(getResources().getColor(R.color.text_red));
                        }
                        if (bindQQ.equals("1")) {
                            isBindQQ = true;
                            tvQQ.setText("已绑定");
                            tvQQ.setTextColor(getResources().getColor(R.color.bg_666666));
                        } else {
                            isBindQQ = false;
                            tvQQ.setText("未绑定");
                            tvQQ.setTextColor(getResources().getColor(R.color.text_red));
                        }
                        // The same phone value is passed to both password screens.
                        tvPhone.setText(phone);
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Declared below the handler but set to "" when the activity is built, before any response can
     * come in. Each response overwrites them.
     */
    String bindWeixin = "";
    String bindQQ = "";
}
