/*
 * Shows one listing, fetched by the "id" intent extra, and lets the user sell against it or open a
 * chat with its owner. onCreate wires the views and calls postGuadanInfo only when id is
 * non-empty. Both network methods build a signed JSON body, post it with OkHttpUtils, and hand
 * each callback result to mHandler as a Message with a code from 0 to 3, so the work runs on the
 * looper that mHandler was built on. The handler fills the text views and the owner fields that
 * the chat button reads later. A successful sale posts MessageGuadanRefresh on EventBus and closes
 * the screen.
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
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.GuadanInfoBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageGuadanRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SellGuoDongActivity extends BaseActivity {
    ImageView imageBack;
    /**
     * Listing fields shown after a successful info fetch; tvOk sends the sale and tvChat opens a
     * chat with the owner.
     */
    TextView tvName, tvNum, tvPrice, tvToatal, tvChat, tvOk;
    String id;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_guo_dong);

        imageBack = findViewById(R.id.image_back_sell_guodong);
        imageBack.setOnClickListener(v -> {
            finish();
        });

        tvName = findViewById(R.id.tv_name_gua_dan_info);
        tvNum = findViewById(R.id.tv_num_gua_dan_info);
        tvPrice = findViewById(R.id.tv_price_gua_dan_info);
        tvToatal = findViewById(R.id.tv_total_gua_dan_info);
        tvChat = findViewById(R.id.tv_chat_gua_dan_info);
        tvOk = findViewById(R.id.tv_ok_sell_point);

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // talkId stays null until an info response with code 1 arrives, so a tap before
                // that, or after a failed fetch, does nothing.
                if (talkId == null) {
                    return;
                }
                // Comparing with the current account's talk id stops a user from opening a chat
                // with themselves on their own listing.
                if (talkId.equals(AccountManager.INSTANCE.getTalkID())) {
                    Toast.makeText(SellGuoDongActivity.this, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                } else {

                    // ChatActivity receives both sides of the conversation: the from_* extras come
                    // from AccountManager and the to_*, nick and he_* extras come from the fields
                    // the handler filled.
                    Intent intent = new Intent(SellGuoDongActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", talkId);
                    intent.putExtra("from_uid", toUid);
                    intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                    intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                    intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                    intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());

                    // These values come from the listing data and may be null if the server
                    // omitted them.
                    intent.putExtra("to_user_id", talkId);
                    intent.putExtra("to_headportrait", headImage);   //头像
                    intent.putExtra("to_username", nickName);
                    intent.putExtra("to_uid", toUid);

                    intent.putExtra("nick", nickName);
                    intent.putExtra("he_talk_id", talkId);
                    intent.putExtra("he_head_image", headImage);
                    SellGuoDongActivity.this.startActivity(intent);
                }
            }
        });


        // With no id the fetch is skipped, the views keep their layout text and the chat button
        // stays inert.
        id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            postGuadanInfo();
        }

        // The sell button has no check that the listing has loaded; it posts whatever id came in
        // the intent.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postHttpSellPoint();
            }
        });


    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is drawn; the layout's own back image closes the screen.
        return ActionBarStyle.NONE;
    }

    /**
     * Set only by handler case 1 from the listing data; read by the chat click listener.
     */
    String talkId;
    String toUid;
    String nickName;
    String headImage;


    //##########################根据ID获取挂单信息##########################
    public void postGuadanInfo() {
        // The progress indicator is hidden again by mHandler in case 0 (error) or case 1
        // (response).
        showProgress();
        //转JSON，方便后面编为字符串
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //json转换成字符串
        String jsonString = new Gson().toJson(jsonObject);
        //排序
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        // Signing inputs: rawString is the key-sorted form of the JSON, nonce is six random
        // characters, and timestamp comes from TimeUtils; with rawString R, nonce N and timestamp
        // T, dataRaw becomes "rawString=R&nonce=N&timestamp=T".
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String dataRaw = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(dataRaw);

        try {
            // The signing fields are added only after the signature is computed, so they are not
            // part of the signed rawString; the key is spelled "signture" as the server expects.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body now holds id plus signture, timestamp, nonce and rawString.
        final String content = jsonObject.toString();
        // token and ukey from AccountManager are sent as headers on every request, alongside fixed
        // language, version, platform and category headers.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/pointOrderItem")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//必须的Json格式
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path carries no payload; the handler only hides the progress
                        // indicator and tells the user nothing.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // The raw response body travels in obj; the handler calls toString on it
                        // before parsing.
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    //##########################处理请求返回的结果##########################
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 belong to the listing fetch and codes 2 and 3 to the sale, since both
            // requests share this one handler.
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only when AppManager.checkJson accepts it; otherwise the
                    // views stay as they were.
                    if (AppManager.checkJson(SellGuoDongActivity.this, msg.obj.toString())) {
                        GuadanInfoBean guadanInfoBean = gson.fromJson(msg.obj.toString(), GuadanInfoBean.class);
                        // Code 1 means success; any other code leaves the views and owner fields
                        // untouched, so the chat button stays inert.
                        if (guadanInfoBean.getCode() == 1) {
                            tvName.setText(guadanInfoBean.getData().getNickname());
                            tvNum.setText(guadanInfoBean.getData().getPoint_num());
                            tvPrice.setText(guadanInfoBean.getData().getPoint_price());
                            tvToatal.setText(guadanInfoBean.getData().getTotal_price());
                            // Stored for the chat button, which needs the owner's talk id, uid,
                            // name and avatar.
                            talkId = guadanInfoBean.getData().getTalk_id();
                            nickName = guadanInfoBean.getData().getNickname();
                            toUid = guadanInfoBean.getData().getUid();
                            headImage = guadanInfoBean.getData().getHeader_img();
                        }
                    }
                    // The progress indicator is hidden whatever the outcome of the parse.
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(SellGuoDongActivity.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        // The server's msg is shown for every code, success or failure.
                        ToastUtils.showToast(SellGuoDongActivity.this, baseResult.getMsg());
                        if (baseResult.getCode() == 1) {
                            // Subscribers to MessageGuadanRefresh are told to reload their
                            // listings before this screen closes; on failure the screen stays
                            // open.
                            MessageGuadanRefresh messageGuadanRefresh = new MessageGuadanRefresh();
                            EventBus.getDefault().post(messageGuadanRefresh);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };


    //##########################出售广电##########################
    public void postHttpSellPoint() {
        // Same signing and posting as postGuadanInfo, but it sends the sale to the sellPoint
        // endpoint and uses handler codes 2 and 3.
        showProgress();
        //转JSON，方便后面编为字符串
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //json转换成字符串
        String jsonString = new Gson().toJson(jsonObject);
        //排序
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String dataRaw = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(dataRaw);

        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/sellPoint")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//必须的Json格式
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Code 2 only hides the progress indicator.
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        // Code 3 makes the handler parse a BaseResult and, on code 1, refresh and
                        // finish.
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


}
