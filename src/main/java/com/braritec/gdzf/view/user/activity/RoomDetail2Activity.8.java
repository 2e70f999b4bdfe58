package com.braritec.gdzf.view.user.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.LikeMaybeBean;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoomInfo5;
import com.braritec.gdzf.view.Bean.RoomInfo6;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter;
import com.braritec.gdzf.view.user.adapter.LikeMaybeAdpter;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter;
import com.braritec.gdzf.view.user.adapter.PeitaoAdpter;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one listing. setCheweiInfo and setShangpuInfo each parse one JSON payload,
 * fill the views, copy the listing into roomInfoMate and set the two action buttons. All views and
 * adapters must exist before either method runs.
 */
public class RoomDetail2Activity extends BaseActivity {
    PeitaoAdpter adpterPeitao;
    TextView tvName_shangpu;
    TextView tvPrice_shangpu;
    TextView tvVipPrice_shangpu;
    TextView tv2VipPrice_shangpu;
    TextView tvAddress_shangpu;
    TextView tvMianji_shangpu;
    TextView tvLouceng_shangpu;
    TextView tvLeixing_shangpu;
    TextView tvYajin_shangpu;
    TextView tvId_shangpu;
    TextView tvName_chewei;
    TextView tvPriec_chewei;
    TextView tvVipPrice_chewei;
    TextView tv2VipPrice_chewei;
    TextView tvAddress_chewei;
    TextView tvLeixing_chewei;
    TextView tvFangwei_chewei;
    TextView tvId_chewei;
    RecyclerView recycleFocus;
    TextView tvFoucsNum;
    TextView tvYuyue;
    TextView tvQianyue;
    TextView tvSelect;
    //视频
    String videoUrl = "";
    String videoCover = "";

    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    LiuyanAdpter adpterLiuyan;

    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();


    RecyclerView recyclerPeitao;

    List<PeitaoBean> listPeitao = new ArrayList<>();

    //关注列表
    List<FocusListBean> listFoucus = new ArrayList<>();
    FocusRoomDetailAdpter adpterFocus;


    LikeMaybeAdpter adpterLikeMaybe;

    //声音url
    String musicUrl = "";
    String version_num = "";

    public RoomInfo roomInfoMate = new RoomInfo();

    BannerBean bannerBean = new BannerBean();

    List<LikeMaybeBean>listLiekMaybi = new ArrayList<>();

    List<MessageListBean> listLiuyan = new ArrayList<>();

    String talk_id = "";
    String toUid = "";
    String nickName = "";
    String headImage = "";

    //解析json
    Gson gson = new Gson();

    String phoneNum = "";
    String self_house = "";
    String exist_appoint = "";  //-1--没有
    String exist_contract = "";

    String collect_house = "";

    String exist_appoint_id = "";

    double longitude = 0d;
    double latitude = 0d;


    /**
     * Builds the floor label as prefix + "/" + heightNum + suffix. The prefix is chosen by
     * heightLevel "1", "2" or "3". Any other level returns "" and ignores heightNum. For example
     * ("2", "12") gives the second prefix, then "/12", then the suffix. A null heightLevel throws.
     */
    public String getLouceng(String heightLevel, String heightNum) {

        String louceng = "";
        if (heightLevel.equals("1")) {
            louceng = "\u4f4e/" + heightNum + "\u5c42";
        } else if (heightLevel.equals("2")) {
            louceng = "\u4e2d/" + heightNum + "\u5c42";
        } else if (heightLevel.equals("3")) {
            louceng = "\u9ad8/" + heightNum + "\u5c42";
        }

        return louceng;
    }

    /**
     * Every list here is appended to, not replaced, so a second call shows duplicates. A null
     * field that is compared or parsed below throws.
     */
    public void setCheweiInfo(String member_room_info) {
        RoomInfo6 bean = gson.fromJson(member_room_info, RoomInfo6.class);
        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "\u4eba\u5173\u6ce8");
        // The count is compared as text. Only the exact string "0" hides the list, and nothing
        // here shows it again.
        if (bean.getData().getFocus_list_num().equals("0")) {
            recycleFocus.setVisibility(View.GONE);
        }
        String banner_url_ = bean.getData().getBanner();
        version_num = bean.getData().getVersion_num();
        exist_appoint_id = bean.getData().getExist_appoint_id();

        String banner_url = banner_url_;
        String check_status = bean.getData().getCheck_status();

