package com.braritec.gdzf.view.user.activity;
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
import com.braritec.gdzf.view.Bean.RoomInfo3;
import com.braritec.gdzf.view.Bean.RoomInfo4;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.LikeMaybeAdpter;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter;
import com.braritec.gdzf.view.user.adapter.PeitaoAdpter;
import java.util.ArrayList;
import java.util.List;

/**
 * Room detail screen. setChangzuGongyuInfo and setMinsuInfo decode two response shapes (RoomInfo3
 * and RoomInfo4) into the same views and lists. setMinsuInfo also fills the roommate grid.
 */
public class RoomDetail2Activity extends BaseActivity {

    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    /**
     * Banner entries in display order. The video entry comes first when the response has one, then
     * one entry per image.
     */
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();//轮播图数据
    List<PeitaoBean> listPeitao = new ArrayList<>();//配套
    List<FocusListBean> listFoucus = new ArrayList<>();//对房源关注的用户

    String videoUrl = "";
    String videoCover = "";
    String musicUrl = "";//背景音乐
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
    String self_house = "";
    String exist_appoint = "";
    String exist_contract = "";
    String collect_house = "";//0未被收藏，1已经被收藏

    //假如你已经预约过该房源了，记录这条预约信息的id
    String exist_appoint_id = "";

    double longitude = 0.0;
    double latitude = 0.0;

    Gson gson = new Gson();

    TextView tvSelect;
    TextView tvFoucsNum;//对房间关注的人数

    TextView tvVipPrice;
    TextView tvDanwei2;

    TextView tvName;//标题
    TextView tvPrice;//价格
    TextView tvAddress;//地址
    TextView tvMianji;//面积
    TextView tvLouceng;//楼层
    TextView tvLeixing;//租房类型
    TextView tvYajin;//押金

    TextView tvHuxing;
    TextView tvZhuangxiu;//装修
    TextView tvId;//房源编号

    TextView tvYuyue;//预约看房
    TextView tvQianyue;//签约

    RecyclerView recycleFocus;
    RecyclerView recyclerPeitao;

    FocusRoomDetailAdpter adpterFocus;//对房源关注的人的adpter
    PeitaoAdpter adpterPeitao;
    LiuyanAdpter adpterLiuyan;
    LikeMaybeAdpter adpterLikeMaybe;//为你推荐
    HeZuGridViewAdapter heZuGridViewAdapter;//合租人信息

    /**
     * Fills the screen from a RoomInfo3 JSON response. Each call appends to the lists without
     * clearing them, so a second call shows every entry twice. Some fields go straight into
     * equals(), so a null focus_list_num, check_status or collect_house throws
     * NullPointerException.
     */
    public void setChangzuGongyuInfo(String json) {
        RoomInfo3 bean = gson.fromJson(json, RoomInfo3.class);

        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "人关注");
        // This only hides the row. Any other count leaves the current visibility as it was.
        if (bean.getData().getFocus_list_num().equals("0"))
            recycleFocus.setVisibility(View.GONE);

        version_num = bean.getData().getVersion_num();

        exist_appoint_id = bean.getData().getExist_appoint_id();

        // The banner field is itself a JSON string, decoded in a second pass into BannerBean.
        String b = bean.getData().getBanner();
        bannerBean = gson.fromJson(b, BannerBean.class);

        //视频的一些基本信息
        videoCover = bean.getData().getVideo_cut();
        videoUrl = bean.getData().getVideo();

