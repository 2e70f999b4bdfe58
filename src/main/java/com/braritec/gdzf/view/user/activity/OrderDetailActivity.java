/*
 * Shows one order, fetched by its order number, and lets the user act on it according to the
 * status string passed in the launching intent. Depending on that status, the user can pick an
 * address, coupon and payment method and pay through Alipay or WeChat, cancel, confirm receipt, or
 * open the refund and delivery screens. Every server call builds a JSON body, signs it with
 * HMAC-SHA1 over a sorted raw string plus a nonce and timestamp, posts it with OkHttpUtils and
 * hands the outcome to mHandler as a numbered message, so parsing and view updates run on the main
 * thread. The detail response fills a flat item list and a grouped copy that the adapter shows,
 * and it also yields the displayed total. Address and coupon choices arrive from server responses
 * or as EventBus events, received only between onCreate and onDestroy, while a background thread
 * reads province.json so that region ids can be turned into names.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.SyLinearLayoutManager;
import com.braritec.gdzf.utils.GetJsonDataUtil;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.WXPayUtils;
import com.braritec.gdzf.view.Bean.JsonBean2;
import com.braritec.gdzf.view.dialog.AddYouhuiquanDialog;
import com.braritec.gdzf.view.httpresult.AddressResult;
import com.braritec.gdzf.view.httpresult.AlipayResult;
import com.braritec.gdzf.view.httpresult.AlipayResult2;
import com.braritec.gdzf.view.httpresult.AlipayReuslt;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.OrderInfoResult;
import com.braritec.gdzf.view.httpresult.OrderListResult;
import com.braritec.gdzf.view.httpresult.ShopCouponResult;
import com.braritec.gdzf.view.httpresult.WXPayResult;
import com.braritec.gdzf.view.user.adapter.OrderGoodsAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddGoodToShopCar;
import com.braritec.gdzf.view.user.message.MessageDeleteAddress;
import com.braritec.gdzf.view.user.message.MessagePaySuccess;
import com.braritec.gdzf.view.user.message.MessageRefreshOrderList;
import com.braritec.gdzf.view.user.message.MessageSelectAddress;
import com.braritec.gdzf.view.user.message.MessageSelectCouponid;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listeners, EventBus subscribers and mHandler all run on the main thread and share the
 * fields below. The only field written from another thread is jsonBean, which the loader thread
 * started in onCreate assigns.
 */
public class OrderDetailActivity extends BaseActivity {
    ImageView imageBack;
    ImageView imageAddress;
    ImageView imageArrow;
    LinearLayout llPay;
    LinearLayout llAddressAll;
    LinearLayout llYouhuiAll;
    LinearLayout llAddAddress;
    LinearLayout llAddress;
    TextView tvMoren;
    TextView tvName;
    TextView tvPhone;
    TextView tvAddress;
    LinearLayout llZhifubao;
    LinearLayout llWeixin;
    TextView tvZhifubao;
    TextView tvWeixin;

    /**
     * Province → city → area tree parsed from province.json on the loader thread. It stays null
     * until that thread finishes, and getAddress skips all lookups while it is null.
     */
    ArrayList<JsonBean2> jsonBean;

    RoundedImageView imageGood;
    EditText etLiuyan;
    TextView tvPrice;
    TextView tv1VipPrice;
    TextView tv2VipPrice;

    TextView tvOrderNum;
    TextView tvOrderTime;
    TextView tvPayTime;
    TextView tvSendTime;

    LinearLayout llYouhuiquan;
    LinearLayout llYouhuiPrice;
    TextView tvYouhuiPrice;
    LinearLayout llActualYouhui;
    TextView tvActualYouhui;
    LinearLayout llPayTime;
    View viewPayTime;
    LinearLayout llSendTime;
    View viewSendTime;
    LinearLayout llWuliu;

    RecyclerView recyclerView;

    TextView tv01;

    TextView tv11;
    TextView tv12;

    TextView tv21;

    TextView tv31;
    TextView tv32;
    TextView tv33;

    TextView tv41;
    TextView tv42;
    TextView tv43;
    SmartRefreshLayout refreshLayout;

    OrderGoodsAdpter adpter;

