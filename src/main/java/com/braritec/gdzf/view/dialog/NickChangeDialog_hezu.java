/*
 * Shows a nickname editor with cancel and confirm buttons; confirming a non-blank entry posts the
 * new nickname, signed with a nonce and timestamp, to the member nickname endpoint. The network
 * callback only forwards results to mHandler, which hides the progress box. On a success code it
 * also toasts the server message and broadcasts a MessageNick on the default EventBus for other
 * screens to pick up. A failed request leaves the dialog open, while any response, good or bad,
 * closes it.
 */
package com.braritec.gdzf.view.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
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

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.MyApp;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.ChangeNickResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageNick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */

public class NickChangeDialog_hezu extends DialogFragment {

    TextView tvOk,tvNO;
    EditText etNick;
    /**
     * Nickname captured at confirm time and read by postChangeNickName; it holds the untrimmed
     * text, so "  Tom " is sent with its spaces even though blank input was tested after trimming.
     */
    String httpNick="";
    /**
     * Created once per dialog, so show and hide below act on the same progress fragment.
     */
    ProgressDialog progressDialog = new ProgressDialog();
    Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);   //false不可消去，true点击屏幕以外处可以消失
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //背景设为透明
        View view = inflater.inflate(R.layout.dialog_nick_change,container,false);
        tvNO = (TextView) view.findViewById(R.id.tv_quit_no);
        tvOk =(TextView)view.findViewById(R.id.tv_quit_ok);
        etNick = (EditText)view.findViewById(R.id.et_nick);
        tvNO.setOnClickListener(v->dismissAllowingStateLoss());
        tvOk.setOnClickListener(v->{
            if (TextUtils.isEmpty(etNick.getText().toString().trim())){
                ToastUtils.showToast(getContext(),"昵称不能为空");
            }else {
                httpNick = etNick.getText().toString();
                postChangeNickName();
            }
        });
        return view;
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog(){
        if (progressDialog == null ||! progressDialog.isVisible()){
            progressDialog.show(getFragmentManager(),"1");
        }
    }

    /**
     * 隐藏进度框
     */
    public void hideProgerss(){
        if (progressDialog.isVisible()){
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    hideProgerss();
                    break;
                case 1:
                    // Only a body accepted by AppManager.checkJson is parsed; a code other than 1
                    // gives no toast or event, yet the dialog still closes below.
                    if (AppManager.checkJson(getContext(),msg.obj.toString())){
                        ChangeNickResult info = gson.fromJson(msg.obj.toString(),ChangeNickResult.class);
                        if (info.getCode()==1){
                            ToastUtils.showToast(MyApp.getApp(),info.getMsg());
                            // The event carries the edit field's text as it reads when the
                            // response arrives, not httpNick.
                            MessageNick nick = new MessageNick(etNick.getText().toString());
                            EventBus.getDefault().post(nick);
                        }
                    }
                    hideProgerss();
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };


    /**
     * 修改昵称
     */
    public void postChangeNickName(){
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("nickname",httpNick);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // rawString is taken while jsonObject still holds only the nickname, so the signature
        // covers that field alone; the four fields added below are not part of it.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The three parts go in this fixed order, e.g.
        // "rawString=<sorted>&nonce=a1b2c3&timestamp=<10 digits>", with a 6-character nonce.
        String sign = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;
        sign= HMACSHA1.encryptSHA1(sign);

        // Added after the hash is computed, so the body sent is the nickname plus signture,
        // timestamp, nonce and rawString.
        try {
            jsonObject.put("signture",sign);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",rawString);
        }catch (JSONException e){
            e.printStackTrace();
        }

        String content = jsonObject.toString();
        // Token and ukey headers come from the current account; the body goes as a JSON string
        // rather than form fields.
        OkHttpUtils.postString().url(AppValue.APP_URL+ "Api/Member/changeNickname")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors and responses are both routed through mHandler so the view work happens
                // in handleMessage rather than in the callback.
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what =1;
                msg.obj =response;
                mHandler.sendMessage(msg);
            }
        });

    }

}
