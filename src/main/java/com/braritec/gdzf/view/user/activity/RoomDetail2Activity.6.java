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
import com.braritec.gdzf.view.Bean.RoomInfo2;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.LikeMaybeAdpter;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter;
import com.braritec.gdzf.view.user.adapter.PeitaoAdpter;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * Room detail screen for a listing. setGongyuInfo fills the views, the adapter lists and
 * roomInfoMate from one RoomInfo2 response.
 */
public class RoomDetail2Activity extends BaseActivity  {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_mianji)
    TextView tvMianji;
    @BindView(R.id.tv_louceng)
    TextView tvLouceng;
    @BindView(R.id.tv_leixing)
    TextView tvLeixing;
    @BindView(R.id.tv_yajin)
    TextView tvYajin;
    @BindView(R.id.tv_huxing)
    TextView tvHuxing;
    @BindView(R.id.tv_zhuangxiu)
    TextView tvZhuangxiu;
    @BindView(R.id.tv_id)
    TextView tvId;


    @BindView(R.id.recyclerView_peitao)
    RecyclerView recyclerPeitao;


    @BindView(R.id.rv_foucs)
    RecyclerView recycleFocus;


    @BindView(R.id.tv_foucus_num)
    TextView tvFoucsNum;

    @BindView(R.id.tv_yuyue)
    TextView tvYuyue;

    @BindView(R.id.tv_qianyue)
    TextView tvQianyue;


    @BindView(R.id.tv_vip_price)
    TextView tvVipPrice;

    @BindView(R.id.tv_danwei2)
    TextView tvDanwei2;

    @BindView(R.id.tv_select)
    TextView tvSelect;
    String videoUrl = "";
    String videoCover = "";

    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    /**
     * Banner entries in display order. The video entry comes first when there is a video, then one
     * entry per banner image.
     */
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();
    String musicUrl = "";
    PeitaoAdpter adpterPeitao;
    FocusRoomDetailAdpter adpterFocus;
    String room_order = "";
    String room_area = "";
    String version_num = "";
    /**
     * Summary of the shown listing. It is filled at the end of setGongyuInfo, and its room order
     * and area are updated again when a roommate room is picked.
     */
    public RoomInfo roomInfoMate = new RoomInfo();
    BannerBean bannerBean = new BannerBean();
    List<LikeMaybeBean> listLiekMaybi = new ArrayList<>();
    LikeMaybeAdpter adpterLikeMaybe;
    List<MessageListBean> listLiuyan = new ArrayList<>();
    LiuyanAdpter adpterLiuyan;
    ArrayList<RoommateBean> listHeZu = new ArrayList<>();
    HeZuGridViewAdapter heZuGridViewAdapter;
    String talk_id = "";
    String toUid = "";
    String nickName = "";
    String headImage = "";
    String phoneNum = "";
    String self_house = "";
    String exist_appoint = "";
    String exist_contract = "";
    String collect_house = "";
    String exist_appoint_id = "";
    double longitude = 0;
    double latitude = 0;

    Gson gson = new Gson();


    /**
     * The adapters must already be set up before this is called. Every list here is appended to,
     * not cleared, so a second call adds a second copy of the focus, facility, roommate, banner
     * and message entries.
     */
    public void setGongyuInfo(String json) {

        RoomInfo2 roomInfo2 = gson.fromJson(json, RoomInfo2.class);

        phoneNum = roomInfo2.getData().getPhone();
        //关注
        listFoucus.addAll(roomInfo2.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(roomInfo2.getData().getFocus_list_num() + "人关注");
        // The focus count arrives as a string, so only the exact text "0" hides the focus row.
        // Nothing here shows it again.
        if (roomInfo2.getData().getFocus_list_num().equals("0")) {
            recycleFocus.setVisibility(View.GONE);
        }

        version_num = roomInfo2.getData().getVersion_num();

        exist_appoint_id = roomInfo2.getData().getExist_appoint_id();

        //房详信息
        String self_house = roomInfo2.getData().getSelf_house();
        // An empty self_house becomes "0" so the later equals("0") and equals("1") checks always
        // compare against a value. The local variable shadows the field, so the field is written
        // through this.
        if (TextUtils.isEmpty(self_house)) {
            this.self_house = "0";
        } else {
            this.self_house = self_house;
        }

        exist_contract = roomInfo2.getData().getExist_contract();

        //预约看房
        exist_appoint = roomInfo2.getData().getExist_appoint();
        //收藏
        collect_house = roomInfo2.getData().getCollect_house();
        //banner

        String banner = roomInfo2.getData().getBanner();

        bannerBean = gson.fromJson(banner, BannerBean.class);

        videoCover = roomInfo2.getData().getVideo_cut();
        videoUrl = roomInfo2.getData().getVideo();

        // Adding the video before the image loop keeps it at index 0. The thumbnail choice further
        // down relies on that order.
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean tuchongBean;
            tuchongBean = new TuchongEntity.FeedListBean.EntryBean();
            tuchongBean.setVideo_url(videoUrl);
            tuchongBean.setVideo_cover(videoCover);
            listBanner.add(tuchongBean);
        }


        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();


        String check_status = roomInfo2.getData().getCheck_status();

        int size = listBanner1.size();

        for (int i = 0; i < size; i++) {
            TuchongEntity.FeedListBean.EntryBean tuchongBean;
            tuchongBean = new TuchongEntity.FeedListBean.EntryBean();
            tuchongBean.setImageUrl(listBanner1.get(i).getImages_url());
            // Every banner image is flagged as recommended only when check_status is exactly "2".
            tuchongBean.setIs_recommend(check_status.equals("2"));
            listBanner.add(tuchongBean);
        }


        // Runs only after listBanner has its video and image entries, so the banner is built from
        // the full list.
        initBanner();


        String price = roomInfo2.getData().getPrice();
        roomInfo2.getData().getVip_price();

        tvName.setText(roomInfo2.getData().getName());
        tvPrice.setText(roomInfo2.getData().getPrice());

        //会员价
        String vip_price1 = roomInfo2.getData().getVip_price();
        // The member price and its unit are hidden when the value is empty or "0".
        if (TextUtils.isEmpty(vip_price1) || vip_price1.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo2.getData().getVip_price());
        }


        //合租
        String roommates = roomInfo2.getData().getRoommates();
        if (!TextUtils.isEmpty(roommates)) {
            // roommates is a JSON array held in a string. Each element is parsed into one
            // RoommateBean.
            JsonArray jsonArray = new JsonParser().parse(roommates).getAsJsonArray();
            for (JsonElement taskItem : jsonArray) {
                RoommateBean bean = gson.fromJson(taskItem, RoommateBean.class);

                String switchX = bean.getSwitchX();
                if (switchX.equals("1")) {
                    // The room whose price string equals the listing price becomes the selected
                    // room. The strings must match exactly, so "1500" does not match "1500.00". If
                    // several rooms match, the last one wins. Its contract state replaces the
                    // listing's exist_contract.
                    if (bean.getRoom_price().equals(price)) {
                        room_order = bean.getRoom_order();
                        room_area = bean.getRoom_area();

                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);

                        exist_contract = bean.getExist_contract();
                        // For example, with order 3 and area 12 this shows "<name> - 房间3 - 12m²".
                        tvName.setText(roomInfo2.getData().getName() + " - " + "房间" + room_order + " - " + room_area + "m²");
                    }

                } else if (switchX.equals("0")) {

                    String switch_off = bean.getSwitch_off();
                    // For switch_off "0" and "1", the room's user and avatar are taken from the
                    // listing's own uid and header image. For "2", the parsed values are kept.
                    if (switch_off.equals("0")) {
                        bean.setRoom_user(roomInfo2.getData().getUid());
                        bean.setRoom_headerimg(roomInfo2.getData().getHeader_img());
                    }
                    else if (switch_off.equals("1")) {
                        bean.setRoom_user(roomInfo2.getData().getUid());
                        bean.setRoom_headerimg(roomInfo2.getData().getHeader_img());

                    } else if (switch_off.equals("2")) {

                    }
                }


                // Every room is added whatever its switch value, so the grid shows all rooms.
                listHeZu.add(bean);


            }

            heZuGridViewAdapter.notifyDataSetChanged();

            heZuGridViewAdapter.setOnItemClick(new HeZuGridViewAdapter.onItemClick() {
                @Override
                public void onItemClick(int i) {
                    // A room with switch "0" opens the profile of its room_user. Any other room
                    // becomes the selected room and refreshes price, name, member price and both
                    // buttons.
                    if (listHeZu.get(i).getSwitchX().equals("0")) {
                        String room_user = listHeZu.get(i).getRoom_user();
                        Intent intent = new Intent(RoomDetail2Activity.this, PersonMainPageActivity.class);
                        intent.putExtra("id", room_user);
                        startActivity(intent);

                    } else {
                        String room_price = listHeZu.get(i).getRoom_price();
                        // An empty room price is shown as "0".
                        tvPrice.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);
                        room_order = listHeZu.get(i).getRoom_order();
                        exist_contract = listHeZu.get(i).getExist_contract();

                        room_area = listHeZu.get(i).getRoom_area();

                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);

                        tvName.setText(roomInfo2.getData().getName() + " - " + "房间" + room_order + " - " + room_area + "m²");


                        //是否设置vip价格
                        String room_vip = listHeZu.get(i).getRoom_vip();
                        // Only an empty room_vip hides the member price here. A value of "0" is
                        // still shown.
                        if (TextUtils.isEmpty(room_vip)) {
                            tvVipPrice.setVisibility(View.GONE);
                            tvDanwei2.setVisibility(View.GONE);
                        } else {
                            tvVipPrice.setText(room_vip);
                            tvVipPrice.setVisibility(View.VISIBLE);
                            tvDanwei2.setVisibility(View.VISIBLE);
                        }


                        // The buttons are restyled only when self_house is "0". For "1", the block
                        // below only greys them and leaves their text as it was.
                        if (RoomDetail2Activity.this.self_house.equals("0")) {
                            //预约看房
                            String exist_appoint = RoomDetail2Activity.this.exist_appoint;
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
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }

                            } else {
                                tvYuyue.setText("预约看房");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }


                            // The contract state used here is the clicked room's own value, set
                            // just above.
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
                        }
                        if (RoomDetail2Activity.this.self_house.equals("1")) {
                            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
                        }

                    }

                }
            });


        }

        //租
        tvAddress.setText(roomInfo2.getData().getAddress());
        // Area gets "㎡" appended.
        tvMianji.setText(roomInfo2.getData().getArea() + "㎡");
        String height_level = roomInfo2.getData().getHeight_level();
        String height_num = roomInfo2.getData().getHeight_num();
        tvLouceng.setText(getLouceng(height_level, height_num));
        String type = roomInfo2.getData().getType();
        tvLeixing.setText(getLeixing(type));
        tvYajin.setText(roomInfo2.getData().getDeposit() + "元");
        // For example, room 2, parlour 1 and toilet 1 give "2室1厅1卫".
        tvHuxing.setText(roomInfo2.getData().getRoom() + "室" + roomInfo2.getData().getParlour() + "厅" + roomInfo2.getData().getToilet() + "卫");
        String decoration_level = roomInfo2.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(decoration_level));

        // The ID field shows the house number.
        tvId.setText(roomInfo2.getData().getHouse_num());//即房号


        // An empty description is shown as "无".
        String house_desc = TextUtils.isEmpty(roomInfo2.getData().getHouse_desc()) ? "无" : roomInfo2.getData().getHouse_desc();
        initExpandTextView(house_desc);

        String supporting_facility = roomInfo2.getData().getSupporting_facility();
        List<PeitaoBean> peitaoList = getPeitaoList(supporting_facility);
        listPeitao.addAll(peitaoList);
        adpterPeitao.notifyDataSetChanged();
        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }

        // Both coordinates must be numeric strings. Double.parseDouble throws on anything else,
        // including an empty string.
        longitude = Double.parseDouble(roomInfo2.getData().getLongitude());
        latitude = Double.parseDouble(roomInfo2.getData().getLatitude());

        listLiekMaybi.addAll(roomInfo2.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        roomInfoMate.setId(roomInfo2.getData().getId());
        roomInfoMate.setName(roomInfo2.getData().getName());
        // This needs at least one banner entry. With two or more entries, index 1 is used, which
        // is the first image when a video leads. For example, a video plus 3 images gives size 4
        // and the thumbnail is the first image. A single entry gives its image, or the video cover
        // when that entry is the video.
        String imageUrl = listBanner.get(0).getImageUrl();
        listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        }
        //有图片 没视频
        else if (!TextUtils.isEmpty(imageUrl)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        }
        //有视频 没图片
        else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(roomInfo2.getData().getCheck_status());

        roomInfoMate.setHezu(roomInfo2.getData().getRent_type());
        roomInfoMate.setPingmi(roomInfo2.getData().getArea());
        roomInfoMate.setShitingwei(roomInfo2.getData().getRoom() + "室" + roomInfo2.getData().getParlour() + "厅" + roomInfo2.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(height_level, height_num));
        roomInfoMate.setAddress(roomInfo2.getData().getAddress());
        roomInfoMate.setAddressDetail(roomInfo2.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(roomInfo2.getData().getType());
        roomInfoMate.setPrice(roomInfo2.getData().getPrice());
        roomInfoMate.setVipPrice(roomInfo2.getData().getVip_price());
        roomInfoMate.setLat(roomInfo2.getData().getLatitude());
        roomInfoMate.setLon(roomInfo2.getData().getLongitude());
        roomInfoMate.setTalk_id(roomInfo2.getData().getTalk_id());
        // This holds the room matched by price in the roommates loop, or "" when none matched.
        roomInfoMate.setRoom_order(room_order);
        roomInfoMate.setVipSet(roomInfo2.getData().getVprice_set());

        listLiuyan.addAll(roomInfo2.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        setShareContent();

        talk_id = roomInfo2.getData().getTalk_id();

        toUid = roomInfo2.getData().getUid();
        headImage = roomInfo2.getData().getHeader_img();
        nickName = roomInfo2.getData().getNickname();

        if (collect_house.equals("1")) {
            // setCompoundDrawables draws the drawable using its existing bounds, so the bounds are
            // set first. Only "1" changes the icon. Any other value keeps the layout's default.
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        // An empty value or "-1" offers a viewing request. "0" is shown greyed as refused. "1" and
        // "2" change the label. Any other value leaves the button as the layout defines it.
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


        // An empty value or "0" offers signing. Any other value offers the contract view. The
        // value may already have been replaced by the matched roommate room.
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


        // This must stay after the two blocks above. It overrides their colours with grey for
        // self_house "1" and keeps their text.
        if (!TextUtils.isEmpty(this.self_house) && this.self_house.equals("1")) {
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
        }

    }


}
