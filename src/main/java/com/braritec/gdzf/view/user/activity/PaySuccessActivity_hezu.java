/*
 * Shows the outcome of a payment made elsewhere. onCreate reads the payment kind, an optional type
 * and the order identifiers from the launching Intent, then starts at most one of six query
 * methods. Each query method builds a JSON body, signs it with a random nonce and a timestamp, and
 * posts it asynchronously with the token and ukey taken from AccountManager. The network callbacks
 * never touch views: they send numbered messages to mHandler, which shows the paid amount or a
 * failure state and then hides the progress indicator. The destroyed flag and the queue purge in
 * onDestroy keep late replies from updating a finished screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ZhifubaoRequestResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAddGoodToShopCar;
import com.braritec.gdzf.view.user.message.MsgRefreshOrderList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity_hezu extends BaseActivity {

    ImageView imageBack;
    ImageView imageIcon;
    TextView tvJine, tvIKnow,tvTitle;

    String prepay_id = "";
    /**
     * Order number from the "out_request_no" extra. It is read only for kind "1" and is sent as
     * the out_request_no field of the three kind "1" queries.
     */
    String out_request_no = "";
    String trade_no = "";
    /**
     * kind picks the branch in onCreate ("1" or "2"). When type is non-empty it picks between the
     * point and point_guodong endpoints. When type is empty or absent, the plain order query is
     * used.
     */
    String kind = "";
    String type = "";
    /**
     * For kind "2" this value is sent under the out_request_no key of the request body.
     */
    String contract_num = "";
    /**
     * worktype is filled only for kind "1" and stays "" otherwise. strType is the fixed path
     * segment for the four point and point_guodong endpoints, while the two plain queries use
     * AppValue.pay_type instead.
     */
    String worktype = "", strType = "Member";
    /**
     * Shared parser used by mHandler to map successful replies to ZhifubaoRequestResult. The query
     * methods each create a local Gson of their own for signing.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        imageBack = findViewById(R.id.image_back_pay_success);
        imageIcon = findViewById(R.id.image_pay_success);
        tvJine = findViewById(R.id.tv_jine_pay_sucess);
        tvIKnow = findViewById(R.id.tv_i_know_pay_success);
        tvTitle=findViewById(R.id.tv_title_pay_success);
        // A missing extra makes getStringExtra return null, which replaces the "" default of the
        // field it is assigned to. The extras are read before any request starts because the query
        // methods build their bodies from these fields.
        Intent extraIntent = getIntent();
        kind = extraIntent.getStringExtra("kind");
        type = extraIntent.getStringExtra("type");
        if (kind.equals("1")) { //支付宝
            out_request_no = extraIntent.getStringExtra("out_request_no");
            trade_no = extraIntent.getStringExtra("trade_no");
            worktype = extraIntent.getStringExtra("worktype");
            // The two checks are separate ifs, but a type cannot match both, so at most one runs.
            // A non-empty type matching neither sends no request at all, so no progress is shown
            // and the amount keeps its layout text. For example, kind "1" with type "abc" leaves
            // this block having issued nothing.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("point")) {
                    postHttpZhifubaoPoint();
                }
                if (type.equals("point_guodong")) {
                    postHttpZhifubaoGuodong();
                }
            } else {
                // An empty or missing type falls back to the general order query for this kind.
                postHttpZhifubao();
            }
        } else if (kind.equals("2")) { //微信
            // Kind "2" reads no worktype, so its requests carry no worktype field. They may carry
            // app_type instead, depending on the package name.
            prepay_id = extraIntent.getStringExtra("prepayId");
            contract_num = extraIntent.getStringExtra("contract_num");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("point")) {
                    postHttpWxPoint();
                }
                if (type.equals("point_guodong")) {
                    postHttpWxGuodong();
                }
            } else {
                postHttpWx();
            }
        }

        // Both the back arrow and the acknowledge button only close the screen. A reply that still
        // arrives afterwards is dropped by mHandler once destroyed is set.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the purge. A callback that sends a message after this point is
        // not yet queued, so removeCallbacksAndMessages cannot catch it, and handleMessage must
        // ignore it instead.
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Set only in onDestroy and read only in handleMessage. As a field initializer it is false
     * from construction, before any callback can run.
     */
    boolean destroyed = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) return;
            switch (msg.what) {
                // Failure of a kind "1" query. Only the spinner is hidden, so the screen keeps its
                // default layout with no amount filled in.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    try {
                        // msg.obj is the raw response body. A body that is not JSON, or that has
                        // no "code" key, throws JSONException and leaves the views unchanged.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // getString also accepts a numeric code and turns 1 into "1", so either
                        // form passes the checks below.
                        String code = jsonObject.getString("code");
                        // Only "1" and "0" change the screen. Any other code just reaches
                        // hideProgress.
                        if (code.equals("1")) {
                            ZhifubaoRequestResult zhifubaoRequestResult = gson.fromJson(msg.obj.toString(), ZhifubaoRequestResult.class);
                            // The body is parsed a second time with Gson and its code is checked
                            // again as an integer, so both parses must agree before anything is
                            // shown.
                            if (zhifubaoRequestResult.getCode() == 1) {
                                String total_fee = zhifubaoRequestResult.getData().getTotal_fee();
                                // The server's total_fee string is shown with the yuan sign
                                // appended, so "99.00" displays as "99.00元".
                                tvJine.setText(total_fee + "元");
                                Toast.makeText(PaySuccessActivity_hezu.this,zhifubaoRequestResult.getMsg(),Toast.LENGTH_SHORT).show();
                                //刷新订单列表
                                MsgRefreshOrderList refreshOrder = new MsgRefreshOrderList();
                                // Both events are posted only for a successful kind "1" reply.
                                // Case 3 posts neither.
                                EventBus.getDefault().post(refreshOrder);
                                //购物车 添加商品成功
                                MsgAddGoodToShopCar addGoodToShopCar = new MsgAddGoodToShopCar();
                                EventBus.getDefault().post(addGoodToShopCar);
                            }

                        } else if(code.equals("0")){
                            // Failure state: the icon is swapped, the amount is hidden and the
                            // screen is retitled. No toast or events are sent.
                            imageIcon.setImageResource(R.mipmap.pay_fail);
                            tvJine.setVisibility(View.GONE);
                            tvTitle.setText("支付失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after the checks and also after a caught JSONException, so the
                    // spinner started by the query method is dismissed on those paths.
                    hideProgress();
                    break;
                // Failure of a kind "2" query, handled like case 0.
                case 2:
                    hideProgress();
                    break;
                // Reply to a kind "2" query. It runs the same code checks as case 1, but on
                // success it only shows the amount, with no toast and no EventBus events.
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            ZhifubaoRequestResult zhifubaoRequestResult = gson.fromJson(msg.obj.toString(), ZhifubaoRequestResult.class);
                            if (zhifubaoRequestResult.getCode() == 1) {
                                String total_fee = zhifubaoRequestResult.getData().getTotal_fee();
                                tvJine.setText(total_fee + "元");
                            }

                        } else if(code.equals("0")){
                            imageIcon.setImageResource(R.mipmap.pay_fail);
                            tvJine.setVisibility(View.GONE);
                            tvTitle.setText("支付失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Queries a kind "1" order that has no type. The body starts with out_request_no and worktype,
     * is signed, and then gets the signing fields appended. Failures reach mHandler as what 0 and
     * replies as what 1.
     */
    public void postHttpZhifubao() {
        showProgress();

        JSONObject jsonRaw = new JSONObject();
        try {
            jsonRaw.put("out_request_no", out_request_no);
            jsonRaw.put("worktype", worktype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonRaw);
        // rawString comes from the Gson serialization of jsonRaw taken at this point, before
        // signture, timestamp, nonce and rawString are added. Those four fields therefore never
        // feed into their own signature.
        String rawString = SignUtils.getAscOrderStringByJson(json);
        // A fresh six-character nonce and the current timestamp make the signed string differ on
        // each request, even for the same order.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // When rawString is empty, the signed string drops its rawString part: with nonce n and
        // timestamp t it becomes "nonce=n&timestamp=t", otherwise it is
        // "rawString=<rawString>&nonce=n&timestamp=t".
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // The same nonce, timestamp and rawString that went into the signature are sent next to
        // it, so the receiver has every input.
        try {
            jsonRaw.put("signture", signture);
            jsonRaw.put("timestamp", timestamp);
            jsonRaw.put("nonce", nonce);
            jsonRaw.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body sent is jsonRaw.toString(), not the Gson string used for signing.
        String json0 =jsonRaw.toString();
        // The token and ukey headers are read from AccountManager when the request is built.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/" + AppValue.pay_type + "/aLiPayOrderQuery")
                .addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8")
                .addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json0)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                // The response string travels in obj and is parsed on the handler's thread.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Queries a kind "2" order that has no type. contract_num is sent under the out_request_no
     * key, and the optional app_type joins the signed fields. Failures map to what 2 and replies
     * to what 3.
     */
    public void postHttpWx() {
        showProgress();

        JSONObject jsonRaw = new JSONObject();
        try {
            jsonRaw.put("out_request_no", contract_num);
            // app_type is sent only when the running package name is exactly com.braritec.gdzf.
            // Builds under any other package name omit it, which also changes rawString and the
            // signature.
            if (getPackageName().equals("com.braritec.gdzf")) {
                jsonRaw.put("app_type", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonRaw);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonRaw.put("signture", signture);
            jsonRaw.put("timestamp", timestamp);
            jsonRaw.put("nonce", nonce);
            jsonRaw.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json0 =jsonRaw.toString();
        // Signing and headers match postHttpZhifubao; only the body fields and this endpoint
        // differ.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/" + AppValue.pay_type + "/wxOrderQuery")
                .addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8")
                .addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json0)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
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


    /**
     * Kind "1" query for type "point". The body and signing match postHttpZhifubao, but the URL
     * uses strType. It reuses what codes 0 and 1, so a success also shows the toast and posts both
     * events.
     */
    public void postHttpZhifubaoPoint() {
        showProgress();

        JSONObject jsonRaw = new JSONObject();
        try {
            jsonRaw.put("out_request_no", out_request_no);
            jsonRaw.put("worktype", worktype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonRaw);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonRaw.put("signture", signture);
            jsonRaw.put("timestamp", timestamp);
            jsonRaw.put("nonce", nonce);
            jsonRaw.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json0 =jsonRaw.toString();
        // The strType path segment is "Member" unless the field is changed elsewhere.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/" + strType + "/aLiPayOrderQueryRecharge")
                .addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8")
                .addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json0)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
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
     * Kind "2" query for type "point". The body and signing match postHttpWx, the URL uses
     * strType, and results arrive as what 2 and 3.
     */
    public void postHttpWxPoint() {
        showProgress();

        JSONObject jsonRaw = new JSONObject();
        try {
            jsonRaw.put("out_request_no", contract_num);
            // Same package-name condition as in postHttpWx.
            if (getPackageName().equals("com.braritec.gdzf")) {
                jsonRaw.put("app_type", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonRaw);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonRaw.put("signture", signture);
            jsonRaw.put("timestamp", timestamp);
            jsonRaw.put("nonce", nonce);
            jsonRaw.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json0 =jsonRaw.toString();
        // A reply here shows only the amount or the failure state, through case 3.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/" + strType + "/wxOrderQueryRecharge")
                .addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8")
                .addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json0)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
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


    /**
     * Kind "1" query for type "point_guodong". It matches postHttpZhifubaoPoint except for the
     * endpoint name.
     */
    public void postHttpZhifubaoGuodong() {
        showProgress();

        JSONObject jsonRaw = new JSONObject();
        try {
            jsonRaw.put("out_request_no", out_request_no);
            jsonRaw.put("worktype", worktype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonRaw);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonRaw.put("signture", signture);
            jsonRaw.put("timestamp", timestamp);
            jsonRaw.put("nonce", nonce);
            jsonRaw.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json0 =jsonRaw.toString();
        // Shares cases 0 and 1 with the other kind "1" queries.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/" + strType + "/aLiPayOrderQueryPoint")
                .addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8")
                .addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json0)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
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
     * Kind "2" query for type "point_guodong". It matches postHttpWxPoint except for the endpoint
     * name.
     */
    public void postHttpWxGuodong() {
        showProgress();

        JSONObject jsonRaw = new JSONObject();
        try {
            jsonRaw.put("out_request_no", contract_num);
            // Same package-name condition as in postHttpWx.
            if (getPackageName().equals("com.braritec.gdzf")) {
                jsonRaw.put("app_type", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonRaw);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonRaw.put("signture", signture);
            jsonRaw.put("timestamp", timestamp);
            jsonRaw.put("nonce", nonce);
            jsonRaw.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json0 =jsonRaw.toString();
        // Replies share case 3 with the other kind "2" queries.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/" + strType + "/wxOrderQueryPoint")
                .addHeader("Accept-Language", "zh").addHeader("Version", "2.2.8")
                .addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json0)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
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
