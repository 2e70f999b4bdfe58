/*
 * Shows the order summary for a rental listing before payment, and loads either a new-contract
 * preview or a continued-contract preview depending on the "isContinue" Intent extra. onCreate
 * fires one signed POST request, and its callback posts a Message to mHandler, which parses the
 * JSON with Gson and fills the views through setRoomInfo or setRoomInfo2. Those fill methods store
 * the rent and deposit in totalPrice and yajinPrice, which the EventBus coupon handler later
 * reuses to recompute the shown total, so a coupon pick needs the response to have arrived first.
 * The coupon row opens a coupon picker and the pay button forwards id, couponid and isContinue to
 * PayActivity. A pay-success event closes the screen, and EventBus registration lasts from the end
 * of onCreate until onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.PayDetailBean;
import com.braritec.gdzf.view.httpresult.CountinueContractResult;
import com.braritec.gdzf.view.user.dialog.VipDialog_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageSelectCouponid;
import com.braritec.gdzf.view.user.message.MsgPaySuccess;
import com.braritec.gdzf.view.user.message.MsgVip;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合租房源支付订单
 */

public class PayActivity_fangke_hezu extends BaseActivity {

    /**
     * View references bound by initView, which onCreate calls before either request is sent, so
     * the response handlers always find them set.
     */
    ImageView imageBack;
    RoundedImageView imageRoom;
    ImageView imageRenzheng;
    TextView tvZhengzu;
    TextView tvName;
    TextView tvMianji;
    TextView tvShiweiting;
    TextView tvLouceng;
    TextView tvAddress;
    TextView tvLeixing;
    TextView tvZujin;
    TextView tvVipZujin;
    TextView tvZujinquan;
    TextView tvDistance;
    TextView tvPrice;
    TextView tvVipPrcie;
    View viewMianji;
    View viewShiweiting;
    TextView tvQuanNum;
    TextView tvNum;
    LinearLayout llZujin;
    LinearLayout llZufangquan;
    TextView tvTotalPrice;
    TextView tvGotoPay;
    LinearLayout llYajin;
    LinearLayout llVipPrice;
    TextView tvYajin;
    View viewYanji;
    TextView tv2Price;
    TextView tv2VipPrice;

    /**
     * id comes from the launching Intent and is sent to the server, the coupon picker and
     * PayActivity; contractId and hid are copied from whichever preview response arrives.
     */
    String id = "";
    String contractId = "";
    String hid = "";
    /**
     * Starts as "0" and is replaced only by a MessageSelectCouponid event, so without a coupon
     * pick PayActivity receives "0".
     */
    String couponid = "0";
    /**
     * Chooses the preview endpoint in onCreate and is passed on to both follow-up screens, so they
     * stay on the same contract kind.
     */
    boolean isContinue = false;
    /**
     * Both amounts start at 0 and are overwritten by the preview response; yajinPrice stays at its
     * previous value when the response carries an empty deposit string.
     */
    double totalPrice = 0;//租金总价
    double yajinPrice = 0;//押金

