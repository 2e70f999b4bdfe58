package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.LikeMaybeBean;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoomInfo1;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.LikeMaybeAdpter;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter;
import com.braritec.gdzf.view.user.adapter.PeitaoAdpter;
import java.util.ArrayList;
import java.util.List;

/**
 * Room detail screen. Fills the screen from the server's room data: the basic fields, banner and
 * video, roommates, and the appointment and contract buttons.
 */
public class RoomDetail2Activity extends BaseActivity {

//    主宅详情部分
    FocusRoomDetailAdpter adpterFocus;
    LiuyanAdpter adpterLiuyan;
    LikeMaybeAdpter adpterLikeMaybe;
    PeitaoAdpter adpterPeitao;
    HeZuGridViewAdapter heZuGridViewAdapter;
    //    RecyclerView
    RecyclerView recycleFocus;
    RecyclerView recyclerPeitao;

    //    textview
    TextView tvName;
    TextView tvAddress;
    TextView tvMianji;
    TextView tvLouceng;
    TextView tvLeixing;
    TextView tvPrice;
    TextView tvVipPrice;
    TextView tvDanwei2;
    TextView tvYajin;
    TextView tvHuxing;
    TextView tvZhuangxiu;
    TextView tvId;
    TextView tvFoucsNum;
    TextView tvQianyue;
    TextView tvSelect;
    TextView tvYuyue;

    String videoUrl="";//视频地址
    String videoCover="";//视频封面

    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();

    String musicUrl = "";
    String room_order = "";
    String room_area = "";
    String version_num = "";

    public RoomInfo roomInfoMate = new RoomInfo();
    BannerBean bannerBean = new BannerBean();

    List<LikeMaybeBean> listLiekMaybi = new ArrayList<>();
    List<MessageListBean> listLiuyan = new ArrayList<>();

    ArrayList<RoommateBean> listHeZu = new ArrayList<>();

    String talk_id = "";
    String toUid = "";
    String nickName = "";
    String headImage = "";
    String phoneNum = "";
    String self_house ="";
    String exist_appoint="";
    String exist_contract="";
    String collect_house="";
    String exist_appoint_id = "";
    double longitude = 0;
    double latitude = 0;

    Gson gson = new Gson();

    /**
     * Parses the room payload and fills every section of the screen. Lists are appended to here
     * and never cleared, and the click handler installed below reads the fields this method sets.
     */
    public void setZhuzhaiInfo(String data) {
        final RoomInfo1 roomInfo1 = gson.fromJson(data, RoomInfo1.class);

        phoneNum = roomInfo1.getData().getPhone();
        listFoucus.addAll(roomInfo1.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();

        // The count arrives as a string, for example "3" gives "3人关注". The list is hidden only
        // when the count is exactly "0".
        tvFoucsNum.setText(roomInfo1.getData().getFocus_list_num() + "人关注");
        if (roomInfo1.getData().getFocus_list_num().equals("0"))
            recycleFocus.setVisibility(View.GONE);

        exist_appoint_id = roomInfo1.getData().getExist_appoint_id();//预约ID

        version_num = roomInfo1.getData().getVersion_num();

        // An empty or missing self_house is stored as "0", so the later equals checks never run on
        // null.
        String selfHouse= roomInfo1.getData().getSelf_house();
        if (TextUtils.isEmpty(selfHouse))
            self_house="0";
        else self_house=selfHouse;//是否为自己的房屋(0否，1是）

        exist_contract = roomInfo1.getData().getExist_contract();//是否已经签约

        exist_appoint = roomInfo1.getData().getExist_appoint();

        collect_house = roomInfo1.getData().getCollect_house();

        //banner图片和音乐
        String banner = roomInfo1.getData().getBanner();

        // The banner field is itself a JSON string, so it is parsed a second time into BannerBean.
        bannerBean = gson.fromJson(banner, BannerBean.class);

        //视频封面和链接
        videoCover = roomInfo1.getData().getVideo_cut();
        videoUrl = roomInfo1.getData().getVideo();
        // The video entry is added before any image, so when a video exists it sits at index 0 of
        // listBanner and the images follow it. The share image choice further down depends on this
        // order.
        if (!TextUtils.isEmpty(videoUrl)){
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);
        }

        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();

        int size = listBanner1.size();
        String check_status = roomInfo1.getData().getCheck_status();//是否显示认证
        for (int i = 0; i < size; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            // Every image gets the same recommend flag. It is true only when check_status is "2".
            if (check_status.equals("2"))
                entryBean.setIs_recommend(true);
            else
                entryBean.setIs_recommend(false);

            listBanner.add(entryBean);
        }
        // Runs only after the video and image entries are in listBanner.
        initBanner();

//        名字、价格
        String price = roomInfo1.getData().getPrice();

        String vip_price = roomInfo1.getData().getVip_price();
        tvName.setText(roomInfo1.getData().getName());
        tvPrice.setText(roomInfo1.getData().getPrice());

        String vprice_set = roomInfo1.getData().getVprice_set();
//        vprice_set=0或为空：没有vip价格
        if (TextUtils.isEmpty(vprice_set)){
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        }else if (vprice_set.equals("0")){
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo1.getData().getVip_price());
        }
        //合租房间列表(JSON数组)
        String hezu = roomInfo1.getData().getRoommates();