    String id = "";
    String sku_id = "";
    String num = "";
    /**
     * Id of the address that will be sent with a payment. The tv12 pay button refuses to start a
     * payment while this is empty. Case 1 of mHandler and the selectAddress subscriber set it, and
     * case 1 clears it when the server returns no addresses.
     */
    String delivery_id = "";
    String pid = "";
    String cid = "";
    String aid = "";
    String hotid = "";
    /**
     * Region names written by getAddress and read right after each call to build the full address
     * text. They keep their last values when a lookup fails, so a failed lookup reuses the names
     * from an earlier address.
     */
    String strP = "";
    String strC = "";
    String strA = "";
    String strHot = "";
    String payType = "0";  // 0 zhi   1 wei
    /**
     * Starts as the "orderNum" intent extra and is replaced by the order_num in each successful
     * detail response. Every request method sends it.
     */
    String order_num = "";
    /**
     * Read from the "status" intent extra in onCreate. It decides which views and action buttons
     * are shown, and the refresh listener uses it to decide whether coupons and addresses are
     * fetched again.
     */
    String status = "1";
    /**
     * Starts as the "delivery_num" intent extra and is then replaced by the detail response. The
     * delivery-tracking buttons and the confirm-receipt request send it.
     */
    String delivery_num = "";
    /**
     * Order totals from the detail response: priceTotal at regular price and vipPriceTotal at
     * member price.
     */
    double priceTotal = 0;
    double vipPriceTotal = 0;
    int maxNum = 0;
    /**
     * Delivery addresses from the last successful getDeliveryList response. It is cleared and
     * refilled only when the response code is 1, so a failed response leaves the old entries in
     * place.
     */
    List<AddressResult.DataBean> list = new ArrayList<AddressResult.DataBean>();
    /**
     * Flat list of the order's child items in server order. The refund buttons copy it, and the
     * price totals are summed from it.
     */
    List<OrderInfoResult.DataBean.ChildItemBean> listOrders = new ArrayList<>();
    /**
     * The same items split into runs of equal delivery_num. The adapter was given this exact list
     * object, so it must be cleared and refilled, never reassigned, or the adapter would keep
     * showing the old list.
     */
    List<List<OrderInfoResult.DataBean.ChildItemBean>> listOrders2 = new ArrayList<>();
    /**
     * Created once with the activity and reused. Each time it is opened, its arguments are
     * replaced with the current coupon response.
     */
    AddYouhuiquanDialog addYouhuiquanDialog = new AddYouhuiquanDialog();
    ShopCouponResult shopCouponResult;
    /**
     * Count of valid coupons from the last coupon response of type "0". While it is 0, tapping the
     * coupon row does nothing.
     */
    int couponNum = 0;
    /**
     * Coupon id chosen in the coupon dialog, delivered through getCouponId. Both payment requests
     * send it, and they turn an empty value into "0" before sending.
     */
    String couponId = "0";
    String couponCost = "";
    /**
     * 支付宝
     */
    public static final String RSA_PRIVATE = "";
    public static final String RSA2_PRIVATE = "";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * out_request_no and trade_no are filled from a successful Alipay SDK result in case 11 and
     * passed on to PaySuccessActivity.
     */
    String out_request_no = "";
    String trade_no = "";
    String update = "";
    boolean isContinue = false;
    private IWXAPI iwxapi;
    private Thread thread;
    /**
     * WeChat payment parameters, copied from the weChatPayMoney response in case 7. pay_wx reads
     * them, so they must be set before it runs.
     */
    String appId = "";
    String partnerId = "";
    String prepayId = "";
    String packageValue = "";
    String nonceStr = "";
    String timeStamp = "";
    String sign = "";
    String couponid = "0";
    String contract_num = "";
    /**
     * Payment string returned by aLiPayPayMoney and handed to the Alipay SDK in payV2_2.
     */
    String orderInfo = "";
    /**
     * Copied from the Alipay order response in case 9. Case 11 forwards it to PaySuccessActivity
     * under the key "worktype".
     */
    String passback_params = "";
    private static final int MSG_LOAD_DATA = 49;
    private static final int MSG_LOAD_SUCCESS = 50;
    private static final int MSG_LOAD_FAILED = 51;
    /**
     * Shared Gson used by mHandler to parse every response. The request methods create their own
     * local instances.
     */
    Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_order_sure);
        initView();
        Intent intent = getIntent();
        order_num = intent.getStringExtra("orderNum");
        delivery_num = intent.getStringExtra("delivery_num");
        // status must be present in the intent. Each branch below calls equals on it, so a missing
        // extra throws a NullPointerException here.
        status = intent.getStringExtra("status");
        // Status "0" hides the address and coupon blocks and the pay bar, locks the address row
        // and shows only the tv01 button.
        if (status.equals("0")) {
            llAddressAll.setVisibility(View.GONE);
            llYouhuiAll.setVisibility(View.GONE);
            tvMoren.setVisibility(View.GONE);
            imageArrow.setVisibility(View.GONE);
            imageAddress.setVisibility(View.VISIBLE);
            llAddress.setClickable(false);
            llPay.setVisibility(View.GONE);
            setVisiableFalse();
            tv01.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {
            tvMoren.setVisibility(View.VISIBLE);
            imageArrow.setVisibility(View.VISIBLE);
            imageAddress.setVisibility(View.GONE);
            llAddress.setClickable(true);
            llPay.setVisibility(View.VISIBLE);
            setVisiableFalse();
            tv11.setVisibility(View.VISIBLE);
            tv12.setVisibility(View.VISIBLE);
            llAddress.setClickable(true);
            llAddAddress.setClickable(true);
            imageAddress.setVisibility(View.GONE);
            imageArrow.setVisibility(View.VISIBLE);
            postHttpGetYouhuiquan();
            postHttpGetAddress();
        } else if (status.equals("2")) {
            setVisiableFalse();
            llPay.setVisibility(View.GONE);
            tv21.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {
            setVisiableFalse();
            llPay.setVisibility(View.GONE);
            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);
        } else if (status.equals("4")) {
            setVisiableFalse();
            llPay.setVisibility(View.GONE);
            tv41.setVisibility(View.VISIBLE);
            tv42.setVisibility(View.VISIBLE);
            tv43.setVisibility(View.VISIBLE);
        } else if (status.equals("5")) {
            setVisiableFalse();
            llPay.setVisibility(View.GONE);
        }
        // The region table is parsed off the main thread so reading province.json does not block
        // the UI. Until it finishes, getAddress leaves the region names unchanged.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        thread.start();
        // The order detail is requested only when an order number was passed in. Without one, the
        // screen keeps its layout defaults.
        if (!TextUtils.isEmpty(order_num)) {
            postHttpGetOrderDetail();

        }
        // Registration comes last, after the views exist, because subscribers such as
        // selectAddress write to those views. onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up every view, wires the click handlers and builds the adapter over listOrders2.
     * onCreate then adjusts visibility and clickability for the current status.
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_order_sure);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageAddress = findViewById(R.id.image_address_order_detail);
        imageArrow = findViewById(R.id.image_arrow_address_order_detail);
        llPay = findViewById(R.id.ll_pay_order_detail);
        llAddressAll = findViewById(R.id.ll_address_order_detail);
        llYouhuiAll = findViewById(R.id.ll_youhuiquan_add_order_detail);
        refreshLayout = findViewById(R.id.refresh_order_detail);
        llAddAddress = findViewById(R.id.ll_add_delivery_address_order_sure);
        llAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, AddressActivity.class);
                startActivity(intent);
            }
        });
        llAddress = findViewById(R.id.ll_address_order_sure);
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, AddressActivity.class);
                startActivity(intent);
            }
        });
        // These calls must follow setOnClickListener, because setting a click listener makes a
        // view clickable again. Only the status "1" branch of onCreate re-enables them.
        llAddAddress.setClickable(false);
        llAddress.setClickable(false);
        tvMoren = findViewById(R.id.tv_moren_order_sure);
        tvName = findViewById(R.id.tv_name_order_sure);
        tvPhone = findViewById(R.id.tv_phone_order_sure);
        tvAddress = findViewById(R.id.tv_address_order_sure);
        llZhifubao = findViewById(R.id.ll_zhifubao_order_sure);
        llWeixin = findViewById(R.id.ll_weixin_order_sure);
        tvZhifubao = findViewById(R.id.tv_zhifubao_order_sure);
        tvWeixin = findViewById(R.id.tv_weixin_order_sure);
        // Alipay starts as the selected method, which matches payType's initial "0".
        tvZhifubao.setSelected(true);
        tvPrice = findViewById(R.id.tv_price_good_order_sure);
        tv1VipPrice = findViewById(R.id.tv1_vip_price_order_detail);
        tv2VipPrice = findViewById(R.id.tv2_vip_price_order_detail);
        tvOrderNum = findViewById(R.id.tv_order_num_order_detail);
        tvOrderTime = findViewById(R.id.tv_order_time_order_detail);
        tvPayTime = findViewById(R.id.tv_pay_time_order_detail);
        tvSendTime = findViewById(R.id.tv_send_time_order_detail);
        llYouhuiPrice = findViewById(R.id.ll_quan_price_order_detail);
        tvYouhuiPrice = findViewById(R.id.tv_price_youhuiquan_order_sure);
        llActualYouhui = findViewById(R.id.ll_actual_youhuiquan_order_sure);
        tvActualYouhui = findViewById(R.id.tv_price_actual_youhui_order_sure);
        llPayTime = findViewById(R.id.ll_pay_time_order_detail);
        viewPayTime = findViewById(R.id.view_pay_time_order_detail);
        llSendTime = findViewById(R.id.ll_send_time_order_detail);
        viewSendTime = findViewById(R.id.view_send_time_order_time);
        llWuliu = findViewById(R.id.ll_wuliu_order_sure);
        tv01 = findViewById(R.id.tv01_order_detail);
        tv11 = findViewById(R.id.tv11_order_detail);
        tv12 = findViewById(R.id.tv12_order_detail);
        tv21 = findViewById(R.id.tv21_order_detail);
        tv31 = findViewById(R.id.tv31_order_detail);
        tv32 = findViewById(R.id.tv32_order_detail);
        tv33 = findViewById(R.id.tv33_order_detail);
        tv41 = findViewById(R.id.tv41_order_detail);
        tv42 = findViewById(R.id.tv42_order_detail);
        tv43 = findViewById(R.id.tv43_order_detail);
        recyclerView = findViewById(R.id.recycle_order_detail);
        // The recycler view sits inside another scroll container, so nested scrolling is turned
        // off and the custom vertical layout manager measures the whole list.
        recyclerView.setLayoutManager(new SyLinearLayoutManager(OrderDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        adpter = new OrderGoodsAdpter(OrderDetailActivity.this, listOrders2);
        recyclerView.setAdapter(adpter);
        llYouhuiquan = findViewById(R.id.ll_youhuiquan_order_detail);
        llYouhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when case 5 has counted at least one valid coupon. The
                // latest coupon response is passed as a Serializable argument so the dialog can
                // list it.
                if (couponNum != 0) {
                    if (addYouhuiquanDialog != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("coupon", shopCouponResult);
                        addYouhuiquanDialog.setArguments(bundle);
                        addYouhuiquanDialog.show(getSupportFragmentManager(), "quan");
                    }

                }

            }
        });
        // The two payment rows act as a radio pair: selecting one unselects the other and sets
        // payType, which tv12 reads when paying.
        llZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZhifubao.setSelected(true);
                tvWeixin.setSelected(false);
                payType = "0";
            }
        });
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZhifubao.setSelected(false);
                tvWeixin.setSelected(true);
                payType = "1";
            }
        });
        llWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the cancel request for the current order. Case 15 shows the server's
                // message and, on code 1, refreshes the order list elsewhere and closes this
                // screen.
                postHttpCancleOrder(order_num);
            }
        });
        tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment needs a delivery_id, which is set from the fetched address list in
                // case 1 or from the picked address. The method then follows payType: "1" for
                // WeChat, "0" for Alipay.
                if (TextUtils.isEmpty(delivery_id)) {
                    Toast.makeText(OrderDetailActivity.this, "请填写收货地址", Toast.LENGTH_SHORT).show();
                } else {
                    if (payType.equals("1")) {
                        postHttpWXPay();
                    } else if (payType.equals("0")) {
                        postHttpALiPay();
                    }
                }
            }
        });
        // RefundActivity takes OrderListResult child items, so each OrderInfoResult child item is
        // copied field by field into that type. The sku value goes into sku_id. tv21 sends kind
        // "1", while tv31 and tv41 send kind "2".
        tv21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, RefundActivity.class);
                intent.putExtra("kind", "1");
                intent.putExtra("status", status);
                List<OrderListResult.DataBean.ResultBean.ChildItemBean> list = new ArrayList<>();
                int orderSize = listOrders.size();
                for (int i = 0; i < orderSize; i++) {
                    OrderListResult.DataBean.ResultBean.ChildItemBean childItemBean = new OrderListResult.DataBean.ResultBean.ChildItemBean();
                    childItemBean.setContent(listOrders.get(i).getContent());
                    childItemBean.setCreate_time(listOrders.get(i).getCreate_time());
                    childItemBean.setVprice(listOrders.get(i).getVprice());
                    childItemBean.setVip_set(listOrders.get(i).getVip_set());
                    childItemBean.setUser_vip(listOrders.get(i).getUser_vip());
                    childItemBean.setUid(listOrders.get(i).getUid());
                    childItemBean.setStatus(listOrders.get(i).getStatus());
                    childItemBean.setSku_id(listOrders.get(i).getSku());
                    childItemBean.setSend_time(listOrders.get(i).getSend_time());
                    childItemBean.setSelect(listOrders.get(i).isSelect());
                    childItemBean.setRemark(listOrders.get(i).getRemark());
                    childItemBean.setRecieve_time(listOrders.get(i).getRecieve_time());
                    childItemBean.setPrice(listOrders.get(i).getPrice());
                    childItemBean.setPay_time(listOrders.get(i).getPay_time());
                    childItemBean.setOrder_num(listOrders.get(i).getOrder_num());
                    childItemBean.setNum(listOrders.get(i).getNum());
                    childItemBean.setId(listOrders.get(i).getId());
                    childItemBean.setGid(listOrders.get(i).getGid());
                    childItemBean.setDelivery_num(listOrders.get(i).getDelivery_num());
                    list.add(childItemBean);
                }
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);
            }
        });
        // Same copy as tv21, but with kind "2".
        tv31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, RefundActivity.class);
                intent.putExtra("kind", "2");
                intent.putExtra("status", status);
                List<OrderListResult.DataBean.ResultBean.ChildItemBean> list = new ArrayList<>();
                int orderSize = listOrders.size();
                for (int i = 0; i < orderSize; i++) {
                    OrderListResult.DataBean.ResultBean.ChildItemBean childItemBean = new OrderListResult.DataBean.ResultBean.ChildItemBean();
                    childItemBean.setContent(listOrders.get(i).getContent());
                    childItemBean.setCreate_time(listOrders.get(i).getCreate_time());
                    childItemBean.setVprice(listOrders.get(i).getVprice());
                    childItemBean.setVip_set(listOrders.get(i).getVip_set());
                    childItemBean.setUser_vip(listOrders.get(i).getUser_vip());
                    childItemBean.setUid(listOrders.get(i).getUid());
                    childItemBean.setStatus(listOrders.get(i).getStatus());
                    childItemBean.setSku_id(listOrders.get(i).getSku());
                    childItemBean.setSend_time(listOrders.get(i).getSend_time());
                    childItemBean.setSelect(listOrders.get(i).isSelect());
                    childItemBean.setRemark(listOrders.get(i).getRemark());
                    childItemBean.setRecieve_time(listOrders.get(i).getRecieve_time());
                    childItemBean.setPrice(listOrders.get(i).getPrice());
                    childItemBean.setPay_time(listOrders.get(i).getPay_time());
                    childItemBean.setOrder_num(listOrders.get(i).getOrder_num());
                    childItemBean.setNum(listOrders.get(i).getNum());
                    childItemBean.setId(listOrders.get(i).getId());
                    childItemBean.setGid(listOrders.get(i).getGid());
                    childItemBean.setDelivery_num(listOrders.get(i).getDelivery_num());
                    list.add(childItemBean);
                }
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);
            }
        });
        // Opens delivery tracking. order_num and delivery_num come from the latest detail
        // response, or from the intent if no response has arrived yet.
        tv32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, DeliveryDetailActivity.class);
                intent.putExtra("order_num", order_num);
                intent.putExtra("delivery_num", delivery_num);
                startActivity(intent);
            }
        });
        // Sends the confirm-receipt request. Case 17 handles the reply and, on code 1, closes this
        // screen.
        tv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postHttpSureRecieveOrder(order_num, delivery_num);
            }
        });
        // Same copy as tv21, but with kind "2".
        tv41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, RefundActivity.class);
                intent.putExtra("kind", "2");
                intent.putExtra("status", status);
                List<OrderListResult.DataBean.ResultBean.ChildItemBean> list = new ArrayList<>();
                int orderSize = listOrders.size();
                for (int i = 0; i < orderSize; i++) {
                    OrderListResult.DataBean.ResultBean.ChildItemBean childItemBean = new OrderListResult.DataBean.ResultBean.ChildItemBean();
                    childItemBean.setContent(listOrders.get(i).getContent());
                    childItemBean.setCreate_time(listOrders.get(i).getCreate_time());
                    childItemBean.setVprice(listOrders.get(i).getVprice());
                    childItemBean.setVip_set(listOrders.get(i).getVip_set());
                    childItemBean.setUser_vip(listOrders.get(i).getUser_vip());
                    childItemBean.setUid(listOrders.get(i).getUid());
                    childItemBean.setStatus(listOrders.get(i).getStatus());
                    childItemBean.setSku_id(listOrders.get(i).getSku());
                    childItemBean.setSend_time(listOrders.get(i).getSend_time());
                    childItemBean.setSelect(listOrders.get(i).isSelect());
                    childItemBean.setRemark(listOrders.get(i).getRemark());
                    childItemBean.setRecieve_time(listOrders.get(i).getRecieve_time());
                    childItemBean.setPrice(listOrders.get(i).getPrice());
                    childItemBean.setPay_time(listOrders.get(i).getPay_time());
                    childItemBean.setOrder_num(listOrders.get(i).getOrder_num());
                    childItemBean.setNum(listOrders.get(i).getNum());
                    childItemBean.setId(listOrders.get(i).getId());
                    childItemBean.setGid(listOrders.get(i).getGid());
                    childItemBean.setDelivery_num(listOrders.get(i).getDelivery_num());
                    list.add(childItemBean);
                }
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);
            }
        });
        // Opens delivery tracking with the same values as tv32.
        tv42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, DeliveryDetailActivity.class);
                intent.putExtra("order_num", order_num);
                intent.putExtra("delivery_num", delivery_num);
                startActivity(intent);
            }
        });
        tv43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Pull-to-refresh repeats the loads from onCreate: the detail always, and coupons and
        // addresses only for status "1". Cases 2 and 3 stop the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                postHttpGetOrderDetail();
                if (status.equals("1")) {
                    postHttpGetYouhuiquan();
                    postHttpGetAddress();
                }
            }
        });
    }

    /**
     * Hides all ten action buttons so that each status branch in onCreate can then show only its
     * own.
     */
    public void setVisiableFalse() {
        tv01.setVisibility(View.GONE);
        tv11.setVisibility(View.GONE);
        tv12.setVisibility(View.GONE);
        tv21.setVisibility(View.GONE);
        tv31.setVisibility(View.GONE);
        tv32.setVisibility(View.GONE);
        tv33.setVisibility(View.GONE);
        tv41.setVisibility(View.GONE);
        tv42.setVisibility(View.GONE);
        tv43.setVisibility(View.GONE);
    }

    /**
     * Runs for any MessagePaySuccess posted while this screen is registered. It opens
     * PaySuccessActivity with kind "2", carrying the prepay id and contract number from the event,
     * then closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messagePaySuccess(MessagePaySuccess messagePaySuccess) {
        prepayId = messagePaySuccess.getPrepay_id();
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("prepayId", prepayId);
        intent.putExtra("contract_num", messagePaySuccess.getContract_num());
        intent.putExtra("kind", "2");
        startActivity(intent);
        finish();
    }

    /**
     * Applies an address picked on the address screen. It sets delivery_id, which unlocks payment,
     * and the region ids. A null bean in the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAddress(MessageSelectAddress messageSelectAddress) {
        AddressResult.DataBean addressBean = messageSelectAddress.getDataBean();
        if (addressBean != null) {
            llAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            String isDefault = addressBean.getChecked();
            // checked must not be null. "1" shows the default tag and "0" hides it while keeping
            // its space; any other value leaves the tag as it was.
            if (isDefault.equals("1")) {
                tvMoren.setVisibility(View.VISIBLE);
            } else if (isDefault.equals("0")) {
                tvMoren.setVisibility(View.INVISIBLE);
            }
            tvName.setText(addressBean.getName());
            tvPhone.setText(addressBean.getPhone());
            delivery_id = addressBean.getId();
            pid = addressBean.getPid();
            cid = addressBean.getCid();
            aid = addressBean.getAid();
            // getAddress must run before the concatenation below, because it writes strP, strC and
            // strA. If jsonBean is not loaded yet, the previous names are used.
            getAddress(pid, cid, aid);
            String allAddress = strP + strC + strA + addressBean.getArea();
            tvAddress.setText(allAddress);
        }

    }

    /**
     * Stores the coupon picked in the dialog. couponId is stored even when empty, in which case
     * the payment requests send "0". The discount text is updated only for a non-empty id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCouponId(MessageSelectCouponid messageSelectCouponid) {
        couponId = messageSelectCouponid.getCouponid();
        String youhuiPrice = messageSelectCouponid.getPrice();
        if (!TextUtils.isEmpty(couponId)) {
            tvActualYouhui.setText("-¥" + youhuiPrice);
        }
    }

    /**
     * After an address is deleted, the list is fetched again. Case 1 then re-chooses the shown
     * address, so a deleted address cannot stay selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddress(MessageDeleteAddress messageDeleteAddress) {
        messageDeleteAddress.getId();
        postHttpGetAddress();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from calling into this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns province, city and area ids into names by walking jsonBean level by level and stopping
     * at the first match at each level. Example: if the province and city match but no area does,
     * strP and strC are updated and strA keeps its earlier value. The ids must not be null, since
     * equals is called on them.
     */
    public void getAddress(String pro, String city, String area) {
        if (jsonBean != null) {
            int PLength = jsonBean.size();
            for (int i = 0; i < PLength; i++) {
                if (pro.equals(jsonBean.get(i).getId())) {
                    strP = jsonBean.get(i).getName();
                    int CLength = jsonBean.get(i).getChild().size();
                    for (int j = 0; j < CLength; j++) {
                        if (city.equals(jsonBean.get(i).getChild().get(j).getId())) {
                            strC = jsonBean.get(i).getChild().get(j).getName();
                            int ALength = jsonBean.get(i).getChild().get(j).getChild().size();
                            for (int k = 0; k < ALength; k++) {
                                if (area.equals(jsonBean.get(i).getChild().get(j).getChild().get(k).getId())) {
                                    strA = jsonBean.get(i).getChild().get(j).getChild().get(k).getName();

                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }

    }

    /**
     * Runs on the loader thread started in onCreate. It reads province.json through
     * GetJsonDataUtil and publishes the parsed tree by assigning jsonBean.
     */
    private void initJsonData() {//解析数据
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this, "province.json");
        jsonBean = parseData(JsonData);//用Gson 转成实体
    }

    /**
     * Parses a JSON array and turns each element into a JsonBean2 with Gson. If parsing throws
     * partway, the entries parsed so far are still returned and message 51 is sent to mHandler.
     */
    public ArrayList<JsonBean2> parseData(String result) {//Gson 解析
        ArrayList<JsonBean2> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean2 entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean2.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Receives every server response, error and Alipay SDK result as a numbered message. For each
     * request method, the error code is one lower than its response code. The handler belongs to
     * the main thread's looper because it is created as the activity is constructed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Address request failed: only the progress indicator is hidden, and the address
                // rows stay as they were.
                case 0:
                    hideProgress();
                    break;
                // Address list response. The list is replaced only when checkJson passes and code
                // is 1, and the rendering below runs on whatever the list holds afterwards.
                case 1:
                    if (AppManager.checkJson(OrderDetailActivity.this, msg.obj.toString())) {
                        AddressResult addressResult = gson.fromJson(msg.obj.toString(), AddressResult.class);
                        if (addressResult.getCode() == 1) {
                            list.clear();
                            list.addAll(addressResult.getData());
                        }
                    }
                    // The first address is shown, then replaced by the first entry whose checked
                    // is "1". Example: with three addresses where only the second is checked "1",
                    // the second one is shown with the default tag and its id becomes delivery_id.
                    if (list.size() != 0) {
                        llAddress.setVisibility(View.VISIBLE);
                        llAddAddress.setVisibility(View.GONE);
                        delivery_id = list.get(0).getId();
                        tvName.setText(list.get(0).getName());
                        tvPhone.setText(list.get(0).getPhone());
                        getAddress(list.get(0).getPid(), list.get(0).getCid(), list.get(0).getAid());
                        String allAddress = strP + strC + strA + list.get(0).getArea();
                        tvAddress.setText(allAddress);
                        if (list.get(0).getChecked().equals("1")) {
                            tvMoren.setVisibility(View.VISIBLE);
                        } else {
                            tvMoren.setVisibility(View.INVISIBLE);
                        }
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            if (list.get(i).getChecked().equals("1")) {
                                delivery_id = list.get(i).getId();
                                tvName.setText(list.get(i).getName());
                                tvPhone.setText(list.get(i).getPhone());
                                getAddress(list.get(i).getPid(), list.get(i).getCid(), list.get(i).getAid());
                                String defaultAddress = strP + strC + strA + list.get(i).getArea();
                                tvAddress.setText(defaultAddress);
                                tvMoren.setVisibility(View.VISIBLE);
                                break;
                            }
                        }

                    } else {
                        llAddAddress.setVisibility(View.VISIBLE);
                        llAddress.setVisibility(View.GONE);
                        delivery_id = "";
                    }
                    hideProgress();
                    break;
                // Detail request failed. Both refresh and load-more are finished so the
                // pull-to-refresh spinner stops.
                case 2:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;

                // Order detail response. The receiver name, phone and address are copied only when
                // non-empty, so empty fields leave the earlier text, such as an address chosen
                // from the list.
                case 3:
                    if (AppManager.checkJson(OrderDetailActivity.this, msg.obj.toString())) {
                        OrderInfoResult orderInfoResult = gson.fromJson(msg.obj.toString(), OrderInfoResult.class);
                        if (orderInfoResult.getCode() == 1) {
                            String name = orderInfoResult.getData().getReciever_name();
                            String phone = orderInfoResult.getData().getPhone();
                            String allAddress = orderInfoResult.getData().getDelivery();
                            if (!TextUtils.isEmpty(name)) {
                                tvName.setText(orderInfoResult.getData().getReciever_name());
                            }
                            if (!TextUtils.isEmpty(phone)) {
                                tvPhone.setText(orderInfoResult.getData().getPhone());

                            }
                            if (!TextUtils.isEmpty(allAddress)) {
                                tvAddress.setText(orderInfoResult.getData().getDelivery());
                            }

                            // Both lists and both totals are reset before refilling, so a refresh
                            // does not show items twice or add to the old sums.
                            listOrders.clear();
                            listOrders2.clear();
                            priceTotal = 0;
                            vipPriceTotal = 0;
                            order_num = orderInfoResult.getData().getOrder_num();
                            delivery_num = orderInfoResult.getData().getDelivery_num();
                            listOrders.addAll(orderInfoResult.getData().getChild_item());

                            // Example: delivery_num values A, A, B, A give three groups [A, A],
                            // [B], [A]. Only adjacent items are merged. The local id shadows the
                            // id field and starts as "", so the first item always begins a new
                            // group unless its delivery_num is also "".
                            int listSize = listOrders.size();
                            // consecutive items with the same delivery_num form one group
                            List<OrderInfoResult.DataBean.ChildItemBean> list1 = new ArrayList<>();
                            String id = "";
                            for (int i = 0; i < listSize; i++) {
                                if (id.equals(listOrders.get(i).getDelivery_num())) {
                                    list1.add(listOrders.get(i));
                                } else {
                                    if (list1.size() != 0) {
                                        listOrders2.add(list1);
                                    }
                                    list1 = new ArrayList<>();
                                    id = listOrders.get(i).getDelivery_num();
                                    list1.add(listOrders.get(i));
                                }
                                // On the last index the group still being built is added, because
                                // no later change of delivery_num will add it.
                                if (i == listSize - 1) {
                                    if (list1.size() != 0) {
                                        listOrders2.add(list1);
                                    }
                                }
                            }

                            // The adapter reads listOrders2, which is complete by this point. The
                            // totals computed below do not affect the list.
                            adpter.notifyDataSetChanged();
                            for (int i = 0; i < listSize; i++) {
                                // priceTotal is the sum of price × num over all items. For
                                // example, price "12.5" with num "3" adds 37.5. price must parse
                                // as a double and num as an int, or the parse call throws.
                                priceTotal = addLine(priceTotal, listOrders.get(i).getPrice(), Integer.parseInt(listOrders.get(i).getNum()));

                                // vipPriceTotal uses vprice when vip_set is "1" and price when
                                // it is "0". Any other vip_set value adds nothing to
                                // vipPriceTotal for that item.
                                String vipSet = orderInfoResult.getData().getChild_item().get(i).getVip_set();
                                if (vipSet.equals("1")) {
                                    vipPriceTotal = addLine(vipPriceTotal, orderInfoResult.getData().getChild_item().get(i).getVprice(), Integer.parseInt(orderInfoResult.getData().getChild_item().get(i).getNum()));
                                } else if (vipSet.equals("0")) {
                                    vipPriceTotal = addLine(vipPriceTotal, orderInfoResult.getData().getChild_item().get(i).getPrice(), Integer.parseInt(orderInfoResult.getData().getChild_item().get(i).getNum()));
                                }
                            }
                            // The first item's user_vip decides which total is shown: "0" shows
                            // priceTotal and "1" shows vipPriceTotal. Any other value leaves the
                            // previous text. get(0) requires at least one child item. The double
                            // is printed as-is, so 40 shows as "40.0".
                            String uservip = orderInfoResult.getData().getChild_item().get(0).getUser_vip();
                            if (uservip.equals("0")) {
                                tvPrice.setText(priceTotal + "");
                            } else if (uservip.equals("1")) {
                                tvPrice.setText(vipPriceTotal + "");
                            }

                            tvOrderNum.setText(orderInfoResult.getData().getOrder_num());
                            // Times arrive as seconds. Appending "000" turns them into
                            // milliseconds for TimeUtils.stampToDate, so "123" becomes "123000".
                            // An empty or "0" create time leaves the order-time text unchanged.
                            String createTime = orderInfoResult.getData().getChild_item().get(0).getCreate_time();
                            if (!TextUtils.isEmpty(createTime)) {
                                if (!createTime.equals("0")) {
                                    tvOrderTime.setText(TimeUtils.stampToDate(createTime + "000"));
                                }
                            }
                            // An empty or "0" pay time hides both the pay-time row and its
                            // divider. Nothing in this class shows them again, even after a later
                            // refresh.
                            String payTime = orderInfoResult.getData().getChild_item().get(0).getPay_time();
                            if (!TextUtils.isEmpty(payTime) && !payTime.equals("0")) {
                                tvPayTime.setText(TimeUtils.stampToDate(payTime + "000"));
                            } else {
                                llPayTime.setVisibility(View.GONE);
                                viewPayTime.setVisibility(View.GONE);
                            }
                            // Same rule as pay time: an empty or "0" send time hides the send-time
                            // row and its divider.
                            String sendTime = orderInfoResult.getData().getChild_item().get(0).getSend_time();
                            if (!TextUtils.isEmpty(sendTime) && !sendTime.equals("0")) {
                                tvSendTime.setText(TimeUtils.stampToDate(sendTime + "000"));
                            } else {
                                llSendTime.setVisibility(View.GONE);
                                viewSendTime.setVisibility(View.GONE);
                            }
                            // After each successful detail load, a MessageAddGoodToShopCar event
                            // is posted on EventBus.
                            MessageAddGoodToShopCar messageAddGoodToShopCar = new MessageAddGoodToShopCar();
                            EventBus.getDefault().post(messageAddGoodToShopCar);
                        }
                    }
                    // Runs whether or not the response was accepted, so the refresh spinner and
                    // progress indicator stop in every case.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                // Coupon request failed: only the progress indicator is hidden, and couponNum
                // keeps its value.
                case 4:
                    hideProgress();
                    break;
                // Coupon response. It is stored in shopCouponResult, which the coupon dialog later
                // receives.
                case 5:
                    if (AppManager.checkJson(OrderDetailActivity.this, msg.obj.toString())) {
                        shopCouponResult = gson.fromJson(msg.obj.toString(), ShopCouponResult.class);
                        // Appending "" turns type into a string whatever its declared type. Only
                        // "0" sets couponNum and puts that count into the hint on tvActualYouhui;
                        // "1", "2" and other values change nothing.
                        String type = shopCouponResult.getData().getType() + "";
                        if (type.equals("0")) {
                            couponNum = shopCouponResult.getData().getCoupon().getValid().size();
                            tvActualYouhui.setHint("可用优惠券" + couponNum + "张");
                        } else if (type.equals("1")) {

                        } else if (type.equals("2")) {

                        }
                    }

                    hideProgress();
                    break;
                // WeChat payment request failed: only the progress indicator is hidden.
                case 6:
                    hideProgress();
                    break;
                // WeChat payment response, read with org.json first to get code and msg. If either
                // key is missing, getString throws and the catch below just logs it, but
                // hideProgress still runs afterwards.
                case 7:
                    try {
                        String result = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        String msgData = jsonObject.getString("msg");

                        if (code.equals("1")) {
                            // AppValue.pay_type is a shared static value, set to "Orders" whenever
                            // the server accepts the payment request.
                            AppValue.pay_type = "Orders";
                            WXPayResult wxPayResult = gson.fromJson(msg.obj.toString(), WXPayResult.class);
                            // Data type "0" shows a toast and closes the screen without calling
                            // the WeChat SDK. Any other type copies app_response into the payment
                            // fields that pay_wx reads.
                            if (wxPayResult.getData().getType().equals("0")) {
                                Toast.makeText(OrderDetailActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppValue.pay_type = "Orders";
                                appId = wxPayResult.getData().getApp_response().getAppid();
                                partnerId = wxPayResult.getData().getApp_response().getPartnerid();
                                prepayId = wxPayResult.getData().getApp_response().getPrepayid();
                                packageValue = wxPayResult.getData().getApp_response().getPackageX();
                                nonceStr = wxPayResult.getData().getApp_response().getNoncestr();
                                timeStamp = wxPayResult.getData().getApp_response().getTimestamp() + "";
                                sign = wxPayResult.getData().getApp_response().getSign();
                                // The order_num from the response is preferred; contract_num from
                                // the same response is used only when order_num is empty.
                                String contrac_num = wxPayResult.getData().getOrder_num();
                                if(!TextUtils.isEmpty(contrac_num)){
                                    contract_num = contrac_num;
                                }else{
                                    contract_num = wxPayResult.getData().getContract_num();
                                }

                                // pay_wx runs only when an app id arrived. Without one, the screen
                                // stays open with no further action.
                                if (!TextUtils.isEmpty(appId)) {
                                    pay_wx();
                                }
                            }
                        } else if (code.equals("0")) {
                            Toast.makeText(OrderDetailActivity.this, msgData, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                // Alipay payment request failed: only the progress indicator is hidden.
                case 8:
                    hideProgress();
                    break;
                // Alipay payment response, checked the same way as case 7, with code and msg read
                // through org.json.
                case 9:
                    try {
                        String result = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        String msgData = jsonObject.getString("msg");

                        if (code.equals("1")) {
                            AppValue.pay_type = "Orders";
                            AlipayResult alipayResult = gson.fromJson(msg.obj.toString(), AlipayResult.class);
                            // Data type "0" shows a toast and closes the screen. Otherwise the
                            // order string and passback_params are stored, and payV2_2 starts the
                            // SDK on its own thread, whose result comes back as case 11.
                            if (alipayResult.getData().getType().equals("0")) {
                                Toast.makeText(OrderDetailActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                orderInfo = alipayResult.getData().getResult();
                                passback_params = alipayResult.getData().getPassback_params() + "";
                                payV2_2(orderInfo);
                            }

                        } else if (code.equals("0")) {
                            Toast.makeText(OrderDetailActivity.this, msgData, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;

                // Codes 12 and 13 only hide the progress indicator.
                case 12:
                    hideProgress();
                    break;
                case 13:
                    hideProgress();
                    break;
                // Cancel request failed: only the progress indicator is hidden.
                case 14:
                    hideProgress();
                    break;
                // Cancel response. It is parsed straight into BaseResult without checkJson, and
                // the server message is always shown. Code 1 posts MessageRefreshOrderList and
                // closes the screen.
                case 15:
                    BaseResult baseResult1 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(OrderDetailActivity.this, baseResult1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult1.getCode() == 1) {
                        MessageRefreshOrderList messageRefreshOrderList = new MessageRefreshOrderList();
                        EventBus.getDefault().post(messageRefreshOrderList);
                        finish();
                    }
                    hideProgress();
                    break;
                // Confirm-receipt request failed: only the progress indicator is hidden.
                case 16:
                    hideProgress();
                    break;
                // Confirm-receipt response, handled the same way as case 15.
                case 17:
                    BaseResult baseResult2 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(OrderDetailActivity.this, baseResult2.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult2.getCode() == 1) {
                        MessageRefreshOrderList messageRefreshOrderList = new MessageRefreshOrderList();
                        EventBus.getDefault().post(messageRefreshOrderList);
                        finish();
                    }
                    hideProgress();
                    break;


                // Unlike the other cases, msg.obj here is the Map returned by PayTask.payV2, and
                // the cast is unchecked. No hideProgress call is needed, because case 9 hid the
                // indicator right after starting the SDK thread.
                case 11: {
                    // result of the Alipay SDK pay call
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = map.get("resultStatus");
                    String result = map.get("result");
                    String memo = map.get("memo");
                    // Only resultStatus "9000" parses the result, fills out_request_no and
                    // trade_no and opens PaySuccessActivity with kind "1". Any other status
                    // (cancelled, failed) keeps this screen on the unpaid order.
                    if (resultStatus.equals("9000")) {
                        // The same result string is parsed twice: once for out_trade_no and
                        // trade_no, which are passed on, and once for the gateway code. Code
                        // "10000" only adds a toast; PaySuccessActivity opens whether or not the
                        // code is "10000".
                        AlipayReuslt alipayReuslt = gson.fromJson(result, AlipayReuslt.class);
                        out_request_no = alipayReuslt.getAlipay_trade_app_pay_response().getOut_trade_no();
                        trade_no = alipayReuslt.getAlipay_trade_app_pay_response().getTrade_no();
                        AlipayResult2 alipayResult2 = gson.fromJson(result, AlipayResult2.class);
                        if (alipayResult2.getAlipay_trade_app_pay_response().getCode().equals("10000")) {
                            Toast.makeText(OrderDetailActivity.this, alipayResult2.getAlipay_trade_app_pay_response().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent(OrderDetailActivity.this, PaySuccessActivity.class);
                        intent.putExtra("out_request_no", out_request_no);
                        intent.putExtra("worktype", passback_params);
                        intent.putExtra("trade_no", trade_no);
                        intent.putExtra("kind", "1");
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
            }
        }
    };


    /**
     * Fetches the user's saved addresses. The signed body has no business fields, only the
     * signature fields. Errors go to mHandler as code 0 and responses as code 1.
     */
    public void postHttpGetAddress() {


        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        // The raw string is built from the body before the signature fields are added, so those
        // fields are not part of what gets signed. Adding them earlier would change the signature.
        String getRaw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject).toString());
        String randomStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        // HMAC input has the form "rawString=<raw>&nonce=<6 random chars>&timestamp=<10-digit
        // stamp>". The same three values are sent in the body so the receiver can rebuild the
        // input. Every request method below repeats this exact sequence.
        String signture = HMACSHA1.encryptSHA1("rawString=" + getRaw + "&nonce=" + randomStr + "&timestamp=" + timeStamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randomStr);
            jsonObject.put("rawString", getRaw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        // This request, like the detail and coupon requests, also sends the token as an
        // Authorization header, which the payment, cancel and receipt requests do not.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/getDeliveryList")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // OkHttpUtils callbacks only wrap the outcome in a Message. All parsing and UI
                    // work is left to mHandler.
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
     * Loads the order detail and shows the progress indicator, which cases 2 and 3 hide. Errors
     * arrive as code 2 and responses as code 3.
     */
    public void postHttpGetOrderDetail() {
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);
            jsonObject.put("status", status);
            // delivery_num is sent only when known, so the first load from an intent without it
            // asks by order number and status alone.
            if (!TextUtils.isEmpty(delivery_num)) {
                jsonObject.put("delivery_num", delivery_num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String getRaw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject).toString());
        String randomStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + getRaw + "&nonce=" + randomStr + "&timestamp=" + timeStamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randomStr);
            jsonObject.put("rawString", getRaw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/moreOrderInfo")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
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

    /**
     * Asks which shop coupons are valid for this order. Nothing shows progress here; errors arrive
     * as code 4 and responses as code 5.
     */
    public void postHttpGetYouhuiquan() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String getRaw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject).toString());
        String randomStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + getRaw + "&nonce=" + randomStr + "&timestamp=" + timeStamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randomStr);
            jsonObject.put("rawString", getRaw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/validShopCoupon")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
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


    /**
     * Creates the Alipay payment for this order with the chosen address and coupon. Errors arrive
     * as code 8 and responses as code 9, and case 9 may then start the SDK.
     */
    public void postHttpALiPay() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);
            jsonObject.put("delivery_id", delivery_id);
            // An empty coupon id is written back as "0" before signing, so the field also holds
            // "0" for later calls.
            if (TextUtils.isEmpty(couponId)) {
                couponId = "0";
            }
            jsonObject.put("coupon_id", couponId);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        Gson gson = new Gson();
        String getRaw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject).toString());
        String randomStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + getRaw + "&nonce=" + randomStr + "&timestamp=" + timeStamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randomStr);
            jsonObject.put("rawString", getRaw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/aLiPayPayMoney")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 8;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Creates the WeChat payment with the same body as the Alipay request. Errors arrive as code 6
     * and responses as code 7, and case 7 may then call pay_wx.
     */
    public void postHttpWXPay() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);
            jsonObject.put("delivery_id", delivery_id);
            if (TextUtils.isEmpty(couponId)) {
                couponId = "0";
            }
            jsonObject.put("coupon_id", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String getRaw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject).toString());
        String randomStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + getRaw + "&nonce=" + randomStr + "&timestamp=" + timeStamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randomStr);
            jsonObject.put("rawString", getRaw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/weChatPayMoney")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Hands the parameters stored by case 7 to WXPayUtils, including the sign received from the
     * server. It must run only after case 7 has filled the fields, and the check on appId in case
     * 7 ensures that.
     */
    public void pay_wx() {
        WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
        wxPayBuilder
                .setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayId)
                .setPackageValue(packageValue)
                .setNonceStr(nonceStr)
                .setTimeStamp(timeStamp)
                .setSign(sign)
                .setContract_num(contract_num)
                .build()
                .toWXPayNotSign(this);

    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * goes back to the main thread as code 11.
     */
    public void payV2_2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 11;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The order_num parameter shadows the field of the same name, and tv11 passes the field in.
     * Errors arrive as code 14 and responses as code 15.
     */
    public void postHttpCancleOrder(String order_num) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String getRaw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject).toString());
        String randomStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + getRaw + "&nonce=" + randomStr + "&timestamp=" + timeStamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randomStr);
            jsonObject.put("rawString", getRaw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/cancelOrder")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 14;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 15;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Sends both the order number and the delivery number, so receipt is confirmed for one
     * delivery group. Errors arrive as code 16 and responses as code 17.
     */
    public void postHttpSureRecieveOrder(String order_num, String delivery_num) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_num", order_num);
            jsonObject.put("delivery_num", delivery_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String getRaw = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject).toString());
        String randomStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + getRaw + "&nonce=" + randomStr + "&timestamp=" + timeStamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", randomStr);
            jsonObject.put("rawString", getRaw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/recieveOrder")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 16;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 17;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Adds price × num to the running total in BigDecimal and converts back to double, so the sum
     * avoids double rounding drift. Example: total 37.5, price "0.1", num 3 gives 37.5 + 0.3 =
     * 37.8, not a value slightly off. A price that is not a number makes Double.parseDouble throw.
     */
    private static double addLine(double total, String price, int num) {
        return BigDecimal.valueOf(total)
                .add(BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(num)))
                .doubleValue();
    }
}
