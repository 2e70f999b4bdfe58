/*
 * Shows the first step of adding a bank card, where the user enters the cardholder name and the
 * card number, and prefills the name from a signed member-info request sent in onCreate. Network
 * callbacks are passed to mHandler, which updates the name field on the main thread. The camera
 * icon opens AddBankCardActivity2, which hands back a card number and image path through a
 * MessageAddBankBack event. Next looks up the bank name on a worker thread and opens
 * AddBankCardActivity3 with all four values. Success or cancel events from later steps finish this
 * screen, and the nextPending flag stops a second launch until onResume clears it.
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
import com.nanchen.bankcardutil.BankInfoUtil;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.PersonInfoBean;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddBankBack;
import com.braritec.gdzf.view.user.message.MsgAddBanckCancle;
import com.braritec.gdzf.view.user.message.MsgAddBankCardSuccess;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity1 extends BaseActivity {

    ImageView imageBack;
    ImageView imageAdd;
    ImageView imageWenhao;
    EditText etBankNum;
    EditText etName;
    TextView tvNext;
    /**
     * These four strings are the extras sent to the next steps. imagePath stays empty unless the
     * camera step returns a path, so a typed card number reaches step 3 with an empty image path.
     */
    String bankNum = "";
    String bankKind = "";
    String strName = "";
    String imagePath = "";
    //弹出提示弹窗
    NoteDialog noteDialog = new NoteDialog();
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    Gson gson = new Gson();
    String logaid = "";
    /**
     * Set when Next starts a lookup and cleared only in onResume, so repeated taps before the next
     * screen appears start just one worker thread.
     */
    boolean nextPending = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        imageBack = (ImageView) findViewById(R.id.image_back_add_bank1);
        // Back asks for confirmation instead of finishing at once. The dialog asks whether to quit
        // while adding a card is unfinished.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("content", "添加银行卡未完成，现在是否退出？");
                okOrNoDialog.setArguments(bundle);
                okOrNoDialog.show(getSupportFragmentManager(), "show");
            }
        });
        // OK only calls finish(). Unregistering from EventBus and clearing the handler happen
        // later in onDestroy.
        okOrNoDialog.setOnOkListener(new OkOrNoDialog.OnOkListener() {
            @Override
            public void onOkListener() {
                finish();
            }
        });
        okOrNoDialog.setOnCancelListener(new OkOrNoDialog.OnCancelListener() {
            @Override
            public void onCancelListener() {
                okOrNoDialog.dismissAllowingStateLoss();

            }
        });
        imageAdd = (ImageView) findViewById(R.id.tv_photo_add_bank);
        imageWenhao = (ImageView) findViewById(R.id.image_wenhao_add_bank);
        etBankNum = (EditText) findViewById(R.id.et_bank_add_bank);
        etName = (EditText) findViewById(R.id.et_name_add_bank);
        tvNext = (TextView) findViewById(R.id.tv_next_add_bank1);
        imageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AddBankCardActivity1.this, "bankcard_camera_open_times");
                Intent intent = new Intent(AddBankCardActivity1.this, AddBankCardActivity2.class);
                // This passes the name as it is now, which is empty if the member-info response
                // has not arrived and nothing was typed.
                intent.putExtra("name", strName);
                startActivity(intent);
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                strName = s.toString();
                // This tests the text in the card-number box, so typed digits count here too.
                if (!TextUtils.isEmpty(strName) && !TextUtils.isEmpty(etBankNum.getText().toString())) {
                    tvNext.setSelected(true);
                } else {
                    tvNext.setSelected(false);
                }
            }
        });
        etBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strBank = s.toString();
                // This reads strName rather than etName, which gives the same value because the
                // name watcher updates strName on every edit.
                if (!TextUtils.isEmpty(strName) && !TextUtils.isEmpty(strBank)) {
                    tvNext.setSelected(true);
                } else {
                    tvNext.setSelected(false);
                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This drops the tap while an earlier lookup or launch is still pending.
                if (nextPending) {
                    return;
                }
                if (TextUtils.isEmpty(strName)) {
                    Toast.makeText(AddBankCardActivity1.this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This tests the live field, not bankNum, because bankNum is set only on the next
                // line or by the camera event.
                if (TextUtils.isEmpty(etBankNum.getText().toString())) {
                    Toast.makeText(AddBankCardActivity1.this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                bankNum = etBankNum.getText().toString();
                nextPending = true;
                // The BankInfoUtil lookup and startActivity both run on this new thread, not on
                // the main thread. Of the lookup results, only the bank name is kept.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BankInfoUtil util = new BankInfoUtil(bankNum);
                        String bankname = util.getBankName();
                        util.getBankId();
                        util.getCardType();
                        bankKind = bankname;
                        Intent intent = new Intent(AddBankCardActivity1.this, AddBankCardActivity3.class);
                        intent.putExtra("name", strName);
                        intent.putExtra("bankNum", bankNum);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("bankKind", bankKind);
                        startActivity(intent);
                    }
                }).start();


            }
        });
        imageWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("content", "为了资金安全，只能绑定您本人银行卡！");
                noteDialog.setArguments(bundle);
                noteDialog.show(getSupportFragmentManager(), "note");
            }
        });
        postHttpMyInfo();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBankCardSuccess(MsgAddBankCardSuccess msg) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBankCardBack(MessageAddBankBack msg) {
        // setText on the next line fires the card-number watcher, so Next turns selected as soon
        // as a name is also present.
        bankNum = msg.getBankNum();
        imagePath = msg.getPath();
        etBankNum.setText(bankNum);
        // This fills bankKind early for the returned number. Next repeats the lookup anyway before
        // it launches step 3.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BankInfoUtil util = new BankInfoUtil(bankNum);
                String bankname = util.getBankName();
                util.getBankId();
                util.getCardType();
                bankKind = bankname;
            }
        }).start();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBankCancle(MsgAddBanckCancle msg) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from step 3 or another screen clears the guard, so Next works again.
        nextPending = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending messages are removed so that a late network reply does not call handleMessage
        // after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The request callbacks send what 0 for an error and what 1 for a response, with the
            // response text in obj.
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // Only a response that passes AppManager.checkJson is parsed. Otherwise the
                    // progress indicator is just hidden and the name stays as it was.
                    if (AppManager.checkJson(AddBankCardActivity1.this, msg.obj.toString())) {
                        PersonInfoBean personInfoBean = gson.fromJson(msg.obj.toString(), PersonInfoBean.class);
                        strName = personInfoBean.getData().getName();
                        // Setting the text fires the name watcher, which stores the same value in
                        // strName again and refreshes the Next state.
                        etName.setText(strName);
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // Returning NONE selects no action bar, since this layout has its own back image.
        return ActionBarStyle.NONE;
    }

    /**
     * Shows progress and sends the signed request. The result arrives asynchronously through
     * mHandler, which hides the progress indicator on both error and success.
     */
    public void postHttpMyInfo() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // Before signing, the body holds only this "type" field.
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is computed before the signature, timestamp, nonce and rawString fields are
        // added, so the signed text does not include them.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Signed text has the form "rawString=<sorted body>&nonce=<6 chars>&timestamp=<stamp>", in
        // this exact order.
        String strHMACSHA = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            // The key is spelled "signture" and is sent under that exact name.
            jsonObject.put("signture", strHMACSHA);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();
        // The token and ukey headers come from AccountManager at the moment the request is sent.
        PostStringBuilder postStringBuilder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));
        // Both callbacks only post a Message, and all view and progress work happens in
        // mHandler.handleMessage.
        postStringBuilder.build().execute(new StringCallback() {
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
