/*
 * Shows one listed room on a contract-signing screen, loads preparation data for it from the
 * server, and sends the create-contract request. onCreate fills the header views from the RoomInfo
 * passed in the intent, then posts the prepare request and builds two pickers. One picker chooses
 * the term count and the other the start date; both write the shared startDate, endDate and dx
 * fields and redraw the start–end label. Both HTTP requests are signed with HMACSHA1.encryptSHA1
 * over their sorted fields and pass results to mHandler as message codes 0–3. Submitting waits
 * until a term is picked; a successful create posts MessageCreateSuccess on EventBus and closes
 * the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.PrepareContractBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.TabBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.PreparContractResult;
import com.braritec.gdzf.view.user.adapter.TagSignAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCreateSuccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
       合租创建合同
 */
public class SignActivity_hezu extends BaseActivity {

    ImageView imageBack, imageRenzheng;//返回键
    RoundedImageView imageRoom;// 房间图片
    RecyclerView recyclerView;// 标签
    TextView tvZhengzu, tvName, tvMianji,
            tvShiweiting, tvLouceng, tvAddress, tvDistance,
            tvLeixing, tvPrice, tv2Price, tvVipPrice, tv2VipPrice, tvSubmit,
            tvFangjian, tvFangdong, tvZufangzhe, tvYajin, tvTime, tvTimeStartEnd;
    LinearLayout llContract,//合同期限
            llTimeStartEnd,// 时间的 起止时间
            llVip,// vip布局
            llCiwo;// 次卧面积

    View view1, view2,viewMianji,viewShitingwei,viewCiwo;//viewMianji,viewShiting ,分别对应 面积和室，，厅两个控制显示的控件

    TagSignAdpter_hezu adpter;// 中介标签 签约页面
    PrepareContractBean bean;
    List<TabBean> list = new ArrayList<>();

    /**
     * Id sent in the prepare request. onCreate reads it from the intent, but setRoomInfo replaces
     * it with roomInfo.getId() before the request is built.
     */
    String strId = "";

    TimePickerView pvTime;
    OptionsPickerView pvContractTime,pvContractTime2;//合同期限

    String contractTimeId = ""; //合同时长id
    String strInfo = "", time = "",
            jia = "", yi = "", address = "",
            yajin = "", part_type = "", deposit_type = "";

    double price = 0, sumPrice = 0;

    /**
     * Rows of the term wheel: 60 entries, where row i means i+1 days or months.
     * initTimeContractPickerView fills it, and pvContractTime2 shows it.
     */
    private ArrayList<String> level1 = new ArrayList<>();

    private ArrayList<String> levelday= new ArrayList<>();
    private ArrayList<String> levelmonth= new ArrayList<>();
    private ArrayList<String> levelyear= new ArrayList<>();

    private ArrayList<String> levelunit= new ArrayList<>();

    Gson gson = new Gson();
    TextView tvType1, tvType2;

    int p = 0;

    long startStamp = 0, endStamp = 0, dxStamp = 0;//开始，结束，日租月租年租的差值


    /**
     * Start of the term. It is set to now when the activity is created and replaced by the date
     * picked in pvTime; both pickers read it to compute endDate.
     */
    Calendar startDate = Calendar.getInstance();
    /**
     * End of the term, recomputed by both pickers from startDate and dx. Calendar rolls
     * overflowing day or month numbers into the next month or year.
     */
    Calendar endDate = Calendar.getInstance();


    /**
     * Starts as roomInfo's id and is overwritten, together with rent_type, by a successful prepare
     * response. postHttpCreateContract sends both, and sends room_order only when rent_type is
     * "1".
     */
    public String id = "";
    public String rent_type = "";
    public String room_order = "";
    public String room_area = "";
    /**
     * Start of the term in seconds since the epoch, as a string. initTimePickerView sets it to the
     * current time, and a picked start date replaces it.
     */
    public String start_time = "";
    /**
     * Count of days or months picked, "1" to "60", not a timestamp. It stays empty until
     * pvContractTime2 returns a choice, and the submit check relies on that.
     */
    public String expire_time = "";
    /**
     * Room type code copied from roomInfo; "4" switches both pickers to days instead of months.
     * setRoomInfo must set it before the picker setup methods run.
     */
    String leixing = "";
    String more_address = "";
    String agree = "";
    String deal_money = "";
    String deposit_case = "1";
    String deposit_money = "";
    String dongName = "";
    String keName = "";

