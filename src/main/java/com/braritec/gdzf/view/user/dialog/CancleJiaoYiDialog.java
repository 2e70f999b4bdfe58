/*
 * Asks the user to confirm cancelling the item whose "id" arrives in the arguments, in a
 * full-height dimmed dialog. Confirming posts a MessageCancleGuandan carrying that id on EventBus
 * and closes, so the cancellation itself is left to that event's subscribers. The other button
 * just closes. The class also has a signed confirmContract request path: postHttpAgreeContract
 * sends id and agree with a nonce, timestamp and HMAC signature. mHandler then turns the
 * asynchronous outcome into a toast or an EventBus MsgAgreeDialogDismiss before closing.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCancleGuandan;
import com.braritec.gdzf.view.user.message.MsgAgreeDialogDismiss;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CancleJiaoYiDialog extends DialogFragment {

    TextView tvNO;

    TextView tvOk;

    EditText etNick;

    ImageView imageCancle;

    /**
     * Created once per instance and reused; showProgress and hideProgress check isVisible before
     * acting.
     */
    ProgressDialog progressDialog = new ProgressDialog();

    /**
     * Nothing in this class assigns agree, so postHttpAgreeContract sends it empty unless it is
     * set from elsewhere in the package.
     */
    String agree = "";

    /**
     * Stays empty when no bundle is supplied. It becomes null when a bundle lacks the "id" key,
     * and the confirm event then carries that value.
     */
    String id = "";

    Gson gson = new Gson();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must precede super.onActivityCreated; a window feature can't be requested once content
        // has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // With alpha 0, 0x00000000 is fully transparent, the same value as Color.TRANSPARENT.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Full-width, full-screen-height window, dimmed behind at 0.4.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.dimAmount = 0.4f;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_cancle_jiaoyi, container, false);
        tvNO = view.findViewById(R.id.tv_cancle_jiaoyi);
        tvOk = view.findViewById(R.id.tv_ok_jiaoyi);

        Bundle bundle = getArguments();
        if(bundle!=null){
            id = bundle.getString("id");
        }

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Hands the id off through EventBus and closes at once. No network call or progress dialog
        // happens on this path.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCancleGuandan message=new MessageCancleGuandan();
                message.setId(id);
                EventBus.getDefault().post(message);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    /**
     * id and agree are key-ordered by SignUtils, hashed with a fresh 6-character nonce and
     * timestamp, then posted to confirmContract together with those signing fields. Each call
     * sends a new request and shows progress if it isn't already visible.
     */
    public void postHttpAgreeContract() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("agree", agree);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String rand = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // HMAC input has the form "rawString=<ordered json>&nonce=<6 random
        // chars>&timestamp=<stamp>". The signing fields are added to the body after hashing.
        String signature = HMACSHA1.encryptSHA1("rawString=" + json + "&nonce=" + rand + "&timestamp=" + timestamp);

        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", rand);
            jsonObject.put("rawString", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();


        // Headers carry the session token and ukey from AccountManager. The callbacks below only
        // forward the result to mHandler.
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
                        // what 0 signals a failed request; no error detail travels with it.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // what 1 carries the raw response body in obj.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Bound to the looper of the thread that builds this dialog. Both branches hide progress and
     * dismiss, so the dialog closes however the request ends.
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
                    // Any response reaching onResponse takes this branch, so MsgAgreeDialogDismiss
                    // is posted regardless of what checkJson finds in the body.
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
     * Shows on the activity's support fragment manager with an empty tag, so the fragment must
     * still be attached.
     */
    private void showProgress() {
        if (progressDialog == null || !progressDialog.isVisible()) {
            progressDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }


    /**
     * Safe to call when already hidden, because it dismisses only while visible.
     */
    private void hideProgress() {
        if (progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