        // Roommates arrive as a JSON array string, and each element is parsed into its own
        // RoommateBean.
        if (!TextUtils.isEmpty(hezu)) {
            JsonParser parser=new JsonParser();
            JsonArray array= parser.parse(hezu).getAsJsonArray();
            for(JsonElement json:array){
                RoommateBean entity = gson.fromJson(json, RoommateBean.class);
                String switchX = entity.getSwitchX();//开关
                // A roommate entry with switch "1" is a rentable room. The one whose room_price
                // equals the main price is taken as the room being shown. The comparison is on
                // strings, so "1500" and "1500.00" do not match. If several rooms match, the last
                // one wins, and its exist_contract replaces the page-level value.
                if (switchX.equals("1")){
                    String room_price = entity.getRoom_price();
                    if (room_price.equals(price)) {
                        room_order=entity.getRoom_order();//房间编号(数字）
                        room_area=entity.getRoom_area();//房间面积(数字）
                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);
                        exist_contract=entity.getExist_contract();
                        tvName.setText(roomInfo1.getData().getName() + " - 房间" + room_order + " - "+room_area+"m²");
                    }
                }else if (switchX.equals("0")){//其余住宅，包括主宅
//                按钮状态
                    String switch_off = entity.getSwitch_off();
                    // Switch_off "0" and "1" both attach the owner's uid and header image. "2"
                    // leaves the entry as parsed.
                    if (switch_off.equals("0")){
                        entity.setRoom_user(roomInfo1.getData().getUid());
                        entity.setRoom_headerimg(roomInfo1.getData().getHeader_img());
                    }else if (switch_off.equals("1")){
                        entity.setRoom_user(roomInfo1.getData().getUid());
                        entity.setRoom_headerimg(roomInfo1.getData().getHeader_img());
                    }else if (switch_off.equals("2")){
                    }
                }
                // Every entry is added whatever its switch value, so grid positions match listHeZu
                // indexes. The click handler relies on this.
                listHeZu.add(entity);
            }
            heZuGridViewAdapter.notifyDataSetChanged();

