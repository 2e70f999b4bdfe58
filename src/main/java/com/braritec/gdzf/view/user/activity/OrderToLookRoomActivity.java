/*
 * Shows a room passed in by the launching screen and sends the user's typed message about it to
 * the server. onCreate binds the views, reads the RoomInfo extra and fills the views from it in
 * setRoomInfo. A tap on tvOk copies the text box into content and calls postHttpGetOrders. That
 * method signs the room id and message with a nonce and timestamp and posts them as JSON. The
 * network callbacks forward the result to mHandler on the main thread. mHandler clears the
 * progress indicator, and on a response that passes AppManager.checkJson it shows the server's
 * message and closes the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.braritec.gdzf.view.Bean.OrderLiuyanResult;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约看房 留言
 */
public class OrderToLookRoomActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvOk;
    ImageView imageRoom, imageRenzheng;
    TextView tvZhengzu, tvName, tvMianji, tvShiweiting, tvLouceng, tvAddress, tvLeixing, tvDistance, tvPrice;
    TextView tvVipPrice, tv2Price, tv2VipPrice;
    EditText etContent;

    View viewShiweiting, viewMianji;

    /**
     * Must arrive in the launching intent under "roomInfo", because setRoomInfo reads its fields
     * without a null check.
     */
    RoomInfo roomInfo;
    /**
     * Filled from roomInfo in setRoomInfo and sent as the request's "id", so it stays empty until
     * setRoomInfo has run.
     */
    String id = "";
    String version_num = "";//房源编号
    /**
     * Overwritten from etContent on every tap of tvOk, before the request body is built.
     */
    String content = "";//留言内容
    String room_order = "";//房间号
    String room_area=""; //面积

    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_to_look_room);
        // Must run first, because setRoomInfo and the listeners below use the view fields it
        // assigns, and those are null before it.
        initView();

        Intent intent = getIntent();
        roomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");
        room_order = intent.getStringExtra("room_order");
        version_num = intent.getStringExtra("version_num");


        setRoomInfo();


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                content = etContent.getText().toString();
                // TextUtils.isEmpty only rejects null or zero length, so a message made only of
                // spaces is still sent.
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showToast(OrderToLookRoomActivity.this,"请输入留言内容");
                }else{
                    postHttpGetOrders();
                }
            }
        });

    }


    //显示房源信息
    private void setRoomInfo() {
        id = roomInfo.getId();
        // The image load is skipped only when AppManager.isDestroy reports this activity as
        // destroyed.
        if (!AppManager.isDestroy(this)) {
            Glide.with(this).load(AppValue.APP_URL + roomInfo.getImageUrl()).apply(AppManager.requestOptions).into(imageRoom);
        }

        if (roomInfo.getRenzheng().equals("2")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            imageRenzheng.setVisibility(View.GONE);
        }
        tvName.setText(roomInfo.getName());
        // A room number replaces the plain name with name, room and area; for example name "A",
        // room "302" and area "15" give "A - 房间302 - 15m²".
        if(!TextUtils.isEmpty(roomInfo.getRoom_order())){
            tvName.setText(roomInfo.getName() + " - 房间"+roomInfo.getRoom_order()+ " - "+roomInfo.getRoom_area()+ "m" + (char) 0x00B2);
        }

        String type = roomInfo.getType();

        // A hezu value other than "0" or "1" leaves tvZhengzu with its layout text.
        if (roomInfo.getHezu().equals("0")) {
            tvZhengzu.setText("整租");
        } else if (roomInfo.getHezu().equals("1")) {
            tvZhengzu.setText("合租");
        }

        tvMianji.setText(roomInfo.getPingmi() + "m" + (char) 0x00B2);
        tvShiweiting.setText(roomInfo.getShitingwei());
        tvLouceng.setText(roomInfo.getLouceng());
        tvAddress.setText(roomInfo.getAddress());
        tvDistance.setText(roomInfo.getDistance());
        // Only type "4" gets the per-day price labels; every other type, including unknown ones,
        // gets the per-month labels.
        if (type.equals("4")) {
            tv2Price.setText("元/天");
            tv2VipPrice.setText(R.string.vip_day);
        } else {
            tv2Price.setText("元/月");
            tv2VipPrice.setText(R.string.vip_month);
        }

        // Each branch sets the label text, background and colour together, and a type outside "1"
        // to "7" keeps the layout's look. Types 5 and 6 also hide the room-layout row, and type 7
        // hides more rows and reuses tvMianji.
        if (type.equals("1")) {//出租类型   1：住宅 2：公寓 3：长租公寓 4：民宿 5：写字楼 6：商铺 7：车位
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
            //写字楼   商铺不显示室厅卫
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);

        } else if (type.equals("6")) {
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));
            viewShiweiting.setVisibility(View.GONE);
            viewMianji.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            String park_type = roomInfo.getPark_type();//【车位】此字段区分地上地下  1：地上 其他：地下
            // This overwrites the area text set earlier on tvMianji, so a parking space shows
            // ground level in place of square metres.
            if (park_type.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }

        }

        tvPrice.setText(roomInfo.getPrice());


        String vipSet = roomInfo.getVipSet();//是否开启VIP专享
        // A vipSet other than "0" or "1" leaves both VIP price views at the visibility they were
        // inflated with.
        if (vipSet.equals("0")) {
            tv2VipPrice.setVisibility(View.GONE);
            tvVipPrice.setVisibility(View.GONE);
        } else if (vipSet.equals("1")) {//开启vip
            tvVipPrice.setVisibility(View.VISIBLE);
            tv2VipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo.getVipPrice());

        }
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_look_room);
        tvOk = findViewById(R.id.tv_ok_look_room2);
        imageRoom = findViewById(R.id.image_room_order_look);
        imageRenzheng = findViewById(R.id.image_renzheng_order_look);
        tvZhengzu = findViewById(R.id.tv_zhengzu_order_look);
        tvName = findViewById(R.id.tv_name_order_look);
        tvMianji = findViewById(R.id.tv_mianji_order_look);
        tvShiweiting = findViewById(R.id.tv_shiweiting_order_look);
        tvLouceng = findViewById(R.id.tv_louceng_order_look);
        tvAddress = findViewById(R.id.tv_address_order_look);
        tvDistance = findViewById(R.id.tv_distance_order_look);
        tvLeixing = findViewById(R.id.tv_leixing_order_look);
        tvPrice = findViewById(R.id.tv_price_order_look);
        tv2Price = findViewById(R.id.tv2_price_order_look);
        tvVipPrice = findViewById(R.id.tv_vip_price_order_look);
        tv2VipPrice = findViewById(R.id.tv2_vip_price_order_look);

        etContent = findViewById(R.id.et_liuyan_order_look);

        viewShiweiting = findViewById(R.id.view_shiweiting_order_look);
        viewMianji = findViewById(R.id.view_mianji_order_look);
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A network error only clears the progress indicator, and the user sees no
                // message.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(OrderToLookRoomActivity.this, msg.obj.toString())) {
                        OrderLiuyanResult result = gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(OrderToLookRoomActivity.this,result.getMsg());
                        finish();
                    }
                    // Runs whether or not checkJson passes, so a rejected response also clears the
                    // progress indicator.
                    hideProgress();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued, so a result that has not yet been handled cannot call
        // finish or touch views after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    Gson gson = new Gson();

    @Override
    public
    @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 提交留言
     */
    public void postHttpGetOrders() {

        // Only handler cases 0 and 1 hide this indicator, so each network callback below must post
        // one of them.
        showProgress();
        String url = AppValue.APP_URL + "Api/House/getContactWay";

        // The body starts with just id and content; the signing fields are added after rawString
        // is computed, so they are not part of the signed data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // When called from the tvOk listener content is never empty, so this check only
            // changes the body for other callers.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // A fresh six-character nonce and timestamp on each call mean that resending the same
        // message normally produces a different signature.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed string has the form "rawString=<r>&nonce=<n>&timestamp=<t>". The same three
        // values are sent in the body below.
        String et = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(et);

        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sss = jsonObject.toString();
        // The session token and ukey from AccountManager go in headers, and the signed body is
        // sent as a UTF-8 JSON string.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(sss)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Both callbacks only post a message and leave all UI work to mHandler.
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

}
