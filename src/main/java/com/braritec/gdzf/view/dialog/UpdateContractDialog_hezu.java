/*
 * A non-cancelable dialog that asks whether to update the contract given by the "id" and "type"
 * arguments. Abandon posts MsgUpdateContract with update false and closes. Update posts a signed
 * JSON request, unless a progress fragment is already added. Network callbacks reach mHandler on
 * the main thread. A response accepted by AppManager.checkJson shows its message and closes the
 * dialog; only result code 1 posts MsgUpdateContract with update true. Network errors show a
 * failure toast and keep the dialog open.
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
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgUpdateContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateContractDialog_hezu extends DialogFragment {


    TextView tvAbandon;
    TextView tvUpdate ;


    /**
     * Both come from the arguments in onCreateView and make up the whole signed payload.
     */
    String id = "";
    String type = "";



    /**
     * Its isAdded state guards postHttpUpdateContract against starting a second request while one
     * is running.
     */
    ProgressDialog progressDialog = new ProgressDialog();
    Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps do nothing; the user must pick abandon or update.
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
        // The no-title feature is requested before super because super sets the dialog's content
        // view, after which requestFeature fails.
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
        View view = inflater.inflate(R.layout.dialog_update_contract, container, false);
        tvUpdate = (TextView) view.findViewById(R.id.tv_update);
        tvAbandon = (TextView) view.findViewById(R.id.tv_abandon);

        // An arguments bundle is required, or getString throws. A missing "id" or "type" gives
        // null, and JSONObject.put with null omits that field.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        type = bundle.getString("type");


        tvAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners get update false so they know the user declined without contacting the
                // server.
                MsgUpdateContract msgUpdateContract = new MsgUpdateContract();
                msgUpdateContract.setUpdate(false);
                EventBus.getDefault().post(msgUpdateContract);
                dismissAllowingStateLoss();

            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a request is pending return early in postHttpUpdateContract.
                postHttpUpdateContract();

            }
        });

        return view;
    }


    /**
     *
     * 提交更新
     */
    public void postHttpUpdateContract() {
        /*
         * 先显示加载框
         */
        if (progressDialog.isAdded()) {
            // The progress fragment stays added from showProgress until hideProgress, so this
            // blocks duplicate submissions during a request.
            return;
        }
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signed text is "rawString=" + the ordered string of id and type + "&nonce=" + a
        // random 6-character string + "&timestamp=" + TimeUtils.getStamp10(); signture, timestamp,
        // nonce and rawString are then added so the server can check it.
        String orderStrByJson = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + orderStrByJson + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", orderStrByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json = jsonObject.toString();

        // The same token from AccountManager is sent both as Authorization and as the token
        // header, with ukey beside it.
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/updateContract")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));

        RequestCall build = builder.build();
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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A detached fragment cannot show toasts or dismiss, so the message is dropped after
            // hiding the progress.
            if (getContext() == null) {
                hideProgress();
                return;
            }

            switch (msg.what) {
                case 0:
                    // The dialog stays open after the toast so the user can retry or abandon.
                    Toast.makeText(getContext(), "更新失败请稍后再试", Toast.LENGTH_SHORT).show();

                    hideProgress();

                    break;

                case 1:


                    // If checkJson rejects the response, only the progress is hidden and the
                    // dialog stays open.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);

                        ToastUtils.showToast(getContext(), baseResult.getMsg());
                        // Only code 1 counts as success. Any other accepted code still toasts the
                        // server message and closes the dialog, but posts no event.
                        if (baseResult.getCode() == 1){
                            MsgUpdateContract msgUpdateContract = new MsgUpdateContract();
                            msgUpdateContract.setUpdate(true);
                            EventBus.getDefault().post(msgUpdateContract);
                        }


                        dismissAllowingStateLoss();

                    }

                    // Runs on every path through case 1, which clears the isAdded guard for the
                    // next tap.
                    hideProgress();
                    break;

            }
        }
    };

    private void showProgress() {
        if (progressDialog == null || !progressDialog.isAdded()) {
            // Shown on the activity's support fragment manager, and pending transactions are run
            // at once so isAdded is true before the request starts.
            progressDialog.show(getActivity().getSupportFragmentManager(), "");
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void hideProgress() {
        // Dismisses only when the progress fragment is visible.
        if (progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