        // The video entry is added before the images so that it sits at index 0.
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);

        }

        musicUrl = bannerBean.getMusic();
        // This is reassigned, not appended, so listBanner1 holds only this response's images.
        listBanner1 = bannerBean.getImages();

        int j = listBanner1.size();
        String recommend = bean.getData().getCheck_status();

        for (int i = 0; i < j; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            // Every image entry is flagged when check_status is "2". The video entry never is.
            entryBean.setIs_recommend(recommend.equals("2"));
            listBanner.add(entryBean);
        }

        // This runs only after listBanner holds both the video and the images.
        initBanner();

        tvName.setText(bean.getData().getName());
        tvPrice.setText(bean.getData().getPrice());
        String vip_price = bean.getData().getVip_price();
        // Only an empty value or exactly "0" hides the VIP price. "0.00" would still show.
        if (TextUtils.isEmpty(vip_price) || vip_price.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);

            tvVipPrice.setText(bean.getData().getVip_price());
        }
        tvAddress.setText(bean.getData().getAddress());
        tvMianji.setText(bean.getData().getArea() + "㎡");

        String floor_level = bean.getData().getHeight_level();
        String floor_num = bean.getData().getHeight_num();
        tvLouceng.setText(getLouceng(floor_level, floor_num));

        String leixing = bean.getData().getType();
        tvLeixing.setText(getLeixing(leixing));
        tvYajin.setText(bean.getData().getDeposit() + "元");

        // Room "2", parlour "1" and toilet "1" read "2室1厅1卫".
        tvHuxing.setText(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");

        String zhuangxiu = bean.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(zhuangxiu));

        tvId.setText(bean.getData().getHouse_num());

        String miaoshu = TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "无" : bean.getData().getHouse_desc();

        initExpandTextView(miaoshu);

        String string = bean.getData().getSupporting_facility();

        listPeitao.addAll(getPeitaoList(string));
        adpterPeitao.notifyDataSetChanged();

        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }

        //房源经纬度
        longitude = Double.parseDouble(bean.getData().getLongitude());
        // Both coordinates arrive as strings. An empty or non-numeric value throws
        // NumberFormatException, and null throws NullPointerException.
        latitude = Double.parseDouble(bean.getData().getLatitude());

        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());


        // At least one banner entry is expected here. With no video and no images, get(0) throws
        // IndexOutOfBoundsException.
        String imgUrl = listBanner.get(0).getImageUrl();
        String videoCut = listBanner.get(0).getVideo_cover();
        // This picks the card image for roomInfoMate. With a video, index 1 is the first image;
        // without one, it is the second image. A lone entry uses its image URL, or the video cover
        // when that entry is the video.
        if (listBanner.size() >= 2) {//避免列表中只有视频一条的情况

            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else
        if (!TextUtils.isEmpty(imgUrl)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        roomInfoMate.setPingmi(bean.getData().getArea());

        roomInfoMate.setShitingwei(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(floor_level, floor_num));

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

        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        // roomInfoMate is fully filled before this call. talk_id, toUid and the status fields
        // below are set only afterwards.
        setShareContent();


        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();
        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();
        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();

        // Both buttons are greyed for the user's own listing (self_house "1"). The branches below
        // can overwrite tvYuyue's background, so the same styling is applied again at the end.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));

            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }

        //该房源是收藏的
        if (collect_house.equals("1")) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so setBounds
            // comes first. The icon is only set for "1" and never cleared here.
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        //根据预约状态设置预约按钮
        if (!TextUtils.isEmpty(exist_appoint)) {

            // "-1", "1" and "2" change only the text, while "0" also greys the button. Any other
            // non-empty value leaves the button unchanged. An empty value restores the green
            // style.
            if (exist_appoint.equals("-1")) {
                tvYuyue.setText("预约看房");
            } else if (exist_appoint.equals("0")) {

                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {
                tvYuyue.setText("提醒房东");
            } else if (exist_appoint.equals("2")) {
                tvYuyue.setText("联系方式");
            }
        } else {
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));

        }

        //假如房源没有被签约则显示立即签约
        if (!TextUtils.isEmpty(exist_contract)) {
            // Any non-empty value other than "0" is treated as an existing contract.
            if (exist_contract.equals("0")) {
                tvQianyue.setText("立即签约");
            } else {
                tvQianyue.setText("查看合同");
            }

        } else {
            tvQianyue.setText("立即签约");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // This must stay after the appointment and contract branches so the grey style wins over
        // the green or orange set there.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));

            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }


    }

    /**
     * This runs the same steps as setChangzuGongyuInfo for a RoomInfo4 response, plus the roommate
     * list. The same rules hold: lists are appended on every call, the video goes before the
     * images, and a null status field throws.
     */
    public void setMinsuInfo(String json) {
        RoomInfo4 bean = gson.fromJson(json, RoomInfo4.class);

        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "人关注");
        if (bean.getData().getFocus_list_num().equals("0"))
            recycleFocus.setVisibility(View.GONE);

        version_num = bean.getData().getVersion_num();

        exist_appoint_id = bean.getData().getExist_appoint_id();

        String b = bean.getData().getBanner();
        // The banner field is a nested JSON string, decoded in a second pass.
        bannerBean = gson.fromJson(b, BannerBean.class);

        //视频的一些基本信息
        videoCover = bean.getData().getVideo_cut();
        videoUrl = bean.getData().getVideo();
        // The video entry goes in first so that it sits at index 0.
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);

        }


        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();


        int j = listBanner1.size();
        String recommend = bean.getData().getCheck_status();
        for (int i = 0; i < j; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            // Every image entry is flagged when check_status is "2". The video entry never is.
            entryBean.setIs_recommend(recommend.equals("2"));
            listBanner.add(entryBean);
        }


        initBanner();


        // Roommates arrive as a JSON array string, and each element becomes one RoommateBean. A
        // null or empty value skips the grid update. A value that is not an array makes
        // getAsJsonArray throw.
        String roommates = bean.getData().getRoommates();
        if (!TextUtils.isEmpty(roommates)) {

            JsonArray array = new JsonParser().parse(roommates).getAsJsonArray();
            for (JsonElement jsonElement : array) {
                RoommateBean bean1 = gson.fromJson(jsonElement, RoommateBean.class);
                listHeZu.add(bean1);
            }

            // The grid is refreshed only after all roommates are added.
            heZuGridViewAdapter.notifyDataSetChanged();

        }


        tvName.setText(bean.getData().getName());
        tvPrice.setText(bean.getData().getPrice());
        String vip_price = bean.getData().getVip_price();
        // Only an empty value or exactly "0" hides the VIP price.
        if (TextUtils.isEmpty(vip_price) || vip_price.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);

            tvVipPrice.setText(bean.getData().getVip_price());
        }
        tvAddress.setText(bean.getData().getAddress());
        tvMianji.setText(bean.getData().getArea() + "㎡");


        String floor_level = bean.getData().getHeight_level();
        String floor_num = bean.getData().getHeight_num();
        tvLouceng.setText(getLouceng(floor_level, floor_num));

        String leixing = bean.getData().getType();
        tvLeixing.setText(getLeixing(leixing));
        tvYajin.setText(bean.getData().getDeposit() + "元");

        tvHuxing.setText(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");

        String zhuangxiu = bean.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(zhuangxiu));

        tvId.setText(bean.getData().getHouse_num());

        String miaoshu = TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "无" : bean.getData().getHouse_desc();


        initExpandTextView(miaoshu);


        String string = bean.getData().getSupporting_facility();

        listPeitao.addAll(getPeitaoList(string));
        adpterPeitao.notifyDataSetChanged();

        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }


        //房源经纬度
        longitude = Double.parseDouble(bean.getData().getLongitude());
        // Both coordinates are parsed from strings. An empty or non-numeric value throws
        // NumberFormatException.
        latitude = Double.parseDouble(bean.getData().getLatitude());


        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());


        // At least one banner entry is expected here, or get(0) throws IndexOutOfBoundsException.
        String imgUrl = listBanner.get(0).getImageUrl();
        String videoCut = listBanner.get(0).getVideo_cover();
        // The card image is chosen the same way as in setChangzuGongyuInfo. Index 1 is the first
        // image only when a video occupies index 0.
        if (listBanner.size() >= 2) {//避免列表中只有视频一条的情况

            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else
        if (!TextUtils.isEmpty(imgUrl)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }


        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        roomInfoMate.setPingmi(bean.getData().getArea());

        roomInfoMate.setShitingwei(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(floor_level, floor_num));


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


        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();


        // roomInfoMate is fully filled before this call. The chat and status fields below are set
        // only afterwards.
        setShareContent();

        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();
        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();
        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();

        // Both buttons are greyed for the user's own listing. The same styling is applied again at
        // the end, because the branches below can overwrite tvYuyue's background.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));

            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }

        //该房源是收藏的
        if (collect_house.equals("1")) {
            // Bounds must be set before setCompoundDrawables, or nothing is drawn.
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        //根据预约状态设置预约按钮
        if (!TextUtils.isEmpty(exist_appoint)) {
            // Only "0" greys the button. Other known states change the text only, and unknown
            // non-empty values leave the button unchanged.
            if (exist_appoint.equals("-1")) {
                tvYuyue.setText("预约看房");
            } else if (exist_appoint.equals("0")) {

                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));

            } else if (exist_appoint.equals("1")) {
                tvYuyue.setText("提醒房东");
            } else if (exist_appoint.equals("2")) {
                tvYuyue.setText("联系方式");
            }
        } else {
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));

        }

        //假如房源没有被签约则显示立即签约
        if (!TextUtils.isEmpty(exist_contract)) {
            // Any non-empty value other than "0" is treated as an existing contract.
            if (exist_contract.equals("0")) {
                tvQianyue.setText("立即签约");
            } else {
                tvQianyue.setText("查看合同");
            }

        } else {
            tvQianyue.setText("立即签约");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // This must stay last so the grey style overrides the green or orange set above.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));

            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }


    }


}
