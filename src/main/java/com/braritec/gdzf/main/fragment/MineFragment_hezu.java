/*
 * Runs the "mine" tab of the shared-rental section: a header that depends on login state, six
 * counters, a horizontal list of the user's houses, and click entries to other screens. onCreated
 * binds the views, sets the header for the current login state, adds a chat message listener,
 * registers with EventBus and sends up to three signed POST requests. Each request callback only
 * sends a Message with a `what` code to mHandler, and handleMessage parses the JSON there, updates
 * views and writes shared AppValue fields. validate_mark comes from the user-center response and
 * gates most click entries. Login, logout, refresh and other EventBus events re-run the requests
 * or reset the views, and onDestroy undoes the registrations and drops pending handler messages.
 */
package com.braritec.gdzf.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.main.adapter.MyRoomAdapter;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.CheckUpdateResult;
import com.braritec.gdzf.view.httpresult.MineResult;
import com.braritec.gdzf.view.httpresult.MyLabsResult;
import com.braritec.gdzf.view.user.activity.FoucsActivity_hezu;
import com.braritec.gdzf.view.user.activity.HetongListActivity_Fangdong_hezu;
import com.braritec.gdzf.view.user.activity.JiFen2Activity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.MyBankCardActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyCollectActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyHuiyuanActivity_hezu;
import com.braritec.gdzf.view.user.activity.MyWalletActivity_hezu;
import com.braritec.gdzf.view.user.activity.PersonCertifyActivity_hezu;
import com.braritec.gdzf.view.user.activity.PersonCheckActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.QuanActivity_hezu;
import com.braritec.gdzf.view.user.activity.RoomListActivity_hezu;
import com.braritec.gdzf.view.user.activity.SettingActivity;
import com.braritec.gdzf.view.user.activity.SettingPersonActivity_hezu;
import com.braritec.gdzf.view.user.activity.SuggestActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageExchangePoint;
import com.braritec.gdzf.view.user.message.MessageLocateSucess;
import com.braritec.gdzf.view.user.message.MessageLogout;
import com.braritec.gdzf.view.user.message.MessageRefreshPersonInfo;
import com.braritec.gdzf.view.user.message.MsgAddBankCardSuccess;
import com.braritec.gdzf.view.user.message.MsgDeleteBankCardSuccess;
import com.braritec.gdzf.view.user.message.MsgEMRefresh;
import com.braritec.gdzf.view.user.message.MsgIsUpdate;
import com.braritec.gdzf.view.user.message.MsgLogin;
import com.braritec.gdzf.view.user.message.MsgOkOrNoBack;
import com.braritec.gdzf.view.user.message.MsgRefreshMine;
import com.braritec.gdzf.view.user.message.MsgSetLabSuccess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页_合租_我的
 */
public class MineFragment_hezu extends BaseFragment {

    /**
     * Pull-to-refresh container. Handler cases 0, 1, 2 and 3 call finishRefresh and finishLoadMore
     * on it, so a pull ends when a user-center or label reply, or its error, arrives.
     */
    SmartRefreshLayout refresh;
    RoundedImageView imageHead;
    ImageView imageSex, imageVip, imageUpdate;
    /**
     * The user-center reply fills the counters: tvGuanzhu gets focus_num, tvSelect gets
     * collect_num, tvJifen gets point, tvYue gets money, tvKaquan gets my_coupons and tvBank gets
     * bank_num. messageLogout sets all six back to "0".
     */
    TextView tvNick, tvLogin, tvRenzheng, tvEdit, tvGuanzhu, tvSelect, tvJifen, tvYue, tvKaquan, tvBank, tvHetong, tvZufang;
    LinearLayout llQianbao, llMyRoom, llguanzhu, llSelect, llSpreadNum, llYue, llKaquan, llYajin, llFankui,
                    llKeFu, llMyNum, llFangke, llFangdong, llVip, llSetting;
    RecyclerView recyclerRoom;
    RelativeLayout rlVip;

