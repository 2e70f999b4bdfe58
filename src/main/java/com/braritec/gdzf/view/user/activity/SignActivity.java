/*
 * Shows a listing to be rented and lets the signed-in user pick a contract length and a start
 * date, then asks the server to create the contract. onCreate reads the listing from the Intent,
 * fills the header views, posts a prepareContract request and builds the two pickers. Both
 * requests sign their JSON body the same way and hand the reply to mHandler under a message code.
 * The duration picker and the start-date picker share startDate, endDate, type and dx, so
 * whichever is confirmed last recomputes the end date shown in tvTimeStartEnd. Submitting sends id
 * and rent_type as refreshed by the prepare reply, plus start_time in seconds and expire_time as
 * the chosen count of days or months.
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
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.TabBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.PreparContractResult;
import com.braritec.gdzf.view.user.adapter.TagSignAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in fields. The pickers and the handler write these fields, and
 * postHttpCreateContract reads them when the user submits.
 */
public class SignActivity extends BaseActivity {
    ImageView imageBack, imageRenzheng;
    RoundedImageView imageRoom;
    TextView tvFangjian, tvZhengzu, tvMianji, tvShiweiting, tvLouceng, tvAddress, tvDistance,
            tvLeixing, tvPrice, tv2Price, tvVipPrice, tv2VipPrice, tvTime, tvName, tvTimeStartEnd;
    TextView tvFangdong, tvZufangzhe, tvYajin, tvSubmit;
    RecyclerView recyclerView;
    LinearLayout llContract, llTimeStartEnd, llCiwo;
    TimePickerView pvTime;
    TagSignAdpter adpter;
    List<TabBean> list = new ArrayList<>();
    /**
     * Starts as the Intent's "id" extra, but setRoomInfo replaces it with roomInfo's id before the
     * prepare request reads it.
     */
    String strId = "";  //接收房源id
    RoomInfo roomInfo;
    Gson gson = new Gson();
    OptionsPickerView pvContractTime;   //合同周期选择器
    OptionsPickerView pvContractTime2;   //合同周期选择器2
    /**
     * Option labels for the duration picker, filled once by initTimeContractPickerView: 60 entries
     * from "1月" to "60月", or from "1日" to "60日". Index i means i + 1 units.
     */
    private ArrayList<String> level1 = new ArrayList<>(); //一级
    private ArrayList<String> levelday = new ArrayList<>();
    private ArrayList<String> levelmonth = new ArrayList<>();
    private ArrayList<String> levelyear = new ArrayList<>();
    private ArrayList<String> levelunit = new ArrayList<>();
    String contractTimeId = "";
    View view1, view2, viewShitingwei, viewMianji, viewCiwo;
    String strInfo = "";
    String time = "";
    String jia = "";
    String yi = "";
    String address = "";
    String yajin = "";
    String part_type = "";
    String deposit_type = "";   //押金类型
    double price = 0;
    double sumPrice = 0;   //总金额
    int p = 0;
    long startStamp = 0;    //合同开始时间
    long endStamp = 0;  //合同结束时间
    long dxStamp = 0;
    /**
     * type 0 counts the term in days and type 1 in months, chosen from leixing. dx is the
     * confirmed count and stays 0 until a duration is picked, so a start date picked first gives
     * an end date equal to the start.
     */
    int type = 0, dx = 0;    // 日 距离1     月 距离+n    年 +n
    /**
     * Start of the term. It begins as the moment the screen opens and is replaced when a date is
     * picked; endDate is always recomputed from it and never edited on its own.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();

    /**
     * Sent as the listing id on submit. It is first copied from roomInfo, then overwritten by
     * primary_info.id when the prepare reply succeeds.
     */
    public String id = "";   //房源id(data.id)
    /**
     * Empty until a successful prepare reply arrives; only the value "1" makes the submit include
     * room_order.
     */
    public String rent_type = ""; //房源组租类型(data.rent_type)
    public String room_order = "";   //房间编号
    public String room_area = "";
    /**
     * Unix seconds as a string. initTimePickerView sets it to now, so a submit without a picked
     * start date still sends a start time.
     */
    public String start_time = "";
    /**
     * Count of days or months as a string, set only by the duration picker. The submit button
     * refuses to send while it is empty.
     */
    public String expire_time = "";
    /**
     * Listing type code copied from roomInfo; "4" switches both pickers to day-based terms.
     * setRoomInfo must set it before the pickers are built.
     */
    String leixing="";    //房源类型
    /**
     * Order matters here: the views must exist before setRoomInfo fills them, and setRoomInfo sets
     * leixing, which both picker builders read to choose days or months and the date range. The
     * prepare request is asynchronous, so its reply can arrive after the pickers exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initView();
        Intent in = getIntent();
        strId = in.getStringExtra("id");
        // A RoomInfo extra must be present, because setRoomInfo reads it directly; its id and
        // room_order then replace the extras read here.
        roomInfo = (RoomInfo) in.getSerializableExtra("roomInfo");
        room_order = in.getStringExtra("room_order");
        setRoomInfo();
        postHttpPrepareContract();
        initTimeContractPickerView();
        initTimePickerView();

        //提交
        tvSubmit.setOnClickListener(v -> {
            // Taps that ClickUtils.isClickAllowed rejects do nothing. expire_time is set only once
            // a duration is confirmed, so this check forces the user to choose a duration; a start
            // date is optional because start_time defaults to now.
            if (ClickUtils.isClickAllowed()) {
                if (TextUtils.isEmpty(expire_time)) {
                    Toast.makeText(SignActivity.this, "请选择合同期限", Toast.LENGTH_SHORT).show();
                    return;
                }
                postHttpCreateContract();
            }
        });

        //返回
        imageBack.setOnClickListener(v -> SignActivity.this.finish());

        //选择合同周期
        llContract.setOnClickListener(view -> {
            if (pvContractTime2 != null) {
                pvContractTime2.show();
            }
        });

        //开始时间
        llTimeStartEnd.setOnClickListener(v -> {
            if (pvTime != null) {
                pvTime.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued reply messages so none are handled after the screen is gone; handleMessage
        // also checks AppManager.isDestroy for replies that still arrive.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Binds every view field. It must run before setRoomInfo or any listener touches these views.
     */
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

