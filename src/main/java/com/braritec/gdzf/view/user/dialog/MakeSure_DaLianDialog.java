/*
 * Shows a confirmation dialog for one interaction built from the fragment arguments, and on
 * confirm posts that interaction as a signed JSON request. onCreateView copies the arguments into
 * fields, builds the question text with getContent and wires the two buttons; the confirm button
 * calls postAction, which signs the parameters and sends them through OkHttpUtils. The HTTP
 * callbacks pass the outcome to mHandler as a Message, and mHandler shows a toast, posts EventBus
 * events or opens the login screen, then closes the dialog. The fields are state shared by the
 * text, the request body and the events, set once from the arguments before any of them is used.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.braritec.gdzf.view.user.message.MessageDog;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeSure_DaLianDialog extends DialogFragment {

    TextView tvNO,tvOk,tvContent;
    String type = "0";//interaction_type 打系0/舔系1
    /**
     * Placeholders until onCreateView overwrites them from the arguments; a missing argument key
     * leaves the field null.
     */
    String newid = "";
    String pid = "";
    String first_label = "";
    String second_label = "";
    String nums = "";
    // The host, kept from onCreate: an answer that comes after the dialog is closed still has it.
    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps can't close the dialog, so it ends only through the cancel
        // button or through mHandler once the request has finished.
        this.setCancelable(false);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the default window background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_makesure_dalian, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_dialog_sure_dalian);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_dialog_sure_dalian);
        tvContent = (TextView) view.findViewById(R.id.tv_content_dalian_dialog);

        // Arguments must have been set before the dialog is shown; a null bundle would throw on
        // the first getString.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        newid = bundle.getString("newid");
        pid = bundle.getString("pid");
        first_label = bundle.getString("first_label");
        second_label = bundle.getString("second_label");
        nums = bundle.getString("nums");

        String content="";
        // Starts from an empty string that getContent extends; when no label matches, nothing but
        // the count phrase, or nothing at all, is added.
        content = getContent(content,type,first_label,second_label,nums);

        tvContent.setText(content);

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending anything; the state-loss variant does not throw if the
                // host has already saved its state.
                dismissAllowingStateLoss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap sends it once: the dialog closes with the answer.
                tvOk.setEnabled(false);
                postAction();
            }
        });

        return view;
    }

    public void postAction() {
        JSONObject param = new JSONObject();
        try {
            // The empty-string prefix turns a null field into the text "null", so the key is still
            // sent rather than dropped by put.
            param.put("type", ""+type);
            param.put("newid", ""+newid);
            param.put("pid", ""+pid);
            param.put("first_label", ""+first_label);
            param.put("second_label", ""+second_label);
            param.put("nums", ""+nums);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The string to sign comes from SignUtils applied to the Gson form of the six interaction
        // parameters, before any signing keys are added.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(param));
        String nonceStr = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        //获取签名
        String signture = HMACSHA1.encryptSHA1("rawString="+rawString+"&nonce="+nonceStr+"&timestamp="+timestamp);
        try {
            // These four keys are added after signing, so they are not part of rawString and the
            // server can recompute the signature from what it receives.
            param.put("signture", signture);
            param.put("timestamp", timestamp);
            param.put("nonce", nonceStr);//nonce
            param.put("rawString", rawString);//rawString
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param_string = param.toString();

        // Session values come from AccountManager at call time, so a login done since the dialog
        // opened is used.
        PostStringBuilder postStringBuilder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+ "Api/Social/addInteraction")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token",AccountManager.INSTANCE.getToken());
        postStringBuilder
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());

        postStringBuilder
                .content(param_string)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callbacks don't touch views or toasts themselves; they hand the
                        // outcome to mHandler, with 0 meaning the request failed and 1 carrying
                        // the response body.
                        Message message1 = Message.obtain();
                        message1.what = 0;
                        mHandler.sendMessage(message1);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Message message1 = Message.obtain();
                        message1.what = 1;
                        message1.obj = response;
                        mHandler.sendMessage(message1);
                    }
                });
    }

    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(context,"请检查网络状态", Toast.LENGTH_SHORT).show();
                    // A dialog whose screen was made anew since has no manager left to close it.
                    if (isAdded()) dismissAllowingStateLoss();
                    break;
                case 1:
                    try {
                        JSONObject JO = new JSONObject(msg.obj.toString());
                        String code = JO.getString("code");
                        // The value is unused, but getString throws if "msg" is missing. A body
                        // without "code" or "msg", or one that is not JSON, lands in the catch,
                        // which closes the dialog too.
                        JO.getString("msg");
                        // Code "1" means success: one event carries the count and type, the other
                        // carries every interaction field so listeners can refresh their lists.
                        if(code.equals("1")) {
                            MessageDog event = new MessageDog();
                            event.setNum(nums);
                            event.setType(type);
                            EventBus.getDefault().post(event);

                            MessageMateRefresh event1 = new MessageMateRefresh();
                            event1.setFirst_label(first_label);
                            event1.setNewid(newid);
                            event1.setNums(nums);
                            event1.setPid(pid);
                            event1.setSecond_label(second_label);
                            event1.setType(type);
                            EventBus.getDefault().post(event1);
                        }
                        // Code "2" sends the user to the login screen; any other code just closes
                        // the dialog with no message.
                        if(code.equals("2")) {
                            Toast.makeText(context,"登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                        if (isAdded()) dismissAllowingStateLoss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAdded()) dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the question from the labels: for type "0" an adverb from second_label then an action
     * from first_label, for type "1" a posture from first_label placed before the adverb; the
     * content argument is the starting text.
     */
    public String getContent(String content,String type,String first_label,String second_label,String nums){
        // type and second_label must be non-null, since equals is called on them; a type other
        // than "0" or "1" returns the starting text unchanged.
        if(type.equals("0")){
            //打系
            if(second_label.equals("1")){
                content = content+"轻轻的";
                // A null first_label throws here, as a switch on a null String does; an unknown
                // value adds no action phrase.
                switch (first_label){
                    case "1":
                        content = content+"打对方左脸";
                        break;
                    case "2":
                        content = content+"打对方右脸";
                        break;
                    case "3":
                        content = content+"正反打对方脸";
                        break;
                    case "4":
                        content = content+"反手打对方脸";
                        break;
                }
            }else if(second_label.equals("2")){
                content = content+"温柔的";
                switch (first_label){
                    case "1":
                        content = content+"打对方左脸";
                        break;
                    case "2":
                        content = content+"打对方右脸";
                        break;
                    case "3":
                        content = content+"正反打对方脸";
                        break;
                    case "4":
                        content = content+"反手打对方脸";
                        break;
                }
            }else if(second_label.equals("3")){
                content = content+"狠狠的";
                switch (first_label){
                    case "1":
                        content = content+"打对方左脸";
                        break;
                    case "2":
                        content = content+"打对方右脸";
                        break;
                    case "3":
                        content = content+"正反打对方脸";
                        break;
                    case "4":
                        content = content+"反手打对方脸";
                        break;
                }
            }else if(second_label.equals("4")){
                content = content+"无情的";
                switch (first_label){
                    case "1":
                        content = content+"打对方左脸";
                        break;
                    case "2":
                        content = content+"打对方右脸";
                        break;
                    case "3":
                        content = content+"正反打对方脸";
                        break;
                    case "4":
                        content = content+"反手打对方脸";
                        break;
                }
            }
            // Example: second_label "3", first_label "2", nums "5" gives "狠狠的打对方右脸5下?".
            content = content +nums +"下?";

        }else if(type.equals("1")) {
            //舔系
            if(second_label.equals("1")){
                content = content+"温柔的";
                switch (first_label){
                    case "1":
                        // The posture is put in front, so with second_label "1", first_label "3"
                        // and nums "2" the result is "趴着温柔的舔对方2次？".
                        content = "站着"+content;
                        break;
                    case "2":
                        content = "跪着"+content;
                        break;
                    case "3":
                        content = "趴着"+content;
                        break;
                    case "4":
                        content = "躺着"+content;
                        break;
                }
            }else if(second_label.equals("2")){
                content = content+"体贴的";
                switch (first_label){
                    case "1":
                        content = "站着"+content;
                        break;
                    case "2":
                        content = "跪着"+content;
                        break;
                    case "3":
                        content = "趴着"+content;
                        break;
                    case "4":
                        content = "躺着"+content;
                        break;
                }
            }else if(second_label.equals("3")){
                content = content+"强烈的";
                switch (first_label){
                    case "1":
                        content = "站着"+content;
                        break;
                    case "2":
                        content = "跪着"+content;
                        break;
                    case "3":
                        content = "趴着"+content;
                        break;
                    case "4":
                        content = "躺着"+content;
                        break;
                }
            }else if(second_label.equals("4")){
                content = content+"狂暴的";
                switch (first_label){
                    case "1":
                        content = "站着"+content;
                        break;
                    case "2":
                        content = "跪着"+content;
                        break;
                    case "3":
                        content = "趴着"+content;
                        break;
                    case "4":
                        content = "躺着"+content;
                        break;
                }
            }
            content = content +"舔对方"+nums +"次？";
        }

        return content+"";
    }
}
