/*
 * A non-cancelable dialog asking whether to update a contract named by the id and type arguments.
 * Update sends a signed POST to updateContract. Abandon posts MessageUpdateContract with update
 * false and closes. The HTTP callbacks pass the outcome to mHandler, which shows a toast; if
 * checkJson accepts the body, it closes the dialog, and if the code is also 1 it first posts
 * MessageUpdateContract with update true. After a network error, or a body checkJson rejects, the
 * dialog stays open so the user can retry or abandon.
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
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageUpdateContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateContractDialog extends DialogFragment {

    /**
     * Read from the arguments in onCreateView; together with type these are the only business
     * fields in the signed body.
     */
    String id = "";

    String type = "";

    TextView tvUpdate;

    TextView tvAbandon;

    /**
     * One instance per dialog; its isAdded state doubles as the in-flight flag checked by
     * postHttpUpdateContract.
     */
    ProgressDialog progressDialog = new ProgressDialog();

    Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps are ignored, so every exit goes through a button or the
        // handler.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_update_contract, container, false);

        tvUpdate = view.findViewById(R.id.tv_update);
        tvAbandon = view.findViewById(R.id.tv_abandon);

        Bundle bundle = getArguments();
        // getArguments() must not be null or this throws; a missing key stores null, which
        // org.json's put then leaves out of the body.
        id = bundle.getString("id");
        type = bundle.getString("type");

        tvAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abandon posts an explicit update false instead of only dismissing, so a
                // subscriber gets a result from either button.
                MessageUpdateContract messageUpdateContract = new MessageUpdateContract();
                messageUpdateContract.setUpdate(false);
                EventBus.getDefault().post(messageUpdateContract);
                dismissAllowingStateLoss();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps are filtered inside postHttpUpdateContract, not here.
                postHttpUpdateContract();
            }
        });

        return view;
    }


    public void postHttpUpdateContract() {

        // While the progress fragment is added a request is pending, so a second tap returns
        // without sending again; showProgress commits at once, so isAdded turns true before any
        // later tap.
        if (progressDialog.isAdded()) {
            return;
        }
        showProgress();


        //json字符串
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Computed before signature, timestamp, nonce and rawString are added, so the signature
        // covers only id and type.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        //生成随机字符
        String nonce = TextUtils.getRandString(6);

        //时间戳
        String timestamp = TimeUtils.getStamp10();

        //签名信息
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);


        try {
            // Added after signing and sent alongside it; the signature key is spelled "signture"
            // in the body.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String request = jsonObject.toString();

        PostStringBuilder builder;

        // The token is sent twice, as Authorization and as token, next to the ukey, both read from
        // AccountManager at send time.
        builder = OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/updateContract")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey());


        // The callbacks only forward: what 0 for any error, what 1 with the raw body in obj.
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


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When detached, the progress view is still hidden before returning so it does not
            // stay on screen; no toast or event follows.
            if (getContext() == null) {
                hideProgress();
                return;
            }
            switch (msg.what) {
                case 0://请求失败
                    // A network failure keeps this dialog open, so the user can tap update again
                    // once the progress view is gone.
                    Toast.makeText(getContext(), "更新失败请稍后再试", Toast.LENGTH_SHORT).show();
                    hideProgress();
                    break;
                case 1://请求成功
                    // If checkJson rejects the body, the dialog stays open and only the progress
                    // view is hidden.
                    if(AppManager.checkJson(getContext(),msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);

                        ToastUtils.showToast(getContext(), baseResult.getMsg());

                        // Only code 1 posts update true; any other code still shows the server
                        // message and closes the dialog without an event.
                        if(baseResult.getCode()==1){
                            MessageUpdateContract messageUpdateContract = new MessageUpdateContract();
                            messageUpdateContract.setUpdate(true);
                            EventBus.getDefault().post(messageUpdateContract);
                        }
                        dismissAllowingStateLoss();
                    }
                    // Runs after every response, accepted or not, so the progress view never
                    // outlives a reply.
                    hideProgress();
                    break;
            }
        }
    };

    private void showProgress() {
        if (progressDialog == null || !progressDialog.isAdded()) {
            // Shown through the activity's fragment manager with an empty tag, so it sits beside
            // this dialog rather than inside it.
            progressDialog.show(getActivity().getSupportFragmentManager(), "");
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void hideProgress() {
        // Dismisses only while visible, so a second call after the view has closed is a no-op.
        if (progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
