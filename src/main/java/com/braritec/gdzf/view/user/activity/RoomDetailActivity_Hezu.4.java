package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.ChatRoomBean;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.MarkInfoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.dialog.GetContactDialog_hezu;
import com.braritec.gdzf.view.dialog.HezuMoreDialog_hezu;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter_hezu;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class RoomDetailActivity_Hezu extends BaseActivity {
    /**
     * 房间详情
     */
    TextView tvSelect, tvZan, tvJubao, tvQianyue, tvYuyue, tvPinglun, tvChat, tvAddress, tvLookMore, tvLiuyanNull, tv1, tv2, tv3;
    TextView tvFindMate;
    NestedScrollView scrollView;
    LinearLayout llRoomInfo;
    LinearLayout llZan;
    View viewZan;
    TextView tvPrice_hezu, tvMianji_hezu, tvStatus_hezu, tvYajin_hezu;//合租房间信息
    ImageView imageBack, imageBack2, imageMore, imageMore2;
    TextView tvDistance;
    List<FocusListBean> listFoucus = new ArrayList<>();
    FocusRoomDetailAdpter_hezu adpterFocus;
    TextView tvGuanzhu;//关注按钮
    LinearLayout llHezuHead;
    LinearLayout llQiuzuHead;
    TextView tvQiuzuHead;
    RelativeLayout rlQianyue;
    LinearLayout llPeitao;
    ImageView imageVideoPlay;
    TextView tvYusuan;//求租预算
    TextView tvJieshao;//求租介绍
    View viewRoomInfo;
    LinearLayout llHezu, llVipPrice;

    TextView tvVipPriceHezu;//会员优惠价格
    TextView tvLiuyan;//最新留言
    /**
     * 合租房间信息属性
     */
    RoundedImageView imageHead;
    TextView tvTime;//时间
    TextView tvLab;//房间标签
    TextView tvName_hezu;
    TextView tvXiaoqu;//小区名字
    TextView tvShiweiting;//室卫厅
    ImageView imageSex;//性别要求
    String id = "";
    /**
     * "1" selects the room requests and "2" the guangchang ones. It defaults to "1".
     */
    String cardType = "1";
    View viewFocus;

    /**
     * 带滚动的头
     */
    LinearLayout llHead;
    ImageView imageVip;//标题旁边的会员图标
    String uid = "";
    String room_order = "";
    String version_num = "";
    SmartRefreshLayout refreshLayout;
    /**
     * Banner height in pixels, set once the banner has been laid out. It stays 0 until then.
     */
    int headHeigth = 0;
    /**
     * Scroll fraction across the banner, from 0 to 1. It drives the floating header's colour and
     * icon alpha.
     */
    float percent = 0;
    TextView tvFoucsNum;
    boolean isZan = false;
    /**
     * Passed as an extra to the report, booking and signing screens.
     */
    public RoomInfo roomInfoMate = new RoomInfo();
    HeZuGridViewAdapter_hezu heZuGridViewAdapterHezu;
    CustomGridView gridView;
    int page = 1;
    RecyclerView recyclerViewLiuyan;
    List<MarkInfoBean> listLYan = new ArrayList<>();//本房间的留言
    List<MarkInfoBean> listLYan2 = new ArrayList<>();//本房间的留言
    LiuyanAdpter_hezu adpter_hezu;
    RecyclerView recycleFocus;
    ArrayList<RoommateBean> listHeZu = new ArrayList<>();//合租室友
    Banner banner;
    String talk_id = "";//环信id
    String toUid = "";
    String nickName = "";
    String headImage = "";

    HezuMoreDialog_hezu hezuMoreDialogHezu = new HezuMoreDialog_hezu();
    GetContactDialog_hezu getContactDialogHezu = new GetContactDialog_hezu();
    String phoneNum = "";
    String self_house = "";//是否是自己的房子
    String exist_appoint = "";//是否可以预约
    String exist_contract = "";//是否签过约

    double longitude = 0;
    double latitude = 0;
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    boolean isJubao = false;//是否被举报
    TextView tvOrderToLook;//房间状态做预约的按钮
    boolean isFoucs = false;//是否已经关注

    String foucsId = "";

    /**
     * Serialised to JSON and passed to the chat screen as room_json.
     */
    ChatRoomBean chatRoomBean = new ChatRoomBean();//房间信息实例，要传给聊天接口

    Gson gson = new Gson();

    //绑定控件
    private void intView() {
        imageHead = findViewById(R.id.image_head_room_detail_hezu);
        tvName_hezu = findViewById(R.id.tv_name_room_detail_hezu);
        tvTime = findViewById(R.id.tv_time_room_detail_hezu);
        tvLab = findViewById(R.id.tv_lab_room_detail_hezu);
        tvGuanzhu = findViewById(R.id.tv_guanzhu_room_detail_hezu);
        tvXiaoqu = findViewById(R.id.tv_xiaoqu_room_detail_hezu);
        tvShiweiting = findViewById(R.id.tv_shiweiting_room_detail_hezu);
        tvDistance = findViewById(R.id.tv_distance_room_detail_hezu);
        imageSex = findViewById(R.id.image_sex_room_detail_hezu);
        llZan = findViewById(R.id.ll_zan_room_detail2);
        viewZan = findViewById(R.id.view_zan_room_detail2);
        llHezuHead = findViewById(R.id.ll_hezu_room_detail_hezu);
        llQiuzuHead = findViewById(R.id.ll_qiuzu_room_detail_hezu);
        tvQiuzuHead = findViewById(R.id.tv_qiuzu_room_detail_hezu);
        rlQianyue = findViewById(R.id.rl_qianyue_room_detail_hezu);
        llPeitao = findViewById(R.id.ll_peitao_room_detail_hezu);
        tvYusuan = findViewById(R.id.tv_yusuan_room_detail_hezu);
        viewFocus = findViewById(R.id.view_focus_room_detail2);
        viewRoomInfo = findViewById(R.id.view_roomInfo_room_detail_hezu);
        tvFoucsNum = findViewById(R.id.tv_focus_num_room_detail);
        refreshLayout = findViewById(R.id.refresh_room_detial);
        gridView = findViewById(R.id.gridview_room_detail2);
        heZuGridViewAdapterHezu = new HeZuGridViewAdapter_hezu(this, listHeZu);
        gridView.setAdapter(heZuGridViewAdapterHezu);
        imageBack = findViewById(R.id.image_back_hezu_detail);
        imageMore = findViewById(R.id.image_more_hezu_detail);
        imageBack.setOnClickListener(view -> finish());
        llHezu = findViewById(R.id.ll_hezu_room_detail2);
        tvJubao = findViewById(R.id.tv_jubao_room_detail2);
        tvLiuyan = findViewById(R.id.tv_liuyan_room_detail2);
        tvQianyue = findViewById(R.id.tv_qianyue_room_detail_hezu);
        tvYuyue = findViewById(R.id.tv_yuyue_room_detail2);
        llVipPrice = findViewById(R.id.ll_vip_price_room_detail_hezu);
        tvVipPriceHezu = findViewById(R.id.tv_vip_price_room_detail_hezu);
        tvJieshao = findViewById(R.id.tv_jishao_room_detail_hezu);
        tvAddress = findViewById(R.id.tv_address_room_detail2);
        tvFindMate = findViewById(R.id.tv_find_mate_room_detail2);
        tvLiuyanNull = findViewById(R.id.tv_liuyan_null_room_detail2);
        tv1 = findViewById(R.id.tv1_room_detail);
        tv2 = findViewById(R.id.tv2_room_detail);
        tv3 = findViewById(R.id.tv3_room_detail);
        tvPrice_hezu = findViewById(R.id.tv_price_hezu_room_detail);
        tvMianji_hezu = findViewById(R.id.tv_mianji_hezu_room_detail);
        tvStatus_hezu = findViewById(R.id.tv_status_hezu_room_detail);
        tvYajin_hezu = findViewById(R.id.tv_yajin_hezu_room_detail);
        tvLookMore = findViewById(R.id.tv_look_more);
        scrollView = findViewById(R.id.scroll_room_detail_hezu);
        llHead = findViewById(R.id.ll_head_room_detail_hezu);
        imageBack2 = findViewById(R.id.image_back2_room_detail_hezu);
        // The second back button belongs to the floating header; the first sits over the banner.
        imageBack2.setOnClickListener(view -> finish());
        imageMore2 = findViewById(R.id.image_more2_room_detail_hezu);
        imageVip = findViewById(R.id.image_vip_room_detail_hezu);
        imageVideoPlay = findViewById(R.id.image_video_play_room_detail);
        llHead.setVisibility(View.GONE);
        //获取轮播图的高度
        banner.post(new Runnable() {
            @Override
            public void run() {
                headHeigth = banner.getHeight();
            }
        });
        //动态改变导航栏透明度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // percent is the share of the banner scrolled away, capped at 1. Example: a
                    // 400px banner at scrollY 200 gives 0.5, and at scrollY 500 gives 1.
                    if (scrollY < headHeigth) {
                        percent = (float) Math.abs(scrollY) / Float.valueOf(headHeigth);
                    } else {
                        percent = 1;
                    }
                    Log.e("percent", "onScrollChange: -------" + percent);
                    int i;
                    // Above 0.9 the bar snaps to full colour, so it turns solid a little before
                    // the banner has fully scrolled out.
                    if (percent > 0.9f) {//大于0.9的时候纯颜色
                        i = getAlphaColor(1);
                    } else {
                        i = getAlphaColor(percent);
                    }
                    llHead.setBackground(new ColorDrawable(i));
                    // Image alpha runs from 0 to 255. Example: percent 0.5 gives (int) 127.5 =
                    // 127, and anything above 0.9 gives 255.
                    imageBack2.setImageAlpha((int) ((percent > 0.9f ? 1 : percent) * 255));
                    imageMore2.setImageAlpha((int) ((percent > 0.9f ? 1 : percent) * 255));

                    // Only an exact 0, at the very top, hides the floating header. Any scroll at
                    // all shows it.
                    if (percent == 0) {
                        llHead.setVisibility(View.GONE);
                    } else {
                        llHead.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * 留言列表
         */
        recyclerViewLiuyan = findViewById(R.id.recycle_liuyan_rood_detail2);
        recyclerViewLiuyan.setLayoutManager(new LinearLayoutManager(this));
        // The comment adapter shows listLYan, the list that refresh clears and paging adds to.
        adpter_hezu = new LiuyanAdpter_hezu(this, listLYan);
        recyclerViewLiuyan.setAdapter(adpter_hezu);
        llRoomInfo = findViewById(R.id.ll_roomInfo_room_detail_hezu);

        /**
         * 信息列表
         */
        recycleFocus = findViewById(R.id.recycle_focus_room_detail2);
        // Horizontal list of focus items.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleFocus.setLayoutManager(manager);
        adpterFocus = new FocusRoomDetailAdpter_hezu(this, listFoucus);
        recycleFocus.setAdapter(adpterFocus);


        tvFoucsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvChat = findViewById(R.id.tv_chat_room_detail2);
        tvSelect = findViewById(R.id.tv_select_room_detail2);
        tvZan = findViewById(R.id.tv_zan_room_detail2);

        tvOrderToLook = findViewById(R.id.tv_yuyue_room_detail2);
        tvPinglun = findViewById(R.id.tv_pinglun_room_detail2);

        tvGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The follow state picks the action: "2" when already followed, "1" when not.
                    // isFoucs and foucsId must match the server's state, or the toggle goes the
                    // wrong way.
                    if (isFoucs) {
                        postFocusOpenOrClose("2", foucsId);
                    } else {
                        postFocusOpenOrClose("1", foucsId);
                    }
                }

            }
        });

        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uid is empty until the detail is loaded. Until then, a tap on the avatar is
                // ignored.
                if (!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, PersonMainPageActivity.class);
                    intent.putExtra("id", uid);
                    startActivity(intent);
                }
            }
        });

        /**
         * 更多按钮
         */
        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same dialog instance is reused. Its arguments are rebuilt on every tap, so
                // the report flag and self_house reflect the current state.
                if (hezuMoreDialogHezu != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("report", isJubao);
                    bundle.putString("self_house", self_house);
                    hezuMoreDialogHezu.setArguments(bundle);
                    hezuMoreDialogHezu.show(getSupportFragmentManager(), "more");

                }
            }
        });

        imageMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the other more button; this one sits in the floating header that appears
                // on scroll.
                if (hezuMoreDialogHezu != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("report", isJubao);
                    bundle.putString("self_house", self_house);
                    hezuMoreDialogHezu.setArguments(bundle);
                    hezuMoreDialogHezu.show(getSupportFragmentManager(), "more");

                }
            }
        });


        tvPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, PutInActivity_hezu.class);
                    intent.putExtra("id", id);
                    intent.putExtra("parent_id", "0");//说话跟房间有关，而不是跟别人说话
                    // A cardType other than "1" or "2" leaves the type extra unset.
                    if (cardType.equals("1")) {
                        intent.putExtra("type", "1");//说话类型为合租房间
                    } else if (cardType.equals("2")) {
                        intent.putExtra("type", "2");//说话类型为求租房间
                    }
                    AppManager.startActivityAfterLogin(RoomDetailActivity_Hezu.this, intent);
                }
            }
        });

        tvDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, LocateActivity.class);
                    // d1 carries the latitude and d2 the longitude. Both stay 0 until the detail
                    // supplies coordinates.
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }
            }
        });

        tvJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {

                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, JuBaoActivity_hezu.class);
                    intent.putExtra("roomInfo", roomInfoMate);
                    AppManager.startActivityAfterLogin(RoomDetailActivity_Hezu.this, intent);

                }
            }
        });

        /**
         * 请求聊天按钮
         */

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    //友盟统计联系房东次数
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "contact_fangdong_times");
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, "请先登入", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // talk_id stays empty until the owner's chat id is known. Until then a tap
                        // does nothing and shows no message.
                        if (!TextUtils.isEmpty(talk_id)) {
                            // If the chat client is not connected, the user gets a toast and the
                            // chat screen is not opened. The okOrNoDialog check only guards the
                            // toast; the dialog itself is not shown here.
                            if (!EMClient.getInstance().isConnected()) {
                                if (okOrNoDialog != null) {
                                    Toast.makeText(RoomDetailActivity_Hezu.this, "当前聊天不可用，请重新登录后重试",Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            //跳转到聊天Activity
                            if (talk_id.equals(AccountManager.INSTANCE.getTalkID())) {
                                Toast.makeText(RoomDetailActivity_Hezu.this, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, ChatActivity.class);
                                intent.putExtra("chatType", 1);//1是单聊
                                intent.putExtra("userId", talk_id);

                                intent.putExtra("from_uid", toUid);
                                intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                                intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                                intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                                intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                                // room_json is sent only for room posts (cardType "1"). The
                                // replace turns every escaped "\/" in the JSON into a plain "/".
                                if (cardType.equals("1")) {
                                    intent.putExtra("room_json", gson.toJson(chatRoomBean).replace("\\/", "/"));
                                }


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


        /**
         * 收藏
         */
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    //友盟统计房间被收藏
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_collect_times");

                    // self_house "1" marks the user's own listing. The self_house, exist_appoint
                    // and exist_contract fields start as "" and must never become null, because
                    // these handlers call equals() on them directly.
                    if (self_house.equals("1")) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, "您不能收藏自己房源", Toast.LENGTH_SHORT).show();
                    } else {
                        postHttpCollect();
                    }
                }
            }
        });


        /**
         * 执行点赞请求
         */
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    //统计房间被点赞数量
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_dianzan_times");
                    // isZan chooses between like and unlike, and cardType chooses the room or the
                    // guangchang request. A cardType other than "1" or "2" sends nothing.
                    if (isZan) {//已经是点赞状态，就取消点赞
                        if (cardType.equals("1")) {
                            postHttpCancleZanRoom(id);
                        }
                        if (cardType.equals("2")) {
                            postHttpCancleZanGuangchang(id);
                        }
                    } else {//未点过赞的话就点赞
                        if (cardType.equals("1")) {
                            postHttpZanRoom(id);
                        }
                        if (cardType.equals("2")) {
                            postHttpZanGuangchang(id);

                        }

                    }
                }
            }
        });

        tvYuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // exist_appoint drives the booking button. "-1" opens the booking page,
                        // "0" does nothing, "1" sends the reminder request, and "2" shows the
                        // contact dialog. An empty value shows the rented-out toast, then falls
                        // through and matches none of these.
                        if (self_house.equals("1")) {//自己的房源不能预约
                            Toast.makeText(RoomDetailActivity_Hezu.this, "不能预约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (TextUtils.isEmpty(exist_appoint)) {
                            Toast.makeText(RoomDetailActivity_Hezu.this, "该房间已租出", Toast.LENGTH_SHORT).show();
                        }
                        if (exist_appoint.equals("-1")) {//进入预约看房页面
                            Intent intent = new Intent(RoomDetailActivity_Hezu.this, OrderToLookRoomActivity_hezu.class);
                            intent.putExtra("roomInfo", roomInfoMate);
                            intent.putExtra("version_num", version_num);
                            intent.putExtra("room_order", room_order);
                            startActivity(intent);
                        } else if (!exist_appoint.equals("0")) {
                            if (exist_appoint.equals("1")) {
                                postHttpTixing();//预约后，弹出提醒
                            } else if (exist_appoint.equals("2")) {//弹出联系方式
                                // The isVisible check keeps a second tap from showing the same
                                // dialog fragment again while it is on screen.
                                if (getContactDialogHezu != null && !getContactDialogHezu.isVisible()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", phoneNum);
                                    bundle.putString("name", "");
                                    getContactDialogHezu.setArguments(bundle);
                                    getContactDialogHezu.show(getSupportFragmentManager(), "222");
                                }
                            }

                        }

                    }
                }
            }
        });


        /**
         * 签约
         */
        tvQianyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isFastClick()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        if (self_house.equals("1")) {
                            Toast.makeText(RoomDetailActivity_Hezu.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (TextUtils.isEmpty(exist_contract)) {
                            return;
                        }
                        // "0" means no contract. Any other non-empty value is used as the contract
                        // id passed to HetongDetailActivity.
                        if (exist_contract.equals("0")) {//未签约
                            if (self_house.equals("1")) {//自己的房源不能签约
                                Toast.makeText(RoomDetailActivity_Hezu.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, SignActivity_hezu.class);
                                intent.putExtra("id", id);
                                intent.putExtra("roomInfo", roomInfoMate);
                                intent.putExtra("room_order", room_order);
                                startActivity(intent);
                            }
                        } else {//签约过了
                            if (self_house.equals("1")) {
                                //自己的房子，以房东身份查看合同
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, HetongDetailActivity.class);
                                intent.putExtra("id", exist_contract);
                                intent.putExtra("isFangdong", true);
                                intent.putExtra("status", "2");
                                startActivity(intent);
                            } else {//以租客身份查看合同
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, HetongDetailActivity.class);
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


        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh reloads the detail for the current cardType. It then empties both
                // comment lists and resets page to 1, so paging starts again from the first page.
                if (cardType.equals("1")) {
                    postHttpHomeDetail(true, false);
                } else {
                    postHttpQiuzuDetail(true, false);
                }
                listLYan.clear();
                listLYan2.clear();
                page = 1;
            }
        });



        /**
         * 点击加载下一页数据
         */

        tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page is 1-based and is raised before the request. The first tap on "more" asks
                // for page 2, on top of the comments already in listLYan.
                if (AccountManager.INSTANCE.isLogin()) {
                    page++;
                    showProgress();
                    if (cardType.equals("1")) {
                        postHttpLiuyanList();

                    } else if (cardType.equals("2")) {
                        postHttpLiuyanListGuangchang();
                    }
                } else {
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


    }

}
