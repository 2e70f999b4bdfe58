/*
 * A confirmation dialog that asks the server to remove a binding identified by the "type" and
 * "openid" arguments. It cannot be dismissed by back or outside taps. Confirming shows a progress
 * fragment, builds a signed JSON body and posts it asynchronously. Both network callbacks go
 * through mHandler, so results are handled on the main thread. A response that passes
 * AppManager.checkJson shows the server message and broadcasts MsgUnbindRefresh on EventBus; any
 * delivered response then closes the dialog, while a network error only hides the progress so the
 * user can retry or cancel.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog;
import com.braritec.gdzf.customview.ScreenUtil;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgUnbindRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UnbindDialog_hezu extends DialogFragment {

    TextView tvContent;
    TextView tvNO;
    TextView tvOk;


    String httpNick = "";
    /**
     * Created once per dialog and reused for every request; showProgressDialog checks isAdded so
     * the same instance is never added twice.
     */
    ProgressDialog progressDialog = new ProgressDialog();
    Gson gson = new Gson();
    /**
     * type and openid are filled from the arguments in onCreateView and signed into the request;
     * type is also copied into the refresh event so listeners can tell which binding changed.
     */
    String type = "";
    String openid = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, only the two buttons or a delivered response close the dialog.
        setCancelable(false);

    }

    /**
     * 此方法用来修改DialogFragment的宽度
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        //去除dialog标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before super because DialogFragment.onActivityCreated
        // sets the dialog's content view, and requestFeature fails once content is set.
        super.onActivityCreated(savedInstanceState);
        //背景颜色及透明度
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //初始一个宽度为充满屏幕的宽度
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));

        //获取该窗口的属性
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        //背景透明度
        params.dimAmount = 0.4f;
        //设置该属性
        getDialog().getWindow().setAttributes(params);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_unbind, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_quit_no);
        tvOk = (TextView) view.findViewById(R.id.tv_quit_ok);
        tvContent = (TextView) view.findViewById(R.id.et_nick);
        // Callers must pass an arguments bundle, or getString throws here. A missing key gives
        // null, and JSONObject.put with a null value leaves that field out of the request.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        openid = bundle.getString("openid");

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes without a request or an event, so listeners see nothing.
                dismissAllowingStateLoss();

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until mHandler gets a result.
                postUnbind();

            }
        });

        return view;
    }

    /**
     * The Handler is created with the fragment on the main thread, so toasts, dismissal and the
     * EventBus post run there. what 0 means a network error; what 1 carries the response string in
     * obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On a network error only the progress is hidden, and the confirmation stays open
                // for another try.
                case 0:
                    hideProgerss();
                    break;
                case 1:

                    // Once the fragment is detached, getContext is null and the message is dropped
                    // without touching the progress or the dialog.
                    if (getContext() == null) {
                        break;
                    }
                    // The toast and event depend only on checkJson; the event is posted whatever
                    // code BaseResult holds.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);

                        Toast.makeText(getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        MsgUnbindRefresh msgUnbindRefresh = new MsgUnbindRefresh();
                        msgUnbindRefresh.setType(type);
                        EventBus.getDefault().post(msgUnbindRefresh);
                    }
                    // Runs whether or not checkJson accepted the response, so any delivered
                    // response ends the dialog.
                    dismissAllowingStateLoss();
                    hideProgerss();
                    break;
            }
        }
    };


    public void showProgressDialog() {
        // Skips show while the loading box is added so the same fragment is not added twice.
        if (progressDialog == null || !progressDialog.isAdded()) {
            progressDialog.show(getFragmentManager(), "1");
            // Running pending transactions makes isAdded true at once, so a second call right
            // after this one skips the show.
            getFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Dismisses only when the progress fragment is visible; otherwise the call does nothing.
     */
    public void hideProgerss() {
        if (progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * 解除绑定
     */
    public void postUnbind() {
        /*
         * 先显示加载框
         */
        showProgressDialog();
        // Only these two fields go into the signed string; the signature fields added later are
        // not part of it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("openid", openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The two fields are turned into an ordered string by SignUtils. The signed text is
        // "rawString=" + that string + "&nonce=" + a random 6-character string + "&timestamp=" +
        // TimeUtils.getStamp10(), hashed by HMACSHA1.encryptSHA1.
        String orderStrByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + orderStrByJson + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // The nonce, timestamp and rawString must be the exact values used in the signature so the
        // server can rebuild it.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", orderStrByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json = jsonObject.toString();

        // The session is sent in the token and ukey headers from AccountManager, and the JSON body
        // is posted as UTF-8 application/json.
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/cancelBind")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));

        RequestCall build = builder.build();
        // Neither callback touches views; each only sends a Message to mHandler.
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);

            }


            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);

            }

        });
    }


}
