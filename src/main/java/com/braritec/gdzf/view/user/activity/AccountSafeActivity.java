/*
 * Shows the account security screen and keeps its WeChat and QQ binding labels in step with the
 * server. onCreate binds the views, calls postHttpMyInfo and wires the row clicks; the signed
 * myInfo reply reaches mHandler, which fills the phone number, sets isBindWeixin and isBindQQ, and
 * colours the labels. Tapping a WeChat or QQ row sets type and kind, then asks the sharing SDK to
 * authorize. authListener.onComplete uses those fields to show UnbindDialog for a bound account or
 * to open Bind1Activity for an unbound one. EventBus messages from those flows flip the flags and
 * labels without a new request.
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
import com.braritec.gdzf.view.dialog.UnbindDialog;
import com.braritec.gdzf.view.httpresult.PersonSettingResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageBindSuccess;
import com.braritec.gdzf.view.user.message.MessageUnbindRefresh;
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

public class AccountSafeActivity extends BaseActivity {

    ImageView imageBack;
    LinearLayout llPhone;
    LinearLayout llPsw;
    LinearLayout llPayPsw;
    LinearLayout llWeixin;
    LinearLayout llQQ;
    TextView tvPhone;
    TextView tvWeixin;
    TextView tvQQ;
    TextView tvPayPsw;


    /**
     * These flags come from the last myInfo reply or event, and onComplete uses them to choose
     * between unbinding and binding.
     */
    boolean isBindWeixin = false;
    boolean isBindQQ = false;
    /**
     * Holds the uid from the latest authorization; it is passed to the unbind dialog or the bind
     * screen.
     */
    String openid = "";
    /**
     * type holds "1" for WeChat or "2" for QQ and goes to the unbind dialog, while kind holds
     * "weixin" or "qq" and goes to Bind1Activity; both are set in the row click before
     * authorization starts.
     */
    String type = "";
    String phone = "";
    String kind = "";
    /**
     * One dialog instance is created with the activity and is given new arguments before each
     * show.
     */
    UnbindDialog unbindDialog = new UnbindDialog();

    /**
     * The progress indicator, shown by the row click, is hidden in every callback, including
     * onStart.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            hideProgress();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            hideProgress();
            String token = map.get("uid");
            String nickName = map.get("name");
            String sex = map.get("gender");
            String imageUrl = map.get("iconurl");
            // The platform's uid becomes the openid; if the map has no "uid" key, openid is null.
            openid = map.get("uid");
            // For type "1": a bound account opens the unbind dialog with type and openid as
            // arguments, and an unbound one starts Bind1Activity. The QQ block below follows the
            // same steps for type "2".
            if (type.equals("1")) {
                if (isBindWeixin) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("openid", openid);
                    if (unbindDialog != null) {
                        unbindDialog.setArguments(bundle);
                        unbindDialog.show(getSupportFragmentManager(), "weixin");
                    }

                } else {
                    Intent intent = new Intent(AccountSafeActivity.this, Bind1Activity.class);
                    // Bind1Activity gets kind ("weixin" or "qq"), the same names
                    // MessageBindSuccess uses in refresh2.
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
                    if (unbindDialog != null) {
                        unbindDialog.setArguments(bundle);
                        unbindDialog.show(getSupportFragmentManager(), "weixin");
                    }

                } else {
                    Intent intent = new Intent(AccountSafeActivity.this, Bind1Activity.class);
                    intent.putExtra("type", kind);
                    intent.putExtra("openid", openid);
                    startActivity(intent);
                }
            }


        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideProgress();
            // The toast adds the platform's name, for example asking whether QQ is installed.
            String s = share_media.getName();
            Toast.makeText(AccountSafeActivity.this, "请检查是否已安装" + s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideProgress();
            Toast.makeText(AccountSafeActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Raw flags from the server; only the exact string "1" counts as bound.
     */
    String bindWeixin = "";
    String bindQQ = "";

    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 comes from a failed request and only hides progress, so the labels keep their
            // earlier text; what 1 carries the reply string.
            switch (msg.what) {
                case 0: {
                    hideProgress();
                    break;
                }
                case 1: {
                    // checkJson decides whether the reply holds usable data; if it returns false,
                    // no field or label changes, but progress is still hidden.
                    if (AppManager.checkJson(AccountSafeActivity.this, msg.obj.toString())) {
                        PersonSettingResult personSettingResult = gson.fromJson(msg.obj.toString(), PersonSettingResult.class);
                        phone = personSettingResult.getData().getPhone();
                        bindQQ = personSettingResult.getData().getQq_bind();
                        bindWeixin = personSettingResult.getData().getWechat_bind();
                        // Any value other than "1", such as "0" or "", shows 未绑定 in red and clears
                        // the flag.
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
                        // phone is also kept in a field so the password rows can pass it to
                        // ChangePswActivity.
                        tvPhone.setText(phone);
                    }
                    hideProgress();
                    break;
                }
            }
        }
    };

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
        // The request runs before the listeners are set, but its reply is delivered later through
        // mHandler on the main thread, so every view is bound by then.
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
                // The screen opens only when ClickUtils.isClickAllowed() returns true, so a quick
                // repeat tap does nothing.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(AccountSafeActivity.this, ChangePswActivity.class);
                    // This row passes "1" and the pay-password row passes "2". phone is empty
                    // until the myInfo reply has arrived.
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
                    Intent intent = new Intent(AccountSafeActivity.this, ChangePswActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
            }
        });
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type and kind are set before authorization starts because onComplete reads them
                // when the SDK calls back.
                type = "1";
                kind = "weixin";
                if (isBindWeixin) {
                    showProgress();
                    UMShareAPI.get(AccountSafeActivity.this).getPlatformInfo(AccountSafeActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {

                    showProgress();
                    UMShareAPI.get(AccountSafeActivity.this).getPlatformInfo(AccountSafeActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
            }
        });
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "2";
                kind = "qq";
                // Both branches authorize with QQ first. onComplete then decides between
                // unbinding and binding, so an unbind always has a fresh openid.
                if (isBindQQ) {
                    showProgress();
                    UMShareAPI.get(AccountSafeActivity.this).getPlatformInfo(AccountSafeActivity.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    showProgress();
                    UMShareAPI.get(AccountSafeActivity.this).getPlatformInfo(AccountSafeActivity.this, SHARE_MEDIA.QQ, authListener);
                }
            }
        });
        // Registered at the end of onCreate and unregistered in onDestroy, so refresh and refresh2
        // run on the main thread only while the screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * The unbind event uses the numeric type codes, "1" for WeChat and "2" for QQ; any other value
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageUnbindRefresh event) {
        String type = event.getType();
        if (type.equals("1")) {
            isBindWeixin = false;
            tvWeixin.setText("未绑定");
            tvWeixin.setTextColor(getResources().getColor(R.color.text_red));
        }
        if (type.equals("2")) {
            isBindQQ = false;
            tvQQ.setText("未绑定");
            tvQQ.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MessageBindSuccess event) {
        // The bind event uses the kind names "weixin" and "qq", not the numeric codes.
        String type = event.getType();
        if (type.equals("weixin")) {
            isBindWeixin = true;
            tvWeixin.setText("已绑定");
            tvWeixin.setTextColor(getResources().getColor(R.color.bg_666666));
        }
        if (type.equals("qq")) {
            isBindQQ = true;
            tvQQ.setText("已绑定");
            tvQQ.setTextColor(getResources().getColor(R.color.bg_666666));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Shows progress, posts a signed body with type "1" to the myInfo endpoint and sends the reply
     * to mHandler; case 1 or case 0 hides the progress again.
     */
    public void postHttpMyInfo() {
        showProgress();

        JSONObject j = new JSONObject();
        try {
            j.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //排序加签名
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(j));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is the sorted body, the 6-character nonce and the 10-digit timestamp
        // joined in that order, and each of them is also sent in the body.
        String capStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;

        // The signature covers only the body as it was before the signing fields below were added.
        String signture = HMACSHA1.encryptSHA1(capStr);
        try {
            j.put("signture", signture);
            j.put("timestamp", timestamp);
            j.put("nonce", nonce);
            j.put("rawString", rawString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = j.toString();


        // The token and ukey headers come from AccountManager; this request sends no Authorization
        // header.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(params)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String r, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = r;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
