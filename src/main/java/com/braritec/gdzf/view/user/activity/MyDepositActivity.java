/*
 * Shows the user's deposit records in a paged, pull-to-refresh list and lets the user withdraw a
 * deposit to one of their bank cards. onCreate starts loading the first page of records and the
 * card list. Each of three signed POST requests hands its outcome to mHandler as a message code:
 * 0/1 for records, 2/3 for cards, 4/5 for a withdrawal. All list, picker and field updates
 * therefore run on the main thread. A withdrawal starts when a MsgWithdrawMyDeposit event arrives:
 * it stores the deposit id, then either opens the card picker or posts at once if a card is
 * already chosen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BankCardBean;
import com.braritec.gdzf.view.httpresult.DepositWithdrawResult;
import com.braritec.gdzf.view.httpresult.MyBankCardResult;
import com.braritec.gdzf.view.httpresult.MyDepositResult;
import com.braritec.gdzf.view.user.adapter.MyDepositAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgWithdrawMyDeposit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDepositActivity extends BaseActivity {


    RecyclerView recyclerView;
    TextView tvNull;
    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    MyDepositAdpter_hezu adpter;
    /**
     * Rows given to the adapter; the refresh listener and the handler change this list in place
     * and then call notifyDataSetChanged.
     */
    List<MyDepositResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * One-based page asked for by the next records request; load-more raises it first, a failed
     * request lowers it back, and a successful reply replaces it with the server's page.
     */
    int page = 1;
    /**
     * Sent as endid with each records request; empty for the first page, then taken from the total
     * field of the last successful reply.
     */
    String endid = "";
    OptionsPickerView pvBankCard;

    /**
     * Chosen card id; empty means no card is chosen yet, which makes a withdraw event open the
     * picker. Cleared after every withdrawal reply or error.
     */
    String card_id = "";
    /**
     * Deposit id from the latest withdraw event, sent by postWithdrawDeposit.
     */
    String id = "";
    /**
     * Picker rows, one per entry of list1.
     */
    ArrayList<BankCardBean> listBankCard = new ArrayList<>();
    /**
     * Cards parsed from the card reply; an empty list makes a withdraw event show a toast instead
     * of the picker.
     */
    ArrayList<MyBankCardResult.DataBean.ResBean> list1 = new ArrayList<>();
    /**
     * Server time from the latest records reply, copied into adpter.ctime each time.
     */
    String ctime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deposit);

        refreshLayout = findViewById(R.id.refresh_my_deposit);
        imageBack = findViewById(R.id.image_back_my_deposit);
        recyclerView = findViewById(R.id.recycle_my_deposit);
        tvNull = findViewById(R.id.tv_null_my_deposit);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets ctime as it is at this point, an empty string; each reply hands it the
        // server's time.
        adpter = new MyDepositAdpter_hezu(MyDepositActivity.this, list,ctime);
        recyclerView.setAdapter(adpter);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A refresh resets paging and empties the list before asking again, so the reply replaces
        // the old rows instead of being appended to them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postMyDeposit();
            }
        });
        // page is raised before the call; if the request fails, handler case 0 lowers it again so
        // the next attempt asks for the same page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                postMyDeposit();
            }
        });


        // Registration is needed for withdrawMyDeposit to receive events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Both requests run at once and their replies may arrive in either order; only the records
        // request shows the progress indicator.
        postMyDeposit();
        postMyBankCard();
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Runs on the main thread so it can show the picker. list1 only gains items in the card-reply
     * branch that also builds pvBankCard, so pvBankCard is set whenever show() is reached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawMyDeposit(MsgWithdrawMyDeposit msgWithdrawMyDeposit) {
        id = msgWithdrawMyDeposit.getId();
        if (list1.size() == 0) {
            ToastUtils.showToast(MyDepositActivity.this, "您还没有添加银行卡");
        } else {
            if (TextUtils.isEmpty(card_id)) {
                pvBankCard.show();
            } else {
                postWithdrawDeposit();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops replies already queued so the handler does not touch views after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared by the handler to parse every reply.
     */
    Gson gson = new Gson();

    /**
     * Created on the main thread during construction, so replies from the request callbacks are
     * handled there, with msg.what picking the case.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Records request failed: undo the load-more increment, never going below page 1,
                // and stop both the refresh and load-more animations.
                case 0:
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:

                    // Runs only when AppManager.checkJson accepts the reply. ctime is passed to
                    // the adapter whatever the code; records are appended only on code 1. For
                    // example, a reply with page 2 and total 40 makes the next request send page
                    // "2" with endid 40, or page "3" after a load-more.
                    if (AppManager.checkJson(MyDepositActivity.this, msg.obj.toString())) {
                        MyDepositResult myDepositResult = gson.fromJson(msg.obj.toString(), MyDepositResult.class);
                        ctime = myDepositResult.getData().getCtime();
                        adpter.ctime = ctime;
                        if (myDepositResult.getCode() == 1) {
                            list.addAll(myDepositResult.getData().getResult());
                            adpter.notifyDataSetChanged();
                            page = myDepositResult.getData().getPage();
                            endid = myDepositResult.getData().getTotal();
                        }
                        // The empty view depends on the whole list, so an empty later page keeps
                        // earlier rows visible.
                        if (list.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNull.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    }

                    // Both animations are stopped whichever action started the request, and also
                    // when checkJson rejects the reply.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                // Card request failed: list1 stays as it was, so withdraw events keep showing the
                // no-card toast while it is empty.
                case 2:
                    hideProgress();
                    break;
                // The code is read as a string. "0" does nothing, "1" fills list1 and the picker
                // rows and builds the picker, and "2" opens the login screen. A missing code or
                // msg field is logged, and the progress indicator is still hidden.
                case 3:
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String strCode = json.getString("code");
                        String msg2 = json.getString("msg");
                        //请求失败
                        if (strCode.equals("0")) {

                        } else if (strCode.equals("1")) {
                            MyBankCardResult myBankCardResult = gson.fromJson(msg.obj.toString(), MyBankCardResult.class);
                            list1.addAll(myBankCardResult.getData().getRes());
                            // len is fixed before the loop; each card's number, id and bank name
                            // are copied into a BankCardBean for the picker.
                            for (int i = 0, len = list1.size(); i < len; i++) {
                                BankCardBean bankCardBean = new BankCardBean();
                                bankCardBean.setCardNum(list1.get(i).getCard_num());
                                bankCardBean.setId(list1.get(i).getId());
                                bankCardBean.setCarName(list1.get(i).getBank_name());
                                listBankCard.add(bankCardBean);
                            }
                            initBankCardPicker();
                        } else if (strCode.equals("2")) {  //token失效
                            Toast.makeText(MyDepositActivity.this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MyDepositActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                // Withdrawal request failed: clearing card_id makes the next withdraw event open
                // the picker again.
                case 4:
                    card_id = "";
                    hideProgress();
                    break;
                // The server message is shown only on code 1; card_id is cleared in every case so
                // each withdrawal asks for a card.
                case 5:
                    if (AppManager.checkJson(MyDepositActivity.this, msg.obj.toString())) {
                        DepositWithdrawResult result = gson.fromJson(msg.obj.toString(), DepositWithdrawResult.class);
                        if (result.getCode() == 1) {
                            ToastUtils.showToast(MyDepositActivity.this, result.getMsg());
                        }
                    }
                    card_id = "";
                    hideProgress();
                    break;
            }
        }
    };


    /**
     * 创建银行卡选择器
     */
    private void initBankCardPicker() {
        // Choosing a row puts that card's id into card_id and sends the withdrawal straight away,
        // using the id stored by the last event.
        pvBankCard = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                card_id = listBankCard.get(options1).getId();
                postWithdrawDeposit();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvadd = (TextView) v.findViewById(R.id.tv_add);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current selection to the OnOptionsSelectListener
                        // above, which sends the withdrawal before the picker closes.
                        pvBankCard.returnData();
                        pvBankCard.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvBankCard.dismiss();
                    }
                });
                tvadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loads the same listBankCard back into the picker; no card is added here.
                        pvBankCard.setPicker(listBankCard);
                    }
                });
            }
        })
                .setOutSideCancelable(false)
                .build();
        pvBankCard.setPicker(listBankCard);
    }


    /**
     * Requests one page of deposit records using page and endid, and shows the progress indicator
     * until case 0 or 1 hides it.
     */
    public void postMyDeposit() {
        showProgress();

        JSONObject jobj1 = new JSONObject();
        try {
            // page is sent as a string here, while postMyBankCard sends a number.
            jobj1.put("page", page + "");
            jobj1.put("endid", endid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Gson gson = new Gson();
        String json = gson.toJson(jobj1);
        // SignUtils turns the serialized body into the string that is signed; a 6-character nonce
        // and a 10-digit timestamp are joined to it as rawString, nonce and timestamp.
        String rawInfo = SignUtils.getAscOrderStringByJson(json);
        //生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //获取时间戳
        String timestamp = TimeUtils.getStamp10();
        //拼接待签名字符串
        String srting = "rawString=" + rawInfo + "&nonce=" + nonce + "&timestamp=" + timestamp;
        //通过hmacsha1加密之后字符串
        String signture = HMACSHA1.encryptSHA1(srting);
        // The signature covers only the fields added before this point; the signature, timestamp,
        // nonce and raw string are then added to the same body.
        try {
            jobj1.put("signture", signture);
            jobj1.put("timestamp", timestamp);
            jobj1.put("nonce", nonce);
            jobj1.put("rawString", rawInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body now holds page, endid and the four signing fields.
        String content = jobj1.toString();
        //发送请求
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/depositLog")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(content)
                .build()
                .execute(new StringCallback() {
                    // Callbacks only post messages; an error sends code 0 with no body, and a
                    // reply sends code 1 with the raw response string.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Fetches the user's bank cards with the same signing steps, always asking for page 1 with an
     * empty endid, and shows no progress indicator.
     */
    public void postMyBankCard() {
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("page", 1);
            jobj1.put("endid", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Gson gson = new Gson();
        String json = gson.toJson(jobj1);
        String rawInfo = SignUtils.getAscOrderStringByJson(json);
        //生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //获取时间戳
        String timestamp = TimeUtils.getStamp10();
        //拼接待签名字符串
        String srting = "rawString=" + rawInfo + "&nonce=" + nonce + "&timestamp=" + timestamp;
        //通过hmacsha1加密之后字符串
        String signture = HMACSHA1.encryptSHA1(srting);
        try {
            jobj1.put("signture", signture);
            jobj1.put("timestamp", timestamp);
            jobj1.put("nonce", nonce);
            jobj1.put("rawString", rawInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = jobj1.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/bankCard")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Error becomes code 2 and a reply becomes code 3; only code 3 can fill
                        // list1.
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


    /**
     * Asks the server to withdraw deposit id to card card_id. Both fields must be set beforehand,
     * by the event and by the picker or an earlier choice.
     */
    public void postWithdrawDeposit() {
        showProgress();
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("id", id);
            jobj1.put("card_id", card_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Signing follows the same steps as postMyDeposit, over id and card_id only.
        Gson gson = new Gson();
        String json = gson.toJson(jobj1);
        String rawInfo = SignUtils.getAscOrderStringByJson(json);
        //生成随机字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //获取时间戳
        String timestamp = TimeUtils.getStamp10();
        //拼接待签名字符串
        String srting = "rawString=" + rawInfo + "&nonce=" + nonce + "&timestamp=" + timestamp;
        //通过hmacsha1加密之后字符串
        String signture = HMACSHA1.encryptSHA1(srting);
        try {
            jobj1.put("signture", signture);
            jobj1.put("timestamp", timestamp);
            jobj1.put("nonce", nonce);
            jobj1.put("rawString", rawInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = jobj1.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getDeposit")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Error becomes code 4 and a reply becomes code 5; both clear card_id in
                        // the handler.
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


}