            heZuGridViewAdapter.setOnItemClick(new HeZuGridViewAdapter.onItemClick() {
                @Override
                public void onItemClick(int position) {
                    //开关为0：打开个人主页，否则切换到所选房间
                    String switchX = listHeZu.get(position).getSwitchX();//（开关）
                    // Switch "0" opens the personal page of room_user. Any other value treats the
                    // item as a room and copies its price, number and area into the header and
                    // into roomInfoMate.
                    if (switchX.equals("0")) {
                        String roomUser = listHeZu.get(position).getRoom_user();
                        Intent intent = new Intent(RoomDetail2Activity.this, PersonMainPageActivity.class);
                        intent.putExtra("id", roomUser);
                        startActivity(intent);
                    }else {
                        String room_price = listHeZu.get(position).getRoom_price();//合租出租价格
                        // An empty room price is shown as "0".
                        tvPrice.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);
                        room_order=listHeZu.get(position).getRoom_order();//房间编号(数字）
                        exist_contract=listHeZu.get(position).getExist_contract();
                        room_area=listHeZu.get(position).getRoom_area();//房间面积(数字）
                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);
                        tvName.setText(roomInfo1.getData().getName() + " - 房间" + room_order + " - "+room_area+"m²");

                        String room_vip = listHeZu.get(position).getRoom_vip();//合租vip价格
                        // Unlike the main price, only an empty room_vip hides the VIP price; "0"
                        // is shown as text.
                        if (TextUtils.isEmpty(room_vip)) {
                            tvVipPrice.setVisibility(View.GONE);
                            tvDanwei2.setVisibility(View.GONE);

                        } else {
                            tvVipPrice.setText(room_vip);
                            tvVipPrice.setVisibility(View.VISIBLE);
                            tvDanwei2.setVisibility(View.VISIBLE);
                        }

                        // The buttons are restyled only when the house is not the viewer's own.
                        // Otherwise they keep the state set when the page loaded.
                        if (self_house.equals("0")){//不是自己的房屋为0（能点击预约看房）
                            if (!TextUtils.isEmpty(exist_appoint)) {
                                // "-1" or empty shows the booking text, "0" a grey refused state,
                                // "1" a reminder to the landlord, and "2" contact details. Any
                                // other value leaves the button unchanged.
                                if (exist_appoint.equals("-1")) {
                                    tvYuyue.setText("预约看房");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else if (exist_appoint.equals("0")) {
                                    tvYuyue.setText("已拒绝");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                                } else if (exist_appoint.equals("1")) {
                                    tvYuyue.setText("提醒房东");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else if (exist_appoint.equals("2")) {
                                    tvYuyue.setText("联系方式");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }
                            } else {
                                tvYuyue.setText("预约看房");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }

                            if (!TextUtils.isEmpty(exist_contract)) {
                                // "0" or empty offers signing; any other value offers the contract
                                // view. The value here is the selected room's.
                                if (exist_contract.equals("0")) {
                                    tvQianyue.setText("立即签约");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else {
                                    tvQianyue.setText("查看合同");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }
                            } else {
                                tvQianyue.setText("立即签约");
                                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }

                            if (self_house.equals("1")){
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                            }
                        }
                    }
                }
            });
        }

        //地区
        String address = roomInfo1.getData().getAddress();
        tvAddress.setText(address);

        //平米
        String area = roomInfo1.getData().getArea();
        tvMianji.setText(area + "㎡");

        //楼层
        String height_level = roomInfo1.getData().getHeight_level();//楼层等级
        String louceng = roomInfo1.getData().getHeight_num();//楼层数（数字）

        tvLouceng.setText(getLouceng(height_level, louceng));

        //类型
        String leixing = roomInfo1.getData().getType();

        tvLeixing.setText(getLeixing(leixing));

        //押金
        tvYajin.setText(roomInfo1.getData().getDeposit() + "元");

        //户型
        String room = roomInfo1.getData().getRoom();
        String parlour = roomInfo1.getData().getParlour();
        String toilet = roomInfo1.getData().getToilet();
        // For example "2", "1", "1" gives "2室1厅1卫".
        tvHuxing.setText(room + "室" + parlour + "厅" + toilet + "卫");

        //装修
        String decoration_level = roomInfo1.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(decoration_level));

        //宅成编号
        tvId.setText(roomInfo1.getData().getHouse_num());

//        z主宅描述
        String house_desc = roomInfo1.getData().getHouse_desc();
        // An empty description is shown as "无".
        if (TextUtils.isEmpty(house_desc))
            house_desc="无";

        initExpandTextView(house_desc);