    /**
     * Holds the verification flag from the user-center reply, as a string, and is mirrored to
     * AppValue.is_renzheng. Until the first reply it is "", which does not equal "0", so the
     * entries that test for "0" open their screens. tvRenzheng reads it three ways: "1" opens one
     * screen, "0" or empty opens another, and any other value opens nothing.
     */
    String validate_mark = "";
    /**
     * Created together with the fragment; the customer-service click tests it for null before
     * showing its toast.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();

    MyRoomAdapter myRoomAdapter;
    /**
     * Handed to MyRoomAdapter in initView. The code only changes it in place with clear and
     * addAll, each time followed by notifyDataSetChanged.
     */
    List<MineResult.DataBean.MyHousesBean> listRoom = new ArrayList<>();
    /**
     * Row that wraps the house list; it is hidden whenever listRoom ends up empty, after a reply
     * or on logout.
     */
    View viewRoom;

    /**
     * Both are set by a successful update-check reply (case 7). isUpdate is passed to
     * SettingActivity as an extra; "0" hides imageUpdate, and any other value shows it.
     */
    String updateUrl = "", isUpdate = "0";
    private QBadgeView badgeView;
    /**
     * Read only in handler case 11, where it must be true before the new-message sound plays.
     */
    boolean isOpen = true;
    /**
     * Obtained when the fragment is constructed. onCreated adds msgListener through it, and
     * onDestroy removes the same listener through EMClient.getInstance().chatManager().
     */
    EMChatManager emChatManager = EMClient.getInstance().chatManager();

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

        // setContentView must run before initView, because every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.fragment_mine_hezu);

        initView();

        // Logged in: show nick, sex, VIP and edit views and load the head image from APP_URL plus
        // the stored relative path. Logged out: show only the login text and the placeholder logo.
        // loginSuccess and messageLogout apply these same two states later.
        if (AccountManager.INSTANCE.isLogin()){
            tvLogin.setVisibility(View.GONE);
            imageSex.setVisibility(View.VISIBLE);
            tvNick.setVisibility(View.VISIBLE);
            imageVip.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(AppValue.APP_URL + AccountManager.INSTANCE.getHeadImage())
                    .apply(AppManager.requestOptions)
                    .into(imageHead);
        }else {
            imageVip.setVisibility(View.GONE);
            imageSex.setVisibility(View.GONE);
            tvNick.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            imageHead.setImageResource(R.mipmap.logo_orange);
        }

        //消息提醒
        badgeView = new QBadgeView(getContext());
        // This add is paired with removeMessageListener in onDestroy, which stops callbacks from
        // reaching the fragment after it is gone.
        emChatManager.addMessageListener(msgListener);

        // Fires three independent requests whose replies come back through mHandler in any order.
        // postHttpNoReadNum sends nothing while logged out.
        postHttpMine();
        postHttpNoReadNum();
        postHttpCheceUpdate();