        // This payload gives a single banner, used as one image entry. The flag is true only when
        // check_status is "2".
        TuchongEntity.FeedListBean.EntryBean b1 = new TuchongEntity.FeedListBean.EntryBean();
        b1.setImageUrl(banner_url);
        b1.setIs_recommend(check_status.equals("2"));   //是否实名

        listBanner.add(b1);
        initBanner();

        tvName_chewei.setText(bean.getData().getName());
        tvPriec_chewei.setText(bean.getData().getPrice());

        String vprice_set_ = bean.getData().getVprice_set();  //0--未指定VIP价， 1--指定VIP价

        // A value other than "0" or "1" leaves the VIP views as the layout defines them.
        if (vprice_set_.equals("0")) {     //0--未指定VIP价
            tvVipPrice_chewei.setVisibility(View.GONE);
            tv2VipPrice_chewei.setVisibility(View.GONE);
        } else if (vprice_set_.equals("1")) {     //1--指定VIP价格
            tvVipPrice_chewei.setVisibility(View.VISIBLE);
            tv2VipPrice_chewei.setVisibility(View.VISIBLE);
            tvVipPrice_chewei.setText(bean.getData().getVip_price());
        }

        tvAddress_chewei.setText(bean.getData().getAddress());


        //类型
        String type = bean.getData().getType();
        tvLeixing_chewei.setText(getLeixing(type));

        //位置：地上/地下
        String park_type = bean.getData().getPark_type();
        // A park_type other than "1" or "2" leaves the text unchanged.
        if (park_type.equals("1")) {
            tvFangwei_chewei.setText("\u5730\u4e0a");
        } else if (park_type.equals("2")) {
            tvFangwei_chewei.setText("\u5730\u4e0b");
        }

        tvId_chewei.setText(bean.getData().getHouse_num());

        // An empty or null description is replaced by a fixed placeholder.
        initExpandTextView(TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "\u65e0" : bean.getData().getHouse_desc());


