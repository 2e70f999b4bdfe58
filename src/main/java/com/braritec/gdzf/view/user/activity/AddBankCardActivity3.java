/*
 * Final step of adding a bank card: shows the holder name and card number passed in the Intent,
 * takes the phone number registered with the bank, and sends them to the server. Each request
 * builds a signature from the ordered request parameters, a six-character nonce and a timestamp.
 * It then posts its outcome to mHandler as a Message, and the message's what code picks the
 * reaction. The main path is postHttpAddBankCard, whose reply, code 6, shows a result dialog. A
 * second path uploads an image with postHttpRenZhengBank; its code 1 reply stores log_aid and
 * chains into postHttpSubmitBank, whose reply is code 4. Success or cancellation is posted on the
 * default EventBus before the activity finishes.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BankIdentifyBean;
import com.braritec.gdzf.view.Bean.BindBankResultBean;
import com.braritec.gdzf.view.user.dialog.BindBankBackDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAddBanckCancle;
import com.braritec.gdzf.view.user.message.MsgAddBankCardSuccess;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity3 extends BaseActivity {

    ImageView imageBack;
    ImageView imageWenhao;
    ImageView imageWenhao2;
    TextView tvName;
    TextView tvBank;
    TextView tvBankKind;
    EditText etPhone;
    TextView tvOk;

    /**
     * Card number, bank name and holder name come from the Intent in onCreate; strPhone is kept in
     * step with etPhone by its TextWatcher.
     */
    String bankNum = "";
    String bankKind = "";
    String strName = "";
    String strPhone = "";
    String imagePath = "";
    Gson gson = new Gson();
    /**
     * Set from the image-recognition reply in handler case 1 and sent as log_aid by
     * postHttpSubmitBank, so that call depends on case 1 having stored it first.
     */
    String logaid = "";
    //验证结果
    boolean isSuccess = true;
    /**
     * The three dialogs are created once and reused; setArguments is called with a fresh Bundle
     * before each show, so the last Bundle set decides what a dialog displays.
     */
    NoteDialog noteDialog = new NoteDialog();
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    BindBankBackDialog bindBankBackDialog = new BindBankBackDialog();

    /**
     * Every network callback in this class reports here by what code: 0, 3 and 5 are request
     * failures that only hide progress, 1 is the image reply, 2 the identity reply, 4 the final
     * submit reply and 6 the add-card reply.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    //请求头像或者身份证信息失败
                    hideProgress();
                    break;
                case 1:
                    //请求头像成功
                    if (AppManager.checkJson(AddBankCardActivity3.this, msg.obj.toString())) {
                        BankIdentifyBean bankIdentifyBean = gson.fromJson(msg.obj.toString(), BankIdentifyBean.class);
                        ToastUtils.showToast(AddBankCardActivity3.this, bankIdentifyBean.getMsg());
                        //前面过程中返回的log_aid
                        logaid = bankIdentifyBean.getData().getLog_aid();
                        postHttpSubmitBank();
                    } else {
                        hideProgress();
                    }

                    break;
                case 2:
                    //请求身份证信息成功
                    hideProgress();
                    break;
                case 3:
                    //提交绑定请求失败
                    hideProgress();
                    break;
                case 4:
                    // Only an accepted reply shows its msg, logs the success event and posts
                    // MsgAddBankCardSuccess.
                    if (AppManager.checkJson(AddBankCardActivity3.this, msg.obj.toString())) {
                        BindBankResultBean bindBankResultBean = gson.fromJson(msg.obj.toString(), BindBankResultBean.class);
                        ToastUtils.showToast(AddBankCardActivity3.this, bindBankResultBean.getMsg());
                        MobclickAgent.onEvent(AddBankCardActivity3.this, "bankcard_bind_success_times");
                        // 绑定成功
                        MsgAddBankCardSuccess msgAddBankCardSuccess = new MsgAddBankCardSuccess();
                        EventBus.getDefault().post(msgAddBankCardSuccess);

                    }
                    // These run for every case 4 reply, accepted or not, so the activity always
                    // closes once the final submit answers.
                    hideProgress();
                    finish();
                    break;
                case 5: //绑定信息请求失败
                    hideProgress();
                    break;
                case 6:
                    try {//绑定返回结果
                        // The reply must carry both code and msg; a missing key throws
                        // JSONException and lands in the catch below.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String code = json.getString("code");
                        String msgString = json.getString("msg");
                        // code is compared as a string, so only "1" counts as success; any other
                        // value, e.g. "0", shows the failure dialog with msg as the reason.
                        if (code.equals("1")) {
                            //成功
                            isSuccess = true;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isSuccess", isSuccess);
                            bindBankBackDialog.setArguments(bundle);
                            bindBankBackDialog.show(getSupportFragmentManager(), "bind");
                            // The listener is set after show; posting the success event and
                            // closing the activity wait for the user's OK in the dialog.
                            bindBankBackDialog.setOnOkListener(new BindBankBackDialog.OnOkListener() {
                                @Override public void onOkListener() {
                                    MsgAddBankCardSuccess msgAddBankCardSuccess = new MsgAddBankCardSuccess();
                                    EventBus.getDefault().post(msgAddBankCardSuccess);
                                    finish();
                                }
                            });
                        } else {
                            // On failure no listener is set here, so the activity stays open and
                            // the user can correct the phone and try again.
                            isSuccess = false;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isSuccess", isSuccess);
                            bundle.putString("reason", msgString);
                            bindBankBackDialog.setArguments(bundle);
                            bindBankBackDialog.show(getSupportFragmentManager(), "bind");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Covers both malformed JSON and a reply without code or msg.
                        ToastUtils.showToast(AddBankCardActivity3.this, "绑定失败，请稍后重试");
                    }

                    hideProgress();
                    break;


            }
        }
    };

    /**
     * Wires the views and listeners, then reads the Intent extras and fills in the card details;
     * no request is sent until tvOk is tapped while selected.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card3);
        imageBack = (ImageView) findViewById(R.id.image_back_add_bank3);

        // Leaving asks for confirmation first instead of closing at once.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("content", "添加银行卡未完成，现在是否退出？");
                okOrNoDialog.setArguments(bundle);
                okOrNoDialog.show(getSupportFragmentManager(), "show");
            }
        });
        // OK on the exit confirmation posts MsgAddBanckCancle on the default EventBus before
        // closing this screen.
        okOrNoDialog.setOnOkListener(new OkOrNoDialog.OnOkListener() {
            @Override public void onOkListener() {
                //通知添加银行卡流程结束
                MsgAddBanckCancle msgAddBanckCancle = new MsgAddBanckCancle();
                EventBus.getDefault().post(msgAddBanckCancle);
                finish();
            }
        });
        // Cancel only dismisses the dialog; dismissAllowingStateLoss avoids an exception if the
        // state has already been saved.
        okOrNoDialog.setOnCancelListener(new OkOrNoDialog.OnCancelListener() {
            @Override public void onCancelListener() {
                okOrNoDialog.dismissAllowingStateLoss();
            }
        });
        imageWenhao = (ImageView) findViewById(R.id.image_wenhao_add_bank3);
        imageWenhao2 = (ImageView) findViewById(R.id.image_wenhao_phone_add_bank3);
        tvName = (TextView) findViewById(R.id.tv_name_add_bank3);
        tvBank = (TextView) findViewById(R.id.tv_bank_add_bank3);
        tvBankKind = (TextView) findViewById(R.id.tv_bank_kind_add_bank3);
        tvOk = (TextView) findViewById(R.id.tv_ok_add_bank3);

        etPhone = (EditText) findViewById(R.id.et_phone_add_bank3);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked: any 11 characters, e.g. "12345678901", select tvOk,
                // while 10 or 12 characters deselect it.
                strPhone = s.toString();
                if (!TextUtils.isEmpty(strPhone) && strPhone.length() == 11) {
                    tvOk.setSelected(true);
                } else {
                    tvOk.setSelected(false);
                }
            }
        });

        // Both help icons reuse noteDialog under the same "name" tag and differ only in the
        // content text.
        imageWenhao.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("content", "必须是本人真实姓名");
                noteDialog.setArguments(bundle);
                noteDialog.show(getSupportFragmentManager(), "name");
            }
        });

        imageWenhao2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("content", "银行预留手机号是指在该银行办理银行卡时所填写的手机号");
                noteDialog.setArguments(bundle);
                noteDialog.show(getSupportFragmentManager(), "name");
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The selected state set by the phone watcher serves as the enable flag: an
                // unselected button only toasts and sends nothing.
                if (tvOk.isSelected()) {
                    postHttpAddBankCard();
                } else {
                    Toast.makeText(AddBankCardActivity3.this, "请正确填写手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Intent intent = getIntent();
        //银行卡号
        bankNum = intent.getStringExtra("bankNum");
        bankKind = intent.getStringExtra("bankKind");
        strName = intent.getStringExtra("name");
        imagePath = intent.getStringExtra("imagePath");
        tvName.setText(strName);
        // 每4位数字之间插入两个空格
        StringBuffer stringBuffer = new StringBuffer();
        int lenth = bankNum.length();
        for (int i = 0; i < lenth; i++) {
            char c = bankNum.charAt(i);
            // A double space goes before every fourth digit except the first, e.g. "12345678901"
            // becomes "1234  5678  901".
            if (i % 4 == 0 && i != 0) {
                stringBuffer.append(' ').append(' ');
            }
            stringBuffer.append(c);
        }
        tvBank.setText(stringBuffer.toString());
        // A missing or empty bank kind leaves the text blank and shows a hint instead.
        if (TextUtils.isEmpty(bankKind)) {
            tvBankKind.setText("");
            tvBankKind.setHint("无法识别");
        } else {
            tvBankKind.setText(bankKind);
        }
    }

    @NotNull @Override public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Removing all pending messages keeps handler cases, which show dialogs and call finish, from
     * running after the activity is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 上传图片识别银行卡
     *
     * @param imagePath   图片路径
     * @param requestType 1 头像, 2 身份证
     */
    public void postHttpRenZhengBank(String imagePath, int requestType) {
        // Shown before the file is touched; each callback below hides it again.
        showProgress();
        File files = new File(imagePath);
        if (files == null) return;
        // The compressed copy, not the original, is hashed and uploaded, so tips matches the bytes
        // actually sent.
        File compressToFile = CompressHelper.getDefault(this).compressToFile(files);

        String tipsString = SignUtils.getFileMd5(compressToFile);
        String url = "";
        // Both accepted request types use the same endpoint; for any other value url stays empty
        // and the request goes to AppValue.APP_URL alone.
        if (requestType == 1) {
            url = "Api/Member/identifyBank";
        } else if (requestType == 2) {
            url = "Api/Member/identifyBank";
        }

        String tel = etPhone.getText().toString();
        //参数 统一处理
        JSONObject jsonObject = new JSONObject();
        String time = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", tipsString);
            // phone enters the signed JSON only when the field has text, but it is always sent as
            // a form parameter below.
            if (!TextUtils.isEmpty(tel)) {
                jsonObject.put("phone", tel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signed text joins rawString, nonce and timestamp as a query string, e.g.
        // rawString=<ordered params>&nonce=<6 chars>&timestamp=<stamp>, and those same three
        // values are sent next to signture.
        String ascOrderStringByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time1 = TimeUtils.getStamp10();
        String string = "rawString=" + ascOrderStringByJson + "&nonce=" + randString + "&timestamp=" + time1;
        String signture = HMACSHA1.encryptSHA1(string);

        // Unlike the other two requests, this one is a form post: the signature fields, tips and
        // phone go as parameters, and the compressed image goes as the file part named face.
        OkHttpUtils.post()
                .url(AppValue.APP_URL + url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", time1)
                .addParams("nonce", randString)
                .addParams("signture", signture)
                .addParams("rawString", ascOrderStringByJson)
                .addParams("tips", tipsString)
                .addParams("phone", tel)
                .addFile("face", compressToFile.getName(), compressToFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 0;
                        hideProgress();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The message code follows requestType: 1 gives what 1 and 2 gives what 2;
                        // any other value sends no message at all.
                        Message message = Message.obtain();
                        if (requestType == 1) {
                            message.what = 1;//头像
                            hideProgress();
                            message.obj = response;
                            mHandler.sendMessage(message);
                        }
                        if (requestType == 2) {
                            message.what = 2;//身份证
                            hideProgress();
                            message.obj = response;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * 彻底提交绑定银行卡
     */
    public void postHttpSubmitBank() {
        // Depends on logaid having been set by handler case 1; until then the field holds its
        // initial empty string.
        showProgress();
        String url = "Api/Member/authorizeBank";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("log_aid", logaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //参数 统一处理
        String ascOrderStringByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time1 = TimeUtils.getStamp10();
        String string = "rawString=" + ascOrderStringByJson + "&nonce=" + randString + "&timestamp=" + time1;
        String signture = HMACSHA1.encryptSHA1(string);
        // The signature is computed before these keys are added, so signture, timestamp, nonce and
        // rawString are not themselves part of rawString.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", time1);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", ascOrderStringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // The whole object goes as a JSON body, and the token is sent in both the Authorization
        // and token headers.
        OkHttpUtils.postString().url(AppValue.APP_URL + url)
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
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
                    // Failure maps to code 3; success maps to code 4 with the raw response in
                    // message.obj for the handler to parse.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    /**
     * 添加银行卡
     */
    public void postHttpAddBankCard() {
        // Called from tvOk's click handler: sends the card number and the watched strPhone, and
        // its reply drives the result dialog in handler case 6.
        showProgress();
        String url = "Api/Member/identifyBank";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("card_num", bankNum);
            jsonObject.put("phone", strPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //参数 统一处理
        String ascOrderStringByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time1 = TimeUtils.getStamp10();
        String signture;
        String string;
        // When the ordered string is empty, the rawString part is left out of the signed text,
        // e.g. nonce=abc123&timestamp=<stamp>, though rawString is still put in the body.
        if (TextUtils.isEmpty(ascOrderStringByJson)) {
            string = "nonce=" + randString + "&timestamp=" + time1;
        } else {
            string = "rawString=" + ascOrderStringByJson + "&nonce=" + randString + "&timestamp=" + time1;
        }
        signture = HMACSHA1.encryptSHA1(string);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", time1);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", ascOrderStringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + url)
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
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
                    // Errors become code 5, which only hides progress; replies become code 6 with
                    // the raw response attached.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 6;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