        // Registration comes last in onCreated; the @Subscribe methods below only receive events
        // posted after this point.
        EventBus.getDefault().register(this);

    }

    /**
     * The visibility and lazy-load hooks are left empty. Work that depends on the tab being shown
     * runs in setUserVisibleHint.
     */
    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    /**
     * Each time the tab becomes visible it re-queries the unread count and the update status.
     * User-center data is not reloaded here; that happens on pull-to-refresh and on the EventBus
     * events below.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            postHttpNoReadNum();
            postHttpCheceUpdate();
        }
    }

    /**
     * Binds every view by id, builds the house list and attaches all click listeners. It relies on
     * the layout already being set by onCreated.
     */
    private void initView() {

        refresh = findViewById(R.id.refresh_mine_hezu);

        imageHead = findViewById(R.id.image_head_mine);
        imageSex = findViewById(R.id.image_sex_mine_hezu);
        imageVip = findViewById(R.id.image_vip_mine);
        imageUpdate = findViewById(R.id.image_update_mine_hezu);
        tvNick = findViewById(R.id.tv_nick_mine);
        tvLogin = findViewById(R.id.tv_login_mine_hezu);
        tvRenzheng = findViewById(R.id.tv_renzheng_mine_hetong);
        tvEdit = findViewById(R.id.tv_edit_mine_hezu);
        llQianbao = findViewById(R.id.ll_qianbao_mine_hezu);
        llMyRoom = findViewById(R.id.ll_my_room_mine_hezu);
        tvZufang = findViewById(R.id.tv_zufang_mine_hezu);
        tvHetong = findViewById(R.id.tv_hetong_mine_hezu);
        rlVip = findViewById(R.id.rl_vip_mine_hezu);


        tvGuanzhu = findViewById(R.id.tv_guanzhu_mine_hezu);
        tvSelect = findViewById(R.id.tv_select_num_mine_hezu);
        tvJifen = findViewById(R.id.tv_spread_num_mine_hezu);
        tvYue = findViewById(R.id.tv_yue_mine_hezu);
        tvKaquan = findViewById(R.id.tv_kaquan_mine_hezu);
        tvBank = findViewById(R.id.tv_yajin_mine_hezu);


        llguanzhu = findViewById(R.id.ll_guanzhu_mine_hezu);
        llSelect = findViewById(R.id.ll_select_mine_hezu);
        llSpreadNum = findViewById(R.id.ll_spread_mine_hezu);
        llYue = findViewById(R.id.ll_yue_mine_hezu);
        llKaquan = findViewById(R.id.ll_kaquan_mine_hezu);
        llYajin = findViewById(R.id.ll_yajin_mine_hezu);
        llFankui = findViewById(R.id.ll_fankui_mine_hezu);
        llKeFu = findViewById(R.id.ll_kefu_mine_hezu);
        llMyNum = findViewById(R.id.ll_my_mine_num_hezu);
        llFangke = findViewById(R.id.ll_fangke_hetong_mine);
        llFangdong = findViewById(R.id.ll_fangdong_hetong_mine);
        llVip = findViewById(R.id.ll_vip_mine);
        llSetting = findViewById(R.id.ll_set_mine_hezu);
        viewRoom = findViewById(R.id.view_room_mine_hezu);

        recyclerRoom = findViewById(R.id.recycle_room_mine_hezu);
        // The houses scroll horizontally and are not reversed; the adapter reads listRoom, which
        // stays empty until a user-center reply fills it.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerRoom.setLayoutManager(manager);
        myRoomAdapter = new MyRoomAdapter(getContext(), listRoom);
        recyclerRoom.setAdapter(myRoomAdapter);

        // Opens login directly, with no click gate and no login check.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen opens only when ClickUtils.isClickAllowed() returns true. The same gate
                // wraps several entries below, but not all of them.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(getContext(), SettingPersonActivity_hezu.class);
                    startActivity(intent);
                }
            }
        });

        // Wallet entry. It blocks with a toast only when validate_mark is exactly "0". It passes
        // isFangdong as the String "1" and passes the current validate_mark, and starts through
        // AppManager.startActivityAfterLogin.
        llQianbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    if (validate_mark.equals("0")) {
                        Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(getContext(), MyWalletActivity_hezu.class);
                        intent.putExtra("isFangdong", "1");
                        intent.putExtra("validate_mark", validate_mark);
                        AppManager.startActivityAfterLogin(getContext(), intent);
                    }
                }
            }
        });

        // The balance row opens the same wallet screen with the same extras as llQianbao.
        llYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    if (validate_mark.equals("0")) {
                        Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(getContext(), MyWalletActivity_hezu.class);
                        intent.putExtra("isFangdong", "1");
                        intent.putExtra("validate_mark", validate_mark);
                        AppManager.startActivityAfterLogin(getContext(), intent);
                    }
                }
            }
        });

        // Opens the house list for the current user, passing the account ukey as "id".
        llMyRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    if (validate_mark.equals("0")) {
                        Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(getContext(), RoomListActivity_hezu.class);
                        intent.putExtra("id", AccountManager.INSTANCE.getUKey());
                        AppManager.startActivityAfterLogin(getContext(), intent);
                    }
                }
            }
        });

        // Contract list through the text entry, with isFangdong sent as the String "1" under the
        // same key that llFangdong and llFangke fill with a boolean.
        tvHetong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    if (validate_mark.equals("0")) {
                        Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(getContext(), HetongListActivity_Fangdong_hezu.class);
                        intent.putExtra("isFangdong", "1");
                        AppManager.startActivityAfterLogin(getContext(), intent);
                    }
                }
            }
        });

        // Logged out goes to login. Logged in chooses by validate_mark: "1" opens the certify
        // screen, "0" or empty opens the check screen, and any other value does nothing. Unlike
        // the other entries this one starts its screens with startActivity, not
        // startActivityAfterLogin.
        tvRenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    if (AccountManager.INSTANCE.isLogin()){
                        if (validate_mark.equals("1")) {
                            Intent intent = new Intent(getContext(), PersonCertifyActivity_hezu.class);
                            startActivity(intent);
                        } else if (validate_mark.equals("0") || TextUtils.isEmpty(validate_mark)) {
                            Intent intent = new Intent(getContext(), PersonCheckActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        // Counts a Umeng event, then opens the membership screen without a click gate or a login
        // check.
        llVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "vip_page_click_times");
                Intent intent = new Intent(getContext(), MyHuiyuanActivity_hezu.class);
                startActivity(intent);
            }
        });

        // No isClickAllowed gate here. "isFangdong" is boolean true, and llFangke below passes false
        // to the same activity.
        llFangdong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate_mark.equals("0")) {
                    Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), HetongListActivity_Fangdong_hezu.class);
                    intent.putExtra("isFangdong", true);
                    AppManager.startActivityAfterLogin(getContext(), intent);
                }
            }
        });

        // Same contract list as llFangdong, but with isFangdong false; it also has no click gate.
        llFangke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate_mark.equals("0")) {
                    Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), HetongListActivity_Fangdong_hezu.class);
                    intent.putExtra("isFangdong", false);
                    AppManager.startActivityAfterLogin(getContext(), intent);
                }
            }
        });

        // Logged in opens the user's own profile page by ukey; logged out opens login. No click
        // gate.
        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(getContext(), PersonMainPageActivity.class);
                    intent.putExtra("id", AccountManager.INSTANCE.getUKey());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Follow list for the current ukey; it is not gated by validate_mark.
        llguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(getContext(), FoucsActivity_hezu.class);
                    intent.putExtra("id", AccountManager.INSTANCE.getUKey());
                    AppManager.startActivityAfterLogin(getContext(), intent);
                }
            }
        });

        // Collection screen, blocked only when validate_mark is "0"; isFangdong goes as the String
        // "1".
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    if (validate_mark.equals("0")) {
                        Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(getContext(), MyCollectActivity_hezu.class);
                        intent.putExtra("isFangdong", "1");
                        AppManager.startActivityAfterLogin(getContext(), intent);
                    }
                }
            }
        });

        // Points screen; its count shows in tvJifen.
        llSpreadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    if (validate_mark.equals("0")) {
                        Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(getContext(), JiFen2Activity.class);
                        AppManager.startActivityAfterLogin(getContext(), intent);
                    }
                }
            }
        });

        // Coupon screen, with no click gate, blocked only when validate_mark is "0".
        llKaquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate_mark.equals("0")) {
                    Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), QuanActivity_hezu.class);
                    AppManager.startActivityAfterLogin(getContext(), intent);
                }
            }
        });

        // Bank-card screen, with no click gate; the card count it changes shows in tvBank and is
        // refreshed by the bank-card events below.
        llYajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate_mark.equals("0")) {
                    Toast.makeText(getContext(), "您还未实名认证，请先认证", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), MyBankCardActivity_hezu.class);
                    AppManager.startActivityAfterLogin(getContext(), intent);
                }
            }
        });

        // Feedback screen, behind the click gate and started through startActivityAfterLogin.
        llFankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(getContext(), SuggestActivity.class);
                    AppManager.startActivityAfterLogin(getContext(), intent);
                }
            }
        });

        // Customer-service chat. After a Umeng event it has three outcomes: logged out opens
        // login; logged in but the chat client not connected shows a toast; connected opens
        // ChatActivity with chatType 1. The extras carry the current user's chat id, head image,
        // nick and ukey as "from_" values. The fixed service account id, head path and display
        // name go as the "to_" and "he_" values.
        llKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    MobclickAgent.onEvent(getContext(), "kefu_open_times");
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (!EMClient.getInstance().isConnected()) {
                            if (okOrNoDialog != null) {
                                Toast.makeText(getContext(), "当前聊天不可用，请重新登录后重试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("chatType", 1);
                            intent.putExtra("userId", "iqT155624025I50i");
                            intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                            intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                            intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                            intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                            intent.putExtra("to_user_id", "iqT155624025I50i");
                            intent.putExtra("to_headportrait", "/d/file/member/2019/07/5d1b23b5a08f4.jpg");
                            intent.putExtra("to_username", "客服小果冻");
                            intent.putExtra("he_talk_id", "iqT155624025I50i");
                            intent.putExtra("he_head_image", "/d/file/member/2019/07/5d1b23b5a08f4.jpg");
                            intent.putExtra("nick", "客服小果冻");
                            AppManager.startActivityAfterLogin(getContext(), intent);
                        }
                    }
                }
            }
        });

        // Settings gets the latest isUpdate string, so it reflects the last update-check reply, or
        // "0" if none has arrived yet.
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    intent.putExtra("isUpdate", isUpdate);
                    startActivity(intent);
                }
            }
        });

        // A pull reloads the user-center data and the unread count but not the update check. The
        // spinner stops in handler cases 0 to 3.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                postHttpMine();
                postHttpNoReadNum();
            }
        });

    }

    /**
     * Reacts only to a MsgOkOrNoBack whose kind is "mineChat" and opens feedback for it; every
     * other kind is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatErr(MsgOkOrNoBack msg) {
        if (msg.getKind().equals("mineChat")) {
            Intent intent = new Intent(getContext(), SuggestActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A location success event reloads the user-center data and the unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locateSucess(MessageLocateSucess locate) {
        postHttpMine();
        postHttpNoReadNum();
    }

    /**
     * Puts the header into the logged-in state, the same as onCreated does, then reloads the
     * user-center data so the nick, counters and validate_mark follow the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(MsgLogin msg){
        tvLogin.setVisibility(View.GONE);
        imageSex.setVisibility(View.VISIBLE);
        tvNick.setVisibility(View.VISIBLE);
        imageVip.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(AppValue.APP_URL + AccountManager.INSTANCE.getHeadImage())
                .apply(AppManager.requestOptions)
                .into(imageHead);

        postHttpMine();
    }

    /**
     * Acts only when getLogout() is true. It logs out in AccountManager, restores the logged-out
     * header, zeroes the six counters and empties the house list in place. It sends no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageLogout(MessageLogout msg){
        if (msg.getLogout()) {
            AccountManager.INSTANCE.logout();
            imageVip.setVisibility(View.GONE);
            imageSex.setVisibility(View.GONE);
            tvNick.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            imageHead.setImageResource(R.mipmap.logo_orange);

            tvGuanzhu.setText("0");
            tvSelect.setText("0");
            tvJifen.setText("0");
            tvYue.setText("0");
            tvKaquan.setText("0");
            tvBank.setText("0");
            listRoom.clear();
            viewRoom.setVisibility(View.GONE);
            myRoomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After labels are saved elsewhere, this fetches them again; the reply is handled in case 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLabSuccess(MsgSetLabSuccess msg){
        postHttpGetLabs();
    }

    /**
     * Person-info refresh reloads both the user-center data and the unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshPersonInfo msg){
        postHttpMine();
        postHttpNoReadNum();
    }

    /**
     * This one and the bank-card and point events below each reload only the user-center data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MsgRefreshMine msg){
        postHttpMine();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MsgDeleteBankCardSuccess msg){
        postHttpMine();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgAddBankCardSuccess msg){
        postHttpMine();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPoint(MessageExchangePoint msg){
        postHttpMine();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Teardown undoes onCreated. It unregisters from EventBus, removes all pending mHandler
     * messages so queued replies are not handled, cancels requests tagged with this fragment (only
     * postHttpMine sets that tag) and removes the chat listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is drawn for this fragment.
        return ActionBarStyle.NONE;
    }

    /**
     * Chat event listener. A new message posts MsgEMRefresh for other subscribers and sends code
     * 11 to mHandler, so the sound check runs on the handler's looper. Every other callback only
     * shows a toast.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            MsgEMRefresh msgEMRefresh = new MsgEMRefresh();
            EventBus.getDefault().post(msgEMRefresh);

            Message message = Message.obtain();
            message.what = 11;
            mHandler.sendMessage(message);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            Toast.makeText(getContext(), "收到透传消息", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            Toast.makeText(getContext(), "收到已读回执", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            Toast.makeText(getContext(), "收到已送达回执", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            Toast.makeText(getContext(), "消息被撤回", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Toast.makeText(getContext(), "消息状态变动", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shared parser used by mHandler for MineResult, MyLabsResult and CheckUpdateResult. The
     * request builders create their own Gson for serializing.
     */
    Gson gson = new Gson();
    /**
     * Builds a signed body from an empty JSONObject. It serializes the object with Gson, orders
     * the result with SignUtils, adds a 6-character random nonce and a stamp from getStamp10, and
     * signs with HMACSHA1.encryptSHA1. It then puts the sign under "signture", plus timestamp,
     * nonce and rawString, into the same object, so those four keys are the whole body.
     */
    public void postHttpMine(){
        JSONObject obj = new JSONObject();

        String rawString = new Gson().toJson(obj);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signStr = "";
        // With an empty rawString, the sign string drops the rawString part. For example, nonce
        // "abc123" and stamp T give "nonce=abc123&timestamp=T"; otherwise it is
        // "rawString=<sorted>&nonce=abc123&timestamp=T".
        if (android.text.TextUtils.isEmpty(rawString)){
            signStr = "nonce=" + nonce + "&timestamp=" + timeStamp;
        }else {
            signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        }
        String sign = HMACSHA1.encryptSHA1(signStr);
        try {
            obj.put("signture", sign);
            obj.put("timestamp", timeStamp);
            obj.put("nonce", nonce);
            obj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        // tag(this) is what lets onDestroy cancel this request. The token and ukey headers are
        // read from AccountManager when the call is built. Failure sends code 0; success sends
        // code 1 with the body, but only while getContext() is non-null, so a reply after
        // detaching is dropped here.
        postStringBuilder.url(AppValue.APP_URL + "Api/Partner/userCenter")
                .tag(this)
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
                        //网络请求失败
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //网络请求成功
                        if (getContext() == null) return;
                        Message message = Message.obtain();
                        message.what = 1;message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    /**
     * Builds the same signed body as postHttpMine, but always uses the rawString form of the sign
     * string, with no empty-string branch. The request is not tagged, so onDestroy does not cancel
     * it; failure goes as code 2 and success as code 3.
     */
    public void postHttpGetLabs(){
        JSONObject obj = new JSONObject();

        String rawString = new Gson().toJson(obj);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String sign = HMACSHA1.encryptSHA1(signStr);
        try {
            obj.put("signture", sign);
            obj.put("timestamp", timeStamp);
            obj.put("nonce", nonce);
            obj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(AppValue.APP_URL + "Api/Member/getPersonLabel")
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
                        //网络请求失败
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //网络请求成功
                        Message message = Message.obtain();
                        message.what = 3;message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    /**
     * Returns before building anything while logged out. Otherwise it signs an empty body the same
     * way as postHttpMine, and the result reaches mHandler as code 4 on failure or code 5 with the
     * body.
     */
    public void postHttpNoReadNum(){
        if (!AccountManager.INSTANCE.isLogin()){
            return;
        }
        JSONObject obj = new JSONObject();

        String rawString = new Gson().toJson(obj);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signStr = "";
        if (android.text.TextUtils.isEmpty(rawString)){
            signStr = "nonce=" + nonce + "&timestamp=" + timeStamp;
        }else {
            signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        }
        String sign = HMACSHA1.encryptSHA1(signStr);
        try {
            obj.put("signture", sign);
            obj.put("timestamp", timeStamp);
            obj.put("nonce", nonce);
            obj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(AppValue.APP_URL + "Api/Partner/countNewMessage")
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
                        //网络请求失败
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //网络请求成功
                        Message message = Message.obtain();
                        message.what = 5;message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Unlike the other requests, the body starts with type "4". That field is in rawString before
     * signing and stays in the body next to the four sign fields. Failure sends code 6 and success
     * sends code 7.
     */
    public void postHttpCheceUpdate(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("type","4");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = new Gson().toJson(obj);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signStr = "";
        if (android.text.TextUtils.isEmpty(rawString)){
            signStr = "nonce=" + nonce + "&timestamp=" + timeStamp;
        }else {
            signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        }
        String sign = HMACSHA1.encryptSHA1(signStr);
        try {
            obj.put("signture", sign);
            obj.put("timestamp", timeStamp);
            obj.put("nonce", nonce);
            obj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(AppValue.APP_URL + "Api/Member/checkUpdate")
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
                        //网络请求失败
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //网络请求成功
                        Message message = Message.obtain();
                        message.what = 7;message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Used only by case 11, which plays from it when it is non-null.
     */
    SoundPool mSoundPool;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                // The body is read as JSON first. code "1" with data other than "{}" parses
                // MineResult and updates the views. code "1" with data "{}" stops the refresh and
                // returns early. code "2" only logs out in AccountManager and leaves the views as
                // they are. A body without "code", "msg" or "data" throws at getString and jumps
                // to the catch, so nothing is updated but the refresh still stops.
                case 1:
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        String code = object.getString("code");
                        object.getString("msg");
                        String data = object.getString("data");
                        if (code.equals("1")) {
                            if (!data.equals("{}")){
                                MineResult mineResult = gson.fromJson(msg.obj.toString(), MineResult.class);
                                // The header is reloaded and the nick and head path are saved to
                                // AccountManager, so later screens and the chat extras use the
                                // server's values. validate_mark is updated here from the number's
                                // string form.
                                if (mineResult.getCode() == 1){
                                    Glide.with(getContext())
                                            .load(AppValue.APP_URL + mineResult.getData().getHeader_img())
                                            .apply(AppManager.requestOptions)
                                            .into(imageHead);
                                    tvNick.setText(mineResult.getData().getNickname());
                                    AccountManager.INSTANCE.loginNickName(mineResult.getData().getNickname());
                                    AccountManager.INSTANCE.loginHeadImage(mineResult.getData().getHeader_img());
                                    String sex = mineResult.getData().getSex() + "";
                                    validate_mark = mineResult.getData().getValidate_mark() + "";
                                    AppValue.is_renzheng = validate_mark;

                                    // Sex is compared as a string: "1" shows the male icon and "2"
                                    // the female icon. Any other value, including "0", hides
                                    // imageSex.
                                    if (sex.equals("1")) {
                                        imageSex.setImageResource(R.mipmap.sex_nan3);
                                    } else if (sex.equals("2")) {
                                        imageSex.setImageResource(R.mipmap.sex_nv3);
                                    } else {
                                        imageSex.setVisibility(View.GONE);
                                    }

                                    if (mineResult.getData().isVip()) {
                                        imageVip.setVisibility(View.VISIBLE);
                                    } else {
                                        imageVip.setVisibility(View.GONE);
                                    }

                                    // The label ids are joined with commas and no trailing comma;
                                    // for example, ids 3, 7 and 12 give "3,7,12", and an empty
                                    // label list gives "". The result and the sex and VIP flags
                                    // are stored in AppValue for other screens.
                                    List<MineResult.DataBean.LabelBean> list = new ArrayList<>();
                                    list.addAll(mineResult.getData().getLabel());
                                    int size = list.size();
                                    String labs = "";
                                    for (int i = 0; i < size; i++) {
                                        if (i == 0) {
                                            labs = list.get(i).getId();
                                        } else {
                                            labs = labs + "," + list.get(i).getId();
                                        }
                                    }
                                    AppValue.my_labs = labs;
                                    AppValue.my_sex = mineResult.getData().getSex();

                                    AppValue.is_vip = mineResult.getData().isVip();

                                    tvGuanzhu.setText(mineResult.getData().getFocus_num());
                                    tvSelect.setText(mineResult.getData().getCollect_num());
                                    tvJifen.setText(mineResult.getData().getPoint());
                                    tvYue.setText(mineResult.getData().getMoney());
                                    tvKaquan.setText(mineResult.getData().getMy_coupons() + "");
                                    tvBank.setText(mineResult.getData().getBank_num());
                                    // The house list is rebuilt in place, and then its row is
                                    // shown or hidden by the new size; an empty reply hides it.
                                    listRoom.clear();
                                    listRoom.addAll(mineResult.getData().getMy_houses());
                                    myRoomAdapter.notifyDataSetChanged();
                                    if (listRoom.size() == 0){
                                        viewRoom.setVisibility(View.GONE);
                                    } else {
                                        viewRoom.setVisibility(View.VISIBLE);
                                    }

                                    // Chains a label fetch after each successful profile update,
                                    // so case 3 runs afterwards and stops the refresh a second
                                    // time.
                                    postHttpGetLabs();
                                }
                            }else {
                                refresh.finishRefresh();
                                refresh.finishLoadMore();
                                hideProgress();
                                return;
                            }
                        }else if (code.equals("2")){
                            AccountManager.INSTANCE.logout();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;
                // The parsed labels are produced only when AppManager.checkJson accepts the body.
                // The refresh is stopped either way.
                case 3:
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        MyLabsResult getLabsResult = gson.fromJson(msg.obj.toString(), MyLabsResult.class);
                    }
                    refresh.finishRefresh();
                    refresh.finishLoadMore();
                    hideProgress();
                    break;

                case 4:
                    break;
                case 5:

                    break;
                case 6:
                    hideProgress();
                    break;
                // Only code "1" is acted on. force "0" hides the update marker and clears
                // AppValue.isUpdate; any other value, such as "1", shows the marker and sets the
                // flag. In both cases a MsgIsUpdate with the same boolean is posted. Any other
                // code, or a JSONException, keeps the previous isUpdate and updateUrl.
                case 7:
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        String code = object.getString("code");
                        if (code.equals("1")){
                            CheckUpdateResult checkUpdateResult = gson.fromJson(msg.obj.toString(), CheckUpdateResult.class);
                            updateUrl = checkUpdateResult.getData().getApp_link();
                            isUpdate = checkUpdateResult.getData().getForce();

                            MsgIsUpdate msgIsUpdate = new MsgIsUpdate();
                            if (isUpdate.equals("0")) {
                                imageUpdate.setVisibility(View.GONE);
                                msgIsUpdate.setUpdate(false);
                                AppValue.isUpdate = false;
                            }else {
                                imageUpdate.setVisibility(View.VISIBLE);
                                msgIsUpdate.setUpdate(true);
                                AppValue.isUpdate = true;
                            }
                            EventBus.getDefault().post(msgIsUpdate);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();

                    hideProgress();
                    break;
                // Plays only when the app is not in the background, isOpen is true and mSoundPool
                // is non-null. The call plays sound ID 1 at full left and right volume, with
                // priority 0, no loop and normal rate 1.
                case 11:
                    if (!AppManager.isBackground(getContext())) {
                        if (isOpen) {
                            if (mSoundPool != null) {
                                mSoundPool.play(1, 1, 1, 0, 0, 1);
                            }
                        }
                    }
                    break;
            }
        }
    };

}
