/*
 * Shows a form for changing an existing contract's deposit type, deposit amount, rent amount and
 * term, and posts the edited values back to the server. onCreate reads the contract id from the
 * launching intent, builds the two option pickers and, when the id is non-empty, requests the
 * current values to prefill the form. Both network methods sign their body the same way and hand
 * results to mHandler as message codes 0 to 3. A successful adjust posts a MessageRefreshHome
 * event and closes the screen. The fields deposit_type and date_num hold the ids chosen in the
 * pickers or loaded from the server, and both requests read them.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.YajinleixingBean;
import com.braritec.gdzf.view.Bean.ZuqiBean;
import com.braritec.gdzf.view.httpresult.AdjustGetInfo;
import com.braritec.gdzf.view.httpresult.AdjustResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRefreshHome;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AdjustContractActivity extends BaseActivity {

    ImageView imageBack;
    LinearLayout llYajinleixing,llYajin,llZujin,llZuqi;
    TextView tvYajinleixing,tvZuqi,tvOk;
    EditText etYajin,etZujin;
    /**
     * Built once in initYajinPicker; the click handler on llYajinleixing only shows it, so it must
     * be built before the user can tap the row.
     */
    private OptionsPickerView pvYanjinleixing;
    /**
     * Fixed id/label pairs with ids "1" to "4"; a picker index selects an entry, and the id is
     * what is sent as deposit_type.
     */
    private ArrayList<YajinleixingBean> yajinleixingBeanList = new ArrayList<>();
    /**
     * Fixed term entries with ids "1" to "8" in list order; mHandler's case 3 maps the same ids
     * back to labels, so both places must change together.
     */
    private ArrayList<ZuqiBean> zuqiList = new ArrayList<>();
    /**
     * Written by the deposit picker's select callback or by the server prefill, and sent as-is in
     * the adjust request.
     */
    String deposit_type = "";//押金类型
    /**
     * Only filled from the server prefill to seed etZujin; the adjust request reads the EditText
     * instead, so edits made by the user never pass through this field.
     */
    String price = "";//租金
    String deposit = "";//押金
    /**
     * Written by the term picker or the prefill; compared with "1" in the submit check and sent as
     * date_num.
     */
    String date_num = "";//租期
    /**
     * Null when the intent has no "id" extra; TextUtils.isEmpty treats null and "" alike, so
     * neither starts the prefill request.
     */
    String id = "";//合同id
    private OptionsPickerView pvZuqi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_contract);
        id = getIntent().getStringExtra("id");
        imageBack = findViewById(R.id.image_back_adjust);
        llYajinleixing = findViewById(R.id.ll_yajinleixing_adjust);
        llYajin = findViewById(R.id.ll_yajin_adjust);
        llZujin = findViewById(R.id.ll_zujin_adjust);
        llZuqi = findViewById(R.id.ll_zuqi_adjust);
        tvYajinleixing = findViewById(R.id.tv_yajinleixing_adjust);
        tvZuqi = findViewById(R.id.tv_zuqi_adjust);
        etYajin = findViewById(R.id.et_yajin_adjust);
        etZujin = findViewById(R.id.et_zujin_adjust);
        tvOk = findViewById(R.id.tv_ok_adjust);



        // Both pickers are built before the prefill request starts, so the picker fields are
        // non-null by the time any response arrives.
        initYajinPicker();//初始化押金picker
        initZuqiPicker();//初始化租期picker

        if (!TextUtils.isEmpty(id)){
            postHttpGetContract();
        }


        // Every text change, including the setText calls made during the prefill, passes the
        // editor and its content to AppManager.limitPutIn.
        etZujin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppManager.limitPutIn(etZujin,s);
            }
        });
        etYajin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppManager.limitPutIn(etYajin,s);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llYajinleixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null checks guard the show call; in practice onCreate has already built both
                // pickers before these listeners are attached.
                if (pvYanjinleixing != null) {
                    pvYanjinleixing.show();
                }
            }
        });
        llZuqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvZuqi != null) {
                    pvZuqi.show();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The form is only checked and sent when isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()){
                    // The checks run in a fixed order and stop at the first empty field, so only
                    // one toast appears per tap. The picker rows are checked through their labels
                    // rather than through deposit_type and date_num. A prefilled id outside the
                    // known range therefore leaves its label empty and forces a new choice.
                    if (TextUtils.isEmpty(tvYajinleixing.getText().toString())){
                        ToastUtils.showToast(AdjustContractActivity.this,"请选择押金类型");
                    }else if (TextUtils.isEmpty(etYajin.getText().toString())){
                        ToastUtils.showToast(AdjustContractActivity.this,"请输入押金金额");
                    }else if (TextUtils.isEmpty(etZujin.getText().toString())){
                        ToastUtils.showToast(AdjustContractActivity.this,"请输入租金金额");
                    }else if (TextUtils.isEmpty(tvZuqi.getText().toString())){
                        ToastUtils.showToast(AdjustContractActivity.this,"请选择租期");
                    }else {
                        // The rule rejects deposit type "4" combined with term "1", the first
                        // entry of zuqiList. For example, picking index 3 in the deposit picker
                        // and index 0 in the term picker gives "4" and "1", so a toast is shown
                        // and nothing is sent. Changing the term to index 1 gives "2", and the
                        // request goes out.
                        if (deposit_type.equals("4") && date_num.equals("1")){
                            Toast.makeText(AdjustContractActivity.this, "年交押一情况下租期不得低于一年", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        postHttpAdjustContract();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending result messages so that a response delivered after the screen is
        // destroyed does not touch its views or call finish again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * The entries are appended on each call, so this must run only once per activity, or
     * duplicates would appear in the picker.
     */
    private void initYajinPicker(){
        yajinleixingBeanList.add(new YajinleixingBean("1","交一押一"));
        yajinleixingBeanList.add(new YajinleixingBean("2","交三押一"));
        yajinleixingBeanList.add(new YajinleixingBean("3","交六押一"));
        yajinleixingBeanList.add(new YajinleixingBean("4","年交押一"));

        pvYanjinleixing = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the selected row; the label shown and the id stored
                // both come from the same list entry, so the two stay consistent.
                tvYajinleixing.setText(yajinleixingBeanList.get(options1).getPickerViewText());
                deposit_type = yajinleixingBeanList.get(options1).getId();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own finish, cancel and add buttons; the
                        // library's default buttons are not used.
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = v.findViewById(R.id.tv_add);
                        final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker invoke the OnOptionsSelectListener
                                // above with the current selection, which is what updates the
                                // label and deposit_type; dismiss alone would discard the choice.
                                pvYanjinleixing.returnData();
                                pvYanjinleixing.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvYanjinleixing.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reloads the same list into the picker; the list itself is not
                                // changed.
                                pvYanjinleixing.setPicker(yajinleixingBeanList);
                            }
                        });
                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvYanjinleixing.setPicker(yajinleixingBeanList);//押金类型
    }

    /**
     * Built the same way as the deposit picker; the entries are appended on each call, so it must
     * also run only once.
     */
    private void initZuqiPicker(){
        zuqiList.add(new ZuqiBean("1","半年"));
        zuqiList.add(new ZuqiBean("2","一年"));
        zuqiList.add(new ZuqiBean("3","一年半"));
        zuqiList.add(new ZuqiBean("4","两年"));
        zuqiList.add(new ZuqiBean("5","三年"));
        zuqiList.add(new ZuqiBean("6","四年"));
        zuqiList.add(new ZuqiBean("7","五年"));
        zuqiList.add(new ZuqiBean("8","十年"));

        pvZuqi = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvZuqi.setText(zuqiList.get(options1).getPickerViewText());
                // The stored id, not the label, is what the submit check compares and what the
                // adjust request sends.
                date_num = zuqiList.get(options1).getId();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = v.findViewById(R.id.tv_add);
                        final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As with the deposit picker, returnData triggers the select
                                // callback that sets tvZuqi and date_num before the dialog closes.
                                pvZuqi.returnData();
                                pvZuqi.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvZuqi.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvZuqi.setPicker(zuqiList);
                            }
                        });
                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvZuqi.setPicker(zuqiList);//租期
    }

    /**
     * Called only after the submit checks pass. It shows the progress indicator, which stays
     * visible until mHandler receives code 0 or code 1.
     */
    public void postHttpAdjustContract() { //调整合同
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // The amounts are read from the EditTexts at send time, while the type and term come
            // from the stored ids. The prefill values in price and deposit are not used here.
            jsonObject.put("id", id);
            jsonObject.put("deposit_type", deposit_type);
            jsonObject.put("price", etZujin.getText().toString());
            jsonObject.put("deposit", etYajin.getText().toString());
            jsonObject.put("date_num", date_num);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers only the business fields. SignUtils puts them in ascending key
        // order, and the result is joined with a 6-character nonce and a 10-digit timestamp as
        // "rawString=...&nonce=...&timestamp=..." before hashing.
        String stringJson = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(stringJson);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String tempJson = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String encryptSHA1 = HMACSHA1.encryptSHA1(tempJson);
        // The signature, timestamp, nonce and rawString are added after hashing, so they are not
        // part of the signed fields. The server receives both the business fields and the exact
        // rawString that was hashed.
        try {
            jsonObject.put("signture", encryptSHA1);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        // The request URL is built from AppValue.APP_URL, and the headers carry the session token
        // and ukey from AccountManager. The same header set is repeated in postHttpGetContract.
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/adjustContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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



    /**
     * A single instance is shared by mHandler to parse both response types.
     */
    Gson gson = new Gson();

    /**
     * The handler is created while the activity is constructed, with the no-argument constructor,
     * so it uses the Looper of that thread. Codes 0 and 1 belong to the adjust request, and codes
     * 2 and 3 belong to the prefill request. Every branch ends with hideProgress.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The response is parsed and acted on only when AppManager.checkJson accepts
                    // it. In every case the progress indicator is hidden afterwards, and the
                    // screen stays open if the check fails.
                    if (AppManager.checkJson(AdjustContractActivity.this, msg.obj.toString())) {
                        AdjustResult adjustResult = gson.fromJson(msg.obj.toString(), AdjustResult.class);
                        String message = adjustResult.getMsg();
                        ToastUtils.showToast(AdjustContractActivity.this, message);

                        // The event lets other subscribers on the default EventBus reload their
                        // data before this screen finishes.
                        MessageRefreshHome messageRefreshHome = new MessageRefreshHome();
                        EventBus.getDefault().post(messageRefreshHome);
                        finish();
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // The form is prefilled only when checkJson passes and the parsed code equals
                    // 1; any other code leaves the form empty for the user to fill in.
                    if (AppManager.checkJson(AdjustContractActivity.this, msg.obj.toString())) {
                        AdjustGetInfo adjustGetInfo = gson.fromJson(msg.obj.toString(), AdjustGetInfo.class);
                        int code = adjustGetInfo.getCode();
                        if (code==1){
                            deposit_type = adjustGetInfo.getData().getDeposit_type();
                            price = adjustGetInfo.getData().getPrice();
                            deposit = adjustGetInfo.getData().getDeposit();
                            date_num = adjustGetInfo.getData().getDate_num();

                            // The ids "1" to "4" map to the same labels as the entries in
                            // initYajinPicker. An id outside that range leaves tvYajinleixing
                            // blank, while deposit_type still holds the server's value.
                            if (deposit_type.equals("1")){
                                tvYajinleixing.setText("交一押一");
                            }else if (deposit_type.equals("2")){
                                tvYajinleixing.setText("交三押一");
                            }else if (deposit_type.equals("3")){
                                tvYajinleixing.setText("交六押一");
                            }else if (deposit_type.equals("4")){
                                tvYajinleixing.setText("年交押一");
                            }

                            // Each setText call fires the TextWatcher, and therefore limitPutIn,
                            // on the server value. setSelection then moves the cursor to the end
                            // of the text, which is read back from the EditText after the watcher
                            // has run.
                            etYajin.setText(deposit);
                            etYajin.setSelection(deposit.length());
                            etZujin.setText(price);
                            etZujin.setSelection(price.length());

                            // Mirrors the ids "1" to "8" in initZuqiPicker. An unmatched id leaves
                            // tvZuqi empty, so the submit checks will ask for a term.
                            if (date_num.equals("1")){
                                tvZuqi.setText("半年");
                            }else if (date_num.equals("2")){
                                tvZuqi.setText("一年");
                            }else if (date_num.equals("3")){
                                tvZuqi.setText("一年半");
                            }else if (date_num.equals("4")){
                                tvZuqi.setText("两年");
                            }else if (date_num.equals("5")){
                                tvZuqi.setText("三年");
                            }else if (date_num.equals("6")){
                                tvZuqi.setText("四年");
                            }else if (date_num.equals("7")){
                                tvZuqi.setText("五年");
                            }else if (date_num.equals("8")){
                                tvZuqi.setText("十年");
                            }

                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Runs only from onCreate when an id is present. It signs the body with the same rawString,
     * nonce and timestamp scheme as postHttpAdjustContract, and here "id" is the only field
     * signed.
     */
    public void postHttpGetContract() { //获取合同信息
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringJson = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(stringJson);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String tempJson = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String encryptSHA1 = HMACSHA1.encryptSHA1(tempJson);
        try {
            jsonObject.put("signture", encryptSHA1);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/contractLessInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


}
