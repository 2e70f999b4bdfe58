/*
 * Lets the user apply for a refund, or a refund with return, on the items of one order, and posts
 * the request to the Api/Orders/applyAfterService endpoint. onCreate reads kind, status and the
 * item list from the Intent, sets the labels, maps status to the request type, then registers for
 * EventBus events that carry the chosen reason and receipt status. The submit button checks the
 * input for the current status, collects the selected item ids and calls postHttpRefund, which
 * signs the JSON body and sends it with OkHttpUtils. Network callbacks go through mHandler, which
 * on result code 1 posts MessageRefreshOrderList and closes the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.dialog.GoodStatusDialog;
import com.braritec.gdzf.view.dialog.RefundReasonDialog;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.OrderListResult;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.adapter.RefundGoodAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageGoodReceiveStatus;
import com.braritec.gdzf.view.user.message.MessageRefreshOrderList;
import com.braritec.gdzf.view.user.message.MessageRefundReasonSelect;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity {
    ImageView imageBack;
    LinearLayout llRefundReason, llGoodStatus;
    TextView tvReason, tvGoodStatus, tvSelectAll, tvTitle, tvTitle1, tvTitle2, tvOk;
    EditText etReason;
    /**
     * Both dialogs are created once with the activity and reused; each show replaces their
     * arguments with the text currently displayed.
     */
    RefundReasonDialog refundReasonDialog = new RefundReasonDialog();
    GoodStatusDialog goodStatusDialog = new GoodStatusDialog();
    RecyclerView recycleImage;
    //图片上传
    GridImageAdapter adapter;
    /**
     * Static, so every instance of this activity shares one list; it feeds the image grid, and the
     * picker preselects its items.
     */
    public static List<LocalMedia> selectList = new ArrayList<>();
    RecyclerView recycleGood;
    RefundGoodAdpter refundGoodAdpter;
    String kind = "";
    String status = "";
    //总的申请类型
    String type = "";
    String order_num = "";
    String order_ids = "";
    String reason = "";
    String delivery_num = "";
    /**
     * Only goodStatus writes this, so it stays empty until the user picks a receipt state; submit
     * rejects an empty value when status is "3".
     */
    String confirm_recieve = "";
    /**
     * Handed to RefundGoodAdpter; only status "4" sets it true, and only then is the select-all
     * control shown.
     */
    boolean canSelect = false;
    /**
     * Starts empty so that the adapter built in initView has data; onCreate then replaces it with
     * the list from the Intent.
     */
    List<OrderListResult.DataBean.ResultBean.ChildItemBean> list = new ArrayList<>();
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initView();
        //根据申请kind退款1 退货退款2
        //status 订单状态
        Intent intent = getIntent();
        // kind only changes the four labels below; any value other than "1" or "2" keeps the texts
        // from the layout.
        kind = intent.getStringExtra("kind");
        status = intent.getStringExtra("status");
        if (kind.equals("1")) {
            tvTitle.setText("申请退款");
            tvTitle1.setText("退款商品");
            tvTitle2.setText("退款原因");
            tvOk.setText("确认退款");
        } else if (kind.equals("2")) {
            tvTitle.setText("申请退款退货");
            tvTitle1.setText("退款退货商品");
            tvTitle2.setText("退款退货原因");
            tvOk.setText("确认退款退货");
        }
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("2")) {
                type = "1";
                canSelect = false;
                tvSelectAll.setVisibility(View.GONE);
            } else if (status.equals("3")) {
                type = "2";
                // The receipt-status row appears only for status "3", the one case where submit
                // requires confirm_recieve.
                llGoodStatus.setVisibility(View.VISIBLE);
                canSelect = false;
                tvSelectAll.setVisibility(View.GONE);
            } else if (status.equals("4")) {
                type = "3";
                canSelect = true;
                tvSelectAll.setVisibility(View.VISIBLE);
            }
        }
        // order_num and delivery_num come from the first item, so every item in the list is sent
        // under that single order_num.
        list = (List<OrderListResult.DataBean.ResultBean.ChildItemBean>) intent.getSerializableExtra("list");
        order_num = list.get(0).getOrder_num();
        delivery_num = list.get(0).getDelivery_num();
        // This adapter replaces the placeholder set in initView, now holding the real list and the
        // canSelect flag.
        refundGoodAdpter = new RefundGoodAdpter(RefundActivity.this, list, canSelect);
        recycleGood.setAdapter(refundGoodAdpter);
        refundGoodAdpter.setOnSelectClickListener(new RefundGoodAdpter.OnSelectClickListener() {
            @Override
            public void onSelectClick(int position) {
                // Toggles the tapped item, redraws the list, then updates the select-all control
                // so it shows as selected only when every item is selected.
                if (list.get(position).isSelect()) {
                    //已经是选中的
                    list.get(position).setSelect(false);
                } else {
                    list.get(position).setSelect(true);
                }
                refundGoodAdpter.notifyDataSetChanged();
                if (isSelectAll()) {
                    tvSelectAll.setSelected(true);
                } else {
                    tvSelectAll.setSelected(false);
                }
            }
        });

        // With no items, isSelectAll would report true, so the select-all control is hidden
        // instead.
        if (list.size() == 0) {
            tvSelectAll.setVisibility(View.GONE);
        }

        llGoodStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodStatusDialog != null) {
                    // The dialog receives the currently shown receipt text under the key
                    // "content"; the choice comes back through the goodStatus subscriber.
                    Bundle bd = new Bundle();
                    bd.putString("content", tvGoodStatus.getText().toString());
                    goodStatusDialog.setArguments(bd);
                    goodStatusDialog.show(getSupportFragmentManager(), "status");
                }
            }
        });
        // Registration comes after the views exist, because both subscribers write into tvReason
        // and tvGoodStatus.
        EventBus.getDefault().register(this);
    }

    public void initView() {
        imageBack = findViewById(R.id.image_back_refund);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSelectAll = findViewById(R.id.tv_select_all_refund);
        // If every item is already selected, one tap clears them all; otherwise one tap selects
        // them all, including items that were unselected.
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectAll()) {
                    //全选了
                    setSelectFalse();
                    tvSelectAll.setSelected(false);
                } else {
                    setSelectTrue();
                    tvSelectAll.setSelected(true);
                }
                refundGoodAdpter.notifyDataSetChanged();
            }
        });
        tvReason = findViewById(R.id.tv_refund_reason_refund);
        llRefundReason = findViewById(R.id.ll_refund_reason_refund);
        llGoodStatus = findViewById(R.id.ll_good_status_refund);
        tvGoodStatus = findViewById(R.id.tv_good_status_refund);
        recycleGood = findViewById(R.id.recycle_goods_refund);
        recycleGood.setLayoutManager(new LinearLayoutManager(RefundActivity.this));
        recycleGood.setNestedScrollingEnabled(false);
        // Placeholder adapter over the still-empty list; onCreate installs the real one after
        // reading the Intent.
        refundGoodAdpter = new RefundGoodAdpter(RefundActivity.this, list, canSelect);
        recycleGood.setAdapter(refundGoodAdpter);
        llRefundReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refundReasonDialog != null) {
                    Bundle bd = new Bundle();
                    bd.putString("content", tvReason.getText().toString());
                    refundReasonDialog.setArguments(bd);
                    refundReasonDialog.show(getSupportFragmentManager(), "reason");
                }
            }
        });
        tvTitle = findViewById(R.id.tv_title_refund);
        tvTitle1 = findViewById(R.id.tv_title1_refund);
        tvTitle2 = findViewById(R.id.tv_title2_refund);
        tvOk = findViewById(R.id.tv_ok_refund);
        etReason = findViewById(R.id.et_reason_refund);
        recycleImage = findViewById(R.id.recycle_upload_image_refund);
        recycleImage.setNestedScrollingEnabled(false);
        // The upload grid uses four columns, matching the picker's imageSpanCount of 4.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recycleImage.setLayoutManager(manager);
        recycleImage.setNestedScrollingEnabled(false);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // Nine images at most; onAddPicClick asks the picker only for the slots that are still
        // free under the same limit.
        adapter.setSelectMax(9);
        recycleImage.setAdapter(adapter);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on each press so repeated taps do not append ids to a previous attempt.
                order_ids = "";
                reason = tvReason.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(RefundActivity.this, "请选择原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A typed note is appended to the chosen reason with a comma; for example, reason
                // "A" and note "B" give "A,B".
                if (!TextUtils.isEmpty(etReason.getText().toString())) {
                    reason = tvReason.getText().toString() + "," + etReason.getText().toString();
                }
                //要退货的商品
                if (status.equals("4")) {
                    int cunt = list.size();
                    for (int i = 0; i < cunt; i++) {
                        if (list.get(i).isSelect()) {
                            order_ids = order_ids + "," + list.get(i).getId();
                        }
                    }
                }
                // drop the leading comma
                int lenth = order_ids.length();
                // Each id is added with a comma before it, so the first character is skipped when
                // it is a comma; ",12,15" becomes "12,15".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < lenth; i++) {
                    char a = order_ids.charAt(i);
                    if (i == 0 && a == ',') {
                        ;
                    } else {
                        sb.append(a);
                    }
                }
                order_ids = sb.toString();
                // Status "2" needs nothing beyond the reason, status "3" needs a receipt state,
                // and status "4" needs at least one selected item.
                if (status.equals("2")) {
                    ;
                } else if (status.equals("3")) {
                    if (TextUtils.isEmpty(confirm_recieve)) {
                        Toast.makeText(RefundActivity.this, "请选择收货状态", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (status.equals("4")) {
                    if (TextUtils.isEmpty(order_ids)) {
                        Toast.makeText(RefundActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                postHttpRefund();
            }
        });
    }

    /**
     * 图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            int size = selectList.size();
            // Remaining slots are requested; with 3 images already chosen, the picker allows 6
            // more.
            int optm = 9 - size;
            takePic(optm);
        }
    };

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    public boolean isSelectAll() {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (!list.get(i).isSelect()) {
                //未选中
                return false;
            }
        }
        return true;
    }

    public void setSelectTrue() {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            list.get(i).setSelect(true);
        }
    }

    public void setSelectFalse() {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            list.get(i).setSelect(false);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    Toast.makeText(RefundActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // The response body is parsed as BaseResult, and its msg is shown whatever the
                    // code.
                    BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(RefundActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    // Only code 1 counts as success: the order list is told to refresh and this
                    // screen closes; on any code the progress indicator is hidden.
                    if (result.getCode() == 1) {
                        MessageRefreshOrderList message1 = new MessageRefreshOrderList();
                        EventBus.getDefault().post(message1);
                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectReason(MessageRefundReasonSelect message) {
        message.getId();
        String content = message.getContent();
        tvReason.setText(content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodStatus(MessageGoodReceiveStatus message) {
        // "0" and "1" set the matching label; any other value is still stored but leaves the label
        // unchanged.
        confirm_recieve = message.getConfirm_recieve();
        if (confirm_recieve.equals("0")) {
            tvGoodStatus.setText("未收到货");
        }
        if (confirm_recieve.equals("1")) {
            tvGoodStatus.setText("已收到货");
        }
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 118 is the request code that takePic uses; the picker result replaces selectList
                // and the grid's list wholesale, so it includes the preselected images.
                case 118:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> pathList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        pathList.add(localMedia.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 119:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> pathList1 = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        pathList1.add(localMedia.getPath());
                    }
                    long duration = selectList.get(0).getDuration();
                    if (duration > 20000L) {
                        Toast.makeText(RefundActivity.this, "上传视频不能大约20秒", Toast.LENGTH_SHORT).show();
                        selectList.clear();
                        return;
                    }
                    break;
            }
        }
    }

    public void takePic(int size) {
        // Opens the image-only gallery for between 1 and size images, with camera and compression
        // enabled, preselecting the current selectList; results arrive in onActivityResult with
        // code 118.
        PictureSelector.create(RefundActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_num_style)
                .maxSelectNum(size)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(4, 3)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(selectList)
                .isDragFrame(true)
                .minimumCompressSize(100)
                .forResult(118);
    }

    public void postHttpRefund() {
        showProgress();
        // A failing put is only printed, so the request still goes out with the fields added
        // before the failure.
        JSONObject object = new JSONObject();
        try {
            object.put("order_num", order_num);
            object.put("type", type);
            object.put("reason", reason);
            if (!TextUtils.isEmpty(delivery_num)) {
                object.put("delivery_num", delivery_num);
            }
            if (!TextUtils.isEmpty(confirm_recieve)) {
                object.put("confirm_recieve", confirm_recieve);
            }
            if (!TextUtils.isEmpty(order_ids)) {
                object.put("order_ids", order_ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gs = new Gson();
        // raw is taken before signture, timestamp, nonce and rawString are added, so the signature
        // covers only the business fields.
        String raw = SignUtils.getAscOrderStringByJson(gs.toJson(object));
        // A fresh 6-character nonce and a timestamp from TimeUtils.getStamp10 are generated per
        // request and sent alongside the signature.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        //进行加密
        String sign = "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        sign = HMACSHA1.encryptSHA1(sign);
        try {
            // The key is spelled "signture"; the body is sent with the same spelling.
            object.put("signture", sign);
            object.put("timestamp", timeStamp);
            object.put("nonce", nonce);
            object.put("rawString", raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();
        // The body goes out as JSON, with the account token and ukey from AccountManager sent as
        // headers.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Orders/applyAfterService")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(okhttp3.MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure and success are both passed to mHandler as messages: what 0 for errors,
                // what 1 with the raw response body.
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
