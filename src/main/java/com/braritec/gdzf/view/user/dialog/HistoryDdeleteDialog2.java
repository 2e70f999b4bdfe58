/*
 * A two-button confirmation dialog that can also send a signed interaction request to the server.
 * The OK button posts a MessageDeleteHistory2_1 event on the default EventBus and closes the
 * dialog; the cancel button only closes it. postDelete builds a JSON payload from the six string
 * fields, adds a signature computed over them with a nonce and timestamp, and posts it to
 * Api/Social/addInteraction. Both HTTP callbacks forward their result to mHandler. The handler
 * closes the dialog after showing a network toast, after posting MessageDog and MessageMateRefresh
 * on code "1", or after opening the login screen on code "2".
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
import com.braritec.gdzf.view.user.message.MessageDeleteHistory2_1;
import com.braritec.gdzf.view.user.message.MessageDog;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDdeleteDialog2 extends DialogFragment {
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
        // With cancelling turned off, back presses and outside taps are ignored; in this class the
        // buttons and mHandler close the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the window background leaves only the inflated layout visible, without the
        // default dialog frame.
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
                MessageDeleteHistory2_1 messageDeleteHistory2 = new MessageDeleteHistory2_1();
                // The posted event has no fields, so receivers can act only on its type.
                EventBus.getDefault().post(messageDeleteHistory2);
                dismissAllowingStateLoss();
            }
        });


        return view;
    }


    /**
     * Uses whatever the fields hold when called; unless they were set first, type is "1" and the
     * rest are empty strings.
     */
    public void postDelete() {
        String url;
        JSONObject object = new JSONObject();
        try {
            // Concatenating with "" yields a string for each key, so a null field would be sent as
            // the text "null".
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

        // The raw string is taken from the six payload fields alone, because the signature fields
        // are put into object only after signing.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(object));
        // Each call gets its own nonce and timestamp, so repeated requests with the same payload
        // carry different signatures; both values also go into the body.
        final String nonce = TextUtils.getRandString(6);
        final String timestamp = TimeUtils.getStamp10();
        // The format is "rawString=R&nonce=N&timestamp=T", and both the names and the order are
        // part of the signed text.
        String strSign = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(strSign);
        try {
            // These four keys join the payload after signing, so the server receives the data, the
            // signing inputs and the signature in one object.
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text of object is the whole request body, sent as UTF-8 JSON to the base URL
        // followed by this path.
        String values = object.toString();
        url = AppValue.APP_URL + "Api/Social/addInteraction";

        // The token and ukey headers come from AccountManager when the request is built, so they
        // reflect the session current when postDelete runs.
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
                        // A transport failure is reported as message 0 without the exception's
                        // details.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response body rides in message.obj so handleMessage can parse it.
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

                    // On failure the dialog shows a toast asking the user to check the network,
                    // then closes; no event is posted.
                    Toast.makeText(getContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();

                    break;
                case 1:

                    try {
                        // A body that is not JSON, or one missing "code" or "msg", makes getString
                        // throw; the catch prints it, the dismiss below never runs and the dialog
                        // stays open.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        jsonObject.getString("msg");
                        // Code "1" posts both events with the same values that were sent, for
                        // example nums and type become the MessageDog fields.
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
                        // Code "2" launches LoginActivity, while codes other than "1" or "2" post
                        // nothing and just reach the dismiss.
                        if (code.equals("2")) {
                            Toast.makeText(getContext(), "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(getContext(),LoginActivity.class);
                            startActivity(intent);
                        }
                        // Runs for every response that parses, after any events are posted or the
                        // login screen is started.
                        dismissAllowingStateLoss();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }

        }
    };


}
