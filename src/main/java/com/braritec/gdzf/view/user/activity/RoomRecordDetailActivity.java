/*
 * Fetches one property record from the server and shows its fields on a read-only screen. onCreate
 * binds the views, reads the record id from the intent extra "id" and starts a signed JSON POST.
 * The network callback forwards the outcome to mHandler, which fills the text views and stores the
 * coordinates and image URL in fields. The map and picture click handlers pass those fields to
 * other screens. onDestroy clears messages still queued on the handler.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BeianDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomRecordDetailActivity extends BaseActivity {

    ImageView imageBack;//返回
    TextView tvProvice;//省
    TextView tvCity;//市
    TextView tvArea;//区
    TextView tvHot;//热门区域
    TextView tvNeibour;//小区
    TextView tvAddress;//详细地址
    TextView tvPingmin;//平米
    TextView tvLevel;//楼层
    TextView tvType;//房间类型
    TextView tvLocate;//定位信息
    TextView tvPic;//房证图片
    /**
     * Filled from the intent in onCreate and sent as "bid"; it stays null if the extra is absent.
     */
    String strId = "";
    /**
     * latitude, longitude and imageUrl start empty and are overwritten only by a response that
     * passes checkJson, so a click before that hands empty strings to the next screen.
     */
    String latitude = "";
    String longitude = "";
    /**
     * Shared by the handler to parse the response body into BeianDetailResult.
     */
    Gson gson = new Gson();
    String imageUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_record_detail);
        imageBack=findViewById(R.id.image_back_record_ditail);
        tvProvice=findViewById(R.id.tv_province_record_ditail);
        tvCity=findViewById(R.id.tv_city_record_ditail);
        tvArea=findViewById(R.id.tv_area_record_ditail);
        tvHot=findViewById(R.id.tv_hot_record_ditail);
        tvNeibour=findViewById(R.id.tv_xiaoqu_record_detail);
        tvAddress=findViewById(R.id.tv_detail_address_record_ditail);
        tvPingmin=findViewById(R.id.tv_pingmi_record_ditail);
        tvLevel=findViewById(R.id.tv_level_record_ditail);
        tvType=findViewById(R.id.tv_room_type_record_ditail);
        tvLocate=findViewById(R.id.tv_locate_record_ditail);
        tvPic=findViewById(R.id.tv_room_card_record_ditail);
        strId=getIntent().getStringExtra("id");
        // The request runs asynchronously and its result reaches the views only through mHandler.
        // So the listeners below are attached before any response is handled.
        postHttpBeianDetail();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomRecordDetailActivity.this, MapActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    startActivity(intent);
                }
            }
        });
        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the map click. The picture screen opens only when isClickAllowed()
                // returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent=new Intent(RoomRecordDetailActivity.this,ShowPicActivity.class);
                    intent.putExtra("url",imageUrl);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so queued results are not
        // applied to views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No base action bar is drawn; the layout's image_back view finishes the screen instead.
        return ActionBarStyle.NONE;
    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // If checkJson rejects the body, no view or field changes, but progress is
                    // still hidden below.
                    if (AppManager.checkJson(RoomRecordDetailActivity.this, msg.obj.toString())) {
                        BeianDetailResult beianDetailResult = gson.fromJson(msg.obj.toString(), BeianDetailResult.class);
                        tvProvice.setText(beianDetailResult.getData().getPid().getName());
                        tvCity.setText(beianDetailResult.getData().getCid().getName());
                        tvArea.setText(beianDetailResult.getData().getAid().getName());
                        tvHot.setText(beianDetailResult.getData().getArea_name());
                        tvNeibour.setText(beianDetailResult.getData().getNeighbourhood());
                        tvAddress.setText(beianDetailResult.getData().getAddress());
                        // Area and floor get a unit suffix, e.g. area 90 is shown as "90m²".
                        tvPingmin.setText(beianDetailResult.getData().getArea() + "m²");
                        tvLevel.setText(beianDetailResult.getData().getFloor_num() + "层");
                        // Type codes "1", "2" and "3" map to three labels; any other code leaves
                        // tvType with its layout text.
                        String str = beianDetailResult.getData().getType();
                        if (str.equals("1")) {
                            tvType.setText("住宅");
                        } else if (str.equals("2")) {
                            tvType.setText("公寓");
                        } else if (str.equals("3")) {
                            tvType.setText("商铺");
                        }
                        // These three values are kept for the click handlers rather than
                        // displayed.
                        latitude = beianDetailResult.getData().getLatitude();
                        longitude = beianDetailResult.getData().getLongitude();
                        imageUrl = beianDetailResult.getData().getImage_house();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Builds the body {bid}, signs it with a random nonce and a timestamp, then adds the signature
     * fields and posts it. progress stays visible until a handler message hides it.
     */
    public void postHttpBeianDetail() {
        showProgress();
        JSONObject param=new JSONObject();
        try {
            param.put("bid",strId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString;
        // The string to sign comes from Gson's serialization of param, while the request body
        // further down uses param.toString().
        String jsonStr = new Gson().toJson(param);
        rawString = SignUtils.getAscOrderStringByJson(jsonStr);  //该字符串即是需要加密的值
        // A fresh 6-character nonce and timestamp on each call make each signature differ even for
        // the same bid.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // For example, with nonce "ab12cd" the signed text is "rawString=<sorted
        // json>&nonce=ab12cd&timestamp=<10 digits>". The same nonce and timestamp must be sent
        // below, or the values won't match.
        String result = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;    //signature= sha1(result)，result是需要加密的值
        //使用HMACSHA1中的加密方法
        String signture = HMACSHA1.encryptSHA1(result);
        //签名
        try {
            // These keys are added after signing, so the signed rawString covers only bid. The key
            // names must stay as written for the request to carry them.
            param.put("signture", signture);
            param.put("timestamp", timestamp);
            param.put("nonce", nonce);
            param.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized only after all five keys are in place.
        String mparam = param.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getBaseHouseContent")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(mparam)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the views keep their layout text and the fields stay empty.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing is deferred to handleMessage so that all view updates happen
                        // through mHandler.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
