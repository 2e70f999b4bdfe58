/*
 * An Android screen for changing the deposit type, deposit, rent and lease term of a shared-rent
 * contract identified by the "id" intent extra. onCreate binds the views, builds two option
 * pickers, and, when an id is present, requests the current terms to prefill the form. Pickers and
 * the prefill write the shared fields deposit_type and date_num, while the two EditTexts hold the
 * amounts. Submitting checks the form and posts a signed JSON body. Both requests report back
 * through mHandler with codes 0/1 for submit and 2/3 for fetch, so all view updates run on the
 * main thread.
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
import com.braritec.gdzf.view.user.message.MsgRefreshHome;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合租调整合同
 */
public class AdjustContractActivity_hezu extends BaseActivity {

    /**
     * View references assigned by findViewById in onCreate; the listeners and mHandler assume
     * onCreate has already bound them.
     */
    TextView tvOk;
    ImageView imageBack;
    LinearLayout llYajinleixing;
    LinearLayout llYajin;
    LinearLayout llZuqi;
    LinearLayout llZujin;
    EditText etYajin;
    EditText etZujin;
    TextView tvZuqi;
    TextView tvYajinleixing;
    /**
     * Filled once by initYajinPicker and initZuqiPicker; the picker's options1 index is a position
     * in these lists, so the order of the add calls fixes which id each wheel row sends.
     */
    private ArrayList<YajinleixingBean> yajinleixingBeanList = new ArrayList<>();
    private ArrayList<ZuqiBean> zuqiList = new ArrayList<>();
    /**
     * Built in onCreate before any click listener is attached, so the null checks in the row
     * listeners only fail if building fails.
     */
    private OptionsPickerView pvYanjinleixing, pvZuqi;
    /**
     * These start as "" so the equals calls in the submit check work before any selection or
     * prefill.
     */
    String deposit_type = "";
    String price = "";
    String deposit = "";
    String date_num = "";
    /**
     * Read from the intent in onCreate and sent unchanged as "id" in both requests; when it is
     * empty the fetch is skipped but submit still sends it.
     */
    String id = "";
    /**
     * Shared by mHandler to parse both responses; the request builders create their own Gson
     * instances for the signing step.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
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
        initYajinPicker();
        initZuqiPicker();

        // Without an id nothing is prefilled, so all four fields start empty and the user must
        // fill each one before the submit check passes.
        if (!TextUtils.isEmpty(id)) {
            postHttpGetContract();
        }

        etZujin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including the setText calls made by the prefill in
                // mHandler.
                AppManager.limitPutIn(etZujin, s);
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
                // Same input limiting as the rent field, applied to the deposit amount on every
                // edit, including the prefill's setText.
                AppManager.limitPutIn(etYajin, s);
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llYajinleixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row opens the dialog; the selection only reaches tvYajinleixing and
                // deposit_type through onOptionsSelect.
                if (pvYanjinleixing != null) {
                    pvYanjinleixing.show();
                }
            }
        });

        llZuqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvZuqi != null) {
                    pvZuqi.show();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order (deposit type, deposit amount, rent, term), and only
                // the first empty field's toast is shown, so the user fixes one field per tap.
                if (ClickUtils.isClickAllowed()) {
                    if (TextUtils.isEmpty(tvYajinleixing.getText().toString())) {
                        ToastUtils.showToast(AdjustContractActivity_hezu.this, "请选择押金类型");
                    } else {
                        if (TextUtils.isEmpty(etYajin.getText().toString())) {
                            ToastUtils.showToast(AdjustContractActivity_hezu.this, "请输入押金金额");
                        } else {
                            if (TextUtils.isEmpty(etZujin.getText().toString())) {
                                ToastUtils.showToast(AdjustContractActivity_hezu.this, "请输入租金金额");
                            } else {
                                if (TextUtils.isEmpty(tvZuqi.getText().toString())) {
                                    ToastUtils.showToast(AdjustContractActivity_hezu.this, "请选择租期");
                                } else {

                                    // Blocks one pairing only. For example, deposit_type "4"
                                    // (年交押一) with date_num "1" (半年) shows the toast and sends
                                    // nothing, while "4" with "2" (一年) goes on to
                                    // postHttpAdjustContract.
                                    if (deposit_type.equals("4") && date_num.equals("1")) {
                                        Toast.makeText(AdjustContractActivity_hezu.this, "年交押一情况下租期不得低于一年", Toast.LENGTH_SHORT).show();
                                    } else {
                                        postHttpAdjustContract();
                                    }

                                }
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any response messages still queued, so a reply that arrives after the screen is
        // destroyed does not run handleMessage on its views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is drawn; imageBack is the in-layout way to close the screen.
        return ActionBarStyle.NONE;
    }

    private void initYajinPicker() {
        // The ids "1"-"4" are what gets sent as deposit_type and compared in the submit check and
        // the prefill. The labels must match the ones the prefill sets.
        yajinleixingBeanList.add(new YajinleixingBean("1", "交一押一"));
        yajinleixingBeanList.add(new YajinleixingBean("2", "交三押一"));
        yajinleixingBeanList.add(new YajinleixingBean("3", "交六押一"));
        yajinleixingBeanList.add(new YajinleixingBean("4", "年交押一"));

        pvYanjinleixing = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the wheel position in yajinleixingBeanList. For example, position 3
                // sets the label "年交押一" and deposit_type "4".
                tvYajinleixing.setText(yajinleixingBeanList.get(options1).getPickerViewText());
                deposit_type = yajinleixingBeanList.get(options1).getId();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData() hands the current wheel position to onOptionsSelect
                        // before the dialog closes. Cancel closes it without changing anything.
                        pvYanjinleixing.returnData();
                        pvYanjinleixing.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvYanjinleixing.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-attaches the same four-entry list; nothing is added to
                        // yajinleixingBeanList here.
                        pvYanjinleixing.setPicker(yajinleixingBeanList);
                    }
                });
            }
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // The data is attached after build(). The show() in onCreate only runs once this has
        // finished, because the picker field is set by then.
        pvYanjinleixing.setPicker(yajinleixingBeanList);
    }

    private void initZuqiPicker() {
        // The ids "1"-"8" are sent as date_num and compared in the submit check and the prefill.
        // The labels must match the ones the prefill sets.
        zuqiList.add(new ZuqiBean("1", "半年"));
        zuqiList.add(new ZuqiBean("2", "一年"));
        zuqiList.add(new ZuqiBean("3", "一年半"));
        zuqiList.add(new ZuqiBean("4", "两年"));
        zuqiList.add(new ZuqiBean("5", "三年"));
        zuqiList.add(new ZuqiBean("6", "四年"));
        zuqiList.add(new ZuqiBean("7", "五年"));
        zuqiList.add(new ZuqiBean("8", "十年"));

        pvZuqi = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes zuqiList. For example, position 0 sets "半年" and date_num "1",
                // the value the submit check tests against.
                tvZuqi.setText(zuqiList.get(options1).getPickerViewText());
                date_num = zuqiList.get(options1).getId();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as the deposit picker: the current position goes to
                        // onOptionsSelect, and cancel leaves date_num untouched.
                        pvZuqi.returnData();
                        pvZuqi.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvZuqi.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-attaches the same eight-entry list; zuqiList itself is unchanged.
                        pvZuqi.setPicker(zuqiList);
                    }
                });
            }
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvZuqi.setPicker(zuqiList);

    }


    //调整租房合同合租提交
    public void postHttpAdjustContract() {
        // The progress indicator is hidden again only by mHandler, in case 0 or case 1, whichever
        // the callback sends.
        showProgress();
        // deposit_type and date_num come from the shared fields set by a picker or the prefill,
        // while price and deposit are read from the EditTexts, so manual edits are what get sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("deposit_type", deposit_type);
            jsonObject.put("price", etZujin.getText().toString());
            jsonObject.put("deposit", etYajin.getText().toString());
            jsonObject.put("date_num", date_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The canonical rawString is built only from the business fields. The signing fields are
        // added below, after this point, so they are never part of what gets signed. Moving
        // those puts above this line would change the signature.
        String jsonOrder = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // A new six-character nonce and timestamp are made for each call, so two submits never
        // reuse the same signed string.
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signature input joins rawString, nonce and timestamp in this fixed order. The same
        // three strings are sent in the body below, so the signed values and the sent values
        // must be the identical variables.
        String sha1String = "rawString=" + jsonOrder + "&nonce=" + randString + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(sha1String);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", jsonOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The account token and ukey go in headers, separate from the signed body fields.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/adjustContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                //设置传送类型
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                //把上面的参数 填入
                .build()
                //执行
                .execute(new StringCallback() {
                    //执行错误要做的事
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call only hides the progress indicator; no message is shown and
                        // the form keeps its values for another try.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    //连接成功要做的事
                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response string travels in msg.obj and is parsed on the
                        // handler's thread.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * 调整租房合同合租情况下获取信息
     *
     */
    public void postHttpGetContract() {
        // Uses the same signing scheme as postHttpAdjustContract, with rawString built from the id
        // alone.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonOrder = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sha1String = "rawString=" + jsonOrder + "&nonce=" + randString + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(sha1String);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", jsonOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // Fetches the contract's current terms; its reply drives the prefill in case 3.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/contractLessInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                //设置传送类型
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                //把上面的参数 填入
                .build()
                //执行
                .execute(new StringCallback() {
                    //执行错误要做的事
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Fetch failure only clears the progress indicator, and the form stays
                        // empty.
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    //连接成功要做的事
                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        // Carries the fetch response to case 3 for parsing and prefill.
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Created with no Looper argument while the activity is being constructed, so it is bound to
     * the main thread's looper and may touch views directly.
     */
    @SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 接口调用失败
                    hideProgress();
                    break;

                case 1:
                    // Only when checkJson accepts the response does the screen show the server's
                    // msg, post MsgRefreshHome on EventBus and finish; otherwise it stays open
                    // with the entered values.
                    if (AppManager.checkJson(AdjustContractActivity_hezu.this, msg.obj.toString())) {
                        String info = gson.fromJson(msg.obj.toString(), AdjustResult.class).getMsg();
                        ToastUtils.showToast(AdjustContractActivity_hezu.this, info);
                        MsgRefreshHome msgRefreshHome = new MsgRefreshHome();
                        EventBus.getDefault().post(msgRefreshHome);
                        finish();
                    }
                    // Runs whether or not the check passed, so the indicator never stays up after
                    // a reply.
                    hideProgress();
                    break;

                case 2:// 接口调用失败
                    hideProgress();
                    break;

                case 3:
                    if (AppManager.checkJson(AdjustContractActivity_hezu.this, msg.obj.toString())) {
                        AdjustGetInfo adjustGetInfo = gson.fromJson(msg.obj.toString(), AdjustGetInfo.class);
                        // Prefill happens only when the response code is 1; any other code leaves
                        // the form as it was.
                        if (adjustGetInfo.getCode()==1) {
                            // Writing the shared fields lets the user submit without reopening the
                            // pickers, and the server's values are then sent as deposit_type and
                            // date_num.
                            deposit_type= adjustGetInfo.getData().getDeposit_type();
                            price=adjustGetInfo.getData().getPrice();
                            deposit=adjustGetInfo.getData().getDeposit();
                            date_num=adjustGetInfo.getData().getDate_num();

                            // If the server sends a deposit_type outside "1"-"4", the label stays
                            // empty. The submit check then blocks submit until the user picks one.
                            if(deposit_type.equals("1")){
                                tvYajinleixing.setText("交一押一");
                            }else if (deposit_type.equals("2")){
                                tvYajinleixing.setText("交三押一");

                            }else if (deposit_type.equals("3")){
                                tvYajinleixing.setText("交六押一");

                            }else if (deposit_type.equals("4")){
                                tvYajinleixing.setText("年交押一");

                            }
                            // setSelection puts the cursor after the prefilled text; for example,
                            // deposit "1500" places it at position 4, ready for editing.
                            etYajin.setText(deposit);
                            etYajin.setSelection(deposit.length());
                            etZujin.setText(price);
                            etZujin.setSelection(price.length());
                            // If the server sends a date_num outside "1"-"8", the label stays
                            // empty. The submit check then blocks submit until the user picks a
                            // term.
                            if(date_num.equals("1")){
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

}
