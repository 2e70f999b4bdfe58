/*
 * Shows a confirmation dialog that can't be cancelled by back press or outside touch, whose two
 * buttons send an accept ("1") or refuse ("0") decision for the record id passed in its arguments.
 * Each button sets agree and calls postHttpAgreeContract, which builds a signed JSON body, shows a
 * progress dialog and posts it asynchronously. The network callbacks forward the outcome as a
 * Message to mHandler. On success mHandler passes the response to AppManager.checkJson, posts
 * MsgAgreeDialogDismiss on EventBus and closes; on error it shows a toast and closes. The close
 * icon dismisses without sending anything.
 */
package com.braritec.gdzf.view.user.dialog;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAgreeDialogDismiss;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreeDialog_hezu extends DialogFragment {

    TextView tvNO;

    TextView tvOk;

    EditText etNick;

    ImageView imageCancle;

    /**
     * Created once per dialog instance and reused; showProgress and hideProgress check isVisible,
     * so repeated calls don't stack copies.
     */
    ProgressDialog progressDialog = new ProgressDialog();

    /**
     * Set to "1" by the OK button or "0" by the refuse button just before each request; empty
     * until a button is tapped.
     */
    String agree = "";

    /**
     * Read from the "id" argument in onCreateView, which dereferences getArguments() without a
     * null check, so callers must supply a bundle.
     */
    String id = "";

    boolean requesting = false;

    Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this off, the dialog closes only through the close icon, the handler after a
        // request, or code.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the fragment to be shown as a dialog; otherwise getDialog() returns null here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_agree, container, false);
        tvNO = view.findViewById(R.id.tv_refuse_agree);
        tvOk = view.findViewById(R.id.tv_ok_agree);
        imageCancle = view.findViewById(R.id.image_cancle_agree);
        Bundle bundle = getArguments();
        id = bundle.getString("id");

        tvNO.setOnClickListener(v -> {
            agree = "0";
            postHttpAgreeContract();
        });

        tvOk.setOnClickListener(v -> {
            agree = "1";
            postHttpAgreeContract();
        });

        imageCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Signs and posts the current id and agree values with a new nonce and timestamp. Taps after
     * the first request has been sent do nothing.
     */
    public void postHttpAgreeContract() {
        if (requesting) {
            return;
        }
        requesting = true;
        showProgress();
        // The JSON is serialised with Gson and key-ordered by SignUtils. That ordered string is
        // both hashed and sent as rawString.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("agree", agree);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // A fresh nonce and timestamp on each call mean two requests with the same id and agree
        // still get different signatures.
        String rand = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // HMAC input has the form "rawString=<ordered json>&nonce=<6 random
        // chars>&timestamp=<stamp>".
        String signature = HMACSHA1.encryptSHA1("rawString=" + json + "&nonce=" + rand + "&timestamp=" + timestamp);

        // These keys are added after hashing, so the signature covers only the ordered id/agree
        // string plus nonce and timestamp.
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", rand);
            jsonObject.put("rawString", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();


        // The session token and ukey come from AccountManager. execute is asynchronous, and its
        // callbacks only package the result for mHandler.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/confirmContract")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // what 0 marks failure; no error detail is forwarded.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // what 1 marks a received response; the raw body travels in obj.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * A plain Handler() binds to the looper of the thread that builds this dialog. Both branches
     * hide progress and close the dialog, so it never stays open after a request ends.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    hideProgress();
                    ToastUtils.showToast(getContext(), "操作失败");
                    dismissAllowingStateLoss();
                    break;
                case 1:
                    // Every response reaching onResponse lands here, so the EventBus event is
                    // posted whatever checkJson makes of the body.
                    AppManager.checkJson(getContext(), message.obj.toString());
                    MsgAgreeDialogDismiss msgTotalRefresh = new MsgAgreeDialogDismiss();
                    EventBus.getDefault().post(msgTotalRefresh);
                    dismissAllowingStateLoss();
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * getActivity() is dereferenced, so the fragment must still be attached when a request starts.
     */
    private void showProgress() {
        if (progressDialog == null || !progressDialog.isVisible()) {
            progressDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }


    /**
     * A no-op once the progress dialog is gone, so it can follow any dismissal safely.
     */
    private void hideProgress() {
        if (progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