    /**
     * One dialog instance is created with the activity and reused whenever the VIP-expired case
     * comes back.
     */
    VipDialog_hezu vipDialogHezu = new VipDialog_hezu();
    Gson gson = new Gson();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and may touch views; the network callbacks only hand results over
     * through Message objects.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what codes pair with requests: 1 success and 0 failure for the new-contract preview,
            // 3 success and 2 failure for the continued-contract preview.
            switch (msg.what) {
                case 1:
                    // The body is parsed only when AppManager.checkJson accepts it; hideProgress
                    // runs afterwards either way, so the spinner never stays up after a response.
                    if (AppManager.checkJson(PayActivity_fangke_hezu.this,msg.obj.toString())){
                        PayDetailBean ht = gson.fromJson(msg.obj.toString(), PayDetailBean.class);
                        // Only code 1 fills the page; any other code leaves the views as laid out.
                        if (ht.getCode() == 1) {//合同
                            int vipInfo = ht.getData().getType();//0:vip没购买；1：vip未过期；2：vip过期
                            // Only type 2 triggers anything; types 0, 1 and unknown values fall
                            // through to filling the page unchanged.
                            switch (vipInfo) {
                                case 0://0:vip没购买
                                    break;
                                case 1://1：vip未过期
                                    break;
                                case 2://2：vip过期
                                    // The dialog gets its message through the "content" argument
                                    // and is shown under the tag "vip"; setRoomInfo still runs
                                    // after it, so the order details fill in behind the dialog.
                                    if (vipDialogHezu != null) {
                                        Bundle bundleVip = new Bundle();
                                        bundleVip.putString("content", "您的vip身份已过期，是否继续支付");
                                        vipDialogHezu.setArguments(bundleVip);
                                        vipDialogHezu.show(getSupportFragmentManager(), "vip");
                                    }
                                    break;
                            }
                            setRoomInfo(ht);
                        }
                    }
                    hideProgress();
                    break;
                // Network failures for either request only hide the progress indicator and leave
                // the page empty.
                case 0:
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // Mirrors case 1 for the continued-contract response, but with a different
                    // bean and without the VIP-expiry check.
                    if (AppManager.checkJson(PayActivity_fangke_hezu.this,msg.obj.toString())) {
                        CountinueContractResult result = gson.fromJson(msg.obj.toString(), CountinueContractResult.class);
                        if (result.getCode() == 1) {
                            setRoomInfo2(result);
                        }
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here: the layout and views must exist before a request starts, because a fast
     * response would otherwise write to unbound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fangke);
        initView();

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        isContinue = intent.getBooleanExtra("isContinue", false);
        // isContinue true sends the continued-contract preview; false, which is also the default
        // when the extra is absent, sends the new-contract preview.
        if (isContinue) {
            postHttpKeContent();
        } else {
            postHttpHetongContent();
        }
        // Registration comes after the request is sent; the coupon and payment events can only
        // arrive after the user leaves for another screen, so they still reach this activity.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_pay_detail);
        // The back image just closes the screen with no confirmation.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageRoom = (RoundedImageView) findViewById(R.id.image_room_pay_detail);
        imageRenzheng = (ImageView) findViewById(R.id.image_renzheng_pay_detail);
        tvZhengzu = (TextView) findViewById(R.id.tv_zhengzu_pay_detail);
        tvName = (TextView) findViewById(R.id.tv_name_pay_detail);
        tvMianji = (TextView) findViewById(R.id.tv_mianji_pay_detail);
        tvShiweiting = (TextView) findViewById(R.id.tv_shiweiting_pay_detail);
        tvLouceng = (TextView) findViewById(R.id.tv_louceng_pay_detail);
        tvAddress = (TextView) findViewById(R.id.tv_address_pay_detail);
        tvLeixing = (TextView) findViewById(R.id.tv_leixing_pay_detail);
        tvZujin = (TextView) findViewById(R.id.tv_zujin1_pay_detail);
        tvVipZujin = (TextView) findViewById(R.id.tv_zujin2_pay_detail);
        tvZujinquan = (TextView) findViewById(R.id.tv_quan_pay_detail);
        tvDistance = (TextView) findViewById(R.id.tv_distance_pay_detail);
        tvPrice = (TextView) findViewById(R.id.tv_price_pay_detail);
        tvVipPrcie = (TextView) findViewById(R.id.tv_vip_price_pay_detail);
        viewMianji = findViewById(R.id.view_mianji_pay_detail);
        viewShiweiting = findViewById(R.id.view_shiweiting_pay_detail);
        tvQuanNum = (TextView) findViewById(R.id.tv_quan_num_pay_detail);
        tvNum = (TextView) findViewById(R.id.tv_num_pay_detail);
        llZujin = (LinearLayout) findViewById(R.id.ll_zujin_pay_detail);
        llZufangquan = (LinearLayout) findViewById(R.id.ll_zufangquan_pay_detail);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price_pay_detail);
        tvGotoPay = (TextView) findViewById(R.id.tv_go_to_pay_detail);
        llYajin = (LinearLayout) findViewById(R.id.ll_yajin_pay_detail);
        llVipPrice = (LinearLayout) findViewById(R.id.ll_vip_price_pay_detail);
        tvYajin = (TextView) findViewById(R.id.tv_yajin_pay_detail);
        viewYanji = findViewById(R.id.view_yajin_pay_detail);
        tv2Price = (TextView) findViewById(R.id.tv2_price_pay_detail);
        tv2VipPrice = (TextView) findViewById(R.id.tv2_vip_price_pay_detail);
        llZujin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the coupon picker for the same id and contract kind; the chosen coupon comes back
        // asynchronously as a MessageSelectCouponid event handled by getCouponid.
        llZufangquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity_fangke_hezu.this, QuanZufangActivity_hezu.class);
                intent.putExtra("id", id);
                intent.putExtra("isContinue", isContinue);
                startActivity(intent);
            }
        });
        // The coupon-count text opens the same picker, giving a second tap target with identical
        // extras.
        tvQuanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity_fangke_hezu.this, QuanZufangActivity_hezu.class);
                intent.putExtra("id", id);
                intent.putExtra("isContinue", isContinue);
                startActivity(intent);
            }
        });
        // Passes the current couponid, so picking a coupon must happen before this tap for the
        // discount to reach PayActivity.
        tvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity_fangke_hezu.this, PayActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("couponid", couponid);
                intent.putExtra("isContinue", isContinue);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on the main thread because it writes to views; the event's price must be a whole-number
     * string, since Integer.parseInt reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCouponid(MessageSelectCouponid msg) {
        couponid = msg.getCouponid();
        String price = msg.getPrice();
        // The discount text shows the raw price string with a minus sign, for example "-¥500".
        tvZujinquan.setText("-¥" + price);
        int couponPrice = Integer.parseInt(price);
        double price2 = totalPrice - couponPrice;
        // When the coupon covers all of the rent, the total falls back to the deposit alone. With
        // rent 3000 and deposit 1000, a 500 coupon shows "3500.0" and a 3500 coupon shows
        // "1000.0".
        if (price2 <= 0) {
            tvTotalPrice.setText("" + yajinPrice);
        } else {
            tvTotalPrice.setText("" + (price2 + yajinPrice));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vip(MsgVip msg) {
        msg.isOk();
    }

    /**
     * Closes this summary when a payment-success event is posted, so returning from a completed
     * payment does not show a stale order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(MsgPaySuccess msg) {
        finish();
    }

    /**
     * Unregistering here pairs with the registration in onCreate, so events stop reaching this
     * activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Declares that this screen uses no action bar, because the layout has its own back image.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Fills every view from a new-contract preview; setRoomInfo2 repeats the same steps for the
     * continued-contract bean, so a display change usually needs editing in both.
     */
    private void setRoomInfo(PayDetailBean ht) {
        contractId = ht.getData().getResult().getContract_num();
        hid = ht.getData().getResult().getHid();
        // Glide is only started while the activity is alive, since loading into a destroyed
        // activity's context would fail after a late response.
        if (!AppManager.isDestroy(this)){
            Glide.with(this).load(AppValue.APP_URL + ht.getData().getResult().getList_image()).apply(AppManager.requestOptions).into(imageRoom);
        }

        // Values other than "0" and "1" leave the verification badge at its layout visibility.
        if (ht.getData().getResult().getCheck_status().equals("0")) {//没有认证
            imageRenzheng.setVisibility(View.GONE);
        } else if (ht.getData().getResult().getCheck_status().equals("1")) {//已经认证
            imageRenzheng.setVisibility(View.VISIBLE);
        }
        tvName.setText(ht.getData().getResult().getName());
        // type is read here but used only after the floor line, where it picks the property-type
        // label.
        String type = ht.getData().getResult().getType();
        // rent_type "0" labels the room as whole rent and "1" as shared rent, each with its own
        // color; other values keep the layout text.
        if (ht.getData().getResult().getRent_type().equals("0")) {
            tvZhengzu.setText("整租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_zhengzu));
        } else if (ht.getData().getResult().getRent_type().equals("1")) {
            tvZhengzu.setText("合租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_hezu));
        }
        // The area gets the ㎡ suffix; for type 7 this same view is later reused for the parking
        // location.
        tvMianji.setText(ht.getData().getResult().getArea() + "㎡");
        tvShiweiting.setText(ht.getData().getResult().getRoom() + "室" + ht.getData().getResult().getParlour() + "厅" + ht.getData().getResult().getToilet() + "卫");
        // An unknown height_level leaves the prefix empty, so floor 12 shows as "/12层".
        String height_level = ht.getData().getResult().getHeight_level();
        String height = "";
        if (height_level.equals("1")) {//低
            height = "低";
        } else if (height_level.equals("2")) {//中
            height = "中";
        } else if (height_level.equals("3")) {//高
            height = "高";
        }
        tvLouceng.setText(height + "/" + ht.getData().getResult().getHeight_num() + "层");
        // Each type sets label text, background and color; type 4 also switches both price units
        // to per day, types 5 and 6 hide the room-layout text, and type 7 hides layout, floor and
        // deposit.
        if (type.equals("1")) {//住宅
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {//公寓
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {//长租公寓
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {//民宿
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));
            tv2Price.setText("元/天");
            tv2VipPrice.setText("元/天");
        } else if (type.equals("5")) {//写字楼
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("6")) {//商铺
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("7")) {//车位
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));

            // Any park_type other than "1" is shown as underground, including empty values.
            String parkType = ht.getData().getResult().getPark_type();
            viewMianji.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            if (parkType.equals("1")) {//地上车位
                tvMianji.setText("地上");
            } else {//地下车位
                tvMianji.setText("地下");
            }
            //车位隐藏押金
            llYajin.setVisibility(View.GONE);
            viewYanji.setVisibility(View.GONE);
        }
        String local_name = ht.getData().getResult().getLocal_name();
        String hot_name = ht.getData().getResult().getHot_name();
        tvAddress.setText(local_name + "·" + hot_name);
        // The agreed deal_money wins over the listed price unless it is empty or exactly "0"; for
        // example deal_money "2800" with price "3000" shows 2800.
        String deal_money = ht.getData().getResult().getDeal_money();
        String price = ht.getData().getResult().getPrice();
        if (TextUtils.isEmpty(deal_money) || deal_money.equals("0")) {
            tvPrice.setText(price);
        } else {
            tvPrice.setText(deal_money);
        }

        // version_num "1" shows as first rental; any other value is inserted as is, so "3" shows
        // as the third rental.
        String version_num = ht.getData().getResult().getVersion_num();
        if (version_num.equals("1")) {
            tvNum.setText("首次出租");
        } else {
            tvNum.setText("第" + version_num + "次出租");
        }
        //是否有会员价
        String vprice_set = ht.getData().getResult().getVprice_set();
        if (vprice_set.equals("0")) {//0否；1：是
            llVipPrice.setVisibility(View.GONE);
        } else if (vprice_set.equals("1")) {
            llVipPrice.setVisibility(View.VISIBLE);
            tvVipPrcie.setText(ht.getData().getResult().getVip_price());
        }

        /**
         * 租房券数量
         */
        String coupon = ht.getData().getResult().getCoupon();
        tvQuanNum.setText("您有" + coupon + "张租房券可用");

        // totalPrice holds rent without deposit, because the coupon handler subtracts from it and
        // adds the deposit afterwards.
        totalPrice = ht.getData().getResult().getTotal_rent_money();
        // The deposit is shown with its original string but parsed to a double for the total; an
        // empty string skips both steps.
        String deposit_money = ht.getData().getResult().getDeposit_money();
        if (!TextUtils.isEmpty(deposit_money)) {
            tvYajin.setText("¥" + deposit_money);
            yajinPrice = Double.parseDouble(deposit_money);
        }
        // Both amounts are doubles, so the text keeps a decimal part: rent 3000 and deposit 1000
        // show "¥3000.0" and a total of "4000.0".
        double price1 = totalPrice + yajinPrice;
        tvZujin.setText("¥" + totalPrice);
        tvTotalPrice.setText("" + price1);
    }

    /**
     * Same display logic as setRoomInfo, but reading flat fields from the continued-contract
     * response and skipping the VIP-expiry dialog, which only the case 1 handler shows.
     */
    private void setRoomInfo2(CountinueContractResult result) {
        contractId = result.getData().getContract_num();
        hid = result.getData().getHid();
        // Same lifecycle guard as in setRoomInfo, so a response that arrives after the screen is
        // destroyed does not load the image.
        if (!AppManager.isDestroy(this)){
            Glide.with(this).load(AppValue.APP_URL + result.getData().getList_image()).
                    apply(AppManager.requestOptions).
                    into(imageRoom);
        }

        if (result.getData().getCheck_status().equals("0")) {//没有认证
            imageRenzheng.setVisibility(View.GONE);
        } else if (result.getData().getCheck_status().equals("1")) {//已经认证
            imageRenzheng.setVisibility(View.VISIBLE);
        }
        tvName.setText(result.getData().getName());
        String type = result.getData().getType();
        if (result.getData().getRent_type().equals("0")) {
            tvZhengzu.setText("整租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_zhengzu));
        } else if (result.getData().getRent_type().equals("1")) {
            tvZhengzu.setText("合租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_hezu));
        }
        tvMianji.setText(result.getData().getArea() + "㎡");
        tvShiweiting.setText(result.getData().getRoom() + "室" + result.getData().getParlour() + "厅" + result.getData().getToilet() + "卫");
        String height_level = result.getData().getHeight_level();
        String height = "";
        if (height_level.equals("1")) {//低
            height = "低";
        } else if (height_level.equals("2")) {//中
            height = "中";
        } else if (height_level.equals("3")) {//高
            height = "高";
        }
        tvLouceng.setText(height + "/" + result.getData().getHeight_num() + "层");
        if (type.equals("1")) {//住宅
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {//公寓
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {//长租公寓
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {//民宿
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));
            tv2Price.setText("元/天");
            tv2VipPrice.setText("元/天");
        } else if (type.equals("5")) {//写字楼
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("6")) {//商铺
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("7")) {//车位
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));

            String parkType = result.getData().getPark_type();
            viewMianji.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            if (parkType.equals("1")) {//地上车位
                tvMianji.setText("地上");
            } else {//地下车位
                tvMianji.setText("地下");
            }
            //车位隐藏押金
            llYajin.setVisibility(View.GONE);
            viewYanji.setVisibility(View.GONE);
        }
        String local_name = result.getData().getLocal_name();
        String hot_name = result.getData().getHot_name();
        tvAddress.setText(local_name + "·" + hot_name);
        String deal_money = result.getData().getDeal_money();
        String price = result.getData().getPrice();
        if (TextUtils.isEmpty(deal_money) || deal_money.equals("0")) {
            tvPrice.setText(price);
        } else {
            tvPrice.setText(deal_money);
        }

        String version_num = result.getData().getVersion_num();
        if (version_num.equals("1")) {
            tvNum.setText("首次出租");
        } else {
            tvNum.setText("第" + version_num + "次出租");
        }
        //是否有会员价
        String vprice_set = result.getData().getVprice_set();
        if (vprice_set.equals("0")) {//0否；1：是
            llVipPrice.setVisibility(View.GONE);
        } else if (vprice_set.equals("1")) {
            llVipPrice.setVisibility(View.VISIBLE);
            tvVipPrcie.setText(result.getData().getVip_price());
        }

        /**
         * 租房券数量
         */
        String coupon = result.getData().getCoupon();
        tvQuanNum.setText("您有" + coupon + "张租房券可用");

        // Sets the same totalPrice and yajinPrice that getCouponid reads, so coupon math works the
        // same for continued contracts.
        totalPrice = result.getData().getTotal_rent_money();
        String deposit_money = result.getData().getDeposit_money();
        if (!TextUtils.isEmpty(deposit_money)) {
            tvYajin.setText("¥" + deposit_money);
            yajinPrice = Double.parseDouble(deposit_money);
        }
        double price1 = totalPrice + yajinPrice;
        tvZujin.setText("¥" + totalPrice);
        tvTotalPrice.setText("" + price1);
    }

    /**
     * Sends the new-contract preview request; the result comes back to mHandler as what 1 with the
     * body, or as what 0 on failure.
     */
    public void postHttpHetongContent() {
        showProgress();
        // The body holds only id at first; it is sent as a string, so a null id goes out as
        // "null".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString is taken before the signing fields are added, so the signature covers only the
        // id content, sorted by SignUtils.
        String params = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(params);
        //生成nonce
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //生成timestamp(现在时间戳)
        String timestamp = TimeUtils.getStamp10();
        //生成signture
        final String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        // The signature and its inputs are added to the same body after signing, so the request
        // carries everything needed to check it.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // token and ukey headers come from AccountManager at send time, so the request runs with
        // whatever account is logged in at that moment.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/previewToPayContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Errors send only the what code, without a body, so handleMessage must not
                    // read msg.obj for codes 0 and 2.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    // The raw response string goes into msg.obj and is parsed later on the Handler
                    // thread, not inside the callback.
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
     * Identical signing and headers to postHttpHetongContent; only the endpoint and the what
     * codes, 3 for success and 2 for failure, differ.
     */
    public void postHttpKeContent() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(params);
        //生成nonce
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //生成timestamp(现在时间戳)
        String timestamp = TimeUtils.getStamp10();
        //生成signture
        final String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // Targets the continued-contract preview endpoint, whose response shape matches
        // CountinueContractResult rather than PayDetailBean.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/previewToPayContinueContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    // Tagged 3 so the handler parses it as CountinueContractResult and fills the
                    // page through setRoomInfo2.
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
