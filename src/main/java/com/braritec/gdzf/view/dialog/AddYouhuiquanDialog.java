/*
 * Bottom-sheet dialog that lists valid coupons and reports the one the user taps. The list comes
 * either from a ShopCouponResult passed in the arguments under "coupon" or, when that is absent
 * and the "id" argument is non-empty, from a signed POST to the getValidCouponList endpoint.
 * Network callbacks hand codes 0 (error) and 1 (response) to mHandler, which hides the progress
 * dialog. Tapping an item posts a MessageSelectCouponid with that coupon's id and cost on the
 * default EventBus and then dismisses the dialog.
 */
package com.braritec.gdzf.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog2;
import com.braritec.gdzf.customview.SyLinearLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.GoodYouhuiquanResult;
import com.braritec.gdzf.view.httpresult.ShopCouponResult;
import com.braritec.gdzf.view.user.adapter.GetShopQuanAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageSelectCouponid;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddYouhuiquanDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so a back press or an outside touch does not dismiss it; only the close
        // image and an item tap do.
        setCancelable(false);

    }

    GetShopQuanAdpter adpter;
    ProgressDialog2 progressDialog2 = new ProgressDialog2();
    /**
     * The same list instance is handed to the adapter, so it has to be changed in place with clear
     * and addAll rather than reassigned, or the adapter would not see the changes.
     */
    List<ShopCouponResult.DataBean.CouponBean.ValidBean> list = new ArrayList<>();
    String couponId = "";
    String id = "";
    Gson gson = new Gson();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the window shell: the ActionSheetDialogStyle theme, bottom gravity, zero decor
        // padding, full width and wrap-content height together give a full-width sheet anchored to
        // the bottom of the screen. DialogFragment later sets the view returned by onCreateView as
        // the dialog's content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_add_youhuiquan, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Color value 0 makes the window background transparent, and the animation style is
        // applied through the window attributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        View view = inflater.inflate(R.layout.fragment_dialog_add_youhuiquan, container, false);
        tvWu = view.findViewById(R.id.tv_wu_add_youhuiquan_dialog);
        imageClose = view.findViewById(R.id.image_close_add_youhuiquan_dailog);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        recyclerView = view.findViewById(R.id.recycle_add_youhuiquan_dialog);
        recyclerView.setLayoutManager(new SyLinearLayoutManager(getContext(), SyLinearLayoutManager.VERTICAL, false));
        Bundle bundle = getArguments();
        // Arguments are optional; with none, the list stays empty and no request is made.
        if (bundle != null) {

            shopCouponResult = (ShopCouponResult) bundle.getSerializable("coupon");
            id = bundle.getString("id");
            // A passed-in result takes priority, and the request runs only when that result is
            // absent and id is non-empty.
            if (shopCouponResult != null) {
                list.clear();
                // getData(), getCoupon() and getValid() must all return non-null on the passed
                // result, or this chain throws.
                list.addAll(shopCouponResult.getData().getCoupon().getValid());
                // Visibility is set only on this path; when the list comes from the request
                // instead, both views keep their layout defaults.
                if (list.size() == 0) {
                    tvWu.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tvWu.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(id)) {
                    postGetQuan();
                }
            }

        }

        // The adapter is created after the list is filled from the arguments, so it starts with
        // those items.
        adpter = new GetShopQuanAdpter(getContext(), list);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClick(new GetShopQuanAdpter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // position indexes the shared list, so it has to match the adapter's data; the
                // coupon's cost is sent along with its id.
                couponId = list.get(position).getId();
                MessageSelectCouponid messageSelectCouponid = new MessageSelectCouponid();
                messageSelectCouponid.setCouponid(couponId);
                messageSelectCouponid.setPrice(list.get(position).getCost());
                EventBus.getDefault().post(messageSelectCouponid);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    ShopCouponResult shopCouponResult;

    RecyclerView recyclerView;
    TextView tvWu;
    ImageView imageClose;

    /**
     * Adds the progress dialog as a child fragment under the tag "progress" only when it is not
     * already added, so overlapping calls do not add it twice.
     */
    public void showProgress() {
        if (progressDialog2 == null || !progressDialog2.isAdded()) {
            progressDialog2.show(getChildFragmentManager(), "progress");
        }
    }

    /**
     * Dismisses only when the progress dialog is added, so calling this after it is already hidden
     * does nothing.
     */
    public void hideProgress() {


        if (progressDialog2.isAdded()) {
            progressDialog2.dismissAllowingStateLoss();
        }
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * this fragment; the HTTP callbacks pass their results to it as Message codes.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                hideProgress();
                }
                break;
                case 1: {
                    // The body is parsed only when AppManager.checkJson returns true, and the
                    // progress dialog is hidden either way.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        gson.fromJson(msg.obj.toString(), GoodYouhuiquanResult.class).getCode();
                    }
                    hideProgress();

                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Signs and sends the id. The id-only JSON is reduced to rawString, joined with a 6-character
     * nonce and a 10-character timestamp as rawString=R&nonce=N&timestamp=T, and that string is
     * hashed into the signature. The signature, timestamp, nonce and rawString are added to the
     * same object only after signing, so they are not part of the signed text.
     */
    public void postGetQuan() {
        showProgress();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String josnstr = gson.toJson(jsObj);
        String rawString = SignUtils.getAscOrderStringByJson(josnstr);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(signString);

        try {
            jsObj.put("signture", sign);
            jsObj.put("timestamp", timestamp);
            jsObj.put("nonce", nonce);
            jsObj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String porstString = jsObj.toString();

        // The token and ukey headers are read from AccountManager when the request is built.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Orders/getValidCouponList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(porstString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error posts code 0 with no payload, and a response posts code 1 with
                        // the raw body as obj.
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
