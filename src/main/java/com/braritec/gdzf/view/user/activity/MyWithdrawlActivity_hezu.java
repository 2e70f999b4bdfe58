/*
 * Fetches the signed-in user's bank cards from the server and lets the user pick one for a
 * withdrawal. onCreate binds the views, starts the first fetch and registers for EventBus, so a
 * MsgAddBankCardSuccess event triggers another fetch. postMyBankCard signs and posts the request,
 * and its callbacks hand the outcome to mHandler as message 1 (response text) or 0 (error). The
 * handler parses the cards, rebuilds listBankCard and builds a new picker. Confirming a card in
 * the picker shows its masked number in tvBank and stores its id.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.braritec.gdzf.view.Bean.BankCardBean;
import com.braritec.gdzf.view.httpresult.MyBankCardResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAddBankCardSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */

public class MyWithdrawlActivity_hezu extends BaseActivity {
    ImageView imageBack;
    LinearLayout llYue;
    LinearLayout llBank;
    TextView tvBank;
    TextView tvOk;
    TextView tvYue;
    /**
     * Stays null until the first response passes checkJson, because only the handler calls
     * initBankCardPicker.
     */
    OptionsPickerView pvBankCard;
    /**
     * Picker entries rebuilt from list on every response, so a picker index addresses the same
     * position here.
     */
    ArrayList<BankCardBean> listBankCard = new ArrayList<>();

    /**
     * Card rows as parsed from the server response, kept alongside the picker beans built from
     * them.
     */
    ArrayList<MyBankCardResult.DataBean.ResBean> list = new ArrayList<>();

    /**
     * Id of the confirmed card, empty until the user confirms a selection in the picker.
     */
    String id = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_withdrawl);
        imageBack = (ImageView) findViewById(R.id.image_back_my_withdrawl);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llYue = (LinearLayout) findViewById(R.id.ll_yue_my_withdrawl);
        llBank = (LinearLayout) findViewById(R.id.ll_bank_my_withdrawl);
        tvBank = (TextView) findViewById(R.id.tv_bank_my_withdrawl);
        tvOk = (TextView) findViewById(R.id.tv_ok_my_withdrawl);

        llBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Starts the first fetch, and the picker only exists once its response has been handled.
        postMyBankCard();

        // Paired with the unregister in onDestroy so a finished activity no longer receives
        // refresh events.
        EventBus.getDefault().register(this);
    }

    /**
     * 接收广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgAddBankCardSuccess msg) {
        // Runs on the main thread and refetches the list, which ends in a brand-new picker built
        // from the fresh data.
        postMyBankCard();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh picker each time it is called and replaces the previous instance, with
     * buttons from the custom layout wired to confirm, cancel or reload the options.
     */
    private void initBankCardPicker() {
        pvBankCard = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvBank.setText(AppManager.hideBankNum(listBankCard.get(options1).getPickerViewText()));
                // Only the first option level is used; options1 indexes listBankCard because that
                // list was passed to setPicker.
                id = listBankCard.get(options1).getId();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(final View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current position to onOptionsSelect, so tvBank
                        // and id are updated before the picker closes.
                        pvBankCard.returnData();
                        pvBankCard.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing without returnData leaves tvBank and id unchanged.
                        pvBankCard.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads the picker with whatever listBankCard holds at the moment of the
                        // click.
                        pvBankCard.setPicker(listBankCard);
                    }
                });
            }
        }).setContentTextSize(15).setOutSideCancelable(false).build();
        pvBankCard.setPicker(listBankCard);
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // If checkJson rejects the text, nothing is parsed and the previous lists and
                    // picker stay in place.
                    if (AppManager.checkJson(MyWithdrawlActivity_hezu.this, msg.obj.toString())) {
                        MyBankCardResult myBankCardResult = gson.fromJson(msg.obj.toString(), MyBankCardResult.class);
                        // 重新加载时先清空旧数据，避免重复
                        list.clear();
                        listBankCard.clear();
                        list.addAll(myBankCardResult.getData().getRes());

                        // For example, two rows in the response produce two beans, and picker
                        // option 0 then maps to the first row's id.
                        int num = list.size();
                        for (int i = 0; i < num; i++) {
                            BankCardBean bean = new BankCardBean();
                            bean.setCardNum(list.get(i).getCard_num());
                            bean.setId(list.get(i).getId());
                            bean.setCarName(list.get(i).getBank_name());
                            listBankCard.add(bean);
                        }
                        initBankCardPicker();
                    }
                    // Both branches hide the progress shown at the start of postMyBankCard.
                    hideProgress();
                    break;
                case 0:
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * 获取银行卡列表
     */
    public void postMyBankCard() {
        showProgress();
        JSONObject json = new JSONObject();
        try {
            // Requests the first page with an empty endid.
            json.put("page", 1);
            json.put("endid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers only page and endid, so the signing fields must be added after
        // rawString is built. Adding them earlier would change rawString and break the signature.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce = TextUtils.getRandString(6);//随机字符串
        String timestamp = TimeUtils.getStamp10();//时间戳
        // Joins rawString, a 6-character random nonce and the timestamp from getStamp10 into the
        // string that HMACSHA1.encryptSHA1 signs.
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body carries page and endid plus signture, timestamp, nonce and rawString.
        String body = json.toString();

        // The account token is sent twice, as both the Authorization and the token header.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/bankCard").
                addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures carry no payload, so the handler only hides the progress.
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw response text is forwarded unparsed, and parsing happens in mHandler.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }


}
