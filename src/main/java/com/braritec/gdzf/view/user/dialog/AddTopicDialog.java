/*
 * Sends a user-defined topic to the server and, once the server accepts it, posts the new topic's
 * id, text and type in a MessageAddTopicBack on the default EventBus. Confirm reads the field into
 * topic and calls postHttpAddTopic, which builds a signed JSON body and posts it with OkHttpUtils.
 * Both callbacks turn the outcome into a Message for mHandler. handleMessage parses the reply,
 * shows its message and dismisses only on code 1, reading topic again at that point, so topic must
 * still hold the submitted text.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.AddTopicResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddTopicBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTopicDialog extends DialogFragment {

    TextView tvNO, tvOk;

    EditText etAdd;

    TextView tvContent;

    String content = "";

    /**
     * Text sent by the last confirm; the handler reuses it when building the result event.
     */
    String topic = "";

    /**
     * Topic id taken from a successful reply.
     */
    String id = "";

    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null context means the fragment is no longer attached, and the reply is
                    // dropped.
                    if (getContext() == null) {
                        break;
                    }
                    // Replies that fail AppManager.checkJson are not parsed here.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        AddTopicResult result = gson.fromJson(msg.obj.toString(), AddTopicResult.class);
                        Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        // Any code other than 1 leaves the dialog open after its toast, so the
                        // user can edit the text and send again.
                        if (result.getCode() == 1) {
                            id = result.getData().getTid();
                            MessageAddTopicBack msg2 = new MessageAddTopicBack();
                            msg2.setId(id);
                            msg2.setTopic(topic);
                            msg2.setType(result.getData().getType());
                            EventBus.getDefault().post(msg2);
                            KeybordS.closeKeybord(etAdd, getContext());
                            dismissAllowingStateLoss();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and touches outside can't close it; only cancel or a successful reply do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_add_topic, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_topic_dialog);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_topic_dialog);
        etAdd = (EditText) view.findViewById(R.id.et_add_topic_dialog);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topic = etAdd.getText().toString();
                // Empty input never reaches the network.
                if (TextUtils.isEmpty(topic)) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpAddTopic();
                }
            }
        });
        return view;
    }

    public void postHttpAddTopic() {
        // At first the object holds only the topic, so the sorted raw string covers just that
        // field.
        JSONObject jsStr = new JSONObject();
        try {
            jsStr.put("topic", topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson's JSON text for the object is what SignUtils orders into the raw string that gets
        // signed.
        String sortJsonString = new Gson().toJson(jsStr);
        String sortString = SignUtils.getAscOrderStringByJson(sortJsonString);
        //生成随机string
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //生成时间戳(10位)
        String timestamp = TimeUtils.getStamp10();
        String signture;
        // The signed text is "rawString=<sorted>&nonce=<6 chars>&timestamp=<10 digits>". When the
        // sorted string is empty, the rawString part is left out.
        if (!TextUtils.isEmpty(sortString)) {
            signture = HMACSHA1.encryptSHA1("rawString=" + sortString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            signture = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        }
        // These fields are added after signing, so they are not part of the signed text but are
        // sent with it. rawString carries the same sorted string that was signed.
        try {
            jsStr.put("signture", signture);
            jsStr.put("timestamp", timestamp);
            jsStr.put("nonce", nonce);
            jsStr.put("rawString", sortString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Despite its name, this is the JSON request body, not an address.
        String url = jsStr.toString();
        // The body goes out as UTF-8 JSON with fixed language, version, platform and app-category
        // headers, plus the account's token and ukey.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addSelfDefineTopic")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(url)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // An error arrives as what 0, which handleMessage has no case for, so the
                        // dialog stays open and shows nothing.
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // The raw response string travels in obj so that parsing happens on the
                        // handler's thread.
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
