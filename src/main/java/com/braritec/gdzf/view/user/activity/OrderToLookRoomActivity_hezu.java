/*
 * Shows a room passed in through the launching intent and lets the user send a written message
 * about it to the server. onCreate binds the views, reads the extras and fills the views through
 * setRoomInfo, which also stores the room id the request later sends. Tapping OK copies the text
 * into content and, if it is non-empty, calls postHttpGetOrders, which builds a signed JSON body
 * and posts it. Network callbacks only post messages to mHandler. mHandler hides the progress
 * indicator and, when AppManager.checkJson accepts the response, shows the server's message and
 * closes the screen.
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
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderToLookRoomActivity_hezu extends BaseActivity {

    ImageView imageBack;
    TextView tvOk;

    ImageView imageRoom;
    ImageView imageRenzheng;
    TextView tvZhengzu;
    TextView tvName;
    TextView tvMianji;
    TextView tvShiweiting;
    TextView tvLouceng;
    TextView tvAddress;
    TextView tvDistance;
    TextView tvLeixing;
    TextView tvPrice;
    TextView tv2Price;
    TextView tvVipPrice;
    TextView tv2VipPrice;
    EditText etContent;
    View viewMianji, viewShiweiting;

    /**
     * Starts empty and is set from roomInfo in setRoomInfo; it is the only room identifier
     * postHttpGetOrders puts in the request body.
     */
    String id = "";
    String room_order = "";
    String room_area = "";

    /**
     * Holds the message text captured at the moment OK is tapped; postHttpGetOrders reads this
     * field, not the EditText.
     */
    String content = "";

    RoomInfo roomInfo;
    String version_num = "";

    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    /**
     * Shared parser that mHandler uses to turn the response string into an OrderLiuyanResult.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_to_look_room);

        // initView must run before setRoomInfo, because setRoomInfo writes into the view fields
        // that initView looks up; in the other order those fields would still be null.
        initView();

        Intent intent = getIntent();
        // The room arrives as a Serializable extra under "roomInfo" and setRoomInfo dereferences
        // it at once, so the launching code has to supply it.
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
                // Empty input stops here with a toast and sends nothing, so on this path
                // postHttpGetOrders always receives non-empty content.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(OrderToLookRoomActivity_hezu.this, "请输入留言内容");
                } else {
                    postHttpGetOrders();
                }
            }
        });

    }

    /**
     * Copies roomInfo into the views and records id. A renzheng value of "2" shows the badge and
     * any other value hides it, while hezu "0" or "1" picks the rental-mode label.
     */
    private void setRoomInfo() {
        id = roomInfo.getId();
        if (!AppManager.isDestroy(this)) {
            // The image path from roomInfo is relative and is prefixed with AppValue.APP_URL, so a
            // path "a.jpg" is loaded from APP_URL + "a.jpg".
            Glide.with(this).load(AppValue.APP_URL + roomInfo.getImageUrl()).apply(AppManager.requestOptions).into(imageRoom);
        }

        if (roomInfo.getRenzheng().equals("2")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            imageRenzheng.setVisibility(View.GONE);
        }

        tvName.setText(roomInfo.getName());

        // When a room number is present, the plain name is replaced by a combined title. For
        // example, name "X", order "3" and area "12" give "X - 房间3 - 12m²".
        if (!TextUtils.isEmpty(roomInfo.getRoom_order())) {
            tvName.setText(roomInfo.getName() + " - 房间" + roomInfo.getRoom_order() + " - " + roomInfo.getRoom_area() + "m²");
        }

        String type = roomInfo.getType();
        // A hezu value other than "0" or "1" leaves tvZhengzu showing the text from the layout.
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

        // Only type "4" is priced per day; every other type, including unknown ones, gets the
        // per-month unit and VIP label.
        if (type.equals("4")) {
            tv2Price.setText("元/天");
            tv2VipPrice.setText(R.string.vip_day);
        } else {
            tv2Price.setText("元/月");
            tv2VipPrice.setText(R.string.vip_month);
        }

        // Each known type sets the label, background and colour. Types 5 and 6 also hide the
        // room-layout field and its divider, and type 7 hides more fields. Any other type leaves
        // tvLeixing as the layout defines it.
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
            // For parking spaces, tvMianji is reused: park_type "1" writes the above-ground text
            // and any other value writes below-ground, overwriting the area set earlier.
            String park_type = roomInfo.getPark_type();
            viewMianji.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            if (park_type.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }
        }

        tvPrice.setText(roomInfo.getPrice());

        // vipSet "0" hides both VIP views and "1" shows them with the VIP price; any other value
        // keeps the visibility from the layout.
        String vipSet = roomInfo.getVipSet();
        if (vipSet.equals("0")) {
            tv2VipPrice.setVisibility(View.GONE);
            tvVipPrice.setVisibility(View.GONE);
        } else if (vipSet.equals("1")) {
            tvVipPrice.setVisibility(View.VISIBLE);
            tv2VipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo.getVipPrice());
        }
    }

    /**
     * Binds each view field by id from activity_order_to_look_room, so it must run after
     * setContentView or every lookup returns null.
     */
    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_look_room);
        tvOk = (TextView) findViewById(R.id.tv_ok_look_room2);
        imageRoom = (ImageView) findViewById(R.id.image_room_order_look);
        imageRenzheng = (ImageView) findViewById(R.id.image_renzheng_order_look);
        tvZhengzu = (TextView) findViewById(R.id.tv_zhengzu_order_look);
        tvName = (TextView) findViewById(R.id.tv_name_order_look);
        tvMianji = (TextView) findViewById(R.id.tv_mianji_order_look);
        tvShiweiting = (TextView) findViewById(R.id.tv_shiweiting_order_look);
        tvLouceng = (TextView) findViewById(R.id.tv_louceng_order_look);
        tvAddress = (TextView) findViewById(R.id.tv_address_order_look);
        tvDistance = (TextView) findViewById(R.id.tv_distance_order_look);
        tvLeixing = (TextView) findViewById(R.id.tv_leixing_order_look);
        tvPrice = (TextView) findViewById(R.id.tv_price_order_look);
        tv2Price = (TextView) findViewById(R.id.tv2_price_order_look);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_price_order_look);
        tv2VipPrice = (TextView) findViewById(R.id.tv2_vip_price_order_look);
        etContent = (EditText) findViewById(R.id.et_liuyan_order_look);
        viewShiweiting = (View) findViewById(R.id.view_shiweiting_order_look);
        viewMianji = (View) findViewById(R.id.view_mianji_order_look);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending messages stops a late network reply from reaching handleMessage after
        // the screen is destroyed, where it would toast, finish or touch views again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public @NotNull ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Sends id and content to Api/House/getContactWay. SignUtils orders the fields by key into
     * rawString, which is hashed together with a 6-character nonce and a timestamp. The four
     * signing fields are then added to the same JSON object. Progress is shown here and hidden
     * only in mHandler.
     */
    public void postHttpGetOrders() {
        showProgress();
        JSONObject gsonObj = new JSONObject();
        try {
            gsonObj.put("id", id);
            if (!TextUtils.isEmpty(content)) {
                gsonObj.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString is computed before the signing keys are added, so only id and content are
        // covered by the hash.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(gsonObj));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text looks like "rawString=<raw>&nonce=<6 chars>&timestamp=<10 chars>". The
        // same nonce and timestamp are sent, so both must stay unchanged after this point.
        String sha1 = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp);

        try {
            // These four keys are added after hashing, so they are not part of the signed text.
            gsonObj.put("signture", sha1);
            gsonObj.put("timestamp", timestamp);
            gsonObj.put("nonce", nonce);
            gsonObj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = gsonObj.toString();


        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        // The headers carry fixed language, version, platform and app-cate values plus the current
        // user's token and ukey from AccountManager. The body is the JSON string, sent as UTF-8
        // JSON.
        postStringBuilder.url(AppValue.APP_URL + "Api/House/getContactWay")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            // Both callbacks only package the outcome into a Message: what 0 for a failure, or
            // what 1 with the raw response in obj. All view work is left to mHandler.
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
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, and the view updates in case 1 run there. Case 0 only hides progress.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 0:
                    hideProgress();
                    break;
                case 1:
                    // When checkJson rejects the response nothing is toasted and the screen stays
                    // open, but progress is still hidden below.
                    if (AppManager.checkJson(OrderToLookRoomActivity_hezu.this, msg.obj.toString())) {
                        OrderLiuyanResult orderLiuyanResult = gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(OrderToLookRoomActivity_hezu.this, orderLiuyanResult.getMsg());
                        // On an accepted response the server's msg is toasted and the activity
                        // closes, returning to the previous screen.
                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };
}
