/*
 * Lets the user withdraw part of the free balance to one of their bank cards. onCreate binds the
 * views, installs a watcher that keeps the amount field numeric and no larger than sum, and starts
 * two signed POST requests, one for the balance and one for the card list. Each request's callback
 * posts a Message with a code from 0 to 5 to mHandler, which parses the JSON on the main thread,
 * updates sum and the labels, fills both card lists and builds the picker. Picking a card sets id,
 * and submit then requires a non-empty, positive amount and a chosen id before posting getMoney
 * and closing on an accepted reply.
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
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BankCardBean;
import com.braritec.gdzf.view.httpresult.GetMoneyResult;
import com.braritec.gdzf.view.httpresult.MoneyResult;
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

public class Withdraw2Activity extends BaseActivity {
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    ImageView imageBack;
    LinearLayout llBank;
    TextView tvJineAll;
    EditText etJine;
    TextView tvJine;
    TextView tvSubmit;
    TextView tvBankCard;
    /**
     * Raw card records from the server and their BankCardBean copies, filled together in the same
     * order by handler case 3, so one picker index addresses the same card in both lists.
     */
    ArrayList<BankCardBean> listBankCard=new ArrayList<>();
    ArrayList<MyBankCardResult.DataBean.ResBean> list=new ArrayList<>();
    /**
     * Built by initBankCardPicker only after the card list arrives, and null until then.
     */
    OptionsPickerView pvBankCard;
    /**
     * sum is the free balance that caps the input, allSum is the total balance shown, and
     * withdrawNum is the last amount parsed from the field.
     */
    double sum=0,allSum=0,withdrawNum=0;
    /**
     * Id of the selected card; it stays empty until a picker choice sets it, and submit refuses to
     * send while it is empty.
     */
    String id = "";
    Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw2);
        imageBack=findViewById(R.id.image_back_withdraw2);
        llBank=findViewById(R.id.ll_bank_withdraw2);
        tvJineAll=findViewById(R.id.tv_all_jine_withdraw2);
        etJine=findViewById(R.id.et_jine_withdraw2);
        tvJine=findViewById(R.id.tv_jine_sum_withdraw2);
        tvSubmit=findViewById(R.id.tv_submit_withdraw2);
        tvBankCard=findViewById(R.id.tv_bank_card_withdraw2);
        // The cap starts from the label's layout text, which must parse as a number or onCreate
        // throws; handler case 1 later replaces it with the server's free balance.
        sum=Double.parseDouble(tvJine.getText().toString()) ;
        //操作输入框
        etJine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                char temp_char;
                if(temp.length()==0){//输入框为空时，末位字符按'0'处理，防止越界
                    temp_char= '0';
                }else {
                    temp_char = temp.charAt(temp.length() - 1);
                }
                if (!TextUtils.isEmpty(temp)){//输入框不为空
                    if(temp_char=='.'){//当最后一个字符为小数点时候
                        // Leaves an entry like "12." alone while the user goes on typing decimals,
                        // and never parses a lone ".", which Double.parseDouble rejects.
                        return;
                    }else {
                        withdrawNum=Double.parseDouble(editable.toString());
                        if (withdrawNum>sum){//当输入金额大于所拥有金额时候  设置为所有金额
                            // Replacing the text runs this watcher again: with sum 50 and input 80
                            // the field becomes "50.0", which then passes as not above sum.
                            etJine.setText(String.valueOf(sum));
                            etJine.setSelection(String.valueOf(sum).length());
                        }else{//输入框不为空且不大于可提现金额，开始校验
                            if(temp.length()!=1){//长度不为1时候
                                if(temp.charAt(0)=='0'){//首位为0时去掉开头的0
                                    // Keeps entries such as "0.5"; only a zero followed by a digit
                                    // is dropped, so "05" becomes "5".
                                    if(temp.charAt(1)=='.'){
                                        return;
                                    }
                                    temp = temp.substring(1, temp.length());
                                    etJine.setText(temp);
                                    etJine.setSelection(temp.length());
                                }
                                // An entry such as ".5" parses as 0.5 and is shown as "0.5".
                                if(temp.charAt(0)=='.'){//首位为小数点时补0
                                    temp = "0"+temp;
                                    etJine.setText(temp);
                                    etJine.setSelection(temp.length());
                                }

                            }
                        }
                    }
                }else{//输入框为空
                    // The cursor goes after the inserted "0", so the next digit typed gives for
                    // example "03", and the branch above strips the zero.
                    etJine.setText("0");
                    etJine.setSelection(1);
                }

            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordS.closeKeybord(etJine,Withdraw2Activity.this);
                // listBankCard stays empty until handler case 3 succeeds, so this prompt also
                // covers a card list that failed to load or holds no cards.
                if(listBankCard.size()==0){
                    Toast.makeText(Withdraw2Activity.this, "请先添加银行卡", Toast.LENGTH_SHORT).show();
                }else{
                    if (pvBankCard != null) {
                        pvBankCard.show();
                    }else{
                        ToastUtils.showToast(Withdraw2Activity.this,"您还没有添加银行卡");
                    }
                }

            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordS.closeKeybord(etJine,Withdraw2Activity.this);
                if(TextUtils.isEmpty(etJine.getText().toString())){
                    Toast.makeText(Withdraw2Activity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(id)){
                    Toast.makeText(Withdraw2Activity.this, "请添加银行卡", Toast.LENGTH_SHORT).show();
                } else if(".".equals(etJine.getText().toString()) || Double.parseDouble(etJine.getText().toString())<=0){
                    Toast.makeText(Withdraw2Activity.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpGetMoney();
                    // Submit stays disabled until handler case 4 or 5 turns it back on, which
                    // blocks repeat taps while the request is pending.
                    tvSubmit.setClickable(false);
                }
            }
        });
        // Both requests run at once and their replies reach mHandler in either order; only
        // postMyBankCard shows the progress indicator.
        postHttpMoney();
        postMyBankCard();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued responses so the handler does not update views or call finish after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initBankCardPicker() {//条件选择器初始化，自定义布局
        // The select listener runs when the finish button calls returnData, and receives the
        // current wheel index in options1.
        pvBankCard = new OptionsPickerBuilder(Withdraw2Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes list for the label and listBankCard for the id; the two agree
                // because both lists were filled in one order.
                tvBankCard.setText(list.get(options1).getBank_name()+"("+list.get(options1).getCard_num()+")");
                id=listBankCard.get(options1).getId();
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
                        // returnData reports the current selection to the listener above before
                        // the dialog closes; the cancel button closes it without changing id.
                        pvBankCard.returnData();
                        pvBankCard.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvBankCard.dismiss();
                    }
                });

                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-applies the same card list to the wheel; it does not fetch or add
                        // cards.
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
     * Requests the balance with an empty parameter object; the reply reaches mHandler as code 1,
     * or as code 0 on failure.
     */
    public void postHttpMoney(){
        JSONObject mJsonObject = new JSONObject();
        Gson gson = new Gson();
        // rawString is the ascending-order string SignUtils builds from the parameters' JSON; the
        // signature includes it only when it is non-empty.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(mJsonObject));
        String myNonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机生成6个字符串
        String myStamp = TimeUtils.getStamp10();//获取10位时间戳
        String sign;
        // The signed text is "nonce=N&timestamp=T" when there are no parameters, or
        // "rawString=R&nonce=N&timestamp=T" when there are, passed to HMACSHA1.encryptSHA1.
        if (TextUtils.isEmpty(rawString))
            sign = HMACSHA1.encryptSHA1("nonce=" + myNonce + "&timestamp=" + myStamp);
        else
            sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + myNonce + "&timestamp=" + myStamp);
        try
        {
            // These fields are added after rawString was taken, so the signature covers only the
            // original parameters plus nonce and timestamp.
            mJsonObject.put("signture", sign);
            mJsonObject.put("timestamp", myStamp);
            mJsonObject.put("nonce", myNonce);
            mJsonObject.put("rawString", rawString);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String mRequestBody = mJsonObject.toString();

        // The token and ukey headers come from AccountManager.
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/money")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken());
        builder.addHeader("ukey",AccountManager.INSTANCE.getUKey());

        builder.content(mRequestBody);
        builder.mediaType(MediaType.parse("application/json;charset=utf-8"));
        // The callbacks only hand the outcome to mHandler, which does all parsing and view
        // updates.
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what=0;
                mHandler.sendMessage(message);

            }
            @Override
            public void onResponse(String s, int id) {
                Message message = Message.obtain();
                message.what=1;
                message.obj=s;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Sends the chosen card id and the amount text as typed, such as "50.0" after clamping; the
     * reply comes back as code 5, and failure as code 4.
     */
    public void postHttpGetMoney(){
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id",id);
            mJsonObject.put("money",etJine.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(mJsonObject));
        String myNonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机生成6个字符串
        String myStamp = TimeUtils.getStamp10();//获取10位时间戳
        String sign;
        if (TextUtils.isEmpty(rawString))
            sign = HMACSHA1.encryptSHA1("nonce=" + myNonce + "&timestamp=" + myStamp);
        else
            sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + myNonce + "&timestamp=" + myStamp);
        try
        {
            mJsonObject.put("signture", sign);
            mJsonObject.put("timestamp", myStamp);
            mJsonObject.put("nonce", myNonce);
            mJsonObject.put("rawString", rawString);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String mRequestBody = mJsonObject.toString();

        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/getMoney")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken());
        builder.addHeader("ukey",AccountManager.INSTANCE.getUKey());

        builder.content(mRequestBody);
        builder.mediaType(MediaType.parse("application/json;charset=utf-8"));
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what=4;
                mHandler.sendMessage(message);

            }
            @Override
            public void onResponse(String s, int id) {
                Message message = Message.obtain();
                message.what=5;
                message.obj=s;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Fetches the card list as page 0 with an empty endid; the reply comes back as code 3, and
     * failure as code 2.
     */
    public void postMyBankCard(){
        showProgress();
        JSONObject mJsonObject =new JSONObject();
        try {
            mJsonObject.put("page",0);
            mJsonObject.put("endid" , "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(mJsonObject));
        String myNonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机生成6个字符串
        String myStamp = TimeUtils.getStamp10();//获取10位时间戳
        String sign ;
        // Because page and endid are always present, only the rawString form of the signed text is
        // used here.
        sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + myNonce + "&timestamp=" + myStamp);
        try
        {
            mJsonObject.put("signture", sign);
            mJsonObject.put("timestamp", myStamp);
            mJsonObject.put("nonce", myNonce);
            mJsonObject.put("rawString", rawString);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String mRequestBody = mJsonObject.toString();

        // This request also sends the token as an Authorization header, in addition to the token
        // header.
        PostStringBuilder builder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/bankCard")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken());
        builder.addHeader("ukey",AccountManager.INSTANCE.getUKey());
        builder.content(mRequestBody);
        builder.mediaType(MediaType.parse("application/json;charset=utf-8"));
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what=2;
                mHandler.sendMessage(message);

            }
            @Override
            public void onResponse(String s, int id) {
                Message message = Message.obtain();
                message.what=3;
                message.obj=s;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Created with the no-argument constructor while the activity is built, so it binds to the
     * main thread's Looper and its cases may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0://错误
                    // After a failed balance request, the labels and sum keep their previous
                    // values.
                    hideProgress();
                    break;
                case 1://金额
                    // Only a response that AppManager.checkJson accepts and that carries code 1
                    // updates the balances.
                    if (AppManager.checkJson(Withdraw2Activity.this,msg.obj.toString())) {
                        MoneyResult moneyResult = gson.fromJson(msg.obj.toString(),MoneyResult.class);
                        if(moneyResult.getCode()==1){
                            allSum=Double.parseDouble(moneyResult.getData().getTotal_money());
                            // The new free balance becomes the cap that the input watcher enforces
                            // from now on.
                            sum=Double.parseDouble(moneyResult.getData().getFree_money());
                            tvJineAll.setText("" + allSum);
                            tvJine.setText(""+sum);
                        }
                    }
                    hideProgress();
                    break;
                case 2://错误
                    hideProgress();
                    break;
                case 3://所有银行卡
                    if (AppManager.checkJson(Withdraw2Activity.this,msg.obj.toString())) {
                        MyBankCardResult myBankCardResult = gson.fromJson(msg.obj.toString(),MyBankCardResult.class);
                        // Appends rather than replaces; the lists start empty and onCreate
                        // requests the cards once.
                        list.addAll(myBankCardResult.getData().getRes());
                        int size=list.size();
                        for(int i=0;i<size;i++){
                            BankCardBean bean=new BankCardBean();
                            bean.setCardNum(list.get(i).getCard_num());
                            bean.setId(list.get(i).getId());
                            bean.setCarName(list.get(i).getBank_name());
                            listBankCard.add(bean);
                        }
                        // The picker is built only now; until then pvBankCard is null and the bank
                        // row shows a prompt.
                        initBankCardPicker();
                    }
                    hideProgress();
                    break;
                case 4://错误
                    tvSubmit.setClickable(true);
                    hideProgress();
                        break;
                case 5://提现
                    // Submit is turned back on for both outcomes, including a reply that checkJson
                    // rejects, which leaves the screen open.
                    tvSubmit.setClickable(true);
                    if (AppManager.checkJson(Withdraw2Activity.this,msg.obj.toString())) {
                        GetMoneyResult getMoneyResult = gson.fromJson(msg.obj.toString(),GetMoneyResult.class);
                        ToastUtils.showToast(Withdraw2Activity.this,getMoneyResult.getMsg());
                        // An accepted reply shows the server message and closes this screen.
                        finish();
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }

        }
    };
}
