/*
 * Shows a dialog for editing the number and unit price of the order whose id comes in the
 * arguments, and sends the change to the server's editOrder endpoint. onCreateView reads the
 * arguments, pre-fills both fields and picks the title and hints from isBuy. A text watcher keeps
 * the price field copied into the price variable, which the OK button and the request both read.
 * On OK, postChangeGuadan shows a progress dialog, builds and signs a JSON body and posts it. The
 * network callbacks hand their outcome to mHandler, which hides the progress and, on a successful
 * result, posts MessageGuadanRefresh on EventBus and closes the dialog.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog;
import com.braritec.gdzf.customview.ScreenUtil;
import com.braritec.gdzf.model.result.BaseResult;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageGuadanRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeJiaoYiDialog extends DialogFragment {
    TextView tvNO;
    TextView tvOk;
    TextView tvTitle;
    /**
     * Stays true when no arguments are given, so the dialog then uses the first set of title and
     * hints.
     */
    Boolean isBuy = true;
    EditText etNum;
    EditText etPrice;
    String id;
    ProgressDialog progressDialog = new ProgressDialog();
    Gson gson = new Gson();
    long num = 0;
    /**
     * Holds the unit price last parsed from the price field. The watcher writes it and the OK
     * check and postChangeGuadan read it, so it is 0 while the field is empty.
     */
    double price = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, because that call sets the
        // dialog's content view and a window feature cannot be requested once content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window fills the width and takes the full screen height from ScreenUtil; the
        // transparent background means only the inflated layout is drawn.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        // Dims whatever lies behind the dialog to 40 percent.
        wl.dimAmount = 0.4f;
        getDialog().getWindow().setAttributes(wl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_change_jiaoyi, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_change);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_change);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_change);
        etNum = (EditText) view.findViewById(R.id.et_num_change);
        etPrice = (EditText) view.findViewById(R.id.et_price_change);
        etNum.setText("");
        etPrice.setText("");
        // Expected keys are isBuy, id, num and price, with num and price passed as strings.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            isBuy = bundle.getBoolean("isBuy");
            id = bundle.getString("id");
            final String temp = bundle.getString("num");
            final String temp2 = bundle.getString("price");
            if (!TextUtils.isEmpty(temp)) {
                // The num argument must be integer text, because Integer.parseInt throws on
                // anything else, including decimals such as "2.5".
                num = Integer.parseInt(temp);
                // The text is set through post, so it runs after this method returns, and the
                // cursor is placed at the end of the text.
                etNum.post(new Runnable() {
                    @Override
                    public void run() {
                        etNum.setText(temp);
                        etNum.setSelection(temp.length());
                    }
                });

            }
            if (!TextUtils.isEmpty(temp2)) {
                price = Double.parseDouble(temp2);
                // This runnable runs after the watcher below is attached, so filling the field
                // fires the watcher, which parses the same text into price again.
                etPrice.post(new Runnable() {
                    @Override
                    public void run() {
                        etPrice.setText(temp2);
                        etPrice.setSelection(temp2.length());
                    }
                });

            }
        }
        if (isBuy) {
            tvTitle.setText("修改果冻购买信息");
            etNum.setHint("请输入购买个数");
            etPrice.setHint("请输入购买单价");
        } else {
            tvTitle.setText("修改果冻出售信息");
            etNum.setHint("请输入出售个数");
            etPrice.setHint("请输入出售单价");
        }
        // Keeps price in step with the field. Clearing the field sets price to 0 and returns
        // early.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (TextUtils.isEmpty(s.toString())) {
                    price = 0;
                    return;
                }
                // Text starting with '.' gets a leading "0". That setText runs this watcher again
                // on the new text, and both passes set the same price.
                if (s.toString().charAt(0) == '.') {
                    temp = "0" + temp;
                    etPrice.setText(temp);
                    // The cursor goes to index 2, just after "0.", so ".5" becomes "0.5" with the
                    // cursor before the 5.
                    etPrice.setSelection("0.".length());
                }
                // A trailing '.' is completed with "0" before parsing, so "3." gives 3.0.
                if (temp.charAt(temp.length() - 1) == '.') {
                    price = Double.parseDouble(temp + "0");
                } else {
                    price = Double.parseDouble(temp);
                }
            }
        });
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only checks that the field has text. The number is sent as the trimmed text
                // and is never parsed in this class.
                if (TextUtils.isEmpty(etNum.getText().toString().trim())) {
                    ToastUtils.showToast(getContext(), "请输入个数");
                    return;
                }
                // Rejects any price under 0.01, including the 0 left by an empty price field, so
                // 0.009 is refused and 0.01 passes.
                if (price < 0.01) {
                    Toast.makeText(getContext(), "单价不能低于0.01", Toast.LENGTH_SHORT).show();
                    return;
                }
                postChangeGuadan();
            }
        });
        return view;
    }

    /**
     * what 0 marks a failed request and what 1 carries the response body in obj. Both paths end by
     * hiding the progress.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // checkJson decides whether the body is usable. Only a parsed code of 1
                    // refreshes and closes; any other code leaves the dialog open for another try.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {

                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            MessageGuadanRefresh refresh = new MessageGuadanRefresh();
                            EventBus.getDefault().post(refresh);
                            dismissAllowingStateLoss();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Sends id, number and price to editOrder along with a signature. The OK button calls it only
     * after its checks pass.
     */
    public void postChangeGuadan() {
        showProgress();
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("number", etNum.getText().toString().trim());
            obj.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken before the signing fields are added, so it reflects only id, number
        // and price.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(obj));
        // The nonce is six random characters. It and the timestamp enter the signed text and are
        // also sent in the body.
        String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text joins rawString, nonce and timestamp in this order. The same nonce and
        // timestamp are then sent in the body.
        String signString = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            // Each part of signString is sent next to the signature, and token and ukey from
            // AccountManager go in the headers.
            obj.put("signture", signture);
            obj.put("timestamp", timestamp);
            obj.put("nonce", random);
            obj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String kk = obj.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/editOrder")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(kk)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks only post to mHandler; all handling of the result happens
                        // there.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    private void showProgress() {
        // Shows the progress only if it is not already added, so overlapping calls do not stack
        // a second one.
        if (progressDialog == null || !progressDialog.isAdded()) {
            progressDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    private void hideProgress() {
        // Dismisses only while the progress is visible, so a second hide, or one where the
        // progress never showed, does nothing.
        if (progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
