package com.braritec.gdzf.view.user.activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.ChatRoomBean;
import com.braritec.gdzf.view.Bean.MarkInfoBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoomInfo_hezu;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter_hezu;
import com.braritec.gdzf.view.user.adapter.PeitaoGridViewAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.ZanAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one listing. setZhuzhaiInfo fills it from a RoomInfo_hezu response and keeps
 * the state that the room click handler and roomInfoMate rely on.
 */
public class RoomDetailActivity_Hezu extends BaseActivity {

    Banner banner;
    /**
     * Holds full URLs with the AppValue.APP_URL prefix. listBanner holds the raw paths for the
     * same items, in the same order.
     */
    private List<String> bannerList = new ArrayList<>();

    String videoUrl = "";
    String videoCover = "";
    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<RoomInfo_hezu.DataBean.ZanInfoBean> listZan = new ArrayList<>();
    String musicUrl = "";
    String room_order = "";
    String room_area = "";
    String version_num = "";
    String strYajinHezu = "";

    List<RoomInfo_hezu.DataBean.LabelBean> listLab = new ArrayList<>();

    boolean isZan = false;
    CustomGridView gvPeitao;
    /*房间信息实体类*/
    public RoomInfo roomInfoMate = new RoomInfo();
    BannerBean bannerBean = new BannerBean();
    String endid = "";
    int page = 1;
    List<MarkInfoBean> listLYan = new ArrayList<>();
    ArrayList<RoommateBean> listHeZu = new ArrayList<>();
    RoundedImageView imageHead;
    TextView tvName_hezu;
    TextView tvLab;
    TextView tvXiaoqu;
    TextView tvShiweiting;
    TextView tvDistance;
    TextView tvStatus_hezu;
    TextView tvQianyue;
    TextView tvPrice_hezu;
    TextView tvVipPriceHezu;
    LinearLayout llVipPrice;
    TextView tvMianji_hezu;
    TextView tvYajin_hezu;
    TextView tvGuanzhu;
    TextView tvZan;
    TextView tvFoucsNum;
    RecyclerView recycleFocus;
    LinearLayout llZan;
    ZanAdpter_hezu zanAdpterHezu;
    View viewZan;
    TextView tvLiuyanNull;
    TextView tvTime;
    com.braritec.gdzf.view.user.adapter.LiuyanAdpter_hezu adpter_hezu;
    TextView tvLookMore;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    PeitaoGridViewAdapter_hezu adpterPeitao;
    TextView tvSelect;
    HeZuGridViewAdapter_hezu heZuGridViewAdapterHezu;
    LinearLayout llRoomInfo;
    TextView tvYuyue;
    ImageView imageSex;
    ImageView imageVip;
    /*标识判断*/
    String talk_id = "";
    String toUid = "";
    String nickName = "";
    String headImage = "";
    String phoneNum = "";
    String self_house="";
    String exist_appoint="";
    String exist_contract="";
    String collect_house="";
    String exist_appoint_id="";

    double longitude = 0;
    double latitude = 0;

    boolean isJubao = false;
    boolean isFoucs = false;

    String foucsId = "";
    boolean isHaveVideo = false;
    ChatRoomBean chatRoomBean = new ChatRoomBean();
    Gson gson = new Gson();

