/*
 * Shows a points centre screen. One signed request to the pointCenter endpoint fills in a balance,
 * an exchange rate, an income rate, two order lists and a row of task buttons, and a second signed
 * request cancels one of the user's own orders. Both requests build the same
 * rawString/nonce/timestamp signature, send it as JSON with account headers, and pass their result
 * to mHandler as a numbered message, so every view update happens in handleMessage. Fields such as
 * sign_mark, signDay, listFen, pointrate and point are written only by a successful centre
 * response, and click listeners and the floating button read them later. The centre reloads on
 * pull to refresh, on three EventBus messages and after a successful cancel.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.barnettwong.dragfloatactionbuttonlibrary.view.DragFloatActionButton;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.SpreadRoomHezuDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.JiaoyiBean;
import com.braritec.gdzf.view.Bean.JifenCentreBean;
import com.braritec.gdzf.view.Bean.MyDealBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.BuyAndSellAdpter;
import com.braritec.gdzf.view.user.adapter.JiFenAdpter;
import com.braritec.gdzf.view.user.dialog.CancleJiaoYiDialog;
import com.braritec.gdzf.view.user.dialog.ChangeJiaoYiDialog;
import com.braritec.gdzf.view.user.dialog.DaySignDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCancleGuandan;
import com.braritec.gdzf.view.user.message.MessageExchangePoint;
import com.braritec.gdzf.view.user.message.MessageGuadanRefresh;
import com.braritec.gdzf.view.user.message.MessageJifenRefesh;
import com.braritec.gdzf.view.user.message.MsgSelectMainPage;
import com.braritec.gdzf.view.user.message.MsgSpreadRoomSucccess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

/**
 * Activity that holds every view, dialog and piece of state for the points screen. The two
 * RecyclerView adapters are built once in onCreate and swapped on the same list whenever a tab is
 * tapped.
 */
