/*
 * A two-button confirmation dialog that can also send a signed interaction request to the server.
 * Confirming posts a MessageDeleteHistory2 event on the default EventBus and closes the dialog;
 * cancelling only closes it. postDelete packs type, newid, pid, first_label, second_label and nums
 * into JSON, signs it with a nonce and timestamp, and posts it to Api/Social/addInteraction. The
 * HTTP callbacks pass the outcome to mHandler as message 0 or 1. The handler then shows a toast,
 * broadcasts MessageDog and MessageMateRefresh on code "1", or opens the login screen on code "2".
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory2;
import com.braritec.gdzf.view.user.message.MessageDog;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDdeleteDialog extends DialogFragment {
    TextView tvNO;
    TextView tvOk;
    TextView tvContent;

    //点赞小狗
    String type = "1";
    String newid = "";//浏览目标id
    String pid = "";//楼栋id
    String first_label = "";//一级标签
    String second_label = "";//二级标签
    String nums = "";//访问数量

    Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches don't close the dialog; in this class the two buttons
        // and mHandler do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_history_delet, container, false);
        tvNO = view.findViewById(R.id.tv_cancle_dialog_sure_kuangtian);
        tvOk = view.findViewById(R.id.tv_ok_dialog_sure_kuangtian);
        tvContent = view.findViewById(R.id.tv_content_tian_dialog);


        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDeleteHistory2 messageDeleteHistory2 = new MessageDeleteHistory2();
                // The event carries no fields, so subscribers can act only on its type.
                EventBus.getDefault().post(messageDeleteHistory2);
                dismissAllowingStateLoss();
            }
        });


        return view;
    }


    /**
     * Sends the field values as they stand at call time; unless set beforehand, they keep their
     * defaults, "1" for type and empty strings for the rest.
     */
    public void postDelete() {
        String url;
        JSONObject object = new JSONObject();
        try {
            // The "" + prefix turns each value into a string, so a null field would be sent as the
            // text "null".
            object.put("type", "" + type);
            object.put("newid", "" + newid);
            object.put("pid", "" + pid);
            object.put("first_label", "" + first_label);
            object.put("second_label", "" + second_label);
            object.put("nums", "" + nums);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();

        // rawString is computed before signture, timestamp, nonce and rawString are added, so the
        // signed text covers only the six payload fields.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        // A fresh nonce and timestamp on each call make the signature differ even for an identical
        // payload; both are also sent in the body.
        final String nonce = TextUtils.getRandString(6);
        final String timestamp = TimeUtils.getStamp10();
        // The layout is "rawString=R&nonce=N&timestamp=T", and this order is part of what gets
        // signed.
        String strSign = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(strSign);
        try {
            // Added after signing, so the body holds the payload, the signing inputs and the
            // resulting signature together.
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String values = object.toString();
        // The body is the JSON text of object, posted as UTF-8 JSON to the app's base URL plus
        // this path.
        url = AppValue.APP_URL + "Api/Social/addInteraction";

        // token and ukey are read from AccountManager when the request is built, so it carries
        // whatever session is current when postDelete runs.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(values)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure becomes message 0, which carries no details of e.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response text travels in message.obj and is parsed in
                        // handleMessage.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // A failed call shows a network-check toast and closes the dialog without
                    // posting any event.
                    Toast.makeText(getContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();

                    break;
                case 1:

                    try {
                        // If the body is not JSON or lacks "code" or "msg", getString throws and
                        // the catch prints the error; the dismiss below is then skipped and the
                        // dialog stays open.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        jsonObject.getString("msg");
                        // Code "1" is success: both events reuse the same field values that were
                        // sent, for example nums and type go into MessageDog.
                        if (code.equals("1")) {
                            MessageDog dogMessage = new MessageDog();
                            dogMessage.setNum(nums);
                            dogMessage.setType(type);
                            EventBus.getDefault().post(dogMessage);

                            MessageMateRefresh messageMateRefresh=new MessageMateRefresh();
                            messageMateRefresh.setFirst_label(first_label);
                            messageMateRefresh.setNewid(newid);
                            messageMateRefresh.setNums(nums);
                            messageMateRefresh.setPid(pid);
                            messageMateRefresh.setSecond_label(second_label);
                            messageMateRefresh.setType(type);
                            EventBus.getDefault().post(messageMateRefresh);

                        }
                        // Code "2" opens LoginActivity; any code other than "1" or "2" posts
                        // nothing and goes straight to the dismiss.
                        if (code.equals("2")) {
                            Toast.makeText(getContext(), "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(getContext(),LoginActivity.class);
                            startActivity(intent);
                        }
                        // Runs for every response that parses, after any events are posted or the
                        // login screen is launched.
                        dismissAllowingStateLoss();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }

        }
    };


}