    /**
     * Parses the response and fills every view. It also sets the room, appointment and contract
     * state the buttons depend on. bannerList, listBanner, listHeZu, listPeitao and listLYan are
     * appended to, not cleared, so a second call adds to the earlier entries. Fields used with
     * equals() (sex, report, focus, good_mark, collect_house, the roommate switch flags) must be
     * non-null, or the call throws.
     */
    public void setZhuzhaiInfo(String response) {
        RoomInfo_hezu roomInfoHezu = gson.fromJson(response, RoomInfo_hezu.class);

        String headImg = roomInfoHezu.getData().getHeader_img();
        Glide.with(RoomDetailActivity_Hezu.this)
                .load(AppValue.APP_URL + headImg)
                .into(imageHead);
        boolean isVip = roomInfoHezu.getData().isVip();
        if (isVip) {
            imageVip.setVisibility(View.VISIBLE);
        } else {
            imageVip.setVisibility(View.GONE);
        }
        page = roomInfoHezu.getData().getPage();
        endid = roomInfoHezu.getData().getEndid();

        tvName_hezu.setText(roomInfoHezu.getData().getNickname());
        tvTime.setVisibility(View.GONE);
        String sex = roomInfoHezu.getData().getSex();
        imageSex.setVisibility(View.VISIBLE);
        if (sex.equals("1")) {
            imageSex.setImageResource(R.mipmap.sex_nan3);
        } else if (sex.equals("2")) {
            imageSex.setImageResource(R.mipmap.sex_nv3);
        } else {
            imageSex.setVisibility(View.GONE);
        }
        listLab.clear();
        listLab.addAll(roomInfoHezu.getData().getLabel());
        String str = "";
        int size = listLab.size();
        for (int i = 0; i < size; i++) {
            str = str + listLab.get(i).getName() + "  ";
        }
        tvLab.setText(str);
        tvXiaoqu.setText(roomInfoHezu.getData().getName());
        String str2 = roomInfoHezu.getData().getRoom() + "室" + roomInfoHezu.getData().getParlour() + "厅" + roomInfoHezu.getData().getToilet() + "卫";
        tvShiweiting.setText(str2);

        String strDistance = roomInfoHezu.getData().getDistance();

        DecimalFormat df = new DecimalFormat("#");
        DecimalFormat twoDf = new DecimalFormat("#.##");

        // The distance must be a whole number of metres. Long.parseLong throws on a decimal like
        // "12.5" or on null. For example, 850 shows "850米", 1500 shows "1.5千米" because "#.##"
        // drops trailing zeros, and 100000 or more shows ">100千米".
        long longDistance = Long.parseLong(strDistance);
        if (longDistance < 1000) {
            String str1 = df.format(longDistance);
            tvDistance.setText("距离当前房源" + str1 + "米");
        } else if (longDistance < 100000) {

            String str1 = twoDf.format(longDistance / 1000.0);
            tvDistance.setText("距离当前房源" + str1 + "千米");
        } else {
            tvDistance.setText("距离当前房源>100千米");
        }

        latitude = Double.parseDouble(roomInfoHezu.getData().getLatitude());
        longitude = Double.parseDouble(roomInfoHezu.getData().getLongitude());


        // Only "0" and "1" change isJubao. Any other value keeps the previous one.
        String isReport = roomInfoHezu.getData().getReport();
        if (isReport.equals("0")) {
            isJubao = false;
        } else if (isReport.equals("1")) {
            isJubao = true;
        }
        // Viewing your own listing also sets isJubao, whatever the report flag says.
        if (roomInfoHezu.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            isJubao = true;
        }
        foucsId = roomInfoHezu.getData().getUid();
        String focus = roomInfoHezu.getData().getFocus();
        if (focus.equals("0")) {
            isFoucs = false;

            tvGuanzhu.setText("关注");
        } else if (focus.equals("1")) {
            isFoucs = true;
            tvGuanzhu.setText("已关注");
        }
        // Same own-listing test as above: the listing uid equals the current account's UKey. The
        // follow button is hidden for your own listing.
        if (roomInfoHezu.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            tvGuanzhu.setVisibility(View.GONE);
        } else {
            tvGuanzhu.setVisibility(View.VISIBLE);
        }


        if (roomInfoHezu.getData().getGood_mark().equals("1")) {
            isZan = true;
            tvZan.setSelected(true);
        } else {
            isZan = false;
            tvZan.setSelected(false);
        }
        phoneNum = roomInfoHezu.getData().getPhone();
        listZan.clear();
        listZan.addAll(roomInfoHezu.getData().getZan_info());
        zanAdpterHezu = new ZanAdpter_hezu(RoomDetailActivity_Hezu.this, listZan);
        recycleFocus.setAdapter(zanAdpterHezu);
        tvFoucsNum.setText(roomInfoHezu.getData().getGood() + "人超赞");
        if (listZan.size() == 0) {
            llZan.setVisibility(View.GONE);
            viewZan.setVisibility(View.GONE);
        } else {
            llZan.setVisibility(View.VISIBLE);
            viewZan.setVisibility(View.VISIBLE);
        }
        exist_appoint_id=roomInfoHezu.getData().getExist_appoint_id();

       exist_appoint_id=roomInfoHezu.getData().getExist_appoint_id();
        version_num = roomInfoHezu.getData().getVersion_num();
        String  self_house=roomInfoHezu.getData().getSelf_house();
        // An empty self_house becomes "0", so the later equals("0") and equals("1") checks always
        // have a value to compare. The local variable shadows the field, so the field is written
        // through this.
        if (TextUtils.isEmpty(self_house)){
            this.self_house="0";
        }else{
            this.self_house=self_house;
        }
        exist_appoint=roomInfoHezu.getData().getExist_appoint();
        collect_house=roomInfoHezu.getData().getCollect_house();
        String album = roomInfoHezu.getData().getBanner();
        // The banner field is itself a JSON string, so it is parsed a second time into BannerBean.
        bannerBean = gson.fromJson(album, BannerBean.class);

        videoCover = roomInfoHezu.getData().getVideo_cut();
        videoUrl = roomInfoHezu.getData().getVideo();
        // A video, when present, goes in first, so it becomes index 0 of both banner lists and the
        // images follow it.
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);
            bannerList.add(AppValue.APP_URL + videoUrl);
            isHaveVideo = true;
        } else {
            isHaveVideo = false;
        }
        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();
        int size2 = listBanner1.size();
        String recommendHouse = roomInfoHezu.getData().getCheck_status();
        for (int i = 0; i < size2; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            // Check status "2" marks every image entry as recommended. The video entry never gets
            // the flag.
            if (recommendHouse.equals("2")) {
                entryBean.setIs_recommend(true);
            } else {
                entryBean.setIs_recommend(false);
            }
            listBanner.add(entryBean);
            bannerList.add(AppValue.APP_URL + listBanner1.get(i).getImages_url());
        }
        banner.update(bannerList);

        String singleRent = roomInfoHezu.getData().getPrice();
        roomInfoHezu.getData().getVip_price();


        String roommates = roomInfoHezu.getData().getRoommates();
        int i = 1;
        if (!TextUtils.isEmpty(roommates)) {
            // roommates must be a JSON array string. getAsJsonArray throws if the top level is an
            // object or a primitive.
            JsonElement je = new JsonParser().parse(roommates);
            JsonArray arry1 = je.getAsJsonArray();

            for (JsonElement jsn : arry1) {

                RoommateBean roommateBean = gson.fromJson(jsn, RoommateBean.class);
                String switchX = roommateBean.getSwitchX();

                // "1" means the room is up for rent. Only these rooms can match the listing price
                // and be preselected.
                if (switchX.equals("1")) {//出租
                    String room_price = roommateBean.getRoom_price();
                    // Matching uses exact string equality with the listing price, so "1500" and
                    // "1500.00" do not match. room_order, room_area and exist_contract are written
                    // on every match, so the last matching room's values remain. Only the first
                    // match is marked selected.
                    if (room_price.equals(singleRent)) {
                        room_order = roommateBean.getRoom_order();
                        room_area = roommateBean.getRoom_area();
                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);
                        exist_contract=roommateBean.getExist_contract();
                        // only the first matching room is preselected
                        if (i != 0) {
                            roommateBean.setSelect(true);

                            i = 0;

                        }
                    }
                } else if (switchX.equals("0")) {
                    String switch_off = roommateBean.getSwitch_off();
                    if (switch_off.equals("0")) {
                        roommateBean.setRoom_user(roomInfoHezu.getData().getUid());
                        roommateBean.setRoom_headerimg(roomInfoHezu.getData().getHeader_img());
                    } else if (switch_off.equals("1")) {
                        roommateBean.setRoom_user(roomInfoHezu.getData().getUid());
                        roommateBean.setRoom_headerimg(roomInfoHezu.getData().getHeader_img());
                    }
                }
                listHeZu.add(roommateBean);
            }

            heZuGridViewAdapterHezu.notifyDataSetChanged();
            // Registered only when roommates is non-empty. The handler reads strYajinHezu, which
            // is set further down in this method. That still runs before any tap, so the deposit
            // text is ready.
            heZuGridViewAdapterHezu.setOnItemClick(new HeZuGridViewAdapter_hezu.onItemClick() {
                @Override
                public void onItemClick(int position) {
                    // Tapping the room that is already selected does nothing. This skips the
                    // reselect and the info animation.
                    if (listHeZu.get(position).isSelect()) {
                        return;
                    }
                    int size = listHeZu.size();
                    // Keeps exactly one room selected.
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            listHeZu.get(i).setSelect(true);
                        } else {
                            listHeZu.get(i).setSelect(false);
                        }
                    }
                    heZuGridViewAdapterHezu.notifyDataSetChanged();
                    setHideAnimation(llRoomInfo, 200);
                    /*房间标识*/
                    String room_price = listHeZu.get(position).getRoom_price();

                    tvPrice_hezu.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);
                    room_order = listHeZu.get(position).getRoom_order();
                    exist_contract = listHeZu.get(position).getExist_contract();
                    room_area = listHeZu.get(position).getRoom_area();
                    roomInfoMate.setRoom_order(room_order);
                    roomInfoMate.setRoom_area(room_area);
                    String room_vip = listHeZu.get(position).getRoom_vip();
                    if (TextUtils.isEmpty(room_vip)) {
                        llVipPrice.setVisibility(View.GONE);
                    } else {
                        llVipPrice.setVisibility(View.VISIBLE);
                        tvVipPriceHezu.setText(room_vip);
                    }

                    String switch_off = listHeZu.get(position).getSwitch_off();
                    // A non-empty switch_off means the room is taken ("1" or "2") or lived in by
                    // the owner ("0"). Its price, area and deposit are masked with "***", and the
                    // sign button is greyed out and not clickable.
                    if (!TextUtils.isEmpty(switch_off)) {
                        if (switch_off.equals("0")) {
                            tvStatus_hezu.setText("自住");
                            tvQianyue.setText("自住");

                        } else if (switch_off.equals("1")) {
                            tvStatus_hezu.setText("已租");

                            tvQianyue.setText("已租");

                        } else if (switch_off.equals("2")) {
                            tvStatus_hezu.setText("已租");

                            tvQianyue.setText("已租");

                        }
                        tvPrice_hezu.setText("***");
                        tvMianji_hezu.setText("***");
                        tvYajin_hezu.setText("***");

                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.GONE);
                        tv3.setVisibility(View.GONE);
                        tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                        tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
                        tvQianyue.setClickable(false);
                    } else {
                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                        tvStatus_hezu.setText("待租");
                        tvPrice_hezu.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);

                        tvMianji_hezu.setText(room_area + "m²");
                        tvYajin_hezu.setText(strYajinHezu);

                        tvQianyue.setText("马上签约");
                        tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                        tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                        tvQianyue.setClickable(true);
                    }
                    // The appointment and contract buttons are only refreshed here when self_house
                    // is "0".
                    if(RoomDetailActivity_Hezu.this.self_house.equals("0")){
                        if (!TextUtils.isEmpty(exist_appoint)){
                            if (exist_appoint.equals("-1")){
                                tvYuyue.setText("预约看房");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }else  if (exist_appoint.equals("0")){
                                tvYuyue.setText("已拒绝");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                            }else  if (exist_appoint.equals("1")){
                                tvYuyue.setText("提醒房东");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }else  if (exist_appoint.equals("2")){
                                tvYuyue.setText("联系方式");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }
                        }else{
                            tvYuyue.setText("预约看房");
                            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                        }
                        // Runs after the sign button was set to "马上签约" above. For a free room this
                        // orange styling replaces the grey background, and "查看合同" is shown when
                        // exist_contract is anything but "0".
                        if (TextUtils.isEmpty(switch_off)){

                            if (!TextUtils.isEmpty(exist_contract)){
                                if (exist_contract.equals("0")){
                                    tvQianyue.setText("马上签约");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }else{
                                    tvQianyue.setText("查看合同");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }
                            }else{
                                tvQianyue.setText("马上签约");
                                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }

                        }
                        if (RoomDetailActivity_Hezu.this.self_house.equals("1")){
                            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                        }
                    }

                }
            });


        }
        // Kept for getLouceng when roomInfoMate is filled below.
        String height_level = roomInfoHezu.getData().getHeight_level();
        String height_num = roomInfoHezu.getData().getHeight_num();


        // Stored before the selected-room block below, which shows it for a free room. The click
        // handler reuses it too.
        strYajinHezu = roomInfoHezu.getData().getDeposit() + "";
        tvYajin_hezu.setText(roomInfoHezu.getData().getDeposit() + "");
        /*介绍*/
        String introduce = roomInfoHezu.getData().getHouse_desc();

        initExpandTextView(TextUtils.isEmpty(introduce) ? "无" : introduce);

        String peitao = roomInfoHezu.getData().getSupporting_facility();
        int i2 = 0;
        int sizeHeZu = listHeZu.size();
        // Finds the room marked selected during parsing. Only a rentable room whose price matched
        // the listing can be marked.
        for (i2 = 0; i2 < sizeHeZu; i2++) {

            if (listHeZu.get(i2).isSelect()) {
                break;
            }
        }
        // no room selected: fall back to the first one
        if (i2 >= sizeHeZu) {
            i2 = 0;
        }
        // listHeZu must hold at least one room at this point, or get(0) throws.
        String switch_off = listHeZu.get(i2).getSwitch_off();
        if (!TextUtils.isEmpty(switch_off)) {
            if (switch_off.equals("0")) {
                tvStatus_hezu.setText("自住");
                tvQianyue.setText("自住");

            } else if (switch_off.equals("1")) {
                tvStatus_hezu.setText("已租");

                tvQianyue.setText("已租");

            } else if (switch_off.equals("2")) {
                tvStatus_hezu.setText("已租");
                tvQianyue.setText("已租");
            }
            tvPrice_hezu.setText("***");
            tvMianji_hezu.setText("***");
            tvYajin_hezu.setText("***");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setClickable(false);
        } else {
            tvStatus_hezu.setText("待租");
            String room_price = listHeZu.get(i2).getRoom_price();
            tvPrice_hezu.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);

            tvMianji_hezu.setText(listHeZu.get(i2).getRoom_area() + "m²");
            tvYajin_hezu.setText(strYajinHezu);
            tvQianyue.setText("马上签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            tvQianyue.setClickable(true);
        }
        // The VIP price row shows only when the selected room has a room_vip value.
        String room_vip = listHeZu.get(i2).getRoom_vip();
        if (TextUtils.isEmpty(room_vip)) {
            llVipPrice.setVisibility(View.GONE);
        } else {
            llVipPrice.setVisibility(View.VISIBLE);
            tvVipPriceHezu.setText(room_vip);
        }



        /*配套*/
        listPeitao.addAll(getPeitaoList(peitao));
        adpterPeitao.notifyDataSetChanged();
        // The facility grid is hidden when no facilities were parsed.
        if (listPeitao.size() == 0) {
            gvPeitao.setVisibility(View.GONE);
        } else {
            gvPeitao.setVisibility(View.VISIBLE);
        }

        longitude = Double.parseDouble(roomInfoHezu.getData().getLongitude());
        latitude = Double.parseDouble(roomInfoHezu.getData().getLatitude());
        roomInfoMate.setId(roomInfoHezu.getData().getId());
        roomInfoMate.setName(roomInfoHezu.getData().getName());

        // Index 0 is read unconditionally, so at least one video or image must have been added. If
        // there are two or more entries, index 1 is used. That is the first image when a video
        // leads, and the second image otherwise.
        String str5 = listBanner.get(0).getImageUrl();
        String str6 = listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else {
            if (!TextUtils.isEmpty(str5)) {
                roomInfoMate.setImageUrl(str5);
            } else {
                roomInfoMate.setImageUrl(str6);
            }
        }

        // roomInfoMate gathers the listing data used elsewhere on this screen. Fields set here
        // must be filled before setShareContent runs below.
        roomInfoMate.setRenzheng(roomInfoHezu.getData().getCheck_status());
        roomInfoMate.setHezu("1");
        roomInfoMate.setPingmi(roomInfoHezu.getData().getArea());
        roomInfoMate.setShitingwei(roomInfoHezu.getData().getRoom() + "室" + roomInfoHezu.getData().getParlour() + "厅" + roomInfoHezu.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(height_level, height_num));
        roomInfoMate.setAddress(roomInfoHezu.getData().getAddress());
        roomInfoMate.setAddressDetail(roomInfoHezu.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType("1");
        roomInfoMate.setPrice(roomInfoHezu.getData().getPrice());
        roomInfoMate.setVipPrice(roomInfoHezu.getData().getVip_price());
        roomInfoMate.setLat(roomInfoHezu.getData().getLatitude());
        roomInfoMate.setLon(roomInfoHezu.getData().getLongitude());
        roomInfoMate.setTalk_id(roomInfoHezu.getData().getTalk_id());
        roomInfoMate.setRoom_order(room_order);

        roomInfoMate.setVipSet(roomInfoHezu.getData().getVprice_set());


        // chatRoomBean is built from roomInfoMate, so it must come after roomInfoMate is complete.
        chatRoomBean.setId(roomInfoMate.getId());
        chatRoomBean.setList_image(roomInfoMate.getImageUrl());
        chatRoomBean.setRent_type(roomInfoMate.getRenzheng());
        chatRoomBean.setName(roomInfoMate.getName());
        chatRoomBean.setRent_type(roomInfoMate.getHezu());
        chatRoomBean.setRoom(roomInfoHezu.getData().getRoom());
        chatRoomBean.setParlour(roomInfoHezu.getData().getParlour());
        chatRoomBean.setToilet(roomInfoHezu.getData().getToilet());
        chatRoomBean.setArea(roomInfoMate.getPingmi());
        chatRoomBean.setPark_type(roomInfoMate.getPark_type());
        chatRoomBean.setType(roomInfoMate.getType());
        chatRoomBean.setPrice(roomInfoMate.getPrice());
        chatRoomBean.setHouse_desc(roomInfoHezu.getData().getHouse_desc());

        setShareContent();
        /*留言*/
        listLYan.addAll(roomInfoHezu.getData().getMark_info());
        adpter_hezu.notifyDataSetChanged();
        // With no messages, an empty-state text is shown and "look more" is hidden.
        if (listLYan.size() == 0) {
            tvLiuyanNull.setVisibility(View.VISIBLE);
            tvLookMore.setVisibility(View.GONE);
        } else {
            tvLiuyanNull.setVisibility(View.GONE);
            tvLookMore.setVisibility(View.VISIBLE);
        }
        /*标识*/
        talk_id = roomInfoHezu.getData().getTalk_id();
        toUid = roomInfoHezu.getData().getUid();
        headImage = roomInfoHezu.getData().getHeader_img();
        nickName = roomInfoHezu.getData().getNickname();
        // The filled collect icon is set only for "1". Otherwise the icon is left as it is.
        if (collect_house.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang1_hezu);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }
        // Same appointment button states as in the click handler: "-1" or empty means it can be
        // booked, "0" was refused, "1" means remind the landlord, and "2" shows contact details.
        // Any other value leaves the button unchanged.
        if (!TextUtils.isEmpty(exist_appoint)){
            if (exist_appoint.equals("-1")){
                tvYuyue.setText("预约看房");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }else  if (exist_appoint.equals("0")){
                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            }else  if (exist_appoint.equals("1")){
                tvYuyue.setText("提醒房东");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }else  if (exist_appoint.equals("2")){
                tvYuyue.setText("联系方式");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        }else{
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }


        // exist_contract comes from the last rentable room whose price matched. It stays "" when
        // no room matched, which shows "马上签约".
        if (!TextUtils.isEmpty(exist_contract)){
            if (exist_contract.equals("0")){
                tvQianyue.setText("马上签约");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            }else{
                tvQianyue.setText("查看合同");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        }else{
            tvQianyue.setText("马上签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Must run after both button blocks above. Self-owned listings ("1") grey out both
        // buttons, overriding the colours just set.
        if (!TextUtils.isEmpty(this.self_house)){
            if (this.self_house.equals("1")){
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }


    }
}