public class JiFen2Activity extends BaseActivity {
    ImageView imageBack;
    TextView tvJiaoyi;
    TextView tvMaiMai;
    TextView tvRate1;
    TextView tvRate2;
    TextView tvPercent;
    TextView tvExchange;
    ImageView imageLineJiaoyi;
    ImageView imageLineMaiMain;
    RecyclerView rvJifen;
    TextView tvMore;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv8;
    TextView tv1Des;
    TextView tv2Des;
    TextView tv3Des;
    TextView tv4Des;
    TextView tv5Des;
    TextView tv6Des;
    TextView tv7Des;
    TextView tv8Des;
    TextView tvRemand;
    TextView tvShare;
    JiFenAdpter jiFenAdpter;
    BuyAndSellAdpter buyAndSellAdpter;
    /**
     * Backing lists for the two tabs. handleMessage clears and refills these same list objects and
     * then notifies both adapters, instead of assigning new lists.
     */
    List<JiaoyiBean> listJifen = new ArrayList<>();
    List<MyDealBean> listMaimai = new ArrayList<>();
    TextView tvGuoDong;
    DragFloatActionButton floatActionButton;
    /**
     * Strings from the last successful centre response. They stay empty until then, so the
     * floating button passes empty extras if it is tapped before the first load finishes.
     */
    String pointrate = "";
    String incomerate = "";
    String point = "";
    DaySignDialog daySignDialog = new DaySignDialog();
    CancleJiaoYiDialog cancleJiaoYiDialog = new CancleJiaoYiDialog();
    ChangeJiaoYiDialog changeJiaoYiDialog = new ChangeJiaoYiDialog();
    /**
     * Id of the order being cancelled. Both the adapter's cancel click and the
     * MessageCancleGuandan event set it, and postCancleGuadan reads it when it builds its request.
     */
    String cancleId = "";
    boolean sign_mark = false;
    boolean true_name = false;
    /**
     * noSignDay comes straight from the server. signDay is the value the sign dialog receives, and
     * it is one higher when today is already signed (see handleMessage).
     */
    int noSignDay = 0;
    int signDay = 0;
    /**
     * Points per sign-in day from sign_point_array, handed to DaySignDialog as an integer list
     * argument.
     */
    ArrayList<Integer> listFen = new ArrayList<>();
    SpreadRoomHezuDialog spreadRoomHezuDialog = new SpreadRoomHezuDialog();
    JifenCentreBean.DataBean.PointStandardBean pointStandardBean;
    SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen2);
        imageBack = findViewById(R.id.image_back_jifen2);
        tvJiaoyi = findViewById(R.id.tv_jiaoyi);
        (tvJiaoyi).setSelected(true);
        tvMaiMai = findViewById(R.id.tv_maimai);
        tvRate1 = findViewById(R.id.tv_rate1);
        tvRate2 = findViewById(R.id.tv_rate2);
        tvPercent = findViewById(R.id.tv_percent);
        tvExchange = findViewById(R.id.tv_exchange_jifen);
        imageLineJiaoyi = findViewById(R.id.image_line_jiaoyi);
        imageLineMaiMain = findViewById(R.id.image_line_maimai);
        tvMore = findViewById(R.id.tv_more_jifen2);
        tv1 = findViewById(R.id.tv1_renwu_jifen2);
        tv2 = findViewById(R.id.tv2_renwu_jifen2);
        tv3 = findViewById(R.id.tv3_renwu_jifen2);
        tv4 = findViewById(R.id.tv4_renwu_jifen2);
        tv5 = findViewById(R.id.tv5_renwu_jifen2);
        tv6 = findViewById(R.id.tv6_renwu_jifen2);
        tv7 = findViewById(R.id.tv7_renwu_jifen2);
        tv8 = findViewById(R.id.tv8_renwu_jifen2);
        tv1Des = findViewById(R.id.tv1_dec_jifen2);
        tv2Des = findViewById(R.id.tv2_dec_jifen2);
        tv3Des = findViewById(R.id.tv3_dec_jifen2);
        tv4Des = findViewById(R.id.tv4_dec_jifen2);
        tv5Des = findViewById(R.id.tv5_dec_jifen2);
        tv6Des = findViewById(R.id.tv6_dec_jifen2);
        tv7Des = findViewById(R.id.tv7_dec_jifen2);
        tv8Des = findViewById(R.id.tv8_dec_jifen2);
        tvRemand = findViewById(R.id.tv_remard_jifen2);
        tvShare = findViewById(R.id.tv_share_jifen2);
        tvGuoDong = findViewById(R.id.tv_guodong_jifen2);
        floatActionButton = findViewById(R.id.btn_spread_jifen2);
        tvGuoDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiFen2Activity.this, GuoDongShouYiActivity.class);
                startActivity(intent);
            }
        });
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiFen2Activity.this, ExchangeActivity.class);
                startActivity(intent);
            }
        });
        // The two tab listeners keep tvJiaoyi and tvMaiMai in opposite selected states and show
        // the matching underline. tvMore relies on this to decide which full-list screen to open.
        tvJiaoyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvJiaoyi.setSelected(true);
                tvMaiMai.setSelected(false);
                imageLineJiaoyi.setVisibility(View.VISIBLE);
                imageLineMaiMain.setVisibility(View.INVISIBLE);
                rvJifen.setAdapter(jiFenAdpter);
            }
        });
        tvMaiMai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvJiaoyi.setSelected(false);
                tvMaiMai.setSelected(true);
                imageLineJiaoyi.setVisibility(View.INVISIBLE);
                imageLineMaiMain.setVisibility(View.VISIBLE);
               rvJifen.setAdapter(buyAndSellAdpter);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are two separate ifs, but tvJiaoyi starts selected and the tab listeners
                // always flip both states together, so exactly one screen opens.
                if (tvJiaoyi.isSelected()){
                    Intent intent = new Intent(JiFen2Activity.this, JiaoYiActivity.class);
                    startActivity(intent);
                }if (tvMaiMai.isSelected()){
                    Intent intent = new Intent(JiFen2Activity.this, BuyAndSellActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sign_mark comes from the last centre response. Before the first response it is
                // false, so the dialog would open with signDay 0 and an empty point list.
                if (sign_mark){
                    Toast.makeText(JiFen2Activity.this, "已签到", Toast.LENGTH_SHORT).show();
                }else {
                    if (daySignDialog != null){
                        Bundle bundle = new Bundle();
                        // In this branch sign_mark is false, so signDay equals the last noSignDay.
                        // For example, noSignDay 3 is sent under "sign" as "3".
                        bundle.putString("sign",signDay+"");
                        bundle.putIntegerArrayList("list",listFen);
                        daySignDialog.setArguments(bundle);
                        daySignDialog.show(getSupportFragmentManager(),"day");
                    }
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once true_name is true the click does nothing; handleMessage has then already
                // switched the label to the verified text.
                if (!true_name){
                    Intent intent = new Intent(JiFen2Activity.this, PersonCheckActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Opens the publish screen. A later MsgSpreadRoomSucccess event marks tv4 as done without
        // a reload.
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiFen2Activity.this, SpreadRoom_hezu.class);
                startActivity(intent);
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same dialog instance is shown each time, with an empty tag. tv3 has no click
                // listener at all.
                if (spreadRoomHezuDialog != null){
                    spreadRoomHezuDialog.show(getSupportFragmentManager(),"");
                }
            }
        });
        tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv6 posts position 1, and tv7 and tv8 post position 0, to whichever subscriber
                // handles MsgSelectMainPage, then this screen finishes.
                MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                msgSelectMainPage.setPosition(1);
                EventBus.getDefault().post(msgSelectMainPage);
                finish();
            }
        });
        tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                msgSelectMainPage.setPosition(0);
                EventBus.getDefault().post(msgSelectMainPage);
                finish();
            }
        });
        tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgSelectMainPage msgSelectMainPage = new MsgSelectMainPage();
                msgSelectMainPage.setPosition(0);
                EventBus.getDefault().post(msgSelectMainPage);
                finish();
            }
        });

        // Passes the current rate and balance as strings under "rate" and "jifen".
        floatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiFen2Activity.this,SpreadJiaoyiActivity.class);
                intent.putExtra("rate",pointrate);
                intent.putExtra("jifen",point);
                startActivity(intent);
            }
        });
        // refreshLayout is looked up before the first postJifenCentre call because both result
        // paths of that request call finishRefresh on it.
        refreshLayout = findViewById(R.id.refresh_jifen2);

        rvJifen = findViewById(R.id.rv_jifen);
        rvJifen.setNestedScrollingEnabled(false);
        rvJifen.setLayoutManager(new LinearLayoutManager(this));
        jiFenAdpter = new JiFenAdpter(this,listJifen);
        // The trade adapter is attached first, matching tvJiaoyi being selected at start.
        rvJifen.setAdapter(jiFenAdpter);
        buyAndSellAdpter = new BuyAndSellAdpter(this,listMaimai);
        // cancle is the adapter position. The order id is read from listMaimai at that index,
        // stored in cancleId and handed to the dialog under "id".
        buyAndSellAdpter.setOnCancleClick(new BuyAndSellAdpter.CancleClick() {
            @Override
            public void onCancleClick(int cancle) {
                if (cancleJiaoYiDialog != null){
                    cancleId = listMaimai.get(cancle).getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("id",cancleId);
                    cancleJiaoYiDialog.setArguments(bundle);
                    cancleJiaoYiDialog.show(getSupportFragmentManager(),"cancle");
                }
            }
        });
        // The change callback is also named onCancleClick. It passes the picked order's id, amount
        // and price, plus isBuy true for type "1" and false for type "2". Any other type puts no
        // isBuy key into the bundle.
        buyAndSellAdpter.setOnChangeClick(new BuyAndSellAdpter.ChangeClick() {
            @Override
            public void onCancleClick(int cancle) {
                if (changeJiaoYiDialog != null){
                    Bundle bundle = new Bundle();
                    String id = listMaimai.get(cancle).getId();
                    String type = listMaimai.get(cancle).getType();
                    if (type.equals("1")){
                        bundle.putBoolean("isBuy",true);
                    }else if (type.equals("2")){
                        bundle.putBoolean("isBuy",false);
                    }
                    bundle.putString("id",id);
                    bundle.putString("num",listMaimai.get(cancle).getPoint_num());
                    bundle.putString("price",listMaimai.get(cancle).getPoint_price());
                    changeJiaoYiDialog.setArguments(bundle);
                    changeJiaoYiDialog.show(getSupportFragmentManager(),"change");
                }
            }
        });
        // Pull to refresh reruns the full centre request. handleMessage ends the refresh animation
        // on both success and failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                postJifenCentre();
            }
        });
        // The first load is sent before EventBus registration. Its result comes back through
        // mHandler, so it does not depend on registering.
        postJifenCentre();
        EventBus.getDefault().register(this);
    }
    /**
     * Three different message types all trigger the same full centre reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageGuadanRefresh messageGuadanRefresh){
        postJifenCentre();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MessageExchangePoint messageExchangePoint){
        postJifenCentre();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MessageJifenRefesh messageJifenRefesh){
        postJifenCentre();
    }
    /**
     * The event's id replaces cancleId, so the cancel uses the id carried by the message even if
     * it differs from the one stored at the adapter click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancle(MessageCancleGuandan messageCancleGuandan){
        cancleId = messageCancleGuandan.getId();
        postCancleGuadan();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgSpreadRoomSucccess msgSpreadRoomSucccess){
        tv4.setSelected(true);
        tv4.setText("已发布");
    }
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate. Without it, EventBus would keep a reference to
        // the finished activity and keep calling its subscribers.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used by handleMessage to parse both kinds of response. As an instance field it is
     * initialised at construction, before onCreate runs.
     */
    Gson gson = new Gson();
    /**
     * Shows progress and sends the centre request. The matching hide happens in handleMessage
     * under code 0 or 1.
     */
    public void postJifenCentre(){
        showProgress();
        JSONObject jsonObject1 = new JSONObject();
        String stringByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject1));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        // The signed string is "rawString=<sorted json>&nonce=<6 chars>&timestamp=<stamp>", with
        // keys in that order. The receiver has to rebuild the same string to compare signatures,
        // so the order and the key names must stay as they are.
        String encrypt = "rawString" + "=" + stringByJson + "&" + "nonce" + "=" + nonce
                + "&" + "timestamp" + "=" + timeStamp;
        String encryptSHA1 = HMACSHA1.encryptSHA1(encrypt);
        try {
            // The signature fields are added after rawString was computed from the still-empty
            // object, so the signed raw string covers no request fields here.
            jsonObject1.put("signture",encryptSHA1);
            jsonObject1.put("timestamp",timeStamp);
            jsonObject1.put("nonce",nonce);
            jsonObject1.put("rawString",stringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject1.toString();
        // Each request carries the account token and ukey from AccountManager as headers, next to
        // fixed language, platform and app category headers.
        OkHttpUtils.postString().url(AppValue.APP_URL+"Api/Member/pointCenter").addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8").addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(jsonString).mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            // The callbacks only post a message: what 0 on failure, and what 1 with the response
            // text. All UI work is done in mHandler.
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
     * Cancels the order in cancleId. Unlike postJifenCentre, id is put into the object before
     * rawString is built, so the signed string includes it; the signature fields come after.
     */
    public void postCancleGuadan(){
        showProgress();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("id",cancleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject2));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String encrypt = "rawString" + "=" + stringByJson + "&" + "nonce" + "=" + nonce
                + "&" + "timestamp" + "=" + timeStamp;
        String encryptSHA1 = HMACSHA1.encryptSHA1(encrypt);
        try {
            jsonObject2.put("signture",encryptSHA1);
            jsonObject2.put("timestamp",timeStamp);
            jsonObject2.put("nonce",nonce);
            jsonObject2.put("rawString",stringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject2.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL+"Api/Member/cancelOrder").addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8").addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(jsonString).mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            // Uses what 2 for failure and what 3 for a response, separate from the centre codes,
            // so handleMessage can tell the two requests apart.
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }
    /**
     * Created with the no-argument Handler constructor during field initialisation on the main
     * thread, so handleMessage runs there and may touch views. Codes 0 and 1 belong to
     * postJifenCentre, and codes 2 and 3 to postCancleGuadan.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Centre failure stops the progress indicator and any pull-to-refresh animation.
                // The screen keeps its previous data.
                case 0:
                    hideProgress();
                    refreshLayout.finishRefresh();
                    break;
                case 1:
                    // checkJson gates parsing. If it fails, or the code is not 1, no field or view
                    // changes, but progress and refresh are still ended below.
                    if (AppManager.checkJson(JiFen2Activity.this,msg.obj.toString())){
                        JifenCentreBean jifenCentreBean = gson.fromJson(msg.obj.toString(),JifenCentreBean.class);
                        if (jifenCentreBean.getCode() == 1){
                            tvGuoDong.setText(jifenCentreBean.getData().getPoint());
                            sign_mark = jifenCentreBean.getData().isSign_mark();
                            noSignDay = jifenCentreBean.getData().getNo_sign_day();
                            point = jifenCentreBean.getData().getPoint();
                            // The lists are cleared here and refilled further down from the same
                            // response, so each reload replaces their contents instead of
                            // appending.
                            listFen.clear();
                            listJifen.clear();
                            listMaimai.clear();
                            pointrate = jifenCentreBean.getData().getPointrate();
                            incomerate = jifenCentreBean.getData().getIncomerate();
                            // rate is the money value of one point. For example, pointrate "100"
                            // shows "100:1" and gives rate 0.01. A balance of 2500 then gives
                            // moeny 25.0, which calculateProfit turns into the final tvRate2 text,
                            // replacing the raw rate set just before it.
                            Double rate = 1/Double.valueOf(Double.parseDouble(pointrate));
                            tvRate1.setText(pointrate+":1");
                            tvRate2.setText(rate+"");
                            double moeny = Double.parseDouble(jifenCentreBean.getData().getPoint()) *rate;
                            tvRate2.setText(AppManager.calculateProfit(moeny));
                            // incomerate is shown with the per-ten-thousand sign, so "5" reads as
                            // 5‱.
                            tvPercent.setText(incomerate+"‱");
                            listFen.addAll(jifenCentreBean.getData().getSign_point_array());
                            listJifen.addAll(jifenCentreBean.getData().getPoint_deal());
                            listMaimai.addAll(jifenCentreBean.getData().getMy_deal());
                            jiFenAdpter.notifyDataSetChanged();
                            buyAndSellAdpter.notifyDataSetChanged();
                            // signDay is noSignDay, plus one when sign_mark is true. For example,
                            // noSignDay 3 gives 3 when unsigned and 4 when signed. tv1's label and
                            // selected state follow sign_mark.
                            signDay = noSignDay;
                            if (sign_mark){
                                tv1.setText("已签到");
                                signDay = noSignDay + 1;
                                tv1.setSelected(true);
                            }else {
                                tv1.setText("去签到");
                                tv1.setSelected(false);
                            }
                            // The per-task point values fill the seven descriptions, and three of
                            // them append a fixed daily cap to the text.
                            pointStandardBean = jifenCentreBean.getData().getPoint_standard();
                            tv2Des.setText("奖励积分"+pointStandardBean.getTrue_name());
                            tv3Des.setText("奖励积分"+pointStandardBean.getGood_deal());
                            tv4Des.setText("奖励积分"+pointStandardBean.getRelease_house());
                            tv5Des.setText("奖励积分"+pointStandardBean.getRelease_new()+",每日最多可得100分");
                            tv6Des.setText("奖励积分"+pointStandardBean.getRemark_new()+"，每日最多可得50分");
                            tv7Des.setText("奖励积分"+pointStandardBean.getShare_house()+"，每日最多可得50分");
                            tv8Des.setText("奖励积分"+pointStandardBean.getHouse_deal());
                            // Every count arrives as a string and is parsed with Integer.parseInt.
                            // A non-numeric value throws NumberFormatException inside
                            // handleMessage before the later labels are set.
                            String social_news_num = jifenCentreBean.getData().getSocial_news_num();
                            String remark_num = jifenCentreBean.getData().getRemark_num();
                            String share_house_num = jifenCentreBean.getData().getShare_house_num();
                            String share_good_num = jifenCentreBean.getData().getShare_good_num();
                            String share_social_news_num = jifenCentreBean.getData().getShare_social_news_num();
                            String add_house_num = jifenCentreBean.getData().getAdd_house_num();
                            // parsed only to validate the value; the result is not used
                            Integer.parseInt(social_news_num);
                            // A count of one or more marks the publish task as done. A lower count
                            // leaves tv4 as it was, so a done state set by an earlier response or
                            // by MsgSpreadRoomSucccess stays.
                            int house_num = Integer.parseInt(add_house_num);
                            if (house_num >=1){
                                tv4.setSelected(true);
                                tv4.setText("已发布");
                            }

                            int remank_num = Integer.parseInt(remark_num);
                            // Counts of 10 or more are shown as 10/10 and the task is marked done.
                            // Lower counts leave tv6 unselected.
                            if (remank_num < 10){
                                tvRemand.setText("评论一条动态（"+remank_num+"/10）");
                                tv6.setSelected(false);
                            }else {
                                tvRemand.setText("评论一条动态（10/10）");
                                tv6.setSelected(true);
                                tv6.setText("已完成");
                            }
                            // The three share counts are summed. For example, 3 houses, 4 goods
                            // and 5 posts give 12, shown as 10/10 with tv7 done, while 2+3+1 gives
                            // 6/10 with tv7 unselected and its text left as is.
                            int share_num = Integer.parseInt(share_house_num);
                            int share_num2 = Integer.parseInt(share_good_num);
                            int share_num3 = Integer.parseInt(share_social_news_num);
                            int num = share_num3 + share_num2 +share_num;
                            if (num < 10){
                                tvShare.setText("分享 房源/动态/商品（"+num+"/10）");
                                tv7.setSelected(false);
                            }else {
                                tvShare.setText("分享 房源/动态/商品（10/10）");
                                tv7.setSelected(true);
                                tv7.setText("已完成");
                            }
                            // The verification mark drives both the label and the selected state
                            // of tv2, and it is the flag tv2's click checks.
                            true_name = jifenCentreBean.getData().isTrue_name_mark();
                            if (true_name){
                                tv2.setText("已认证");
                                tv2.setSelected(true);
                            }else {
                                tv2.setText("去认证");
                                tv2.setSelected(false);
                            }
                        }
                    }
                    hideProgress();
                    refreshLayout.finishRefresh();
                    break;
                // Cancel failure leaves both lists unchanged and only ends the progress shown by
                // postCancleGuadan.
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // The cancel response is parsed without checkJson. On code 1 the centre is
                    // reloaded, which shows progress again and rebuilds both lists from the
                    // server's current data.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(),BaseResult.class);
                    hideProgress();
                    if (baseResult.getCode() == 1){
                        postJifenCentre();
                    }
                    break;
            }
        }
    };

}
