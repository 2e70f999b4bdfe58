/*
 * A non-cancelable confirmation dialog that, when OK is tapped, sends a signed POST to the
 * cancelBind endpoint built from the type and openid in its arguments. On a response that
 * AppManager.checkJson accepts, it posts a MessageUnbindRefresh carrying that same type on
 * EventBus. onCreateView must run before postUnbind, because it copies the arguments into the type
 * and openid fields that the request body reads. The HTTP callbacks do no UI work themselves; they
 * hand a Message to mHandler, which hides the progress view, shows the server message and
 * dismisses the dialog. Cancel only dismisses.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageUnbindRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UnbindDialog extends DialogFragment {

    TextView tvNO;

    TextView tvOk;

    TextView tvContent;

    String httpNick = "";

    /**
     * Created with the dialog and reused for every request; showProgressDialog and hideProgerss
     * check its added and visible state instead of creating a new one.
     */
    ProgressDialog progressDialog = new ProgressDialog();

    Gson gson = new Gson();

    /**
     * Filled from the "type" argument, sent in the body and copied into the refresh event, so the
     * receiver gets the same value that was unbound.
     */
    String type = "";

    String openid = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps do not close it, so it ends only through the two buttons or
        // the handler after a response.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the default window background so the inflated layout alone sets the visible
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_unbind, container, false);

        tvNO = view.findViewById(R.id.tv_quit_no);
        tvOk = view.findViewById(R.id.tv_quit_ok);
        tvContent = view.findViewById(R.id.et_nick);

        // getArguments() must not be null or the next line throws; a missing key leaves the field
        // null, and org.json's put with a null value leaves that key out of the request body.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        openid = bundle.getString("openid");

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing and posts no event.
                dismissAllowingStateLoss();
            }
        });


        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls postUnbind, which sends a request whether or not one is already
                // pending.
                postUnbind();
            }
        });

        return view;
    }


    public void showProgressDialog() {
        // Shows the progress only if it is not already added, so repeated taps on OK do not
        // stack a second one.
        if (progressDialog == null || !progressDialog.isAdded()) {
            progressDialog.show(getFragmentManager(), "1");
            // Commits the show at once, so isAdded is already true when the next tap checks it.
            getFragmentManager().executePendingTransactions();
        }
    }

    public void hideProgerss() {
        // Dismisses only while visible, so a response after the progress view has closed is a
        // no-op.
        if (progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }


    public void postUnbind(){
        showProgressDialog();

        //json字符串
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
            jsonObject.put("openid",openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken before the signing fields are added, so the signature covers only
        // type and openid; the signed text has the form "rawString=<sorted>&nonce=<6 random
        // chars>&timestamp=<stamp>".
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        //生成随机字符
        String nonce = TextUtils.getRandString(6);

        //时间戳
        String timestamp = TimeUtils.getStamp10();

        //签名信息
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);

        // Added after signing, so these keys are absent from rawString; the signature key is sent
        // spelled "signture".
        try {
            jsonObject.put("signture",signature);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String request = jsonObject.toString();

        PostStringBuilder builder;

        // The session token and ukey from AccountManager are read when the request is built, not
        // when the dialog opens.
        builder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/cancelBind")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());


        // The callbacks only wrap the outcome for mHandler: what 0 for any error, what 1 with the
        // raw response body in obj.
        builder.content(request).mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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


    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the dialog, and
     * handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null context means the fragment is detached; the message is dropped without
            // touching the progress view.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 0://失败
                    hideProgerss();
                    break;
                case 1://成功
                    // Only a body that checkJson accepts gets a toast and the refresh event;
                    // either way the dialog closes once any response arrives.
                    if(AppManager.checkJson(getContext(),msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);

                        Toast.makeText(getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT).show();

                        MessageUnbindRefresh messageUnbindRefresh = new MessageUnbindRefresh();
                        messageUnbindRefresh.setType(type);
                        EventBus.getDefault().post(messageUnbindRefresh);
                    }

                    // Dismissed before the progress view is hidden; both use state-loss-tolerant
                    // dismissal.
                    dismissAllowingStateLoss();
                    hideProgerss();
                    break;


            }
        }
    };
}
