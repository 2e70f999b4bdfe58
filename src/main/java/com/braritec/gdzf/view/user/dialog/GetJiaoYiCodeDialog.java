/*
 * Shows a bottom-anchored, non-cancelable dialog that asks the server to text a verification code
 * to the signed-in account's phone and then collects the digits the user types. Tapping the send
 * label marks it selected, posts a signed JSON request and starts an RxCountDown whose ticks
 * rewrite the label; on completion the selection is cleared so another send is allowed. The HTTP
 * callbacks pass results to mHandler, which shows a toast when the code is 1, and otherwise posts
 * a MessageCode_msg event and closes. When the code view reports a full entry, the code is posted
 * as a MessageJifenCodeBack event and the dialog closes.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jyn.vcview.VerificationCodeView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.RxCountDown;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCode_msg;
import com.braritec.gdzf.view.user.message.MessageJifenCodeBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class GetJiaoYiCodeDialog extends DialogFragment implements VerificationCodeView.OnCodeFinishListener {

    LinearLayout llOut;
    VerificationCodeView verificationCodeView;
    TextView tvPhone;
    TextView tvGetCode;
    /**
     * Holds the countdown subscriber from the latest send tap so that onDestroyView can stop it. A
     * new one replaces it on each accepted tap.
     */
    private Subscriber<Integer> subscriber;
    /**
     * Used only as the argument to RxCountDown.countdown, not as any HTTP timeout.
     */
    private static final int CONNECT_TIME_OUT = 60;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back press and outside touches do not close the dialog. It closes only through llOut,
        // onComplete, or a non-1 server response.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window settings made here shape the dialog: bottom gravity, zero decor padding, full
        // width and content height. The view returned by onCreateView is what DialogFragment
        // places into this dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_get_jiaoyi_code, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // 添加动画

        View view = inflater.inflate(R.layout.dialog_get_jiaoyi_code, container, false);
        verificationCodeView = (VerificationCodeView) view.findViewById(R.id.verificationcodeview);
        verificationCodeView.setOnCodeFinishListener(this);
        // Tapping the code boxes requests focus so that typed digits go into the code view.
        verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationCodeView.requestFocus();
            }
        });
        tvPhone = (TextView) view.findViewById(R.id.tv_phone_spread_jiaoyi);
        // The phone number is shown masked through AppManager.hidePhone, never in full.
        String phoneStr = AccountManager.INSTANCE.getPhone();
        String hidePhone = AppManager.hidePhone(phoneStr);
        tvPhone.setText(hidePhone);
        llOut = (LinearLayout) view.findViewById(R.id.ll_out_get_jiaoyi_code);
        // Tapping the outer area is the user's way to close without entering a code, because
        // cancel is disabled.
        llOut.setOnClickListener(view1 -> {
            dismissAllowingStateLoss();
        });
        tvGetCode = (TextView) view.findViewById(R.id.tv_get_code_jiaoyi);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state works as a busy flag. While a countdown runs, further taps
                // are ignored, so only one request and one countdown are active at a time.
                if (tvGetCode.isSelected()) {
                    return;
                }
                // The label is marked selected before the request is sent, so a fast double tap
                // cannot send twice.
                tvGetCode.setSelected(true);
                postGetCode();
                subscriber = new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        //如果倒数结束，设置按钮可以发送验证码，文字显示重新发送
                        tvGetCode.setSelected(false);
                        tvGetCode.setText("重新发送");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each countdown value is shown in the label; a value of 42 shows
                        // "重新发送(42)".
                        tvGetCode.setText("重新发送(" + integer + ")");
                    }
                };
                RxCountDown.INSTANCE.countdown(CONNECT_TIME_OUT)
                        .subscribe(subscriber);

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriber is null if send was never tapped. Unsubscribing stops later ticks from
        // writing to a destroyed TextView.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    @Override
    public void onComplete(View view, String content) {
        // The code view calls this once every box is filled. The typed string is passed on by
        // event, and the dialog closes itself, so the receiver does the verification.
        MessageJifenCodeBack messageJifenCodeBack = new MessageJifenCodeBack();
        messageJifenCodeBack.setStrCode(content);
        EventBus.getDefault().post(messageJifenCodeBack);
        dismissAllowingStateLoss();
    }

    @Override
    public void onTextChange(View view, String content) {
    }

    /**
     * Used by mHandler to map the response body onto BaseResult for its integer code.
     */
    Gson gson = new Gson();

    /**
     * The raw string is taken from the request object before any field is added, so the signature
     * covers that empty payload plus the nonce and timestamp. The signed text has the form
     * rawString=<sorted>&nonce=<6 chars>&timestamp=<10 digits>.
     */
    public void postGetCode() {
        JSONObject json = new JSONObject();
        String jsonObj = new Gson().toJson(json);
        String toAscStr = SignUtils.getAscOrderStringByJson(jsonObj);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signatureObj = "rawString=" + toAscStr + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signatureObj);
        try {
            // These fields are added after the signature is computed, so they are not part of the
            // signed text. The "signture" key is sent exactly as spelled.
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", toAscStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonBack = json.toString();

        // The request carries the account token and ukey headers along with fixed client headers.
        // Its outcome arrives only through the StringCallback below.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/sendPointCode")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app_cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonBack)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure sends what=0, which the handler ignores. The countdown
                        // keeps running and the user sees no message.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The raw body is passed as msg.obj, and the handler turns it back into a
                        // string with +"".
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. handleMessage therefore runs there and not on the HTTP thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    try {
                        // Both "code" and "msg" must be present. getString throws if either is
                        // missing, and the catch then skips all UI feedback.
                        JSONObject jsonObject = new JSONObject(msg.obj+"");
                        String codeStr = jsonObject.getString("code");
                        String msgStr = jsonObject.getString("msg");
                        BaseResult baseResult = gson.fromJson(msg.obj + "", BaseResult.class);
                        // The code is read as an int through BaseResult. For example,
                        // {"code":1,"msg":"ok"} shows the success toast, and {"code":0,"msg":"x"}
                        // posts "x" and closes.
                        final int code = baseResult.getCode();
                        if (code == 1) {//成功
                            // getContext() is null once the fragment is detached, so the toast is
                            // skipped when the reply arrives after the dialog has closed.
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // For any code other than 1, the server's msg text is handed to
                            // listeners, and the dialog closes. Its countdown subscriber is then
                            // stopped in onDestroyView.
                            MessageCode_msg messageCode_msg = new MessageCode_msg();
                            messageCode_msg.setStrMsg(msgStr);
                            EventBus.getDefault().post(messageCode_msg);
                            dismissAllowingStateLoss();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }


        }

    };
}
