/*
 * Works as a pass-through screen with no layout of its own: onCreate reads id and action, the only
 * extras read here, then shows progress and posts the signed request. The OkHttp callback relays
 * the outcome to mHandler as a Message, what 0 for a failure and 1 with the body in obj. The
 * handler hides progress, opens ContractContentActivity on success or toasts otherwise, and
 * finishes in every case that reaches it, so pressing back from the contract skips this screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.base.BaseActivity;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.PrepareContractBean;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The text of one contract from the contract lists (MyHeTongAdpter*), by the extras "id" (the
 * contract), "kind" ("fangke" tenant / "fangdong" landlord), "action" ("yulan" preview /
 * "chakan" view), "status" and "canpay". It fetches the contract (Api/House/moreContinueContract)
 * and shows it in ContractContentActivity, as a preview or as the signed contract.
 */
public class ContactActivity2 extends BaseActivity {
    /**
     * getStringExtra replaces this "" with null when the extra is missing, and the request then
     * sends the text "null", since "" + null gives that.
     */
    String id = "";
    String action = "";
    Gson gson = new Gson();
    /**
     * Set in onDestroy and checked first in handleMessage, so a reply that lands after the screen
     * closed starts no screen and shows no toast.
     */
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        action = intent.getStringExtra("action");
        postHttpContract();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // This clears only messages already queued; a callback that fires later can still queue
        // one, which the destroyed flag then stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            hideProgress();
            if (msg.what == 0) {
                ToastUtils.showToast(ContactActivity2.this, "获取合同失败");
                finish();
                return;
            }
            // Only a body that AppManager.checkJson accepts is parsed; otherwise nothing opens,
            // yet the screen still finishes below.
            if (AppManager.checkJson(ContactActivity2.this, msg.obj.toString())) {
                PrepareContractBean bean = gson.fromJson(msg.obj.toString(), PrepareContractBean.class);
                // Code 1 with non-null data opens the contract; any other code toasts the reply's
                // msg.
                if (bean.getCode() == 1 && bean.getData() != null) {
                    Intent intent = new Intent(ContactActivity2.this, ContractContentActivity.class);
                    intent.putExtra("content", bean);
                    // "yulan".equals(action) is false for a null action, so e.g. action "chakan"
                    // or none gives "3", and only "yulan" gives "2".
                    intent.putExtra("status", "yulan".equals(action) ? "2" : "3");
                    intent.putExtra("id", id);
                    intent.putExtra("price", bean.getData().getDeal_money());
                    intent.putExtra("yajin", bean.getData().getDeposit());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(ContactActivity2.this, bean.getMsg());
                }
            }
            finish();
        }
    };

    public void postHttpContract() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken from the body while it holds only id, and the signature covers
        // rawString, nonce and timestamp in that order, so the four signing fields added next stay
        // outside what was signed.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/moreContinueContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Message.obtain reuses a pooled message; what 1 marks a body to parse.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
