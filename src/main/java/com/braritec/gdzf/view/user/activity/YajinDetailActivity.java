/*
 * Shows one deposit record for either the landlord or the tenant, chosen by the boolean intent
 * extra isFangdong, and lets each side act on it. onCreate binds the views, then sends one of two
 * signed detail requests. Every request method hands its reply to mHandler as a message code: odd
 * codes carry a response string, and even codes mark a failure, which only hides the progress
 * view. The detail cases fill the room card through setRoomInfo and switch panels by status
 * strings, leaving strYajin, bstatus and applyStatus for the click handlers. A successful action
 * posts MsgDepositRefresh on EventBus, which this activity also receives while registered, and it
 * then reloads the detail.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.YajinDetailResult;
import com.braritec.gdzf.view.user.dialog.GetYajinDialog_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgDepositRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress helpers come from BaseActivity: showProgress runs before the first load and before each
 * action, and every handler code ends in hideProgress.
 */
public class YajinDetailActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvCancle;
    TextView tvOk2;
    TextView tvOk;
    LinearLayout llItem;
    /**
     * llFangdong and llFangke are the landlord and tenant panels; onCreate shows one of them by
     * role, and the detail cases may later hide either.
     */
    LinearLayout llFangdong;
    LinearLayout llFangke;
    /**
     * The selected state of tvQuane is the full-refund flag: selected means no deduction, and
     * tvOk2 checks it before reading anything typed in etMoney.
     */
    TextView tvQuane;
    TextView tvStatus;
    LinearLayout llQyuane;

    /**
     * Deposit amount as sent by the last detail response. It is empty until that response arrives,
     * and while it is empty the cap in the etMoney watcher never applies.
     */
    String strYajin = "";
    /**
     * Deduction sent by postHttpDealApply: "0" for a full refund, otherwise the trimmed text of
     * etMoney as left by the text watcher.
     */
    String sub_money = "";
    /**
     * Filled from etReason when the landlord confirms, and sent only when non-empty.
     */
    String reason = "";
    TextView tv1Name;
    TextView tv2Name;
    TextView tvYajin;
    TextView tvSubmitTime;
    TextView tvContractNum;

    EditText etMoney;
    EditText etReason;

    /**
     * Shown under the tag "yajin" after a successful withdrawal, or when the tenant taps withdraw
     * while applyStatus is "1".
     */
    GetYajinDialog_hezu getYajinDialogHezu = new GetYajinDialog_hezu();
    /**
     * Role from the intent. True picks the landlord request and handler case 3, false the tenant
     * request and case 1, both at start and on each refresh.
     */
    boolean isFangdong = false;
    boolean isAgree = false;

    View viewMianji;//中间点
    View viewShiweiting;//中间点

    RoundedImageView imageRoom;//房间图片
    ImageView imageRenzheng;//认证图标
    TextView tvZhengzu;//整租合租
    TextView tvNameRoom;//房间名字
    TextView tvMianji;//面积
    TextView tvShiweiting;//室厅卫
    TextView tvLouceng;//层
    TextView tvAddress;//房间地址
    TextView tvLeixing;//房间类型
    TextView tvPrice;//房间价格
    TextView tv2Price;//价格单位
    TextView tvVipPrice;//vip房间价格
    TextView tv2VipPrice;//vip价格单位

    /**
     * Record id from the intent extra "id", put into every request body; if the extra is missing
     * it stays null, and JSONObject.put with a null value leaves the key out.
     */
    String id = "";
    /**
     * Landlord action row. It is visible at start only for the landlord, then hidden by landlord
     * statuses 1, 2 and 4 and by apply statuses 2 to 4.
     */
    LinearLayout llOkDong;
    /**
     * Tenant accept/refuse row for a landlord's deduction; tenant apply status "2" is the only
     * state that makes it visible.
     */
    LinearLayout llFangke2;
    TextView tvRefuse_ke2;
    TextView tvOk_ke2;
    /**
     * Row showing the deduction amount in tvMoneyKe2 and the reason in tvReasonKe2, made visible
     * in the states that have a deduction to display.
     */
    LinearLayout llReasonKe2;
    TextView tvMoneyKe2;
    TextView tvReasonKe2;

    /**
     * Hidden by landlord statuses 1, 2 and 4.
     */
    LinearLayout llYanjiBack;
    TextView tvYajinBack;
    /**
     * Hidden for tenant status 4, landlord status 4 and landlord apply statuses 2 to 4.
     */
    LinearLayout llDongjie;


    /**
     * Fields of the apply object from the last response, read only when the status is 3 or 4. They
     * are null before that, and tvOk's TextUtils.isEmpty check treats null as empty, so the tap
     * goes straight to postHttpWithdrawl.
     */
    String applyStatus,applySendMoney,applyReason;


    /**
     * The tenant handler also branches on "3", where the apply sub-status decides the display.
     */
    String status_ke = "";//房客端状态 0：无效 1：正常 2：已续签 4：已提取
    /**
     * Set by both detail cases and checked by tvOk before withdrawing. It stays empty until a
     * detail response arrives, so a tap before then matches no branch and does nothing.
     */
    String bstatus = "";//1：合同待确认 2、3：合同期限未到 4：合同到期 5：合同已失效
    String status_dong = "";//房东端状态 0：无效 1：正常 2：已续签 4：已退还

    //设置房间信息
    private void setRoomInfo(YajinDetailResult.DataBean.ContentBean content) {
        // Refills the room card from the detail content. The four views are made visible first
        // because an earlier call for type 5, 6 or 7 may have hidden them, and refresh calls this
        // again on the same views.
        viewMianji.setVisibility(View.VISIBLE);
        viewShiweiting.setVisibility(View.VISIBLE);
        tvShiweiting.setVisibility(View.VISIBLE);
        tvLouceng.setVisibility(View.VISIBLE);
        //图片
        if (!AppManager.isDestroy(this)) {
            // Loads list_image relative to AppValue.APP_URL only while the activity is alive.
            // Glide.with throws for a destroyed activity, and a detail reply can arrive after the
            // page has closed.
            Glide.with(this)
                    .load(AppValue.APP_URL + content.getList_image())
                    .apply(AppManager.requestOptions)
                    .into(imageRoom);
        }
        //认证
        if (content.getCheck_status().equals("0")) {
            // check_status "0" hides the badge and "1" shows it; any other value leaves the badge
            // as it was.
            imageRenzheng.setVisibility(View.GONE);
        } else if (content.getCheck_status().equals("1")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        }
        //名字
        tvNameRoom.setText(content.getName());
        //房间类型
        String type = content.getType();
        //合租整租 0整租 1合租
        if (content.getRent_type().equals("0")) {
            // Values other than "0" and "1" leave the previous label and colour in place.
            tvZhengzu.setText("整租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_zhengzu));
        } else if (content.getRent_type().equals("1")) {
            tvZhengzu.setText("合租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_hezu));
        }

        //面积
        tvMianji.setText(content.getArea() + "㎡");
        //加几室几厅
        tvShiweiting.setText(content.getRoom() + "室" + content.getParlour() + "厅" + content.getToilet() + "卫");
        //楼层几层
        String floor = "";
        // Maps height_level "1", "2" and "3" to the low, middle and high prefix. For example, "2"
        // with height_num "18" gives 中/18层, while an unknown level leaves the prefix empty and
        // gives /18层.
        String heightLevel = content.getHeight_level();
        if (heightLevel.equals("1")) {
            floor = "低";
        } else if (heightLevel.equals("2")) {
            floor = "中";
        } else if (heightLevel.equals("3")) {
            floor = "高";
        }
        tvLouceng.setText(floor + "/" + content.getHeight_num() + "层");
        //价格
        if (type.equals("4")) {//民宿按天
            // Only type "4" is priced per day; every other type, including unknown ones, gets the
            // monthly unit.
            tv2Price.setText("元/天");
            tv2VipPrice.setText(R.string.vip_day);
        } else {
            tv2Price.setText("元/月");
            tv2VipPrice.setText(R.string.vip_month);
        }

        //类型 1：住宅 2：公寓 3：长租公寓 4：民宿 5：写字楼 6：商铺 7车位
        if (type.equals("1")) {
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));
        } else if (type.equals("5")) {
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            //写字楼没有 室
            tvShiweiting.setVisibility(View.GONE);
            // Types 5 and 6 have no room count, so the room text and its dot are removed with
            // GONE, which frees their space.
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));

            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));

            String s = content.getPark_type();
            // Parking hides the dots with INVISIBLE, which keeps their space, while the room count
            // and floor go GONE. The area view is reused for the above-ground or below-ground
            // label.
            viewMianji.setVisibility(View.INVISIBLE);
            viewShiweiting.setVisibility(View.INVISIBLE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            // park_type "1" reads as above ground; every other value, including an empty one,
            // reads as below ground.
            if (s.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }
        }

        // The price is shown as sent; the unit set above completes it.
        tvPrice.setText(content.getPrice());
        // vprice_set "0" hides both VIP views; any other value shows them with vip_price.
        if (content.getVprice_set().equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tv2VipPrice.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tv2VipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(content.getVip_price());
        }

    }

    /**
     * Pattern "#" prints no fraction digits. The watcher floors the value first, so a deposit of
     * 1500.8 caps the input at "1500".
     */
    DecimalFormat df = new DecimalFormat("#");
    /**
     * Shared parser for handler replies; each request method builds its own Gson for signing.
     */
    Gson gson = new Gson();
    /**
     * Built in a field initializer on the main thread, so HTTP callbacks reach the views through
     * it. Codes pair per request: 0/1 tenant detail, 2/3 landlord detail, 4/5 withdraw, 6/7
     * landlord decision and 8/9 tenant decision.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Failure codes only close the progress view; they carry no obj, so nothing here
                // may read msg.obj.
                case 0:
                    hideProgress();
                    break;
                case 1://房客押金详情
                    // AppManager.checkJson vets the raw reply before Gson parses it. A false
                    // result skips parsing, and a code other than 1 leaves the page unchanged, but
                    // the progress view still closes below.
                    if (AppManager.checkJson(YajinDetailActivity.this, msg.obj.toString())) {
                        YajinDetailResult yajinDetailResult = gson.fromJson(msg.obj.toString(), YajinDetailResult.class);
                        if (yajinDetailResult.getCode() == 1) {
                            //房间信息
                            YajinDetailResult.DataBean.ContentBean content = yajinDetailResult.getData().getContent();
                            setRoomInfo(content);
                            //详细地址
                            String local_name = yajinDetailResult.getData().getLocal_name();
                            String title = yajinDetailResult.getData().getTitle();
                            // Joins local_name and title with a middle dot, so X and Y show as
                            // X·Y.
                            String address = local_name + "·" + title;
                            tvAddress.setText(address);
                            //押金金额
                            strYajin = yajinDetailResult.getData().getMoney();
                            tvYajin.setText("¥" + yajinDetailResult.getData().getMoney());
                            //对方姓名
                            tv2Name.setText(yajinDetailResult.getData().getName());
                            //提交时间
                            String time = yajinDetailResult.getData().getTime();
                            // Appends three zeros to turn the seconds stamp into milliseconds, so
                            // 1600000000 becomes 1600000000000 before formatting.
                            time += "000";

                            tvSubmitTime.setText(TimeUtils.stampToDate(time));
                            //合同号;
                            tvContractNum.setText(yajinDetailResult.getData().getContract_num());

                            // status_ke picks the display, while bstatus refines statuses 1 and 2
                            // and is kept for tvOk.
                            status_ke = yajinDetailResult.getData().getStatus();
                            bstatus = yajinDetailResult.getData().getBstatus();

                            if (status_ke.equals("0")) {
                                tvStatus.setText("无效");
                                tvStatus.setTextColor(getResources().getColor(R.color.color_3333));
                            } else if (status_ke.equals("1")) {
                                tvStatus.setText("正常");
                                tvStatus.setTextColor(getResources().getColor(R.color.color_3333));
                                // bstatus "4" keeps tvOk so the tenant can withdraw; any other
                                // contract state hides it in the else branch.
                                if (bstatus.equals("4")){
                                    tvStatus.setText("正常(合同到期)");
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llFangke.setVisibility(View.VISIBLE);
                                }else {
                                    tvStatus.setText("正常(合同未到期)");
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llFangke.setVisibility(View.VISIBLE);
                                    tvOk.setVisibility(View.GONE);
                                }
                            } else if (status_ke.equals("2")) {
                                tvStatus.setText("已续签");
                                tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                if (bstatus.equals("4")){
                                    tvStatus.setText("已续签(合同到期)");
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llFangke.setVisibility(View.VISIBLE);
                                }else {
                                    tvStatus.setText("已续签(合同未到期)");
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llFangke.setVisibility(View.VISIBLE);
                                    tvOk.setVisibility(View.GONE);
                                }
                            } else if (status_ke.equals("3")) {
                                // Status 3 reads the apply object, whose status chooses between
                                // the waiting, tenant-decision, agreed and refused displays.
                                tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                tvStatus.setText("");
                                applyStatus = yajinDetailResult.getData().getApply().getStatus();
                                applyReason = yajinDetailResult.getData().getApply().getReason();
                                applySendMoney = yajinDetailResult.getData().getApply().getSend_money();

                                // Apply status "0" only hides the two action panels and leaves the
                                // status text empty.
                                if (applyStatus.equals("0")){
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                }else if (applyStatus.equals("1")){//房东未处理
                                    // The landlord has not decided yet, so no action rows and no
                                    // deduction row are shown, though the amount and reason are
                                    // still written into the hidden views.
                                    llOkDong.setVisibility(View.GONE);
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llReasonKe2.setVisibility(View.GONE);
                                    tvMoneyKe2.setText(applySendMoney);
                                    tvReasonKe2.setText(applyReason);
                                    tvStatus.setText("房东未处理");
                                    tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                }else if (applyStatus.equals("2")){//房东处理，待同意
                                    // The landlord has decided: this is the only state that shows
                                    // the tenant's accept/refuse row, together with the proposed
                                    // amount and reason.
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.VISIBLE);//房客同意或拒绝
                                    llReasonKe2.setVisibility(View.VISIBLE);//显示扣款金额和原因
                                    tvMoneyKe2.setText(applySendMoney);
                                    tvReasonKe2.setText(applyReason);
                                    tvStatus.setText("房东已处理");
                                    tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                }else if (applyStatus.equals("3")){//房客同意
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    tvStatus.setText("房客已同意");
                                    tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                }else if (applyStatus.equals("4")){//房客拒绝
                                    tvStatus.setText("房客已拒绝");
                                    tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                    // Refused: the tenant panel goes away, and the deduction row
                                    // is filled when send_money is non-empty, with 无 standing in
                                    // for an empty reason.
                                    llFangke.setVisibility(View.GONE);
                                    llReasonKe2.setVisibility(View.VISIBLE);
                                    applyStatus = yajinDetailResult.getData().getApply().getStatus();
                                    applyReason = yajinDetailResult.getData().getApply().getReason();
                                    applySendMoney = yajinDetailResult.getData().getApply().getSend_money();
                                    if (!TextUtils.isEmpty(applySendMoney)){
                                        llReasonKe2.setVisibility(View.VISIBLE);
                                        tvMoneyKe2.setText(applySendMoney);

                                        if (TextUtils.isEmpty(applyReason)) {
                                            tvReasonKe2.setText("无");
                                        } else {
                                            tvReasonKe2.setText("¥" + applyReason);
                                        }
                                    }
                                }
                            } else if (status_ke.equals("4")) {
                                // Withdrawn: the action panels and tvOk are hidden, and the
                                // deduction row is shown only when send_money is non-empty.
                                tvStatus.setText("已提取");
                                tvStatus.setTextColor(getResources().getColor(R.color.color_3333));
                                llFangdong.setVisibility(View.GONE);
                                llFangke2.setVisibility(View.GONE);
                                llFangke.setVisibility(View.GONE);
                                tvOk.setVisibility(View.GONE);
                                llDongjie.setVisibility(View.GONE);

                                applyStatus = yajinDetailResult.getData().getApply().getStatus();
                                applyReason = yajinDetailResult.getData().getApply().getReason();
                                applySendMoney = yajinDetailResult.getData().getApply().getSend_money();
                                if (!TextUtils.isEmpty(applySendMoney)){
                                    llReasonKe2.setVisibility(View.VISIBLE);
                                    tvMoneyKe2.setText(applySendMoney);

                                    if (TextUtils.isEmpty(applyReason)) {
                                        tvReasonKe2.setText("无");
                                    } else {
                                        tvReasonKe2.setText("¥" + applyReason);
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every code-1 reply, whether or not it passed the checks above.
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3://房东押金详情
                    if (AppManager.checkJson(YajinDetailActivity.this, msg.obj.toString())) {
                        YajinDetailResult yajinDetailResult = gson.fromJson(msg.obj.toString(), YajinDetailResult.class);
                        if (yajinDetailResult.getCode() == 1) {
                            //房间信息
                            YajinDetailResult.DataBean.ContentBean content = yajinDetailResult.getData().getContent();
                            setRoomInfo(content);
                            //详细地址
                            String local_name = yajinDetailResult.getData().getLocal_name();
                            String title = yajinDetailResult.getData().getTitle();
                            String address = local_name + "·" + title;
                            tvAddress.setText(address);
                            //押金金额
                            strYajin = yajinDetailResult.getData().getMoney();
                            tvYajin.setText("¥" + yajinDetailResult.getData().getMoney());
                            //对方姓名
                            tv2Name.setText(yajinDetailResult.getData().getName());
                            //提交时间
                            String time = yajinDetailResult.getData().getTime();
                            time += "000";

                            tvSubmitTime.setText(TimeUtils.stampToDate(time));
                            //合同号;
                            tvContractNum.setText(yajinDetailResult.getData().getContract_num());

                            // Same decoding as the tenant case, but the status is stored in
                            // status_dong and decides the landlord panels.
                            status_dong = yajinDetailResult.getData().getStatus();
                            bstatus = yajinDetailResult.getData().getBstatus();


                            if (status_dong.equals("0")) {
                                tvStatus.setText("无效");
                                tvStatus.setTextColor(getResources().getColor(R.color.color_3333));
                            } else if (status_dong.equals("1")) {
                                tvStatus.setText("正常");
                                tvStatus.setTextColor(getResources().getColor(R.color.color_3333));

                                // A normal record offers the landlord no action, so every action
                                // row is hidden; status 2 below does the same.
                                llYanjiBack.setVisibility(View.GONE);
                                llFangdong.setVisibility(View.GONE);
                                llFangke2.setVisibility(View.GONE);
                                llReasonKe2.setVisibility(View.GONE);
                                llOkDong.setVisibility(View.GONE);

                            } else if (status_dong.equals("2")) {
                                tvStatus.setText("已续签");
                                tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));

                                llYanjiBack.setVisibility(View.GONE);
                                llFangdong.setVisibility(View.GONE);
                                llFangke2.setVisibility(View.GONE);
                                llReasonKe2.setVisibility(View.GONE);
                                llOkDong.setVisibility(View.GONE);
                            } else if (status_dong.equals("3")) {
                                tvStatus.setTextColor(getResources().getColor(R.color.base_color_yellow));
                                tvStatus.setText("");
                                applyStatus = yajinDetailResult.getData().getApply().getStatus();
                                applyReason = yajinDetailResult.getData().getApply().getReason();
                                applySendMoney = yajinDetailResult.getData().getApply().getSend_money();
                                // Apply status "1" changes only the text. The landlord panels
                                // shown by onCreate stay visible, so tvOk2 can send a decision.
                                if (applyStatus.equals("1")){
                                    tvStatus.setText("房客已申请");
                                }else if (applyStatus.equals("2")){
                                    tvStatus.setText("房东已处理");
                                    // Once the landlord has decided, apply statuses 2, 3 and 4 all
                                    // hide the action rows and show the deduction row only when
                                    // send_money is non-empty; they differ only in the status
                                    // text.
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llReasonKe2.setVisibility(View.GONE);
                                    llOkDong.setVisibility(View.GONE);
                                    llDongjie.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(applySendMoney)){
                                        llReasonKe2.setVisibility(View.VISIBLE);
                                        tvMoneyKe2.setText(applySendMoney);
                                        if (TextUtils.isEmpty(applyReason)) {
                                            tvReasonKe2.setText("无");
                                        } else {
                                            tvReasonKe2.setText("¥" + applyReason);
                                        }
                                    }
                                }else if (applyStatus.equals("3")){
                                    tvStatus.setText("房客已同意");
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llReasonKe2.setVisibility(View.GONE);
                                    llOkDong.setVisibility(View.GONE);
                                    llDongjie.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(applySendMoney)){
                                        llReasonKe2.setVisibility(View.VISIBLE);
                                        tvMoneyKe2.setText(applySendMoney);

                                        if (TextUtils.isEmpty(applyReason)) {
                                            tvReasonKe2.setText("无");
                                        } else {
                                            tvReasonKe2.setText("¥" + applyReason);
                                        }
                                    }
                                }else if (applyStatus.equals("4")){
                                    tvStatus.setText("房客已拒绝");
                                    llFangdong.setVisibility(View.GONE);
                                    llFangke2.setVisibility(View.GONE);
                                    llReasonKe2.setVisibility(View.GONE);
                                    llOkDong.setVisibility(View.GONE);
                                    llDongjie.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(applySendMoney)){
                                        llReasonKe2.setVisibility(View.VISIBLE);
                                        tvMoneyKe2.setText(applySendMoney);
                                        if (TextUtils.isEmpty(applyReason)) {
                                            tvReasonKe2.setText("无");
                                        } else {
                                            tvReasonKe2.setText("¥" + applyReason);
                                        }
                                    }
                                }
                            } else if (status_dong.equals("4")) {
                                tvStatus.setText("已退还");
                                tvStatus.setTextColor(getResources().getColor(R.color.color_3333));
                                
                                // Returned: all action rows are hidden, and the deduction row is
                                // made visible before send_money is checked; it is filled only
                                // when send_money is non-empty.
                                llYanjiBack.setVisibility(View.GONE);
                                llFangdong.setVisibility(View.GONE);
                                llFangke2.setVisibility(View.GONE);
                                llOkDong.setVisibility(View.GONE);
                                llReasonKe2.setVisibility(View.VISIBLE);
                                llDongjie.setVisibility(View.GONE);
                                

                                applyStatus = yajinDetailResult.getData().getApply().getStatus();
                                applyReason = yajinDetailResult.getData().getApply().getReason();
                                applySendMoney = yajinDetailResult.getData().getApply().getSend_money();

                                if (!TextUtils.isEmpty(applySendMoney)){
                                    llReasonKe2.setVisibility(View.VISIBLE);
                                    tvMoneyKe2.setText(applySendMoney);

                                    if (TextUtils.isEmpty(applyReason)) {
                                        tvReasonKe2.setText("无");
                                    } else {
                                        tvReasonKe2.setText("¥" + applyReason);
                                    }
                                }
                            }
                        }
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5://提取押金
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    // Success posts MsgDepositRefresh, which also reloads this page through
                    // refresh, and then opens the dialog; failure toasts the server's msg.
                    if (baseResult.getCode() == 1) {
                        MsgDepositRefresh msgDepositRefresh = new MsgDepositRefresh();
                        EventBus.getDefault().post(msgDepositRefresh);

                        if (getYajinDialogHezu != null)
                            getYajinDialogHezu.show(getSupportFragmentManager(), "yajin");
                    }else {
                        Toast.makeText(YajinDetailActivity.this,baseResult.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                    if (AppManager.checkJson(YajinDetailActivity.this, msg.obj.toString())) {
                        // Landlord decision reply: the server msg is always toasted. On code 1 the
                        // event goes out before finish while this activity is still registered, so
                        // its own refresh also runs and sends one more detail request.
                        baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(YajinDetailActivity.this,baseResult.getMsg(),Toast.LENGTH_SHORT).show();
                        if (baseResult.getCode() == 1) {
                            MsgDepositRefresh msgDepositRefresh = new MsgDepositRefresh();
                            EventBus.getDefault().post(msgDepositRefresh);

                            finish();
                        }
                    }
                    hideProgress();
                    break;
                case 8:
                    hideProgress();
                    break;
                case 9:
                    if (AppManager.checkJson(YajinDetailActivity.this, msg.obj.toString())) {
                        // Tenant decision reply, handled the same way as code 7.
                        baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(YajinDetailActivity.this,baseResult.getMsg(),Toast.LENGTH_SHORT).show();
                        if (baseResult.getCode() == 1) {
                            MsgDepositRefresh msgDepositRefresh = new MsgDepositRefresh();
                            EventBus.getDefault().post(msgDepositRefresh);

                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are bound before the intent is read, because the role branch at the end
        // changes their visibility.
        setContentView(R.layout.activity_yajin_detail);

        imageBack = (ImageView) findViewById(R.id.image_back_yajin_detail);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk = (TextView) findViewById(R.id.tv_ok_yajin_detail);
        // Tenant withdraw button. bstatus from the last detail reply decides whether the tap
        // toasts a contract-state message or goes on.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//提取押金
                if (bstatus.equals("1")){
                    Toast.makeText(YajinDetailActivity.this,"合同待确认",Toast.LENGTH_SHORT).show();
                }else if (bstatus.equals("2")){
                    Toast.makeText(YajinDetailActivity.this,"合同期限未到",Toast.LENGTH_SHORT).show();
                }else if (bstatus.equals("3")){
                    Toast.makeText(YajinDetailActivity.this,"合同期限未到",Toast.LENGTH_SHORT).show();
                }else if (bstatus.equals("4")){
                    // Contract expired: with no apply yet the deposit is requested at once; apply
                    // status "1" reopens the dialog, and "2" or "3" do nothing.
                    if (!TextUtils.isEmpty(applyStatus)){
                        if (applyStatus.equals("1")){
                            if (getYajinDialogHezu != null) getYajinDialogHezu.show(getSupportFragmentManager(), "yajin");
                        }else if (applyStatus.equals("2")){

                        }else if (applyStatus.equals("3")){

                        }
                    }else {
                        // postHttpWithdrawl shows its own progress view and answers with code 4 or
                        // 5.
                        postHttpWithdrawl();
                    }
                }else if (bstatus.equals("5")){
                    Toast.makeText(YajinDetailActivity.this,"合同已失效",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvCancle = (TextView) findViewById(R.id.tv_cancle_yanjin_detail);
        tvOk2 = (TextView) findViewById(R.id.tv_ok2_yanjin_detail);
        llItem = (LinearLayout) findViewById(R.id.ll_item_yajin);
        llFangdong = (LinearLayout) findViewById(R.id.ll_fangdong_yajin_detail);
        llFangke = (LinearLayout) findViewById(R.id.ll_fangke_yajin_detail);
        tvQuane = (TextView) findViewById(R.id.tv_quane_yanjin_detail);
        // Full refund is preselected, so a landlord who types nothing and confirms sends sub_money
        // "0".
        tvQuane.setSelected(true);
        tvStatus = (TextView) findViewById(R.id.tv_status_yajin_detail);
        llQyuane = (LinearLayout) findViewById(R.id.ll_quane_yajin_detail);
        tv1Name = (TextView) findViewById(R.id.tv1_name_yajin_detai);
        tv2Name = (TextView) findViewById(R.id.tv2_name_yajin_detail);
        tvYajin = (TextView) findViewById(R.id.tv_yajin_yajin_detail);
        tvSubmitTime = (TextView) findViewById(R.id.tv_time_yajin_detail);
        tvContractNum = (TextView) findViewById(R.id.tv_id_contact_yajin_detail);
        etMoney = (EditText) findViewById(R.id.et_withdraw_money_yajin_detial);
        etReason = (EditText) findViewById(R.id.et_reason_yajin_detail);
        viewMianji = findViewById(R.id.view_mianji_yajin_detail);
        viewShiweiting = findViewById(R.id.view_shiweiting_yajin_detail);
        imageRoom = (RoundedImageView) findViewById(R.id.image_room_yajin_detail);
        imageRenzheng = (ImageView) findViewById(R.id.image_renzheng_yajin_detail);
        tvZhengzu = (TextView) findViewById(R.id.tv_zhengzu_yajin_detail);
        tvNameRoom = (TextView) findViewById(R.id.tv_name_yajin_detail);
        tvMianji = (TextView) findViewById(R.id.tv_mianji_yajin_detail);
        tvShiweiting = (TextView) findViewById(R.id.tv_shiweiting_yajin_detail);
        tvLouceng = (TextView) findViewById(R.id.tv_louceng_yajin_detail);
        tvAddress = (TextView) findViewById(R.id.tv_address_yajin_detail);
        tvLeixing = (TextView) findViewById(R.id.tv_leixing_yajin_detail);
        tvPrice = (TextView) findViewById(R.id.tv_price_yajin_detail);
        tv2Price = (TextView) findViewById(R.id.tv2_price_yajin_detail);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_pricie_yajin_detail);
        tv2VipPrice = (TextView) findViewById(R.id.tv2_vip_pricie_yajin_detail);
        llOkDong = (LinearLayout) findViewById(R.id.ll_fangdong_ok_yajin_detail);
        llFangke2 = (LinearLayout) findViewById(R.id.ll_fangke2_ok_yajin_detail);
        tvRefuse_ke2 = (TextView) findViewById(R.id.tv_refuse_fangke2_yanjin_detail);
        tvOk_ke2 = (TextView) findViewById(R.id.tv_ok_fangke2_yanjin_detail);
        llReasonKe2 = (LinearLayout) findViewById(R.id.ll_fangke2_yajin_detail);
        tvMoneyKe2 = (TextView) findViewById(R.id.tv_money_kou_yajin_detail);
        tvReasonKe2 = (TextView) findViewById(R.id.tv_kou_reason_yajin_detail);
        llYanjiBack = (LinearLayout) findViewById(R.id.ll_yajin_back_yajin_detail);
        tvYajinBack = (TextView) findViewById(R.id.tv_yajin_back_yajin_detail);
        llDongjie = (LinearLayout) findViewById(R.id.ll_dongjie_ke_yajin_detail);

        llQyuane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles full refund; deselecting empties sub_money, so the landlord must then
                // type an amount.
                if (tvQuane.isSelected()) {
                    tvQuane.setSelected(false);
                    sub_money = "";
                } else {
                    tvQuane.setSelected(true);
                    // Clearing etMoney triggers the watcher, which sets sub_money to the empty
                    // text, so "0" must be assigned after this call.
                    etMoney.setText("");
                    sub_money = "0";
                }
                // The keyboard closes on either toggle.
                KeybordS.closeKeybord(etMoney, YajinDetailActivity.this);
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty text skips all checks, so clearing the field neither deselects full refund
                // nor caps anything.
                if (!TextUtils.isEmpty(str)) {
                    //去掉开头多余的0
                    if (str.length() >= 2 && str.charAt(0) == '0') {
                        str = str.substring(1);
                        etMoney.setText(str);
                        etMoney.setSelection(str.length());
                    }

                    // Any typed amount turns full refund off.
                    tvQuane.setSelected(false);
                    //扣款金额不能超过押金
                    double inputMoney = 0;
                    double yajinMoney = Double.MAX_VALUE;
                    // If the deposit string fails to parse, or the input fails first, the catch
                    // sets the cap to Double.MAX_VALUE, so nothing is capped.
                    try {
                        inputMoney = Double.parseDouble(s.toString());
                        yajinMoney = Double.parseDouble(strYajin);
                    } catch (NumberFormatException e) {
                        yajinMoney = Double.MAX_VALUE;
                    }
                    // Amounts above the deposit are replaced by its whole part, so a deposit of
                    // 1500.8 with input 2000 gives "1500", and the cursor moves to the end.
                    if (inputMoney > yajinMoney) {
                        String cappedMoney = df.format(Math.floor(yajinMoney));
                        etMoney.setText(cappedMoney);
                        etMoney.setSelection(cappedMoney.length());
                    }
                }
                // Stored last, after any rewrite, so sub_money matches what the field finally
                // shows.
                sub_money = etMoney.getText().toString().trim();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double yajinMoney = TextUtils.isEmpty(strYajin) ? 0 : Double.parseDouble(strYajin);
                String sub = etMoney.getText().toString();
                reason = etReason.getText().toString();

                // Full refund takes priority over any typed amount and sends no reason.
                if (tvQuane.isSelected()) {
                    sub_money = "0";
                    reason = "";
                    postHttpDealApply();
                } else if (TextUtils.isEmpty(sub) || ".".equals(sub)) {
                    Toast.makeText(YajinDetailActivity.this, "请输入扣款金额", Toast.LENGTH_SHORT).show();
                } else {
                    double subMoney = Double.parseDouble(sub);
                    // A positive deduction needs a reason; zero, such as "0.0", is sent without
                    // one.
                    if (subMoney > 0) {
                        if (TextUtils.isEmpty(reason)) {
                            Toast.makeText(YajinDetailActivity.this, "请填写扣款原因", Toast.LENGTH_SHORT).show();
                        } else {
                            postHttpDealApply();
                        }
                    } else {
                        postHttpDealApply();
                    }
                }
            }
        });

        tvRefuse_ke2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//房客拒绝扣款申请
                // Sends status "0", refusing the landlord's deduction; the reply arrives as code 8
                // or 9.
                postHttpDealSecond("0");
            }
        });
        tvOk_ke2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//房客同意扣款申请
                // Status "1" accepts the deduction.
                postHttpDealSecond("1");
            }
        });

        Intent intent = getIntent();
        // A missing extra defaults to the tenant role.
        isFangdong = intent.getBooleanExtra("isFangdong", false);//true房东 false房客
        id = intent.getStringExtra("id");
        // Landlord view: the landlord form and action row are shown and the tenant panel hidden,
        // then the landlord detail is fetched.
        if (isFangdong) {//房东
            tv1Name.setText("房客姓名：");
            llFangke.setVisibility(View.GONE);
            llFangdong.setVisibility(View.VISIBLE);
            llOkDong.setVisibility(View.VISIBLE);

            showProgress();
            postHttpDepositDetail_dong();

        } else {//房客
            tv1Name.setText("房东姓名：");
            llFangke.setVisibility(View.VISIBLE);
            llFangdong.setVisibility(View.GONE);
            llOkDong.setVisibility(View.GONE);

            showProgress();
            postHttpDepositDetail();
        }

        // Registration follows the first request. onDestroy unregisters, so refresh events arrive
        // only between these two points.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgDepositRefresh msgDepositRefresh) {
        // Reloads the detail for the current role on any MsgDepositRefresh, without showing the
        // progress view; ThreadMode.MAIN runs it on the main thread.
        if (isFangdong){
            postHttpDepositDetail_dong();
        }else {
            postHttpDepositDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call, EventBus would keep the destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No base action bar; the layout's own back image closes the page.
        return ActionBarStyle.NONE;
    }

    /*******************************************************************/
    /*----------------------网络请求-----------------------------------*/
    /*******************************************************************/
    public void postHttpDepositDetail() {
        //创建postjson
        JSONObject json = new JSONObject();
        try {
            // Before signing, the body holds only the record id.
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(json);
        // SignUtils turns the Gson form of the body into the ordered rawString; the nonce is six
        // random characters from the project's own TextUtils, and the timestamp comes from
        // TimeUtils.
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp10 = TimeUtils.getStamp10();

        String s;
        // With no sorted parameters, only nonce and timestamp are signed. Otherwise the string is
        // "rawString=...&nonce=...&timestamp=..." in exactly this order, and the same recipe is
        // repeated in every request method below.
        if (TextUtils.isEmpty(rawString)) {
            s = "nonce=" + nonce + "&timestamp=" + timeStamp10;
        } else {
            s = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp10;
        }
        // The sign fields are added only after signing, so they are not part of the signed string.
        String signture = HMACSHA1.encryptSHA1(s);
        try {
            json.put("signture", signture);
            json.put("timestamp", timeStamp10);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sent as json.toString(), which by now holds id plus the four sign fields.
        String json1 = json.toString();

        // Headers carry the session token and ukey from AccountManager; the reply string goes to
        // mHandler as code 1, and failures as code 0.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/moreDepositLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // obtain() takes a Message from the pool; this failure code carries no
                        // obj.
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Landlord detail: the same body and signing as the tenant request, but a different endpoint
     * and codes 2 and 3.
     */
    public void postHttpDepositDetail_dong() {
        //创建postjson
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp10 = TimeUtils.getStamp10();

        String s;
        if (TextUtils.isEmpty(rawString)) {
            s = "nonce=" + nonce + "&timestamp=" + timeStamp10;
        } else {
            s = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp10;
        }
        String signture = HMACSHA1.encryptSHA1(s);
        try {
            json.put("signture", signture);
            json.put("timestamp", timeStamp10);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json1 = json.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/moreFreezeDepositLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Withdraws the deposit for this record. showProgress runs here because the button handler
     * shows none; the reply comes back as code 4 or 5.
     */
    public void postHttpWithdrawl() {//提取押金
        showProgress();

        //创建postjson
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp10 = TimeUtils.getStamp10();

        String s;
        if (TextUtils.isEmpty(rawString)) {
            s = "nonce=" + nonce + "&timestamp=" + timeStamp10;
        } else {
            s = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp10;
        }
        String signture = HMACSHA1.encryptSHA1(s);
        try {
            json.put("signture", signture);
            json.put("timestamp", timeStamp10);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json1 = json.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/getDeposit")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Sends the landlord's decision: id and sub_money always, and reason only when non-empty, so a
     * full refund carries just id and "0".
     */
    public void postHttpDealApply() {//房东处理扣款申请
        showProgress();

        //创建postjson
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("sub_money", sub_money);//全额不扣0
            // Because the body is ordered and signed after this step, a missing reason is also
            // left out of rawString.
            if (!TextUtils.isEmpty(reason))
                json.put("reason", reason);//扣除原因
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp10 = TimeUtils.getStamp10();

        String s;
        if (TextUtils.isEmpty(rawString)) {
            s = "nonce=" + nonce + "&timestamp=" + timeStamp10;
        } else {
            s = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp10;
        }
        String signture = HMACSHA1.encryptSHA1(s);
        try {
            json.put("signture", signture);
            json.put("timestamp", timeStamp10);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json1 = json.toString();

        // The reply goes to code 7 and a failure to code 6.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/dealDeposit")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
    
    

    /**
     * Tenant answer to a deduction; status is "0" to refuse or "1" to accept, as passed by the two
     * buttons.
     */
    public void postHttpDealSecond(String status) {//房客处理扣款申请
        showProgress();
        //创建postjson
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("status", status);//0拒绝 1同意
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp10 = TimeUtils.getStamp10();

        String s;
        if (TextUtils.isEmpty(rawString)) {
            s = "nonce=" + nonce + "&timestamp=" + timeStamp10;
        } else {
            s = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp10;
        }
        String signture = HMACSHA1.encryptSHA1(s);
        try {
            json.put("signture", signture);
            json.put("timestamp", timeStamp10);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1 = json.toString();

        // The reply goes to code 9 and a failure to code 8.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/dealSecondDeposit")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 8;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 9;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