        /*设置配套*/
        adpterPeitao.notifyDataSetChanged();
        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }


        // parseDouble throws on a null or non-numeric coordinate, so both must be numeric strings.
        longitude = Double.parseDouble(bean.getData().getLongitude());
        latitude = Double.parseDouble(bean.getData().getLatitude());
        //猜你喜欢
        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();
        //猜你喜欢end


        //给要对比的房子数据赋值
        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());
        // get(0) needs at least one banner entry. The entry added above provides it here.
        String image_banner_ = listBanner.get(0).getImageUrl();
        String image_banner = image_banner_;   //判断是否是图片
        String video2 = listBanner.get(0).getVideo_cover();

        //个数大于等于2 选第二个  等于1，并且是图片，选第一个  等于1，是视频，选封面视频
        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else if (!TextUtils.isEmpty(image_banner)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        // This listing type has no area, layout, floor or distance, so these are set to empty
        // strings, not left at earlier values.
        roomInfoMate.setPingmi("");
        roomInfoMate.setShitingwei("");
        roomInfoMate.setLouceng("");
        roomInfoMate.setAddress(bean.getData().getAddress());
        roomInfoMate.setAddressDetail(bean.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(bean.getData().getType());

        roomInfoMate.setPrice(bean.getData().getPrice());
        roomInfoMate.setVipPrice(bean.getData().getVip_price());
        roomInfoMate.setLat(bean.getData().getLatitude());
        roomInfoMate.setLon(bean.getData().getLongitude());
        roomInfoMate.setTalk_id(bean.getData().getTalk_id());
        roomInfoMate.setPark_type(bean.getData().getPark_type());

        roomInfoMate.setVipSet(bean.getData().getVprice_set());

        //留言list
        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        setShareContent();

        //从房子信息那解析
        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();

        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();

        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }

        // Only "1" swaps in the collected icon. Any other value keeps the current icon, and null
        // throws.
        if (collect_house.equals("1")) {     //collect_house否 1是
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }

        // An empty or null value means no appointment state and shows the default text on green.
        // Values outside -1 to 2 leave the text as it was.
        if (!TextUtils.isEmpty(exist_appoint)) {

            if (exist_appoint.equals("-1")) {  //没有预约看房
                tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            } else if (exist_appoint.equals("0")) {
                tvYuyue.setText("\u5df2\u62d2\u7edd");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {    //已同意 ，显示“提醒房东”
                tvYuyue.setText("\u63d0\u9192\u623f\u4e1c");
            } else if (exist_appoint.equals("2")) {    //已有意向
                tvYuyue.setText("\u8054\u7cfb\u65b9\u5f0f");
            }
        } else {
            tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Any non-empty value other than "0" counts as having a contract.
        if (!TextUtils.isEmpty(exist_contract)) {
            if (exist_contract.equals("0")) {     //0--无合同
                tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            } else {      //显示“查看合同”
                tvQianyue.setText("\u67e5\u770b\u5408\u540c");
            }
        } else {
            tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Repeated after the appointment and contract branches because those set tvYuyue's
        // background and colour. This last block makes an own listing always end grey.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }
    }

    /**
     * Maps type codes "1" to "7" to fixed labels. Any other code returns "", and null throws.
     */
    public String getLeixing(String type) {
        String leixing = "";
        if (type.equals("1")) {
            leixing = "\u4f4f\u5b85";
        } else if (type.equals("2")) {
            leixing = "\u516c\u5bd3";
        } else if (type.equals("3")) {
            leixing = "\u957f\u79df\u516c\u5bd3";
        } else if (type.equals("4")) {
            leixing = "\u6c11\u5bbf";
        } else if (type.equals("5")) {
            leixing = "\u5199\u5b57\u697c";
        } else if (type.equals("6")) {
            leixing = "\u5546\u94fa";
        } else if (type.equals("7")) {
            leixing = "\u8f66\u4f4d";
        }
        return leixing;
    }

    /**
     * Maps level codes "1" to "4" to fixed labels. Any other code returns "", and null throws.
     */
    public String getZhuangxiu(String level) {
        String zhuangxiu = "";
        if (level.equals("1")) {
            zhuangxiu = "\u6bdb\u576f";
        } else if (level.equals("2")) {
            zhuangxiu = "\u7b80\u88c5";
        } else if (level.equals("3")) {
            zhuangxiu = "\u7cbe\u88c5";
        } else if (level.equals("4")) {
            zhuangxiu = "\u8c6a\u88c5";
        }
        return zhuangxiu;
    }

    /**
     * Same flow as setCheweiInfo, but the banner field carries its own JSON with images and music,
     * and the payload may add a video.
     */
    public void setShangpuInfo(String member_room_info) {

        RoomInfo5 bean = gson.fromJson(member_room_info, RoomInfo5.class);
        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "\u4eba\u5173\u6ce8");
        if (bean.getData().getFocus_list_num().equals("0")) {
            recycleFocus.setVisibility(View.GONE);
        }
        version_num = bean.getData().getVersion_num();
        exist_appoint_id = bean.getData().getExist_appoint_id();

        String banner_url_ = bean.getData().getBanner();

        // The banner field is a JSON string inside the JSON, so it is parsed a second time.
        bannerBean = gson.fromJson(banner_url_, BannerBean.class);

        String video = bean.getData().getVideo_cut();
        videoCover = video;
        videoUrl = bean.getData().getVideo();
        // The video entry is added before the images, so it sits at index 0. With a video and
        // three images, listBanner holds 4 entries and index 1 is the first image.
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean bean1 = new TuchongEntity.FeedListBean.EntryBean();
            bean1.setVideo_url(videoUrl);
            bean1.setVideo_cover(videoCover);
            listBanner.add(bean1);
        }
        musicUrl = bannerBean.getMusic();
        // listBanner1 now refers to the list from bannerBean.
        listBanner1 = bannerBean.getImages();

        String check_status = bean.getData().getCheck_status();

        for (int i = 0; i < listBanner1.size(); i++) {
            TuchongEntity.FeedListBean.EntryBean b1 = new TuchongEntity.FeedListBean.EntryBean();
            b1.setImageUrl(listBanner1.get(i).getImages_url());
            // Every image gets the same flag, true only when check_status is "2".
            b1.setIs_recommend(check_status.equals("2"));   //是否实名
            listBanner.add(b1);
        }

        initBanner();

        tvName_shangpu.setText(bean.getData().getName());
        tvPrice_shangpu.setText(bean.getData().getPrice());


        String vprice_set_ = bean.getData().getVprice_set();  //0--未指定VIP价， 1--指定VIP价

        if (vprice_set_.equals("0")) {     //0--未指定VIP价
            tvVipPrice_shangpu.setVisibility(View.GONE);
            tv2VipPrice_shangpu.setVisibility(View.GONE);
        } else if (vprice_set_.equals("1")) {     //1--指定VIP价格
            tvVipPrice_shangpu.setVisibility(View.VISIBLE);
            tv2VipPrice_shangpu.setVisibility(View.VISIBLE);
            tvVipPrice_shangpu.setText(bean.getData().getVip_price());
        }


        tvAddress_shangpu.setText(bean.getData().getAddress());
        // Area text is the raw value plus a fixed unit suffix.
        tvMianji_shangpu.setText(bean.getData().getArea() + "\u33a1");

        //楼层
        String height_level = bean.getData().getHeight_level();
        String height_num = bean.getData().getHeight_num();
        tvLouceng_shangpu.setText(getLouceng(height_level, height_num));


        //类型
        String type = bean.getData().getType();
        tvLeixing_shangpu.setText(getLeixing(type));

        // Deposit text is the raw value plus a fixed currency suffix.
        tvYajin_shangpu.setText(bean.getData().getDeposit() + "\u5143");
        tvId_shangpu.setText(bean.getData().getHouse_num());

        initExpandTextView(TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "\u65e0" : bean.getData().getHouse_desc());


        /*设置配套*/
        String peitao = bean.getData().getSupporting_facility();
        // Facilities are appended, and the list is hidden only when it ends up empty.
        listPeitao.addAll(getPeitaoList(peitao));
        adpterPeitao.notifyDataSetChanged();
        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }


        // parseDouble throws on a null or non-numeric coordinate.
        longitude = Double.parseDouble(bean.getData().getLongitude());
        latitude = Double.parseDouble(bean.getData().getLatitude());
        //猜你喜欢
        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();
        //猜你喜欢end


        //给要对比的房子数据赋值
        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());

        // get(0) throws unless the payload had a video or at least one image.
        String image_banner_ = listBanner.get(0).getImageUrl();
        String image_banner = image_banner_;   //判断是否是图片
        String video2 = listBanner.get(0).getVideo_cover();


        // Two or more entries use the second one's image, which is the first image when a video
        // leads. A lone image uses itself, and a lone video uses its cover.
        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else if (!TextUtils.isEmpty(image_banner)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        roomInfoMate.setPingmi(bean.getData().getArea());
        // Room, parlour and toilet counts are joined, each followed by its unit suffix. For
        // example "2", "1", "1" gives 2, suffix, 1, suffix, 1, suffix.
        roomInfoMate.setShitingwei(bean.getData().getRoom() + "\u5ba4" + bean.getData().getParlour() + "\u5385" + bean.getData().getToilet() + "\u536b");
        // Uses the same floor label as the visible floor text.
        roomInfoMate.setLouceng(getLouceng(height_level, height_num));
        roomInfoMate.setAddress(bean.getData().getAddress());
        roomInfoMate.setAddressDetail(bean.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(bean.getData().getType());

        roomInfoMate.setPrice(bean.getData().getPrice());
        roomInfoMate.setVipPrice(bean.getData().getVip_price());
        roomInfoMate.setLat(bean.getData().getLatitude());
        roomInfoMate.setLon(bean.getData().getLongitude());
        roomInfoMate.setTalk_id(bean.getData().getTalk_id());

        roomInfoMate.setVipSet(bean.getData().getVprice_set());

        //留言list
        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        setShareContent();

        //从房子信息那解析
        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();


        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();


        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
        }

        // Only "1" swaps in the collected icon. Other values keep the current icon, and null
        // throws.
        if (collect_house.equals("1")) {     //collect_house否 1是
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        // An empty or null value shows the default text on green. Values outside -1 to 2 leave the
        // text as it was.
        if (!TextUtils.isEmpty(exist_appoint)) {  //不是null
            if (exist_appoint.equals("-1")) {  //没有预约看房
                tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            } else if (exist_appoint.equals("0")) {
                tvYuyue.setText("\u5df2\u62d2\u7edd");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {    //已同意 ，显示“提醒房东”
                tvYuyue.setText("\u63d0\u9192\u623f\u4e1c");
            } else if (exist_appoint.equals("2")) {    //已有意向
                tvYuyue.setText("\u8054\u7cfb\u65b9\u5f0f");
            }
        } else {
            tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Any non-empty value other than "0" counts as having a contract.
        if (!TextUtils.isEmpty(exist_contract)) {
            if (exist_contract.equals("0")) {     //0--无合同
                tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            } else {      //显示“查看合同”
                tvQianyue.setText("\u67e5\u770b\u5408\u540c");
            }
        } else {
            tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }
        // Repeated last so an own listing ends grey whatever the branches above set.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }
    }


}
