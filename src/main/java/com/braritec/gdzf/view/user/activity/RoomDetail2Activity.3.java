package com.braritec.gdzf.view.user.activity;
import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.hyphenate.chat.EMClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.LikeMaybeBean;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.dialog.GetContactDialog;
import com.braritec.gdzf.view.httpresult.LikeGoodsBean;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.LikeGoodsGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.LikeMaybeAdpter;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one listing. It fills house, shop and parking sections and has buttons to
 * chat, favourite, book a viewing, sign, report and share. The buttons act on the string status
 * fields, which start empty until the detail is loaded.
 */
public class RoomDetail2Activity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    ImageView imageBack, imageShare;
    TextView tvAddress, tvDaohang, tvMianji, tvLouceng, tvLeixing, tvYajin, tvHuxing, tvZhuangxiu, tvId, tvVipPrice, tvPrice, tvName;
    TextView tvFindMate, tvLiuyanNull;
    TextView tvName_shangpu, tvPrice_shangpu, tv2Price_shangpu, tvVipPrice_shangpu, tv2VipPrice_shangpu,
            tvAddress_shangpu, tvMianji_shangpu, tvLouceng_shangpu, tvLeixing_shangpu, tvYajin_shangpu, tvId_shangpu, tvDaohang_shangpu;
    TextView tvName_chewei, tvPriec_chewei, tv2Priec_chewei, tvVipPrice_chewei, tv2VipPrice_chewei,
            tvAddress_chewei, tvDaohang_chewei, tvLeixing_chewei, tvFangwei_chewei, tvId_chewei;
    RecyclerView recyclerViewLook, recyclerViewTuijian, recyclerViewLiuyan, recycleFocus;
    LinearLayout llFocus, ll1, ll2;
    View viewFocus, viewLine;

    LinearLayout llHezu, llFangyuan, llChewei, llXiezilou;
    RoundedImageView image1, image2;
    TextView tvGood1, tvGood2, tvP1, tvP2, tvVp11, tvVp12, tvVp21, tvVp22;
    TextView tvJubao, tvFoucsNum, tvDanwei1, tvDanwei2, tvLiuyan, tvYuyue, tvQianyue;

    TextView tvChat, tvSelect, tvFindBottom, tvOrderToLook;

    CustomGridView gridView, gridViewGood;
    HeZuGridViewAdapter heZuGridViewAdapter;
    LikeMaybeAdpter adpterLikeMaybe;
    LiuyanAdpter adpterLiuyan;
    List<FocusListBean> listFoucus = new ArrayList<>();
    FocusRoomDetailAdpter adpterFocus;
    LikeGoodsGridViewAdapter adapterGood;

    /**
     * Every String field starts as "" so the equals checks in the click handlers never meet null
     * before the detail loads.
     */
    String id = "", room_order = "", version_num = "";
    /**
     * This one RoomInfo object is passed as the "roomInfo" extra to the find-mate, report, booking
     * and signing screens.
     */
    public RoomInfo roomInfoMate = new RoomInfo();
    List<LikeMaybeBean> listLiekMaybi = new ArrayList<>();
    List<MessageListBean> listLiuyan = new ArrayList<>();
    List<LikeGoodsBean> listLikeGoods = new ArrayList<>();
    ArrayList<RoommateBean> listHeZu = new ArrayList<>();
    String talk_id = "", toUid = "", nickName = "", headImage = "";
    /**
     * Both dialogs are created once and reused. Each show sets fresh arguments first.
     */
    GetContactDialog getContactDialog = new GetContactDialog();
    String phoneNum = "";
    String self_house = "", exist_appoint = "", exist_contract = "";
    double longitude = 0, latitude = 0;
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    String shareId = "", shareTitle = "", shareContent = "", shareImageUrl = "";

    /**
     * Looks up every view and attaches all click and refresh listeners. The list fields are handed
     * to their adapters here, so later updates must change those same list objects in place;
     * assigning a new list to a field would leave its adapter showing the old one.
     */
    private void intView() {
        llFocus = (LinearLayout) findViewById(R.id.ll_focus_room_detail2);
        viewFocus = findViewById(R.id.view_focus_room_detail2);
        viewLine = findViewById(R.id.view_line1_room_detail2);
        tvFoucsNum = (TextView) findViewById(R.id.tv_focus_num_room_detail);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_room_detial);
        gridView = (CustomGridView) findViewById(R.id.gridview_room_detail2);
        heZuGridViewAdapter = new HeZuGridViewAdapter(this, listHeZu);
        gridView.setAdapter(heZuGridViewAdapter);
        imageBack = (ImageView) findViewById(R.id.image_back_room_detail2);
        imageShare = (ImageView) findViewById(R.id.image_share_room_detail2);
        imageBack.setOnClickListener(view -> {
            finish();
        });
        llHezu = (LinearLayout) findViewById(R.id.ll_hezu_room_detail2);
        llFangyuan = (LinearLayout) findViewById(R.id.ll_detail_fang_room_detail2);
        llChewei = (LinearLayout) findViewById(R.id.ll_detail_chewei_room_detail2);
        llXiezilou = (LinearLayout) findViewById(R.id.ll_detail_xiezilou_room_detail2);

        tvJubao = (TextView) findViewById(R.id.tv_jubao_room_detail2);
        tvDanwei1 = (TextView) findViewById(R.id.tv_danwei1_room_detail2);
        tvDanwei2 = (TextView) findViewById(R.id.tv_danwei2_room_detail2);
        tvLiuyan = (TextView) findViewById(R.id.tv_liuyan_room_detail2);
        tvQianyue = (TextView) findViewById(R.id.tv_qianyue_room_detail2);
        tvYuyue = (TextView) findViewById(R.id.tv_yuyue_room_detail2);

        tvName = (TextView) findViewById(R.id.tv_name_room_detail2);
        tvPrice = (TextView) findViewById(R.id.tv_price_room_detail2);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_price_room_detail2);
        tvAddress = (TextView) findViewById(R.id.tv_address_room_detail2);
        tvDaohang = (TextView) findViewById(R.id.tv_daohang_room_detail2);
        tvMianji = (TextView) findViewById(R.id.tv_mianji_room_detail2);
        tvLouceng = (TextView) findViewById(R.id.tv_louceng_room_detail2);
        tvLeixing = (TextView) findViewById(R.id.tv_leixing_room_detail2);
        tvYajin = (TextView) findViewById(R.id.tv_yajin_room_detail2);
        tvHuxing = (TextView) findViewById(R.id.tv_huxing_room_detail2);
        tvZhuangxiu = (TextView) findViewById(R.id.tv_zhuangxiu_room_detail2);
        tvId = (TextView) findViewById(R.id.tv_id_room_detail2);
        tvFindMate = (TextView) findViewById(R.id.tv_find_mate_room_detail2);
        tvLiuyanNull = (TextView) findViewById(R.id.tv_liuyan_null_room_detail2);
        recyclerViewLook = (RecyclerView) findViewById(R.id.recycle_look_room_detail2);
        // Three columns per row.
        recyclerViewLook.setLayoutManager(new GridLayoutManager(this, 3));


        //店铺
        tvName_shangpu = (TextView) findViewById(R.id.tv_name_shangpu_room_ditail2);
        tvPrice_shangpu = (TextView) findViewById(R.id.tv_price_shangpu_room_ditail2);
        tv2Price_shangpu = (TextView) findViewById(R.id.tv2_price_shangpu_room_ditail2);
        tvVipPrice_shangpu = (TextView) findViewById(R.id.tv_vip_price_shangpu_room_ditail2);
        tv2VipPrice_shangpu = (TextView) findViewById(R.id.tv2_vip_price_shangpu_room_ditail2);
        tvAddress_shangpu = (TextView) findViewById(R.id.tv_address_shangpu_room_ditail2);
        tvMianji_shangpu = (TextView) findViewById(R.id.tv_mianji_shangpu_room_ditail2);
        tvLouceng_shangpu = (TextView) findViewById(R.id.tv_louceng_shangpu_room_ditail2);
        tvLeixing_shangpu = (TextView) findViewById(R.id.tv_leixing_shangpu_room_ditail2);
        tvYajin_shangpu = (TextView) findViewById(R.id.tv_yajin_shangpu_room_ditail2);
        tvId_shangpu = (TextView) findViewById(R.id.tv_id_shangpu_room_ditail2);
        tvDaohang_shangpu = (TextView) findViewById(R.id.tv_daohang_shangpu_room_ditail2);

        //车位
        tvName_chewei = (TextView) findViewById(R.id.tv_name_chewei_room_detail2);
        tvPriec_chewei = (TextView) findViewById(R.id.tv_price_chewei_room_detail2);
        tv2Priec_chewei = (TextView) findViewById(R.id.tv2_price_chewei_room_detail2);
        tvVipPrice_chewei = (TextView) findViewById(R.id.tv_vip_pirce_chewei_room_detail2);
        tv2VipPrice_chewei = (TextView) findViewById(R.id.tv2_vip_pirce_chewei_room_detail2);
        tvAddress_chewei = (TextView) findViewById(R.id.tv_address_chewei_room_detail2);
        tvDaohang_chewei = (TextView) findViewById(R.id.tv_daohang_chewei_room_detail2);
        tvLeixing_chewei = (TextView) findViewById(R.id.tv_leixing_chewei_room_detail2);
        tvFangwei_chewei = (TextView) findViewById(R.id.tv_fangwei_chewei_room_detail2);
        tvId_chewei = (TextView) findViewById(R.id.tv_Id_chewei_room_detail2);


        recyclerViewTuijian = (RecyclerView) findViewById(R.id.recycle_tuijian_room_detail2);
        recyclerViewTuijian.setLayoutManager(new LinearLayoutManager(this));
        adpterLikeMaybe = new LikeMaybeAdpter(this, listLiekMaybi);
        recyclerViewTuijian.setAdapter(adpterLikeMaybe);
        recyclerViewLiuyan = (RecyclerView) findViewById(R.id.recycle_liuyan_rood_detail2);
        recyclerViewLiuyan.setLayoutManager(new LinearLayoutManager(this));
        adpterLiuyan = new LiuyanAdpter(this, listLiuyan);
        recyclerViewLiuyan.setAdapter(adpterLiuyan);

        gridViewGood = (CustomGridView) findViewById(R.id.grid_like_good_room_detail);
        adapterGood = new LikeGoodsGridViewAdapter(this, listLikeGoods);
        gridViewGood.setAdapter(adapterGood);
        ll1 = (LinearLayout) findViewById(R.id.ll_good_detail1);
        ll2 = (LinearLayout) findViewById(R.id.ll_good_detail2);
        image1 = (RoundedImageView) findViewById(R.id.image_good_detail);
        image2 = (RoundedImageView) findViewById(R.id.image_good_detail2);
        tvGood1 = (TextView) findViewById(R.id.tv_name_good_detail1);
        tvGood2 = (TextView) findViewById(R.id.tv_name_good_detail2);
        tvP1 = (TextView) findViewById(R.id.tv_price_good_detail1);
        tvP2 = (TextView) findViewById(R.id.tv_price_good_detail2);
        tvVp11 = (TextView) findViewById(R.id.tv1_vip_good_detail1);
        tvVp12 = (TextView) findViewById(R.id.tv2_vip_good_detail1);
        tvVp21 = (TextView) findViewById(R.id.tv1_vip_good_detail2);
        tvVp22 = (TextView) findViewById(R.id.tv2_vip_good_detail2);

        recycleFocus = (RecyclerView) findViewById(R.id.recycle_focus_room_detail2);
        // Horizontal scrolling, in normal (not reversed) order.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recycleFocus.setLayoutManager(manager);
        adpterFocus = new FocusRoomDetailAdpter(this, listFoucus);
        recycleFocus.setAdapter(adpterFocus);
        tvFoucsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvChat = (TextView) findViewById(R.id.tv_chat_room_detail2);
        tvSelect = (TextView) findViewById(R.id.tv_select_room_detail2);
        tvFindBottom = (TextView) findViewById(R.id.tv_findMate_room_detail2);
        // tvOrderToLook uses the same view id as tvYuyue, so both fields point to one view and one
        // click listener.
        tvOrderToLook = (TextView) findViewById(R.id.tv_yuyue_room_detail2);
        tvQianyue = (TextView) findViewById(R.id.tv_qianyue_room_detail2);

        tvFindMate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, SpreadFindMateActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("roomInfo", roomInfoMate);
                    startActivity(intent);
                }
            }
        });
        tvDaohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LocateActivity.class);
                    // LocateActivity receives latitude as "d1" and longitude as "d2"; swapping
                    // them would move the map pin. Both stay 0 until the detail has loaded, so an
                    // early tap passes 0, 0.
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }

            }
        });
        // The parking and shop sections open the same map with the same latitude and longitude as
        // the house section.
        tvDaohang_chewei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LocateActivity.class);
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }

            }
        });
        tvDaohang_shangpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LocateActivity.class);
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }

            }
        });
        tvJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, JuBaoActivity2.class);
                    intent.putExtra("roomInfo", roomInfoMate);
                    AppManager.startActivityAfterLogin(RoomDetail2Activity.this, intent);
                }
            }
        });
        tvLiuyan.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                Intent intent = new Intent(this, LiuyanActivity.class);
                intent.putExtra("id", id);
                AppManager.startActivityAfterLogin(this, intent);
            }
        });
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    // This handler checks login itself so it can show a toast first. tvJubao,
                    // tvLiuyan and tvFindBottom go through AppManager.startActivityAfterLogin
                    // instead.
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Toast.makeText(RoomDetail2Activity.this, "请先登入", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // With no talk_id there is nobody to chat with, so the tap does nothing.
                        if (!TextUtils.isEmpty(talk_id)) {
                            // If the chat client is not connected, the user is offered an error
                            // report instead of a chat screen. The return keeps ChatActivity from
                            // opening without a connection.
                            if (!EMClient.getInstance().isConnected()) {
                                if (okOrNoDialog != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", "聊天出错啦，立即告诉我们？");
                                    bundle.putString("kind", "roomDetailChat");
                                    okOrNoDialog.setArguments(bundle);
                                    // The dialog is shown under the tag "roomChat".
                                    okOrNoDialog.show(getSupportFragmentManager(), "roomChat");
                                }
                                return;
                            }
                            // This stops the user from opening a chat with their own chat account,
                            // i.e. when they own the listing.
                            if (talk_id.equals(AccountManager.INSTANCE.getTalkID())) {
                                Toast.makeText(RoomDetail2Activity.this, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Intent intent = new Intent(RoomDetail2Activity.this, ChatActivity.class);

                                intent.putExtra("chatType", 1);

                                intent.putExtra("userId", talk_id);
                                // A later putExtra with the same key replaces the earlier value,
                                // so "from_uid" ends up holding the current user's UKey from the
                                // put below, not toUid.
                                intent.putExtra("from_uid", toUid);
                                intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                                intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                                intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                                intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                                intent.putExtra("to_user_id", talk_id);
                                intent.putExtra("to_headportrait", headImage);
                                intent.putExtra("to_username", nickName);
                                intent.putExtra("to_uid", toUid);
                                intent.putExtra("nick", nickName);
                                intent.putExtra("he_talk_id", talk_id);
                                intent.putExtra("he_head_image", headImage);
                                startActivity(intent);
                            }

                        }
                    }
                }
            }
        });

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, favouriting has no ClickUtils.isFastClick check around
                // it.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //判断是否自己的房源
                    if (self_house.equals("1")) {
                        Toast.makeText(RoomDetail2Activity.this, "您不能收藏自己房源", Toast.LENGTH_SHORT).show();
                    } else {
                        postHttpCollect();
                    }
                }
            }
        });
        tvFindBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, SpreadFindMateActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("roomInfo", roomInfoMate);
                    AppManager.startActivityAfterLogin(RoomDetail2Activity.this, intent);
                }
            }
        });
        tvYuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (self_house.equals("1")) {
                            Toast.makeText(RoomDetail2Activity.this, "不能预约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // There is no return after this toast. An empty value matches none of the
                        // branches below, so the toast is the only effect.
                        if (TextUtils.isEmpty(exist_appoint)) {
                            Toast.makeText(RoomDetail2Activity.this, "该房间已租出", Toast.LENGTH_SHORT).show();
                        }
                        // Each exist_appoint value has its own action: "-1" opens booking with
                        // version_num and room_order, "1" calls postHttpTixing, "2" shows the
                        // owner's phone number. "0" and any other value do nothing.
                        if (exist_appoint.equals("-1")) {
                            Intent intent = new Intent(RoomDetail2Activity.this, OrderToLookRoomActivity.class);
                            intent.putExtra("roomInfo", roomInfoMate);
                            intent.putExtra("version_num", version_num);
                            intent.putExtra("room_order", room_order);
                            startActivity(intent);
                        } else if (exist_appoint.equals("0")) {
                            // status "0": nothing to do
                        } else if (exist_appoint.equals("1")) {
                            postHttpTixing();
                        } else if (exist_appoint.equals("2")) {
                            // The isVisible check stops a second tap from showing the same dialog
                            // fragment again while it is still on screen.
                            if (getContactDialog != null && !getContactDialog.isVisible()) {
                                Bundle bundle21 = new Bundle();
                                bundle21.putString("phone", phoneNum);
                                // The contact dialog gets only the phone number; the name is
                                // passed as an empty string.
                                bundle21.putString("name", "");
                                getContactDialog.setArguments(bundle21);
                                getContactDialog.show(getSupportFragmentManager(), "222");
                            }
                        }
                    }
                }


            }
        });
        tvQianyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Checking own listings first means an owner never reaches the contract
                        // logic below.
                        if (self_house.equals("1")) {
                            Toast.makeText(RoomDetail2Activity.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty exist_contract, which is the default before the detail has
                        // loaded, makes the tap do nothing.
                        if (TextUtils.isEmpty(exist_contract)) {
                            return;
                        }
                        // "0" means the user may start signing. Any other non-empty value is
                        // passed on as the contract id for HetongDetailActivity.
                        if (exist_contract.equals("0")) {
                            if (self_house.equals("1")) {
                                Toast.makeText(RoomDetail2Activity.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(RoomDetail2Activity.this, SignActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("roomInfo", roomInfoMate);
                            intent.putExtra("room_order", room_order);
                            startActivity(intent);
                        } else {
                            if (self_house.equals("1")) {
                                Intent intent = new Intent(RoomDetail2Activity.this, HetongDetailActivity.class);
                                intent.putExtra("id", exist_contract);
                                intent.putExtra("isFangdong", true);
                                // Both the landlord and the tenant path open the contract detail
                                // with status "2". Only isFangdong differs between them.
                                intent.putExtra("status", "2");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(RoomDetail2Activity.this, HetongDetailActivity.class);
                                intent.putExtra("id", exist_contract);
                                intent.putExtra("isFangdong", false);
                                intent.putExtra("status", "2");
                                startActivity(intent);
                            }
                        }

                    }
                }
            }
        });
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Runtime permission prompts exist only from Android 6.0 (M). On older
                    // versions the permissions granted at install time apply.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                        // The share sheet opens straight after this request and does not wait for
                        // the user's answer. The result for request code 123 only arrives later in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(RoomDetail2Activity.this, mPermissionList, 123);
                    }
                    //条件成立即当前为登录状态
                    UMImage image;
                    // With no image path, the bundled logo is used as the thumbnail. Otherwise the
                    // path is joined to AppValue.APP_URL with no separator added, e.g. APP_URL +
                    // "img/1.jpg".
                    if (TextUtils.isEmpty(shareImageUrl)) {
                        image = new UMImage(RoomDetail2Activity.this,
                                R.drawable.logo);//资源文件
                    } else {
                        image = new UMImage(RoomDetail2Activity.this,
                                AppValue.APP_URL + shareImageUrl);//网络图片
                    }
                    // The shared link is AppValue.APP_SHARE followed by shareId. If the detail has
                    // not loaded yet, shareId is still "" and the link is the bare prefix.
                    UMWeb web = new UMWeb(AppValue.APP_SHARE + shareId);
                    web.setTitle(shareTitle);
                    web.setThumb(image);
                    web.setDescription(shareContent);
                    // Only the two WeChat targets are offered. Success or failure is reported
                    // through shareListener.
                    new ShareAction(RoomDetail2Activity.this).withText("")
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .open();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the listing through postHttpHomeDetail.
                postHttpHomeDetail(true, false);
            }
        });
    }

}
