/*
 * Lets the user pick where a withdrawal goes: tvYue, or a bank card shown in tvKa1 and chosen
 * through an options picker opened from tvKa2. onCreate binds the views and wires the clicks, then
 * calls postMyBankCard, which sends a signed POST for the user's cards. The network callback
 * passes the result to mHandler as a Message. When AppManager.checkJson accepts the body, the
 * handler turns each card into a BankCardBean in listBankCard and only then builds pvBankCard. A
 * picker selection writes the chosen card into tvKa1 and its id into the id field.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BankCardBean;
import com.braritec.gdzf.view.httpresult.MyBankCardResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns ActionBarStyle.NONE below, so the layout supplies its own back image instead of a bar.
 */
public class YajinWithdrawActivity extends BaseActivity {

    ImageView imageBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yajin_withdraw);
        imageBack = (ImageView)findViewById(R.id.image_back_yajin_withdraw);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvYue = (TextView)findViewById(R.id.tv_yue_yajin_withdraw);
        tvKa1 =(TextView) findViewById(R.id.tv_ka1_yajin_withdraw);
        tvKa2 =(TextView) findViewById(R.id.tv_ka2_yajin_withdraw);
        tvOk =(TextView) findViewById(R.id.tv_ok_yajin_withdraw);
        // tvKa1 and tvYue act as a pair: a click on either marks it selected and clears the other,
        // so only one shows as selected afterwards.
        tvKa1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvKa1.setSelected(true);
                tvYue.setSelected(false);
            }
        });
        tvYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvYue.setSelected(true);
                tvKa1.setSelected(false);
            }
        });
        tvKa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listBankCard is filled in the same handler step that builds pvBankCard, so until
                // a card response has been handled, a click shows the empty-list toast.
                if(listBankCard.size()==0){
                    Toast.makeText(YajinWithdrawActivity.this, "请先添加银行卡", Toast.LENGTH_SHORT).show();
                }else if (pvBankCard != null) {
                    pvBankCard.show();
                } else {
                    ToastUtils.showToast(YajinWithdrawActivity.this, "您还没有添加银行卡");
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(YajinWithdrawActivity.this, "ok", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs last, so every view field and listener is set before any response can reach
        // mHandler.
        postMyBankCard();

    }

    TextView tvYue,tvKa1,tvKa2,tvOk;

    /**
     * Picker options, filled from list in mHandler and read by index in the picker's select
     * listener.
     */
    ArrayList<BankCardBean> listBankCard = new ArrayList<>();
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    /**
     * Stays null until initBankCardPicker runs after an accepted card response.
     */
    OptionsPickerView pvBankCard;
    /**
     * Must run after listBankCard is filled, because setPicker at the end takes that list as the
     * picker's options. Outside taps do not dismiss the picker, so it closes only through
     * tv_finish or iv_cancel.
     */
    private void initBankCardPicker() {

        pvBankCard = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvKa1.setText("提现到银行("+listBankCard.get(options1).getCardNum()+")");
                // options1 indexes listBankCard, e.g. 0 picks the first card; that card's number
                // goes into tvKa1's label and its id is kept for the withdrawal.
                id = listBankCard.get(options1).getId();
                // Same selection swap as a tvKa1 click, so picking a card also selects the card
                // option.
                tvYue.setSelected(false);
                tvKa1.setSelected(true);


            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAddCart = (TextView) v.findViewById(R.id.tv_add);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData hands the current wheel position to the select
                                // listener above, which updates tvKa1 and id; dismiss comes after
                                // so the choice is applied before the picker closes.
                                pvBankCard.returnData();
                                pvBankCard.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes without calling the select listener, so tvKa1 and id keep
                                // their previous values.
                                pvBankCard.dismiss();
                            }
                        });
                        tvAddCart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Reloads the picker options from the current listBankCard and
                                // leaves the picker open.
                                pvBankCard.setPicker(listBankCard);
                            }
                        });
                    }
                })
                .setContentTextSize(15)
                .setOutSideCancelable(false)
                .build();
        pvBankCard.setPicker(listBankCard);

    }
    /**
     * Raw card records from the response; mHandler appends to it and copies each record into
     * listBankCard.
     */
    ArrayList<MyBankCardResult.DataBean.ResBean> list = new ArrayList<>();
    double sum = 0;
    double allSum = 0;
    double withdrawNum = 0;
    /**
     * Id of the card picked in the picker; stays empty until a selection is made.
     */
    String id ="";
    /**
     * Requests the user's bank cards. The request is signed: a sorted-key string of the body, a
     * 6-character random nonce and the timestamp are joined, e.g.
     * "rawString=<sorted>&nonce=ab12cd&timestamp=<stamp>", and hashed with HMACSHA1.
     */
    public void postMyBankCard() {
        // The progress indicator stays up until mHandler gets either outcome, and both cases hide
        // it.
        showProgress();
        JSONObject json1 = new JSONObject();
        try {
            // Request body before signing: page 0 and an empty endid.
            json1.put("page", 0);
            json1.put("endid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString1 = new Gson().toJson(json1);
        String rawStringValue1 = SignUtils.getAscOrderStringByJson(jsonString1);
        String nonceValue1 = TextUtils.getRandString(6);
        String timestampeValue1 = TimeUtils.getStamp10();
        String signString = "rawString=" + rawStringValue1 + "&nonce=" + nonceValue1 + "&timestamp=" + timestampeValue1;
        String signatureValue = HMACSHA1.encryptSHA1(signString);
        // The signing fields are put only after the hash, so rawString covers only page and endid.
        try {
            json1.put("signture", signatureValue);
            json1.put("timestamp", timestampeValue1);
            json1.put("nonce", nonceValue1);
            json1.put("rawString", rawStringValue1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = json1.toString();
        String url = AppValue.APP_URL + "Api/Member/bankCard";
        // Authorization and token both carry AccountManager's token; ukey comes from the same
        // manager.
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(url)
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());
        postStringBuilder.content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure sends what 0 with no payload; mHandler only hides progress for
                        // it, so listBankCard stays empty.
                        Message messageHttp = Message.obtain();
                        messageHttp.what = 0;
                        mHandler.sendMessage(messageHttp);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success sends what 1 with the raw body in obj. mHandler was created with
                        // the activity on the main thread, so parsing and view updates run there.
                        Message messageHttp = Message.obtain();
                        messageHttp.what = 1;
                        messageHttp.obj = response;
                        mHandler.sendMessage(messageHttp);

                    }
                });

    }
    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // When checkJson returns false nothing is parsed and no picker is built, but
                    // progress is still hidden below.
                    if (AppManager.checkJson(YajinWithdrawActivity.this, msg.obj.toString())) {
                        MyBankCardResult myBankCardResult =gson.fromJson(msg.obj.toString(),MyBankCardResult.class);
                        list.addAll(myBankCardResult.getData().getRes());

                        // Each record becomes one BankCardBean holding card number, id and bank
                        // name, in response order.
                        int size = list.size();
                        for (int j = 0; j < size; j++) {
                            BankCardBean bankCardBean =new BankCardBean();
                            bankCardBean.setCardNum(list.get(j).getCard_num());
                            bankCardBean.setId(list.get(j).getId());
                            bankCardBean.setCarName(list.get(j).getBank_name());

                            listBankCard.add(bankCardBean);
                        }
                                // Built only here, once listBankCard holds every card from the
                                // response.
                                initBankCardPicker();
                    }
                    hideProgress();
                   break;
            }
        };};

}