        viewShitingwei = findViewById(R.id.view_shiweiting_sign);
        viewMianji = findViewById(R.id.view_mianji_sign);
        tvTime = findViewById(R.id.tv_time_contract_sign);

        tvFangjian = findViewById(R.id.tv_fangjian_sign);
        tvFangdong = findViewById(R.id.tv_fangdong_sign);
        tvZufangzhe = findViewById(R.id.tv_zufangzhe_sign);
        tvYajin = findViewById(R.id.tv_yajin_sign);
    llCiwo=findViewById(R.id.ll_ciwo_sign);
    viewCiwo=findViewById(R.id.view_ciwo_sign);

    }

    /**
     * Fills the header from the RoomInfo passed in the Intent and copies its id, type and room
     * fields into the state that the pickers and requests use. A successful prepare reply later
     * overwrites the image, the badge and the address.
     */
    private void setRoomInfo() {
        String type;
        id = roomInfo.getId();
        leixing=roomInfo.getType();
        strId = roomInfo.getId();
        if (!AppManager.isDestroy(SignActivity.this)) {
            Glide.with(SignActivity.this)
                    .load(AppValue.APP_URL + roomInfo.getImageUrl())
                    .apply(AppManager.requestOptions)
                    .into(imageRoom);
        }
        // A renzheng value of "2" shows the badge and any other value hides it. This value and
        // getHezu, getType, getVipSet and getPark_type below must be non-null, since equals is
        // called on them.
        if (roomInfo.getRenzheng().equals("2")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            imageRenzheng.setVisibility(View.GONE);
        }
        room_order = roomInfo.getRoom_order();
        room_area = roomInfo.getRoom_area();
        tvName.setText(roomInfo.getName());
        // With a room_order, the title also names the room and its area. For example, name "A",
        // order "3" and area "15" give "A - 房间3 - 15m²".
        if (!TextUtils.isEmpty(room_order)){
            tvName.setText(roomInfo.getName()+" - 房间" + roomInfo.getRoom_order()+ " - " + roomInfo.getRoom_area() + "m²");
        }
        type = roomInfo.getType();
        // hezu "0" means whole rent and "1" means shared; any other value leaves the label
        // unchanged.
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

        // Type "4" is priced per day and every other type per month, matching the day-based term
        // picker for that type.
        if (type.equals("4")) {
            tv2Price.setText("元/天");
            tv2VipPrice.setText(R.string.vip_day);
        } else {
            tv2Price.setText("元/月");
            tv2VipPrice.setText(R.string.vip_month);
        }

        //房源类型
        if (type.equals("1")) {//房源类型1zhuzhai2gongyu3changzu4minsu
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
        } else if (type.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));
            String park_type = roomInfo.getPark_type();
            viewMianji.setVisibility(View.GONE);
            viewShitingwei.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            // A park_type of "1" shows above ground; any other value shows below ground.
            if (park_type.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }
        }
        tvPrice.setText(roomInfo.getPrice());
        String vipSet = roomInfo.getVipSet();
        // vipSet "0" hides the member price and "1" shows it; other values keep the layout's
        // visibility.
        if (vipSet.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tv2VipPrice.setVisibility(View.GONE);
        } else if (vipSet.equals("1")) {
            tvVipPrice.setVisibility(View.VISIBLE);
            tv2VipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo.getVipPrice());
        }

    }

    /**
     * Receives the replies of both requests. Codes 0 and 1 are the prepare call's failure and
     * body, and codes 2 and 3 are the create call's. Every case hides the progress shown before
     * the request, and replies are ignored once the activity is destroyed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AppManager.isDestroy(SignActivity.this)) {
                return;
            }
            switch (msg.what) {
                case 0:  //失败
                    hideProgress();
                    break;
                case 1:  //action
                    // AppManager.checkJson must accept the body before it is parsed. If it does
                    // not, nothing is updated, but the progress is still hidden.
                    if (AppManager.checkJson(SignActivity.this, msg.obj.toString())) {
                        PreparContractResult result = gson.fromJson(msg.obj.toString(), PreparContractResult.class);
                        // Only code 1 updates state. The id and rent_type taken here are what
                        // postHttpCreateContract sends, so a submit made before this reply sends
                        // roomInfo's id and an empty rent_type.
                        if (result.getCode() == 1) {
                            id = result.getData().getPrimary_info().getId();
                            rent_type = result.getData().getPrimary_info().getRent_type();
                            if (!AppManager.isDestroy(SignActivity.this)) {
                                Glide.with(SignActivity.this)
                                        .load(AppValue.APP_URL + result.getData().getPrimary_info().getList_image())
                                        .apply(AppManager.requestOptions)
                                        .into(imageRoom);
                            }
                            if (result.getData().getPrimary_info().getCheck_status().equals("2")) {
                                imageRenzheng.setVisibility(View.VISIBLE);
                            } else {
                                imageRenzheng.setVisibility(View.GONE);
                            }
                            tvFangdong.setText(result.getData().getPrimary_info().getOwner_name());  //    房东
                            tvZufangzhe.setText(result.getData().getPrimary_info().getUse_name());
                            // Replaces the address from roomInfo with the area name and the title
                            // joined by a middle dot.
                            tvAddress.setText(result.getData().getPrimary_info().getLocal_name() + "·" + result.getData().getPrimary_info().getTitle());
                            String deposit_set = result.getData().getPart_info().getDeposit_set();
                            if (TextUtils.isEmpty(deposit_set)) {   //空
                                tvYajin.setText("");
                            } else {
                                if (deposit_set.equals("0")) {
                                } else if (deposit_set.equals("1")) {
                                }
                            }
                            tvYajin.setText(result.getData().getPart_info().getDeposit());

                            // The room row and its divider appear only when the reply carries a
                            // room area.
                            if (TextUtils.isEmpty(result.getData().getPart_info().getRoom_area())){
                                llCiwo.setVisibility(View.GONE);
                                viewCiwo.setVisibility(View.GONE);
                            }else {
                                llCiwo.setVisibility(View.VISIBLE);
                                viewCiwo.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    hideProgress();
                    break;
                case 2:  //失败
                    hideProgress();
                    break;
                case 3:  //action
                    // This body is parsed without checkJson. The server message is shown as a
                    // toast on success and on failure, and code 1 closes the screen.
                    BaseResult result1 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(SignActivity.this, result1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result1.getCode() == 1) {
                        SignActivity.this.finish();
                    }
                    hideProgress();
                    break;

            }
        }
    };

    /**
     * Asks the server for the contract details of listing strId, adding room_order when it is set.
     * The reply goes to mHandler as code 1, or as code 0 on a transport error.
     */
    public void postHttpPrepareContract() {
        showProgress();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("id", strId);
            if (!TextUtils.isEmpty(room_order))
                jsonParam.put("room_order", room_order);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //签名
        String strRaw = new Gson().toJson(jsonParam);
        String s = SignUtils.getAscOrderStringByJson(strRaw);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text joins rawString, nonce and timestamp in that order. Each request gets a
        // fresh 6-character nonce and a new value from TimeUtils.getStamp10.
        String signString = "rawString=" + s + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(signString);

        try {
            // rawString is sent exactly as signed, next to the nonce and timestamp used, so the
            // body carries every part of signString.
            jsonParam.put("signture", signature);
            jsonParam.put("timestamp", timestamp);
            jsonParam.put("nonce", nonce);
            jsonParam.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String strJson = jsonParam.toString();
        // token and ukey are read from AccountManager at send time, and the body is posted as JSON
        // text in UTF-8.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/prepareContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(strJson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure carries no object; case 0 only hides the progress.
                        Message m = Message.obtain();
                        m.what = 0;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is passed as text for case 1 to check and parse.
                        Message m = Message.obtain();
                        m.what = 1;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }

    private void initRoomTypePickerView() {
        //选项选择器
        pvContractTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                contractTimeId = (options1 + 1) + "";

                time = level1.get(options1);
                tvTime.setText(level1.get(options1));
                if (deposit_type.equals("年交押一")) {
                    time = "一年";
                    tvTime.setText("一年");
                    ToastUtils.showToast(SignActivity.this, "最低合同期限一年");
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, v -> {
            TextView tvFinish = v.findViewById(R.id.tv_finish);
            TextView tvAdd = v.findViewById(R.id.tv_add);
            TextView ivCancel = v.findViewById(R.id.iv_cancel);
            tvFinish.setOnClickListener(v1 -> {
                pvContractTime.returnData();
                pvContractTime.dismiss();
            });
            ivCancel.setOnClickListener(v12 -> {
                pvContractTime.setSelectOptions(0, 0);
                pvContractTime.dismiss();
            });
            tvAdd.setOnClickListener(v13 -> {
            });
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvContractTime.setNPicker(level1, null, null);
        pvContractTime.setSelectOptions(0);


    }

    /**
     * Builds the duration picker: 60 options in months, or in days when leixing is "4", with type
     * set to match. Confirming an option stores the count in dx and expire_time and recomputes
     * endDate from the current startDate, so this picker and the start picker can be used in
     * either order.
     */
    private void initTimeContractPickerView() {
        //时间选择器(合同周期)
        if (!leixing.equals("4")) {  //不是民宿    安装月算
            // Any leixing other than "4", including an empty one, gives month options and type 1.
            for (int i = 0; i < 60; i++) {
                level1.add((i + 1) + "月");
                type=1;
            }
        }else {
            for (int i = 0; i < 60; i++) {
                level1.add((i + 1) + "日");
                type=0;
            }
        }
        pvContractTime2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is a zero-based index, so index 11 shows "12月" and sets dx to 12.
                tvTime.setText((options1 + 1) + (leixing.equals("4")? "天":"月"));
                int sYear = startDate.get(Calendar.YEAR);
                int sMonth = startDate.get(Calendar.MONTH);
                int sDay = startDate.get(Calendar.DATE);
                dx = options1 + 1;  //取差值
                expire_time=dx+"";

                if (type == 0) {
                    // Calendar.set rolls over days that run past the month. For example, starting
                    // on the 30th of a 30-day month with dx 5 gives the 5th of the next month.
                    endDate.set(sYear, sMonth, sDay + dx);
                    tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + TimeUtils.getDayFromDate(endDate));
                } else if (type == 1) {
                    endDate.set(sYear, sMonth + dx, sDay);

                    //获取 结束时间
                    int eYear = endDate.get(Calendar.YEAR);
                    int eMonth = endDate.get(Calendar.MONTH);
                    int eDay = endDate.get(Calendar.DATE);

                    String s;
                    // A changed day means Calendar rolled past a short month. Starting on the 31st
                    // with a 30-day next month and dx 1 lands on the 1st two months ahead.
                    // calendar4 steps back one month, and getActualMaximum gives 30, which is <=
                    // 31, so s uses day 30. Printing the zero-based eMonth as it is then names the
                    // intended month in 1-based form. endDate itself keeps the rolled-over day.
                    if (sDay != eDay) {     //1号   截取最后一天
                        Calendar calendar4 = Calendar.getInstance();
                        calendar4.set(eYear, eMonth-1, eDay);    //endDate 时刻
                        Date time = calendar4.getTime();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(time);
                        int eDay2 = cal.getActualMaximum(Calendar.DATE);
                        if (eDay2 <= sDay) {
                            s = eYear + "-" + eMonth + "-" + eDay2;
                        } else {
                            s = eYear + "-" + eMonth + "-" + sDay;
                        }
                    } else {
                        s = eYear + "-" + (eMonth + 1) + "-" + sDay;
                    }
                    tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + s);
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                    TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                    tvFinish.setOnClickListener(v1 -> {
                        pvContractTime2.returnData();
                        pvContractTime2.dismiss();
                    });
                    ivCancel.setOnClickListener(v12 -> {
                        pvContractTime2.setSelectOptions(0, 0);
                        pvContractTime2.dismiss();
                    });
                    tvAdd.setOnClickListener(v13 -> {
                    });
                })
                .setOutSideCancelable(false)    //点击外部不关闭
                .build();
        pvContractTime2.setNPicker(level1, null, null);
        pvContractTime2.setSelectOptions(0);
    }

    /**
     * Builds the start-date picker with year, month and day wheels only, and sets start_time to
     * now as the default. Picking a date moves startDate and recomputes endDate with the current
     * type and dx, the same way the duration picker does, then stores the date in seconds in
     * start_time.
     */
    private void initTimePickerView() {
        Calendar selectedCal = Calendar.getInstance();
        Calendar rangeStart = Calendar.getInstance();
        Calendar rangeEnd = Calendar.getInstance();
        Calendar nowDate = Calendar.getInstance();

        int nYear = nowDate.get(Calendar.YEAR);
        int nMonth = nowDate.get(Calendar.MONTH);   //按0~11计算
        int nDay = nowDate.get(Calendar.DATE);


        // For type "4" the range runs from today to 31 days ahead. For other types it runs from
        // the day after today's date one month back to the day before it one month ahead. Calendar
        // rolls values that fall out of range: in January, nMonth - 1 becomes December of the
        // previous year, and on the 1st, nDay - 1 of 0 becomes the last day of the current month.
        if (leixing.equals("4")) {   //民宿 当前------+31天
            rangeStart.set(nYear, nMonth, nDay);
            int nDay1 = nDay + 31;
            rangeEnd.set(nYear, nMonth, nDay1);
        } else {
            rangeStart.set(nYear, nMonth - 1, nDay + 1);  //默认当前多少号   按0~11计算
            rangeEnd.set(nYear, nMonth + 1, nDay - 1);
        }
        // Seconds since the epoch, the same unit that onTimeSelect stores.
        long lTime = nowDate.getTimeInMillis() / 1000;
        start_time = "" + lTime;
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                startDate.setTime(date);
                int sYear = startDate.get(Calendar.YEAR);
                int sMonth = startDate.get(Calendar.MONTH);
                int sDay = startDate.get(Calendar.DATE);

                // dx is still 0 if no duration has been confirmed, which makes endDate equal to
                // startDate.
                if (type == 0) {    // 日
                    endDate.set(sYear, sMonth, sDay + dx);
                    tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + TimeUtils.getDayFromDate(endDate));
                } else if (type == 1) {   //月
                    // Uses the same month arithmetic and end-of-month display as the duration
                    // picker's listener, so both show the same end for the same inputs.
                    endDate.set(sYear, sMonth + dx, sDay);
                    //获取 结束时间
                    int eYear = endDate.get(Calendar.YEAR);
                    int eMonth = endDate.get(Calendar.MONTH);
                    int eDay = endDate.get(Calendar.DATE);
                    String s;
                    if (sDay != eDay) {     //1号   截取最后一天
                        Calendar calendar4 = Calendar.getInstance();
                        calendar4.set(eYear, eMonth-1, eDay);    //endDate 时刻
                        Date time = calendar4.getTime();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(time);
                        int eDay2 = cal.getActualMaximum(Calendar.DATE);
                        if (eDay2 <= sDay) {
                            s = eYear + "-" + eMonth + "-" + eDay2;
                        } else {
                            s = eYear + "-" + eMonth + "-" + sDay;
                        }
                    } else {
                        s = eYear + "-" + (eMonth + 1) + "-" + sDay;
                    }
                    tvTimeStartEnd.setText(TimeUtils.getDayFromDate(startDate) + "至" + s);
                }else if (type == 2){
                    endDate.set(sYear + dx, sMonth, sDay);
                }
                // Milliseconds become seconds by integer division; for example, 1700000000123 ms
                // gives "1700000000".
                long l = date.getTime() / 1000;
                start_time = "" + l;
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
                .setRangDate(rangeStart, rangeEnd)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
    }

    /**
     * Sends the chosen term for listing id and reports the reply to mHandler as code 3, or as code
     * 2 on a transport error. room_order is included only when rent_type is "1". The body is
     * signed as in postHttpPrepareContract, here covering the contract fields put before signing.
     */
    public void postHttpCreateContract() {
        showProgress();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("id", id);
            jsonParam.put("rent_type", rent_type);
            if (rent_type.equals("1"))
                jsonParam.put("room_order", room_order);
            jsonParam.put("start_time", start_time);
            jsonParam.put("expire_time", expire_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //签名
        String strRaw = new Gson().toJson(jsonParam);
        String s = SignUtils.getAscOrderStringByJson(strRaw);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + s + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(signString);

        try {
            jsonParam.put("signture", signature);
            jsonParam.put("timestamp", timestamp);
            jsonParam.put("nonce", nonce);
            jsonParam.put("rawString", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String strJson = jsonParam.toString();
        // Uses the same headers and content type as the prepare call; only the path differs.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/createContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(strJson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 2;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 3;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }
}
