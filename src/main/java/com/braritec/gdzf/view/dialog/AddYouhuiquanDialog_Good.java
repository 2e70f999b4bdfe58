/*
 * Bottom-sheet dialog that lists coupons the user already holds and coupons that can still be
 * claimed, and claims one on tap. onCreateView sends a signed request for the list when the "id"
 * argument is non-empty; the response fills the shared list with held items first, marked as held,
 * then the claimable ones. Tapping an item that is not yet held stores its id in couponId and
 * sends a second signed request to the getCoupon endpoint. Callbacks reach mHandler as codes 0 and
 * 1 for the list request and 2 and 3 for the claim; a successful claim marks the item held and
 * posts a MessageSelectCouponid, and the dialog stays open.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog2;
import com.braritec.gdzf.customview.SyLinearLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.GoodYouhuiquanResult;
import com.braritec.gdzf.view.httpresult.ShopCouponResult;
import com.braritec.gdzf.view.user.adapter.GetGoodQuanAdpter;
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

public class AddYouhuiquanDialog_Good extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so a back press or an outside touch leaves it open; only the close image
        // dismisses it.
        setCancelable(false);

    }

    GetGoodQuanAdpter adpter;
    ProgressDialog2 progressDialog2 = new ProgressDialog2();
    /**
     * Shared with the adapter by reference; the handler appends to it and then calls
     * notifyDataSetChanged.
     */
    List<GoodYouhuiquanResult.DataBean.QuanBean> list = new ArrayList<>();
    /**
     * Set on tap just before postGetQuan, then read again when the claim response arrives to find
     * the entries to mark as held.
     */
    String couponId = "";
    String id = "";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom gravity, zero decor padding, full width and wrap-content height under the
        // ActionSheetDialogStyle theme give a full-width sheet anchored to the bottom of the
        // screen.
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
        // Cleared on every view creation, so a recreated view does not keep earlier items; with no
        // arguments or an empty id, nothing is requested and the list stays empty.
        list.clear();
        if (bundle != null) {
            id = bundle.getString("id");
            if (!TextUtils.isEmpty(id)) {
                postGetQuanList();
            }
        }

        // The adapter starts out empty and gets its items only when the handler appends to the
        // list and calls notifyDataSetChanged.
        adpter = new GetGoodQuanAdpter(getContext(), list);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClick(new GetGoodQuanAdpter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Held items ignore taps, so a claim request starts only for an item whose had
                // flag is false. Repeated taps on the same unheld item before its response arrives
                // each send a separate request.
                if (!list.get(position).isHad()) {
                    couponId = list.get(position).getId();
                    postGetQuan();
                }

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
     * already added, so overlapping requests do not add it twice.
     */
    public void showProgress() {
        if (progressDialog2 == null || !progressDialog2.isAdded()) {
            progressDialog2.show(getChildFragmentManager(), "progress");
        }
    }

    /**
     * Dismisses only when the progress dialog is added, so an error arriving after it was hidden
     * does nothing.
     */
    public void hideProgress() {


        if (progressDialog2.isAdded()) {
            progressDialog2.dismissAllowingStateLoss();
        }
    }

    Gson gson = new Gson();
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * this fragment. Codes 0 and 2 only hide the progress dialog, 1 fills the list, and 3 applies
     * a claim result.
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
                    // The body is parsed only when AppManager.checkJson returns true; once parsed,
                    // the adapter is refreshed even when the code is not 1.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        GoodYouhuiquanResult goodYouhuiquanResult = gson.fromJson(msg.obj.toString(), GoodYouhuiquanResult.class);
                        if (goodYouhuiquanResult.getCode() == 1) {
                            list.addAll(goodYouhuiquanResult.getData().getHad());
                            // This loop runs before to_have is appended, so it flags every item in
                            // the list at that moment. For example, 2 held and 3 claimable items
                            // give indices 0 and 1 marked held, while indices 2 to 4 keep the flag
                            // they were parsed with.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setHad(true);
                            }
                            list.addAll(goodYouhuiquanResult.getData().getTo_have());
                        }
                        adpter.notifyDataSetChanged();
                    }

                    hideProgress();
                }
                break;
                case 2: {
                    hideProgress();
                }
                break;
                case 3: {
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        // getContext() returns null once the fragment is detached, so the toast is
                        // skipped then; otherwise the server message is shown whether or not the
                        // claim succeeded.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        if (baseResult.getCode() == 1) {
                            // Every entry whose id equals couponId is marked held, so that item
                            // ignores any later taps.
                            for (int i = 0; i < list.size(); i++) {
                                if (couponId.equals(list.get(i).getId())) {
                                    list.get(i).setHad(true);
                                }
                            }
                            adpter.notifyDataSetChanged();
                            // Only the coupon id is set on this event, with no price, and the
                            // dialog is not dismissed afterwards.
                            MessageSelectCouponid  messageSelectCouponid = new MessageSelectCouponid();
                            messageSelectCouponid.setCouponid(couponId);
                            EventBus.getDefault().post(messageSelectCouponid);
                        }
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
     * Signs the list request. The id-only JSON is reduced to rawString, joined with a 6-character
     * nonce and a 10-character timestamp as rawString=R&nonce=N&timestamp=T, and hashed into the
     * signature. The four signing fields are added to the same object only after signing, so they
     * are not part of the signed text.
     */
    public void postGetQuanList() {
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

    /**
     * Runs the same signing steps with couponId in place of the list id and posts to getCoupon;
     * the results come back as codes 2 and 3.
     */
    public void postGetQuan() {
        showProgress();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", couponId);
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

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Orders/getCoupon")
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
                        // An error posts code 2, which only hides the progress dialog; a response
                        // posts code 3 with the raw body.
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

}