    String startTime1="";
    String endTime1="";

    String strYajin = "";//压金
    String continue_mark="";//是否为续住标识
    String continue_deal="";//续住合同id
    String continue_id="";//续住多帮一分组id

    /**
     * Receives the results of both HTTP callbacks: 0 and 1 are the prepare request's error and
     * response, 2 and 3 the create request's. Built without a Looper, it handles messages on the
     * thread that created the activity, so the view updates happen there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive once the activity is being destroyed, so no view or Glide
            // call runs on a dead screen.
            if (AppManager.isDestroy(SignActivity_hezu.this)) {
                return;
            }
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only after AppManager.checkJson accepts it. When the code
                    // is not 1, nothing changes except that the progress is hidden.
                    if (AppManager.checkJson(SignActivity_hezu.this, msg.obj.toString())) {
                        PreparContractResult result = gson.fromJson(msg.obj.toString(), PreparContractResult.class);

                        if (result.getCode() == 1) {

                            // These values replace the ones from setRoomInfo, and
                            // postHttpCreateContract sends them. If this response never arrives,
                            // rent_type stays empty and room_order is left out of the create
                            // request.
                            id = result.getData().getPrimary_info().getId();
                            rent_type = result.getData().getPrimary_info().getRent_type();
                            if (!AppManager.isDestroy(SignActivity_hezu.this))
                                Glide.with(SignActivity_hezu.this).load(AppValue.APP_URL + result.getData().getPrimary_info().getList_image()).apply(AppManager.requestOptions).into(imageRoom);

                            // The badge shows only for check status "2", the same rule setRoomInfo
                            // applies to roomInfo.getRenzheng().
                            if (result.getData().getPrimary_info().getCheck_status().equals("2")) {
                                imageRenzheng.setVisibility(View.VISIBLE);
                            } else {
                                imageRenzheng.setVisibility(View.GONE);
                            }

                            // Owner and user names from the server fill the two party rows.
                            dongName = result.getData().getPrimary_info().getOwner_name();
                            keName = result.getData().getPrimary_info().getUse_name();
                            tvFangdong.setText(dongName);
                            tvZufangzhe.setText(keName);


                            // Replaces the address from setRoomInfo with the server's local name
                            // and title, joined by a middle dot.
                            tvAddress.setText(result.getData().getPrimary_info().getLocal_name()
                                    +"·"+result.getData().getPrimary_info().getTitle());


                            String deposit_set = result.getData().getPart_info().getDeposit_set();
                            if (TextUtils.isEmpty(deposit_set)) {
                                tvYajin.setText("");
                            } else if (deposit_set.equals("0")) {
                            } else if (deposit_set.equals("1")) {

                            }
                            tvYajin.setText(result.getData().getPart_info().getDeposit());

                            // The second-bedroom row and its divider are shown only when the
                            // server returns a room area.
                            if (TextUtils.isEmpty(result.getData().getPart_info().getRoom_area())) {
                                llCiwo.setVisibility(View.GONE);
                                viewCiwo.setVisibility(View.GONE);
                            } else {
                                llCiwo.setVisibility(View.VISIBLE);
                                viewCiwo.setVisibility(View.VISIBLE);
                            }

                            deal_money = result.getData().getPrimary_info().getPrice();
                            deposit_money = result.getData().getPart_info().getDeposit();
                        }

                    }
                    // Progress is hidden whether or not the body passed the checks.
                    hideProgress();

                    break;

                // Create request failed before a response: only the progress is hidden, and no
                // message is shown.
                case 2:

                    hideProgress();
                    break;

                case 3:
                    // The server's msg is shown as a toast for success and failure alike.
                    BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(SignActivity_hezu.this, result.getMsg(), Toast.LENGTH_SHORT).show();


                    // On code 1, EventBus subscribers receive MessageCreateSuccess and this screen
                    // closes. On any other code the user stays and may submit again.
                    if (result.getCode() == 1) {
                        MessageCreateSuccess messageCreateSuccess = new MessageCreateSuccess();

                        EventBus.getDefault().post(messageCreateSuccess);

                        finish();
                    }
                    hideProgress();
                    break;

                default:
                    break;
            }
        }
    };

    RoomInfo roomInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        // initView must run first, because setRoomInfo writes into the views it looks up.
        initView();
        Intent intent = getIntent();
        // setRoomInfo overwrites strId and room_order with the RoomInfo values. The roomInfo extra
        // is required, since setRoomInfo reads from it on its first line.
        strId = intent.getStringExtra("id");
        roomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");
        room_order=intent.getStringExtra("room_order");
        setRoomInfo();

        // Runs after setRoomInfo, so the request carries the id and room_order taken from
        // roomInfo.
        postHttpPrepareContract();

        // Both picker setups branch on leixing, which setRoomInfo has just set.
        initTimeContractPickerView();
        initTimePickerView();

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when isClickAllowed returns true and a term has been
                // chosen.
                if (ClickUtils.isClickAllowed()) {
                    if (TextUtils.isEmpty(expire_time)) {
                        Toast.makeText(SignActivity_hezu.this, "请选择合同期限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    postHttpCreateContract();
                }
            }
        });


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


//        切换合同期限 也就是点击了 切换是否显示租期时间
        llContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the term picker. A confirmed choice sets dx and expire_time and redraws
                // the date range.
                if (pvContractTime2 != null) {
                    pvContractTime2.show();
                }
            }
        });

//        租期起止日期
        llTimeStartEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the start-date picker. A confirmed date replaces startDate and start_time
                // and recomputes the end with the current dx.
                if (pvTime != null) {
                    pvTime.show();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued result messages so none are handled after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    public void initView() {
        imageBack = findViewById(R.id.image_back_sign);
        imageRoom = findViewById(R.id.image_room_sign);
        imageRenzheng = findViewById(R.id.image_renzheng_sign);
        tvZhengzu = findViewById(R.id.tv_zhengzu_sign);
        tvName = findViewById(R.id.tv_name_sign);
        tvMianji = findViewById(R.id.tv_mianji_sign);
        tvShiweiting = findViewById(R.id.tv_shiweiting_sign);
        tvLouceng = findViewById(R.id.tv_louceng_sign);
        tvAddress = findViewById(R.id.tv_address_sign);
        tvDistance = findViewById(R.id.tv_distance_sign);
        tvLeixing = findViewById(R.id.tv_leixing_sign);
        tvPrice = findViewById(R.id.tv_price_sign);
        tv2Price = findViewById(R.id.tv2_price_sign);
        tvVipPrice = findViewById(R.id.tv_vip_price_sign);
        tv2VipPrice = findViewById(R.id.tv2_vip_price_sign);

        llContract = findViewById(R.id.ll_time_contract_sign);
        llTimeStartEnd = findViewById(R.id.ll_time_start_end_sign);
        tvTimeStartEnd = findViewById(R.id.tv_time_start_end_sign);
        tvSubmit = findViewById(R.id.tv_submit_sign);
        viewShitingwei=findViewById(R.id.view_shiweiting_sign);
        viewMianji=findViewById(R.id.view_mianji_sign);
        tvTime = findViewById(R.id.tv_time_contract_sign);
        tvFangjian = findViewById(R.id.tv_fangjian_sign);
        tvFangdong = findViewById(R.id.tv_fangdong_sign);
        tvZufangzhe = findViewById(R.id.tv_zufangzhe_sign);
        tvYajin = findViewById(R.id.tv_yajin_sign);
        llCiwo = findViewById(R.id.ll_ciwo_sign);
        viewCiwo = findViewById(R.id.view_ciwo_sign);
        llVip = findViewById(R.id.ll_vip_sign);
    }


    /**
     * Fills the header card from roomInfo and copies id, type, room_order and room_area into
     * fields that the pickers and requests use later.
     */
    private void setRoomInfo() {
        id = roomInfo.getId();
        leixing = roomInfo.getType();
        strId = roomInfo.getId();
        //设置房间图片
        if (!AppManager.isDestroy(this))
            Glide.with(this).load(AppValue.APP_URL + roomInfo.getImageUrl()).apply(AppManager.requestOptions).into(imageRoom);


        if (roomInfo.getRenzheng().equals("2")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            imageRenzheng.setVisibility(View.GONE);
        }



        room_order=roomInfo.getRoom_order();
        room_area=roomInfo.getRoom_area();

        //设置房间标题
        tvName.setText(roomInfo.getName());

        // With a room order, the title becomes name, room number and area. For example, order "2"
        // and area "15" give name + " - 房间2 - 15m²".
        if(!TextUtils.isEmpty(room_order)){
            tvName.setText(roomInfo.getName()+" - 房间"+roomInfo.getRoom_order()+" - "
                    +roomInfo.getRoom_area()+"m²");
        }

        String type = roomInfo.getType();


        //合租	整租
        if (roomInfo.getHezu().equals("0")) {
            tvZhengzu.setText("整租");
        } else if (roomInfo.getHezu().equals("1")) {
            tvZhengzu.setText("合租");
        }

        tvMianji.setText(roomInfo.getPingmi() + "m²");
        tvShiweiting.setText(roomInfo.getShitingwei());
        tvLouceng.setText(roomInfo.getLouceng());

        tvAddress.setText(roomInfo.getAddress());

        tvDistance.setText(roomInfo.getDistance());


        // Type "4" shows per-day price units; every other type shows per-month units.
        if (type.equals("4")){
            tv2Price.setText("元/天");
            tv2VipPrice.setText(R.string.vip_day);

        }else {
            tv2Price.setText("元/月");
            tv2VipPrice.setText(R.string.vip_month);
        }


        // Each type code picks its own label, frame and text color. "5" and "6" also hide the
        // room-layout text and its divider.
        if (type.equals("1")) {
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));

        } else if (type.equals("4")) {
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));

        } else if (type.equals("5")) {
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            tvShiweiting.setVisibility(View.GONE);
            viewShitingwei.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShiweiting.setVisibility(View.GONE);
            viewShitingwei.setVisibility(View.GONE);
        }else if (type.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));

            // For parking, the area text is reused for the parking location: "1" shows the
            // above-ground label, and any other value shows the underground one. Layout, floor and
            // their dividers are hidden.
            String parkType =roomInfo.getPark_type();

            viewMianji.setVisibility(View.GONE);
            viewShitingwei.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
           if(parkType.equals("1")){
               tvMianji.setText("地上");
           }else {
               tvMianji.setText("地下");
           }


        }


        tvPrice.setText(roomInfo.getPrice());

        String vipSet = roomInfo.getVipSet();

        // The VIP row is hidden for "0" and shown with the VIP price for "1". Any other value
        // leaves the layout's default visibility.
        if (vipSet.equals("0")) {
            llVip.setVisibility(View.GONE);
        } else if (vipSet.equals("1")) {
            llVip.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo.getVipPrice());
        }
    }


