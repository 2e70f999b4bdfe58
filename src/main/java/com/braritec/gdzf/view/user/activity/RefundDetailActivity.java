/*
 * Shows one after-sale (refund or return) order and lets the user cancel it. onCreate reads the
 * order number, delivery number and status from the launching Intent, binds the views and the item
 * adapter, then calls postHttpAfterSaleDetail; pull-to-refresh clears the item list and calls it
 * again. Both network methods build a signed JSON body and post it with token and ukey headers.
 * Their callbacks send a Message to mHandler, which fills the views or reports the cancel result.
 * The item list, the selection flags on its entries, order_ids and delivery_num are shared between
 * the click handlers, the handler and the requests.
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

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.DealCaseBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.RefundDetailResult;
import com.braritec.gdzf.view.user.adapter.RefundDetialAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRefundDetailRefresh;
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

/**
 * Message codes used with mHandler are 0 and 1 for the detail request's failure and response, and
 * 2 and 3 for the cancel request's failure and response.
 */
public class RefundDetailActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. It is filled only in handleMessage case 1 and emptied
     * only by pull-to-refresh. Its entries carry the per-item selection flag read by the cancel
     * and select-all handlers.
     */
    List<RefundDetailResult.DataBean.ChildItemBean> list = new ArrayList<>();
    RefundDetialAdpter adpter;
    TextView tvSelectAll, tvPrice, tvCancle;
    TextView tvName, tvPhone, tvAddress;
    TextView tvAllprice, tvYunfei, tvCouponNum;
    TextView tvOrderNum, tvCreateTime, tvPayTime, tvSendTime, tvApplyTime, tvReason;
    /**
     * True only when status is "4"; it is passed to the adapter at construction, so it stays fixed
     * for the life of the activity.
     */
    boolean isShow = false;
    String order_num = "";
    /**
     * Starts from the Intent extra and is replaced by the server's delivery_num after each
     * successful detail load, so a later cancel request sends the server value.
     */
    String delivery_num = "";
    String status = "";

    /**
     * Comma-separated order ids of the selected items, rebuilt on every cancel click. It stays
     * empty when status is not "4", and then postHttpCancelRefund omits it.
     */
    String order_ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        imageBack = findViewById(R.id.image_back_refund_detail);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_refund_detail);
        tvSelectAll = findViewById(R.id.tv_status_refund_detail);
        tvPrice = findViewById(R.id.tv_price_refund_detail);
        tvCancle = findViewById(R.id.tv_cancle_refund_detail);
        tvName = findViewById(R.id.tv_name_refund_detail);
        tvPhone = findViewById(R.id.tv_phone_refund_detail);
        tvAddress = findViewById(R.id.tv_address_refund_detail);
        tvAllprice = findViewById(R.id.tv_all_price_refund_detail);
        tvYunfei = findViewById(R.id.tv2_yunfei_refund_detail);
        tvCouponNum = findViewById(R.id.tv_coupon_num_refund_detail);
        tvOrderNum = findViewById(R.id.tv_order_num_refund_detail);
        tvCreateTime = findViewById(R.id.tv_order_time_refund_detail);
        tvPayTime = findViewById(R.id.tv_pay_time_refund_detail);
        tvSendTime = findViewById(R.id.tv_send_time_refund_detail);
        tvApplyTime = findViewById(R.id.tv_apply_time_refund_detail);
        tvReason = findViewById(R.id.tv_reason_refund_detail);
        // tvProgress is declared further down the class, next to mHandler, but it must be bound
        // here before the first detail response arrives.
        tvProgress = findViewById(R.id.tv_progress_refund_detail);

        recyclerView = findViewById(R.id.recycle_refund_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setNestedScrollingEnabled(false);

        Intent intent = getIntent();
        order_num = intent.getStringExtra("orderNum");
        delivery_num = intent.getStringExtra("delivery_num");
        // status is compared with "4" right below and again in the cancel handler, so every
        // launching Intent has to supply the "status" extra.
        status = intent.getStringExtra("status");

        // Status "4" is the one case where individual items can be picked for cancellation, so
        // only then is the select-all control shown and the adapter told to show selection.
        if (status.equals("4")) {
            isShow = true;
            tvSelectAll.setVisibility(View.VISIBLE);

        }
        adpter = new RefundDetialAdpter(this, list, isShow);
        recyclerView.setAdapter(adpter);
        // Toggles the tapped item, then syncs the select-all control with isSelectAll, so it turns
        // on once every item is picked and off as soon as one is cleared.
        adpter.setOnItemClickListener(new RefundDetialAdpter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (list.get(i).isSelect()) {
                    list.get(i).setSelect(false);
                } else {
                    list.get(i).setSelect(true);
                }
                if (isSelectAll()) {
                    tvSelectAll.setSelected(true);
                } else {
                    tvSelectAll.setSelected(false);
                }
                adpter.notifyDataSetChanged();
            }
        });

        postHttpAfterSaleDetail();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before re-requesting matters because case 1 of mHandler appends the
                // response's items with addAll rather than replacing them.
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpAfterSaleDetail();

            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset first so that ids from an earlier click never carry over into this
                // request.
                order_ids = "";
                if (status.equals("4")) {
                    int l = list.size();
                    for (int i = 0; i < l; i++) {
                        if (list.get(i).isSelect()) {
                            // Each selected id is prefixed with a comma, e.g. ids 7 and 9 give
                            // ",7,9"; the loop below drops only a leading comma, leaving "7,9".
                            order_ids = order_ids + "," + list.get(i).getOrder_id();
                        }
                    }
                    //去除字符串首个逗号
                    int len = order_ids.length();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < len; i++) {
                        char c = order_ids.charAt(i);
                        if (i == 0 && c == ',') {
                            continue;
                        }
                        sb.append(c);
                    }
                    order_ids = sb.toString();
                    // With status "4" at least one item must be selected; otherwise a toast asks
                    // the user to choose goods and no request is sent. For other statuses the
                    // cancel is sent without order_ids.
                    if (TextUtils.isEmpty(order_ids)) {
                        Toast.makeText(RefundDetailActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                //取消售后
                postHttpCancelRefund();
            }
        });
        // Acts as a toggle: if every item is already selected it clears them all, otherwise it
        // selects them all. It mirrors the result in the control's selected state before redrawing
        // the list.
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelectAll()) {
                    setSelectFalse();
                    tvSelectAll.setSelected(false);
                } else {
                    setSelectAll();
                    tvSelectAll.setSelected(true);
                }
                adpter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns false at the first unselected item; an empty list yields true.
     */
    public boolean isSelectAll() {
        int l = list.size();
        for (int i = 0; i < l; i++) {
            if (!list.get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }

    public void setSelectAll() {
        int l = list.size();
        for (int i = 0; i < l; i++) {
            list.get(i).setSelect(true);
        }
    }

    public void setSelectFalse() {
        int l = list.size();
        for (int i = 0; i < l; i++) {
            list.get(i).setSelect(false);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    //     获取售后订单详情
    Gson gson = new Gson();

    /**
     * Shows the progress indicator, then posts order_num, order_status and, when present,
     * delivery_num to the after-sale detail endpoint. The outcome arrives in mHandler as what 0 on
     * failure or what 1 with the response body.
     */
    public void postHttpAfterSaleDetail() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);
            if (!TextUtils.isEmpty(delivery_num)) {
                jsonObject.put("delivery_num", delivery_num);
            }
            jsonObject.put("order_status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature input is computed only from the fields put so far. signture, timestamp,
        // nonce and rawString are added afterwards, so they are not part of what gets signed, but
        // they are sent in the same body.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // 6 is the length argument for the random nonce, and getStamp10 supplies the timestamp.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        // The signed text joins the three values in the fixed order rawString, nonce, timestamp,
        // as key=value pairs separated by &.
        String str = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        // The token and ukey headers are read from AccountManager.INSTANCE when the request is
        // built, so it carries whatever session values are current at that moment.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Orders/moreAfterServiceOrderInfo").
                addHeader("Accept-Language", "zh").
                addHeader("Version", "2.0.6").addHeader("Platform", "android").
                addHeader("token", AccountManager.INSTANCE.getToken()).
                addHeader("ukey", AccountManager.INSTANCE.getUKey()).
                content(json).
                mediaType(MediaType.parse("application/json;charset=utf-8")).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Results go through mHandler rather than touching views here. The Handler
                        // was created with the activity instance, so handleMessage runs on the
                        // looper of the thread that constructed the activity.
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

    TextView tvProgress;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    // AppManager.checkJson gates parsing. If it returns false nothing is filled
                    // in, but the refresh and progress indicators are still stopped below.
                    if (AppManager.checkJson(RefundDetailActivity.this, msg.obj.toString())) {
                        RefundDetailResult result = gson.fromJson(msg.obj.toString(), RefundDetailResult.class);
                        if (result.getCode() == 1) {
                            delivery_num = result.getData().getDelivery_num();
                            //收件人信息
                            tvName.setText(result.getData().getReciever_name());
                            tvPhone.setText(result.getData().getPhone());
                            tvAddress.setText(result.getData().getDelivery());

                            //状态
                            String statusIndex = result.getData().getOrder_status();
                            // Maps the server's order_status to a label: 0 cancelled, 1 return
                            // requested, 2 refund requested, 3 handled and closed, 4 handling
                            // failed and order restored. Any other value leaves the previous text.
                            if (statusIndex.equals("0")) {
                                tvProgress.setText("售后已取消");
                            } else if (statusIndex.equals("1")) {
                                tvProgress.setText("申请退货中");
                            } else if (statusIndex.equals("2")) {
                                tvProgress.setText("申请退款中");
                            } else if (statusIndex.equals("3")) {
                                tvProgress.setText("售后处理成功，交易关闭");
                            } else if (statusIndex.equals("4")) {
                                tvProgress.setText("售后处理失败，订单恢复");
                            }

                            //商品列表
                            list.addAll(result.getData().getChild_item());
                            int len = list.size();
                            double priceAll = 0d;
                            // Sums each item's price. user_vip "0" uses price; user_vip "1" uses
                            // vprice when vip_set is "1" and price when it is "0". Items with any
                            // other flag values add nothing.
                            for (int i = 0; i < len; i++) {
                                //是否VIP
                                String userVip = list.get(i).getUser_vip();
                                if (userVip.equals("0")) {
                                    priceAll += Double.parseDouble(list.get(i).getPrice());
                                } else if (userVip.equals("1")) {
                                    //vip_set 为1时按VIP价计算
                                    String vip_set = list.get(i).getVip_set();
                                    if (vip_set.equals("0")) {
                                        priceAll += Double.parseDouble(list.get(i).getPrice());
                                    } else if (vip_set.equals("1")) {
                                        priceAll += Double.parseDouble(list.get(i).getVprice());
                                    }
                                }

                            }
                            // Rounds to two decimals for display, e.g. 19.999 becomes 1999.9,
                            // Math.round gives 2000, and dividing by 100.0 shows "20.0".
                            tvPrice.setText(Math.round(priceAll * 100) / 100.0 + "");

                        adpter.notifyDataSetChanged();
                        // deal_case is itself a JSON string inside the response and is parsed a
                        // second time into DealCaseBean for the paid amount and coupon. When it is
                        // empty those two views are left unchanged.
                        String deal_case = result.getData().getDeal_case();
                        if (!TextUtils.isEmpty(deal_case)) {
                            DealCaseBean dealCaseBean = gson.fromJson(deal_case, DealCaseBean.class);
                            tvAllprice.setText(dealCaseBean.getPay_money());
                            tvCouponNum.setText(dealCaseBean.getConpon());
                        }
                        tvOrderNum.setText(result.getData().getOrder_num());

                        //创建订单时间
                        String times = result.getData().getChild_item().get(0).getBcreate_time();
                        if (!TextUtils.isEmpty(times) && !times.equals("0")) {
                            tvCreateTime.setText(TimeUtils.stampToDate(times + "000"));
                        }
                        //发货时间
                        String send = result.getData().getChild_item().get(0).getSend_time();

                        if (!TextUtils.isEmpty(send) && !send.equals("0")) {
                            tvSendTime.setText(TimeUtils.stampToDate(send + "000"));
                        }
                        //支付时间
                        String pay = result.getData().getChild_item().get(0).getPay_time();
                        if (!TextUtils.isEmpty(pay) && !pay.equals("0")) {
                            tvPayTime.setText(TimeUtils.stampToDate(pay + "000"));
                        }
                        //申请售后时间
                        String apply = result.getData().getChild_item().get(0).getCreate_time();
                        if (!TextUtils.isEmpty(apply) && !apply.equals("0")) {
                            tvApplyTime.setText(TimeUtils.stampToDate(apply + "000"));
                        }

                        tvReason.setText(result.getData().getChild_item().get(0).getReason());
                        }

                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:

                    hideProgress();
                    break;
                case 3:
                    // The toast shows the server's msg whatever the code; only code 1 counts as
                    // success.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(RefundDetailActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult.getCode() == 1) {
                        //取消售后成功刷新售后列表数据
                        EventBus.getDefault().post(new MessageRefundDetailRefresh());

                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };


    //取消售后
    public void postHttpCancelRefund() {
        // Uses the same signing and headers as postHttpAfterSaleDetail, but targets the cancel
        // endpoint. order_ids is included only when non-empty, which after a cancel click happens
        // only for status "4". The outcome reaches mHandler as what 2 on failure or what 3 with
        // the body.
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);
            if (!TextUtils.isEmpty(delivery_num)) {
                jsonObject.put("delivery_num", delivery_num);

            }
            if (!TextUtils.isEmpty(order_ids)) {
                //多件时传
                jsonObject.put("order_ids", order_ids);
            }
            jsonObject.put("order_status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String str = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Orders/cancelAfterService").
                addHeader("Accept-Language", "zh").
                addHeader("Version", "2.0.6").addHeader("Platform", "android").
                addHeader("token", AccountManager.INSTANCE.getToken()).
                addHeader("ukey", AccountManager.INSTANCE.getUKey()).
                content(json).
                mediaType(MediaType.parse("application/json;charset=utf-8")).
                build().
                execute(new StringCallback() {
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


}