//        配套
        String supporting_facility = roomInfo1.getData().getSupporting_facility();
        listPeitao.addAll(getPeitaoList(supporting_facility));
        adpterPeitao.notifyDataSetChanged();
        // The facility list is hidden when the parsed list is empty.
        if (listPeitao.size()==0)
            recyclerPeitao.setVisibility(View.GONE);
        else
            recyclerPeitao.setVisibility(View.VISIBLE);


        // Both coordinates must be numeric strings. Double.parseDouble throws on empty or
        // non-numeric text, and the rest of this method would then not run.
        longitude = Double.parseDouble(roomInfo1.getData().getLongitude());
        latitude= Double.parseDouble(roomInfo1.getData().getLatitude());

//        猜你喜欢
        listLiekMaybi.addAll(roomInfo1.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        //房屋信息
        roomInfoMate.setId(roomInfo1.getData().getId());
        roomInfoMate.setName(roomInfo1.getData().getName());
        // With a video, index 0 is the video entry and has no image URL. So when there are two or
        // more entries, index 1 (the first image) becomes the share image. With a single entry,
        // its image is used, or its video cover if the image is empty. This local videoCover hides
        // the field of the same name.
        final String cover = listBanner.get(0).getImageUrl();
        String videoCover = listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2)
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        else {
            if (!TextUtils.isEmpty(cover)) roomInfoMate.setImageUrl(cover);
            else roomInfoMate.setImageUrl(videoCover);
        }
        roomInfoMate.setRenzheng(roomInfo1.getData().getCheck_status());
        roomInfoMate.setHezu(roomInfo1.getData().getRent_type());
        roomInfoMate.setPingmi(roomInfo1.getData().getArea());
        roomInfoMate.setShitingwei(roomInfo1.getData().getRoom() + "室" + roomInfo1.getData().getParlour() + "厅" + roomInfo1.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(height_level, louceng));
        roomInfoMate.setAddress(roomInfo1.getData().getAddress());
        roomInfoMate.setAddressDetail(roomInfo1.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(roomInfo1.getData().getType());
        roomInfoMate.setPrice(roomInfo1.getData().getPrice());
        roomInfoMate.setVipPrice(roomInfo1.getData().getVip_price());
        roomInfoMate.setLat(roomInfo1.getData().getLatitude());
        roomInfoMate.setLon(roomInfo1.getData().getLongitude());
        roomInfoMate.setTalk_id(roomInfo1.getData().getTalk_id());
        // Stays empty when no rentable room matched the main price.
        roomInfoMate.setRoom_order(room_order);
        roomInfoMate.setVipSet(roomInfo1.getData().getVprice_set());
        //分享准备
        setShareContent();

        //留言
        listLiuyan.addAll(roomInfo1.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        talk_id = roomInfo1.getData().getTalk_id();

        toUid = roomInfo1.getData().getUid();

        headImage = roomInfo1.getData().getHeader_img();

        nickName = roomInfo1.getData().getNickname();

        // Only "1" changes the icon; any other value keeps the layout's default.
        if (collect_house.equals("1")){//是否收藏（0：未收藏 1：收藏）
            Drawable drawable= getResources().getDrawable(R.mipmap.collect2);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null,drawable,null,null);
        }

        // The same button mapping as in the click handler, but using exist_contract after the
        // matched room may have replaced it.
        if (!TextUtils.isEmpty(exist_appoint)) {
            if (exist_appoint.equals("-1")) {
                tvYuyue.setText("预约看房");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else if (exist_appoint.equals("0")) {
                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {
                tvYuyue.setText("提醒房东");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else if (exist_appoint.equals("2")) {
                tvYuyue.setText("联系方式");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        } else {
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }
        if (!TextUtils.isEmpty(exist_contract)) {
            if (exist_contract.equals("0")) {
                tvQianyue.setText("立即签约");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else {
                tvQianyue.setText("查看合同");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        } else {
            tvQianyue.setText("立即签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // For the viewer's own house, both buttons keep their text but are greyed, overriding the
        // colours set just above.
        if (!TextUtils.isEmpty(self_house)&&self_house.equals("1")){
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

}