//  合同预选信息
    public void postHttpPrepareContract() {
        // The handler hides this progress on both outcomes, codes 0 and 1.
        showProgress();
        final JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", strId);

            // room_order is added only when non-empty, so without one the request sends the id
            // alone.
            if (!TextUtils.isEmpty(room_order)){
                jsonObject.put("room_order",room_order);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built before the signature fields are added, so the signed text covers only
        // the request fields. signString joins rawString, the 6-character nonce and the timestamp
        // in this fixed order. Changing the order or the field names changes the signature.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randomString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + randomString + "&timestamp=" + timestamp;
        final String signature = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randomString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature fields travel in the body next to the request fields, while token and ukey
        // from AccountManager go in headers.
        String body = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/prepareContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors and responses are handed to mHandler instead of touching views
                        // here. The error message carries no body.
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


    private void initRoomTypePickerView() {
        // 合同期限选择监听器
        pvContractTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                contractTimeId = (options1 + 1) + "";
                time =level1.get(options1);
                tvTime.setText(level1.get(options1));

                if (deposit_type.equals("年交押一")) {
                    time = "一年";
                    tvTime.setText("一年");
                    ToastUtils.showToast(SignActivity_hezu.this,"最低合同期限一年");
                }

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvAddType = (TextView) v.findViewById(R.id.tv_add);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvContractTime.returnData();
                        pvContractTime.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvContractTime.setSelectOptions(0, 0);
                        pvContractTime.dismiss();
                    }
                });

                tvAddType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }).isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvContractTime.setNPicker(level1, null, null);
        pvContractTime.setSelectOptions(0);
    }

    // 初始化合同期限二
    int type = 0;//0按日，1按月，2按年
    /**
     * dx is the picked term count (1 to 60), and type is its unit: 0 for days when leixing is "4",
     * 1 for months. dx stays 0 until a term is picked, so a start date chosen first gives an end
     * equal to the start.
     */
    int dx = 0;


    /**
     * Fills level1 with 60 day or month rows and builds pvContractTime2 over it. Another call
     * would append 60 more rows, so it runs once, from onCreate.
     */
    private void initTimeContractPickerView() {

        //只有民宿是显示日数额，其他显示月

        if(leixing.equals("4")){
            type=0;// 按日
            for (int i = 0; i < 60; i++) {
                level1.add((i+1) + "日");

            }

        }else {
            type=1;// 按月
            for (int i = 0; i < 60; i++) {
                level1.add((i+1) + "月");
            }
        }


    pvContractTime2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {

            //返回的分别是三个级别的选中位置
            tvTime.setText((options1 + 1) + (leixing.equals("4")?"天":"月"));

            int start_years = startDate.get(Calendar.YEAR);//开始的年
            int start_months = startDate.get(Calendar.MONTH);//开始的月
            int start_days = startDate.get(Calendar.DATE);//开始的日
            // Row 0 means one unit, so row 11 gives dx = 12 and expire_time = "12".
            dx = (options1 + 1);
            expire_time = dx +"";
            if (type == 0) {//向后加上选择的日期
                // Days beyond the month roll over; for example, March 30 plus 5 days gives April
                // 4.
                endDate.set(start_years, start_months, start_days + dx);//将开始的时间加上选择的天数
                tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + TimeUtils.getDayFromDate(endDate));

            } else if (type == 1) { //向后推迟几个月的时间 （只有月，年的租期

                // A day that does not exist in the target month also rolls forward. For example,
                // January 31 plus one month lands on March 3 in a non-leap year.
                endDate.set(start_years, start_months + dx, start_days); //将开始的时间加几个月,

                int end_years = endDate.get(Calendar.YEAR);//结束的年
                int end_months = endDate.get(Calendar.MONTH);//结束的月
                int end_days = endDate.get(Calendar.DATE);
                String monthEndTime = "";
                // Differing day numbers mean that roll happened, so the label is clamped to the
                // last day of the month before the rolled end. For January 31 + 1, the end is
                // March 3 and February has 28 days. Since 28 <= 31, the label reads year-2-28; the
                // zero-based March index 2 prints as February's 1-based number.
                if (start_days != end_days) {
                    Calendar calendar = Calendar.getInstance();//实例化Calendar
                    calendar.set(end_years, end_months - 1, end_days);//设置Calendar的时间为endDate的上个月
                    Date date = calendar.getTime();//将递减后的月对应的Calendar转化为Date,再调用getActualMaximum就可以获得最大天数了
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    int maximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);//最大天数，即上个月的最后一天
                    if (maximum <= start_days) {
                        monthEndTime = end_years + "-" + end_months + "-" + maximum;
                    } else {
                        monthEndTime = end_years + "-" + end_months + "-" + start_days;
                    }
                } else {
                    // Without a roll, the zero-based month gets +1 for display; for example, May
                    // 15 + 1 month shows year-6-15.
                    monthEndTime = end_years + "-" + (end_months + 1) + "-" + end_days;
                }

                // The clamped date is used only for this label; endDate keeps Calendar's value.
                tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + monthEndTime);

                startTime1 =startDate.getTimeInMillis()/1000+"";
                endTime1 = endDate.getTimeInMillis()/1000+"";

            }

        }
    }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
        @Override
        public void onOptionsSelectChanged(int options1, int options2, int options3) {

        }
    }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
        @Override
        public void customLayout(View v) {
            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
            TextView tvAddType = (TextView) v.findViewById(R.id.tv_add);
            TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm passes the highlighted row to the select listener, then closes the
                    // picker.
                    pvContractTime2.returnData();
                    pvContractTime2.dismiss();
                }
            });

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel resets the wheel to the first row and closes without calling the
                    // select listener, so dx and expire_time keep any earlier choice.
                    pvContractTime2.setSelectOptions(0, 0);
                    pvContractTime2.dismiss();
                }
            });

            tvAddType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    })
            .setOutSideCancelable(false)
            .build();

    // The wheel opens on the first row, one day or one month.
    pvContractTime2.setNPicker(level1, null, null);
    pvContractTime2.setSelectOptions(0);

}


    /**
     * Builds the start-date picker, limited to a range around today. It also sets start_time to
     * now, so a request can be sent without picking a date.
     */
    private void initTimePickerView() {
        //合同期限时间选择器
        Calendar startDateDrfault = Calendar.getInstance(); //起始时间
        Calendar endDateDrfault = Calendar.getInstance(); //结束时间
        //当前时间
        Calendar nowDate = Calendar.getInstance();
        int year = nowDate.get(Calendar.YEAR);
        int month = nowDate.get(Calendar.MONTH);
        int day = nowDate.get(Calendar.DATE);

//        选择的日期是年月日
        if (leixing.equals("4")) { //民宿：从今天到31天后
            // Type "4" allows today through 31 days ahead; for example, March 10 gives March 10 to
            // April 10.
            startDateDrfault.set(year, month, (day));
            endDateDrfault.set(year, month, (day + 31));
        } else {//其他：从上个月的明天到下个月的昨天
            // Other types allow the day after today one month back through the day before today
            // one month ahead. For example, March 15 gives February 16 to April 14.
            startDateDrfault.set(year, month - 1, (day + 1));
            endDateDrfault.set(year, month + 1, (day - 1));
        }

        start_time =nowDate.getTimeInMillis()/1000+"";

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date replaces startDate, and the end is recomputed with the current
                // dx. The day and month rules are the same as in pvContractTime2, so the range
                // label matches whichever picker was used last.
                startDate.setTime(date);

                int start_years = startDate.get(Calendar.YEAR);//开始的年
                int start_months = startDate.get(Calendar.MONTH);//开始的月
                int start_days = startDate.get(Calendar.DATE);//开始的日

                if (type == 0) {//向后加上选择的日期
                    endDate.set(start_years, start_months, start_days + dx);//将开始的时间加上选择的天数
                    tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + TimeUtils.getDayFromDate(endDate));

                } else if (type == 1) { //向后推迟几个月的时间 （只有月，年的租期

                    endDate.set(start_years, start_months + dx, start_days); //将开始的时间加几个月,

                    int end_years = endDate.get(Calendar.YEAR);//结束的年
                    int end_months = endDate.get(Calendar.MONTH);//结束的月
                    int end_days = endDate.get(Calendar.DATE);
                    String monthEndTime = "";
                    if (start_days != end_days) {
                        Calendar calendar = Calendar.getInstance();//实例化Calendar
                        calendar.set(end_years, end_months - 1, end_days);//设置Calendar的时间为endDate的上个月
                        Date date1 = calendar.getTime();//将递减后的月对应的Calendar转化为Date,再调用getActualMaximum就可以获得最大天数了
                        Calendar c = Calendar.getInstance();
                        c.setTime(date1);
                        int maximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);//最大天数，即上个月的最后一天
                        if (maximum <= start_days) {
                            monthEndTime = end_years + "-" + end_months + "-" + maximum;
                        } else {
                            monthEndTime = end_years + "-" + end_months + "-" + start_days;
                        }
                    } else {
                        monthEndTime = end_years + "-" + (end_months + 1) + "-" + end_days;
                    }

                    tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + monthEndTime);


                } else if (type == 2) { //向后推迟几年的时间
                    endDate.set(start_years + dx, start_months, start_days); //将开始的时间加几个年
                }

                // start_time becomes the picked date in seconds since the epoch, which the create
                // request sends.
                start_time=date.getTime()/1000+"";

            }
        })

                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(16)
                .setTitleText("开始时间")
                .setOutSideCancelable(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(getResources().getColor(R.color.color_3333))
                .setTitleBgColor(getResources().getColor(R.color.bg_gray))
                .setBgColor(getResources().getColor(R.color.color_fff))
                .setRangDate(startDateDrfault, endDateDrfault)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
    }




    /**
     * Sends the chosen term to the server. It is called only from the submit click, after
     * expire_time is set. Its id and rent_type come from the prepare response when that succeeded.
     */
    public void postHttpCreateContract() {

        showProgress();

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("rent_type", rent_type);
            // room_order is included only when rent_type is "1".
            if(rent_type.equals("1")){
                jsonObject.put("room_order",room_order);
            }

            jsonObject.put("start_time", start_time);
            jsonObject.put("expire_time", expire_time);

            // app_type is fixed at "2", matching the app-cate header value.
            jsonObject.put("app_type", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed the same way as the prepare request. The signed text covers id, rent_type,
        // room_order when present, start_time, expire_time and app_type.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randomString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + randomString + "&timestamp=" + timestamp;
        final String signature = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randomString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = jsonObject.toString();
          OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/createContract")
                  .addHeader("Accept-Language", "zh")
                  .addHeader("Version", "2.2.8")
                  .addHeader("Platform", "android")
                  .addHeader("app-cate", "2")
                  .addHeader("token", AccountManager.INSTANCE.getToken())
                  .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Codes 2 and 3 let the handler tell create results apart from prepare
                        // results, so only a create response can close the screen.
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
