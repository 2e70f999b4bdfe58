/*
 * Shows the user's rent coupons for one item and lets them pick at most one, in one of two modes
 * chosen by the "isContinue" intent extra: a regular list or a continue-rent list. onCreate reads
 * the extras, builds the matching adapter and click handling, then fires a signed JSON POST to the
 * mode's endpoint. The HTTP callbacks only forward the outcome to mHandler, which parses the JSON,
 * merges valid coupons before unvalid ones into the adapter's list and toggles the empty view.
 * Item taps keep couponid and price in step with the selection, and the confirm button posts them
 * through EventBus before closing.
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
import com.braritec.gdzf.view.Bean.ZufangQuanBean;
import com.braritec.gdzf.view.Bean.ZufangQuanContinueBean;
import com.braritec.gdzf.view.user.adapter.ZufangQuanAdpter_hezu;
import com.braritec.gdzf.view.user.adapter.ZufangQuanContinueAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageSelectCouponid;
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
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanZufangActivity_hezu extends BaseActivity {


    TextView tvOk;
    TextView tvNull;
    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refresh;
    ZufangQuanAdpter_hezu adpter;
    ZufangQuanContinueAdpter_hezu adpter2;
    /**
     * Backing list of the regular-mode adapter; it only grows in the handler, so it is emptied
     * solely by the refresh listener.
     */
    List<ZufangQuanBean.DataBean.CouponBean.Bean> list = new ArrayList<>();
    /**
     * list1 and list2 are per-response staging lists for valid and unvalid coupons, cleared at the
     * start of each success message before being appended to list.
     */
    List<ZufangQuanBean.DataBean.CouponBean.Bean> list1 = new ArrayList<>();
    List<ZufangQuanBean.DataBean.CouponBean.Bean> list2 = new ArrayList<>();
    /**
     * Continue-mode counterparts: list3 backs adpter2, while list4 and list5 stage the valid and
     * unvalid coupons of each response.
     */
    List<ZufangQuanContinueBean.Bean> list3 = new ArrayList<>();
    List<ZufangQuanContinueBean.Bean> list4 = new ArrayList<>();
    List<ZufangQuanContinueBean.Bean> list5 = new ArrayList<>();
    /**
     * Item id from the intent extra, sent as the only business field "id" in both requests.
     */
    String id = "";
    /**
     * "0" stands for "no coupon chosen". price starts empty and only becomes "0" after a chosen
     * coupon is tapped again to clear it, or after a refresh.
     */
    String couponid = "0";
    String price = "";

    /**
     * Fixed once in onCreate; it decides which adapter, list and endpoint are used for the
     * activity's whole life.
     */
    boolean isContinue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_zufang);
        Intent intent = getIntent();
        // Both extras must be read before initView, since initView picks the adapter from
        // isContinue and the request sends id.
        id = intent.getStringExtra("id");
        isContinue = intent.getBooleanExtra("isContinue", false);
        initView();
        if (isContinue) {
            postHttpContinueQuan();
        } else {
            postHttpQuan();
        }
    }


    /**
     * Shared parser for both response types in mHandler; the request methods build their own Gson
     * for serialising.
     */
    Gson gson = new Gson();

    private void initView() {

        tvNull = findViewById(R.id.tv_null_zufangquan);
        refresh = findViewById(R.id.refresh_zufangquan);
        imageBack = findViewById(R.id.image_back_zufangquan);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuanZufangActivity_hezu.this.finish();
            }
        });
        recyclerView = findViewById(R.id.recycle_zufangquan);
        tvOk = findViewById(R.id.tv_ok_zufangquan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only one of adpter and adpter2 is ever created, so code reached in the other mode must
        // not touch the null one.
        if (isContinue) {
            adpter2 = new ZufangQuanContinueAdpter_hezu(this, list3);
            recyclerView.setAdapter(adpter2);
            adpter2.setOnItemClick(new ZufangQuanContinueAdpter_hezu.OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    // Single-select toggle. Tapping the chosen item clears it and resets couponid
                    // and price. Tapping any other item first deselects all, then selects it. For
                    // example, with three items and item 0 chosen, tapping item 2 leaves only item
                    // 2 selected and couponid set to its id.
                    if (list3.get(position).isSelect()){
                        list3.get(position).setSelect(false);
                        couponid = "0";
                        price = "0";
                    }else{
                        int size=list3.size();
                        for (int i=0;i<size;i++){
                            list3.get(i).setSelect(false);
                        }
                        list3.get(position).setSelect(true);
                        couponid=list3.get(position).getId();
                        price=list3.get(position).getCost();
                    }

                    // A full refresh is needed because the deselect loop can change any row, not
                    // just the tapped one.
                    adpter2.notifyDataSetChanged();
                }
            });
        } else {
            adpter = new ZufangQuanAdpter_hezu(this, list);
            recyclerView.setAdapter(adpter);
            adpter.setOnItemClick(new ZufangQuanAdpter_hezu.OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    // Same toggle as the continue branch, applied to list and adpter.
                    if (list.get(position).isSelect()){
                        list.get(position).setSelect(false);
                        couponid="0";
                        price = "0";
                    }else{
                        int size=list.size();
                        for (int i=0;i<size;i++){
                            list.get(i).setSelect(false);
                        }
                        list.get(position).setSelect(true);
                        couponid=list.get(position).getId();
                        price=list.get(position).getCost();
                    }
                    adpter.notifyDataSetChanged();
                }
            });
        }
        //=====刷新===
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The handler appends to the list, so it is cleared first; otherwise each refresh
                // would duplicate the items. couponid and price go back to "no coupon chosen".
                couponid = "0";
                price = "0";
                if (isContinue) {
                    list3.clear();
                    adpter2.notifyDataSetChanged();
                    postHttpContinueQuan();
                } else {
                    list.clear();
                    adpter.notifyDataSetChanged();
                    postHttpQuan();
                }
            }
        });
        //===确定===
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current couponid and price to EventBus subscribers. If no item was
                // ever tapped, couponid is "0" and price still "", so receivers should treat both
                // as "no coupon".
                MessageSelectCouponid messageSelectCouponid = new MessageSelectCouponid();
                messageSelectCouponid.setCouponid(couponid);
                messageSelectCouponid.setPrice(price);
                EventBus.getDefault().post(messageSelectCouponid);
                QuanZufangActivity_hezu.this.finish();
            }
        });


    }

    @Override
    public
    @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Created with no Looper argument while the activity is built on the main thread, so it
     * handles messages there. That lets the network callbacks update lists and views. Codes: 0/1
     * for regular failure/response, 2/3 for continue failure/response.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure the list is left as it was, so a failed refresh after the list was
                // cleared shows the empty view.
                case 0://请求失败
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                case 1://获取优惠券优惠券
                    // Staging lists are reset per response so earlier results never leak into this
                    // merge.
                    list1.clear();
                    list2.clear();
                    // When checkJson rejects the body, nothing is parsed and the adapter is not
                    // notified; the visibility and spinner steps below still run.
                    if (AppManager.checkJson(QuanZufangActivity_hezu.this, msg.obj.toString())) {
                        ZufangQuanBean bean = gson.fromJson(msg.obj.toString(), ZufangQuanBean.class);
                        // Only code 1 fills the list; any other code leaves it unchanged, which is
                        // empty after a refresh.
                        if (bean.getCode() == 1) {
                            bean.getData().getType();
                            list1.addAll(bean.getData().getCoupon().getValid());
                            list2.addAll(bean.getData().getCoupon().getUnvalid());
                            int size1 = list1.size();
                            int size2 = list2.size();
                            // Tags each coupon with "1" for valid and "2" for unvalid before
                            // merging, so the rows still carry their group once both are in one
                            // list.
                            for (int i = 0; i < size1; i++) {
                                list1.get(i).setType("1");
                            }
                            for (int i = 0; i < size2; i++) {
                                list2.get(i).setType("2");
                            }
                            // Appending valid first then unvalid puts every usable coupon above
                            // the unusable ones in the shown list.
                            list.addAll(list1);
                            list.addAll(list2);
                        }
                        adpter.notifyDataSetChanged();
                    }
                    // The empty view and list are toggled after every outcome, so exactly one of
                    // them is visible.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Both refresh and load-more are finished and the progress hidden on every
                    // path, closing what the request method and the pull gesture opened.
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();


                    break;
                case 2://获取续租优惠券失败

                    // Continue-mode failure mirrors code 0 but checks list3.
                    if (list3.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                case 3://获取续租优惠券
                    list5.clear();
                    list4.clear();
                    // Same parse-and-merge flow as code 1, using the continue bean, whose valid
                    // and unvalid lists sit directly under data.
                    if (AppManager.checkJson(QuanZufangActivity_hezu.this, msg.obj.toString())) {
                        ZufangQuanContinueBean bean = gson.fromJson(msg.obj.toString(), ZufangQuanContinueBean.class);
                        if (bean.getCode() == 1) {
                            list4.addAll(bean.getData().getValid());
                            list5.addAll(bean.getData().getUnvalid());
                            int size1 = list4.size();
                            int size2 = list5.size();
                            for (int i = 0; i < size1; i++) {
                                list4.get(i).setType("1");
                            }
                            for (int i = 0; i < size2; i++) {
                                list5.get(i).setType("2");
                            }
                            // Valid coupons are again placed before unvalid ones in list3.
                            list3.addAll(list4);
                            list3.addAll(list5);
                        }
                        adpter2.notifyDataSetChanged();
                    }
                    if (list3.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
            }


        }


    };

    /**
     * 获取优惠券
     */
    public void postHttpQuan() {
        // Each showProgress here is balanced by hideProgress in mHandler on both the success and
        // error paths.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // Concatenating with "" turns a missing extra into the text "null" instead of leaving
            // the field absent.
            jsonObject.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken while the body holds only "id", so the signature fields added
        // afterwards are not part of what gets signed.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        // The signed string has the form "rawString=R&nonce=N&timestamp=T", with exactly the same
        // R, N and T that are sent in the body below. Changing either side separately breaks the
        // match.
        String previousSign = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String signature = HMACSHA1.encryptSHA1(previousSign);
        try {
            // The signature and the three values it was built from travel in the same JSON body as
            // the business field.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = String.valueOf(jsonObject);
        // token and ukey are read from AccountManager at send time, so each request carries the
        // session current at that moment.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/validRentCoupon")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // The exception is dropped; only the failure code reaches the handler, which
                    // shows whatever list already exists.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is passed on as text; parsing and validation happen in
                        // mHandler, not here.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * 获取续租优惠券
     */
    public void postHttpContinueQuan() {
        // Same signing and header scheme as postHttpQuan, differing only in the endpoint and in
        // using message codes 2 and 3.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        // The signed string again uses exactly the rawString, nonce and timestamp sent in the
        // body.
        String previousSign = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String signature = HMACSHA1.encryptSHA1(previousSign);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = String.valueOf(jsonObject);
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/validContinueRentCoupon")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Code 2 lets the handler close the spinner and refresh state without
                        // touching list3.
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code 3 carries the response text for the continue-mode parse in
                        // mHandler.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
