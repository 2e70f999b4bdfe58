/*
 * Shows one viewing appointment to the landlord and lets them accept or refuse it. Room details
 * come from the "room" intent extra and fill the layout, and the appointment message is fetched
 * from the server. The two buttons send a status of "1" or "0" for the same id. Both requests
 * build a signed JSON body and post it with session headers. Their OkHttp callbacks only post
 * Messages to mHandler, which updates views on the main thread: codes 0 and 1 belong to the
 * message fetch, and codes 2 and 3 belong to the accept/refuse call.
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
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.Order2Bean;
import com.braritec.gdzf.view.httpresult.GetLiuYanResult;
import com.braritec.gdzf.view.httpresult.OkorRefuseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
    看房管理----房东
*/
public class MyOrderToLookActivity2_1 extends BaseActivity {

    ImageView imageBack;
    TextView tvContent, tvOk, tvCancle;
    ImageView imageView;
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
    /**
     * Replaced in onCreate by the "id" extra (null if that extra is absent) and sent as "id" in
     * both request bodies.
     */
    String id = "";
    /**
     * Shared by mHandler to parse both kinds of response body.
     */
    Gson gson = new Gson();
    /**
     * The default instance is overwritten in onCreate by the "room" extra, so the layout binding
     * below needs that extra to be present; a missing extra leaves null here.
     */
    Order2Bean.DataBean.ResultBean dataBean = new Order2Bean.DataBean.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_to_look_activity2_1);
        Intent intent = getIntent();
        // Both extras must be read before the views are bound, because the setText calls below use
        // dataBean directly.
        id = intent.getStringExtra("id");
        dataBean = (Order2Bean.DataBean.ResultBean) intent.getSerializableExtra("room");
        imageBack = (ImageView) findViewById(R.id.image_back_liuyan);
        tvContent = (TextView) findViewById(R.id.tv_content_my_order21);
        tvOk = (TextView) findViewById(R.id.tv_tongyi_my_order21);
        tvCancle = (TextView) findViewById(R.id.tv_cancle_my_order21);
        tv1 = (TextView) findViewById(R.id.tv1_item_my_order21);
        tv2 = (TextView) findViewById(R.id.tv2_item_my_order21);
        tv3 = (TextView) findViewById(R.id.tv3_item_my_order21);
        tv4 = (TextView) findViewById(R.id.tv4_item_my_order21);
        tv5 = (TextView) findViewById(R.id.tv5_item_my_order21);
        tv6 = (TextView) findViewById(R.id.tv6_item_my_order21);
        tv7 = (TextView) findViewById(R.id.tv7_item_my_order21);
        imageView = (ImageView) findViewById(R.id.image_item_my_order21);
        tv1.setText(dataBean.getNeighbourhood());
        tv2.setText(dataBean.getPart_type());
        // Area gets a unit suffix, so an area of "45" shows as "45m²". The other fields are shown
        // exactly as the bean returns them.
        tv3.setText(dataBean.getArea() + "m²");
        tv4.setText(dataBean.getFloor_num());
        tv5.setText(dataBean.getPrice());
        tv6.setText(dataBean.getAddress());
        tv7.setText(dataBean.getDeposit_type());
        // The same local image is used while loading, when loading fails, and as the fallback
        // model image, so the slot is never left blank.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)//占位图
                .fallback(R.mipmap.image_null);
        // The image address is the app base URL followed by the bean's image path.
        Glide.with(this).load(AppValue.APP_URL+dataBean.getImage()).apply(options).into(imageView);
        // Called after the views are bound so that the handler's case 1 can write into tvContent.
        postHttpGetLiuYan();
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept sends status "1", matching the javadoc on postHttpOKOrRefuse.
                postHttpOKOrRefuse("1");
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse sends status "0". The screen closes only after the server answers (case
                // 3).
                postHttpOKOrRefuse("0");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so a late network callback cannot reach handleMessage and touch the
        // views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //获取留言失败
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only if AppManager.checkJson returns true. The message
                    // text is replaced only when code is 1; otherwise tvContent keeps its layout
                    // text.
                    if (AppManager.checkJson(MyOrderToLookActivity2_1.this, msg.obj.toString())) {
                        GetLiuYanResult result = gson.fromJson(msg.obj.toString(), GetLiuYanResult.class);
                        if (result.getCode() == 1) {
                            tvContent.setText(result.getData().getContent());
                        }
                    }
                    hideProgress();
                    break;
                // Accept/refuse network failure only hides progress; the screen stays open so the
                // buttons can be pressed again.
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // On any HTTP response the server's msg is toasted (when checkJson passes),
                    // and the screen closes whatever the code was.
                    if (AppManager.checkJson(MyOrderToLookActivity2_1.this, msg.obj.toString())) {
                        OkorRefuseResult result = gson.fromJson(msg.obj.toString(), OkorRefuseResult.class);
                        ToastUtils.showToast(MyOrderToLookActivity2_1.this, result.getMsg());
                    }
                    finish();
                    hideProgress();
                    break;
            }
        }
    };
    /**
     * 给ActionBar设置样式，返回为NONE
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 获取预约留言
     */
    public void postHttpGetLiuYan() {
        // The progress shown here is hidden by case 0 or case 1 of mHandler.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken from the body while it holds only "id", so the signature fields added
        // below are not part of what gets signed.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject).toString());
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Signed string layout is rawString=…&nonce=…&timestamp=…. The server can rebuild it only
        // if this order and these names stay as they are.
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // Added after signing; the server receives both the signature and the nonce, timestamp and
        // rawString it was computed from.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();
        // The token and ukey headers come from AccountManager at call time, so they reflect the
        // current session.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/getAppointMessage")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure maps to case 0, which only hides progress.
                        Message msg = Message.obtain();
                        msg.what = 0;//http错误
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;//http正确
                        // The raw response string travels in obj; cases 1 and 3 call toString on
                        // it.
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * @param status 1同意  0拒绝
     */
    public void postHttpOKOrRefuse(String status) {
        // The progress shown here is hidden by case 2 or case 3 of mHandler.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signs a body holding "id" and "status", so a change in status changes the signature.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject).toString());
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Uses the same three-part layout as postHttpGetLiuYan.
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();
        // Same headers and content type as the message fetch; only the path and body differ.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/AppointDeal")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Network failure maps to case 2, which leaves the screen open.
                        msg.what = 2;//http错误
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        // Case 3 toasts the server message and closes the screen.
                        msg.what = 3;//http正确
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
