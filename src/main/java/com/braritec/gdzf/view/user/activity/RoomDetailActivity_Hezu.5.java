package com.braritec.gdzf.view.user.activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.MarkInfoBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo_hezu;
import com.braritec.gdzf.view.Bean.RoomInfo_qiuzu;
import com.braritec.gdzf.view.httpresult.HouseWantedBean;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter_hezu;
import com.braritec.gdzf.view.user.adapter.PeitaoGridViewAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.ZanAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a posting. The view and adapter fields must be bound before setQiuzuInfo runs,
 * because it writes to them without null checks.
 */
public class RoomDetailActivity_Hezu extends BaseActivity {
    TextView tvFoucsNum;
    RecyclerView recycleFocus;
    LinearLayout llZan;
    View viewZan;
    ImageView imageVip;
    TextView tvQiuzuHead;
    TextView tvLookMore;
    TextView tvLiuyanNull;
    private List<String> bannerList = new ArrayList<>();
    String videoUrl="";
    String videoCover="";
    List<BannerBean.ImagesBean> listBanner1=new ArrayList<>();
    List<TuchongEntity.FeedListBean.EntryBean> listBanner=new ArrayList<>();
    TextView tvGuanzhu;
    TextView tvName_hezu;
    RoundedImageView imageHead;

    private void initPeitao(){
        listPeitao.add(new PeitaoBean(R.mipmap.chuang,"大床"));
        listPeitao.add(new PeitaoBean(R.mipmap.yigui,"衣柜"));
        listPeitao.add(new PeitaoBean(R.mipmap.shafa,"沙发"));
        listPeitao.add(new PeitaoBean(R.mipmap.dianshi,"电视"));
        listPeitao.add(new PeitaoBean(R.mipmap.bingxiang,"冰箱"));
        listPeitao.add(new PeitaoBean(R.mipmap.xiyiji,"洗衣机"));
        listPeitao.add(new PeitaoBean(R.mipmap.weishengjian,"卫生间"));
        listPeitao.add(new PeitaoBean(R.mipmap.kongtiao,"空调"));
        listPeitao.add(new PeitaoBean(R.mipmap.reshuiqi,"热水器"));
        listPeitao.add(new PeitaoBean(R.mipmap.kuandai,"宽带"));
        listPeitao.add(new PeitaoBean(R.mipmap.nuanqi,"暖气"));
        listPeitao.add(new PeitaoBean(R.mipmap.zuofan,"可做饭"));
        listPeitao.add(new PeitaoBean(R.mipmap.yangtai,"阳台"));

        gvPeitao=(CustomGridView) findViewById(R.id.gridview_peitao_hezu_detail);
        adpterPeitao=new PeitaoGridViewAdapter_hezu(this,listPeitao);
        gvPeitao.setAdapter(adpterPeitao);
    }


    Banner banner;
    TextView tvLab;
    CustomGridView gvPeitao;
    PeitaoGridViewAdapter_hezu adpterPeitao;
    List<PeitaoBean> listPeitao=new ArrayList<>();
    List<RoomInfo_hezu.DataBean.ZanInfoBean> listZan=new ArrayList<>();
    ZanAdpter_hezu zanAdpterHezu;
    String musicUrl="";
    String uid="";
    boolean isZan=false;
    BannerBean bannerBean=new BannerBean();
    ImageView imageSex;
    TextView tvYusuan;
    String endid="";
    LiuyanAdpter_hezu adpter_hezu;
    List<MarkInfoBean> listLYan=new ArrayList<>();
    String talk_id="";
    String toUid="";
    String nickName="";
    String headImage="";
    String self_house="";
    double longitude=0.0,latitude=0.0;
    String shareTitle="",shareContent="",shareImageUrl="";
    TextView tvTime;
    boolean isJubao=false;
    TextView tvZan;
    boolean isFoucs=false;
    String foucsId="";
    boolean isHaveVideo=false;
    Gson gson=new Gson();

    /**
     * Fills the screen from a RoomInfo_qiuzu JSON response. Any missing field that is dereferenced
     * or parsed here throws, so the response must carry all of them.
     */
    public void setQiuzuInfo(String s) {
        RoomInfo_qiuzu qiuzu_info = gson.fromJson(s, RoomInfo_qiuzu.class);
        Glide.with(RoomDetailActivity_Hezu.this).load(AppValue.APP_URL + qiuzu_info.getData().getHeader_img()).into(imageHead);
        if (qiuzu_info.getData().isVip_mark()) {
            imageVip.setVisibility(View.VISIBLE);
        } else {
            imageVip.setVisibility(View.GONE);
        }
        tvName_hezu.setText(qiuzu_info.getData().getNickname());
        tvTime.setVisibility(View.GONE);
        String sex = qiuzu_info.getData().getSex();
        imageSex.setVisibility(View.VISIBLE);
        if (sex.equals("1")) {
            imageSex.setImageResource(R.mipmap.sex_nan3);
        } else if (sex.equals("2")) {
            imageSex.setImageResource(R.mipmap.sex_nv3);
        } else {
            imageSex.setVisibility(View.GONE);
        }


        List<String> labels = qiuzu_info.getData().getLabels();
        int size1 = labels.size();
        String labels_str = "";
        for (int i = 0; i < size1; i++) {
            // Each label is followed by two spaces, trailing ones included. For example, ["a","b"]
            // becomes "a  b  ".
            labels_str = labels_str + labels.get(i) + "  ";
        }
        tvLab.setText(labels_str);
        uid = qiuzu_info.getData().getUid();
        // Coordinates arrive as strings, and parseDouble throws on null or non-numeric text.
        latitude=Double.parseDouble(qiuzu_info.getData().getLatitude());
        longitude=Double.parseDouble(qiuzu_info.getData().getLongitude());


        String house_wanted = qiuzu_info.getData().getHouse_wanted();
        // house_wanted is a JSON string nested inside the response, so it is parsed a second time.
        HouseWantedBean houseWantedBean = gson.fromJson(house_wanted, HouseWantedBean.class);
        String wanted_house_position = houseWantedBean.getWanted_house_position();
        tvQiuzuHead.setText(wanted_house_position + "附近求房源");
        String wanted_house_rent_lmoney = houseWantedBean.getWanted_house_rent_lmoney();
        String wanted_house_rent_hmoney = houseWantedBean.getWanted_house_rent_hmoney();
        // The comparison is numeric, so "2000" and "2000.0" count as equal. For example, 1500 and
        // 2000 show "求租预算：1500-2000 元/月", while 2000 and 2000 show "求租预算：2000 元/月".
        if (Double.parseDouble(wanted_house_rent_lmoney) != Double.parseDouble(wanted_house_rent_hmoney)) {
            tvYusuan.setText("求租预算：" + wanted_house_rent_lmoney + "-" + wanted_house_rent_hmoney + " 元/月");
        } else {
            tvYusuan.setText("求租预算：" + wanted_house_rent_hmoney + " 元/月");
        }

        String uid = qiuzu_info.getData().getUid();
        if (uid.equals(AccountManager.INSTANCE.getUKey())) {
            self_house = "1";
        } else {
            self_house = "0";
        }

        String report = qiuzu_info.getData().getReport();
        // A report value other than "0" or "1" leaves isJubao as it was.
        if (report.equals("0")) {
            isJubao = false;
        } else if (report.equals("1")) {
            isJubao = true;
        }
        //自己的发布不显示举报
        if (qiuzu_info.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            isJubao=true;
        }


        foucsId = qiuzu_info.getData().getUid();
        String focus = qiuzu_info.getData().getFocus();
        // A focus value other than "0" or "1" leaves isFoucs and the button text unchanged.
        if (focus.equals("0")) {
            isFoucs = false;
            tvGuanzhu.setText("关注");
        } else if (focus.equals("1")) {
            isFoucs = true;
            tvGuanzhu.setText("已关注");
        }
        //自己的发布不显示关注
        if (qiuzu_info.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            tvGuanzhu.setVisibility(View.GONE);
        } else {
            tvGuanzhu.setVisibility(View.VISIBLE);
        }

        String good_mark = qiuzu_info.getData().getGood_mark();
        if (good_mark.equals("1")) {
            isZan = true;
            tvZan.setSelected(true);
        } else {
            isZan = false;
            tvZan.setSelected(false);
        }
        //赞列表
        listZan.clear();
        // ZanAdpter_hezu takes hezu beans, so each qiuzu entry is copied over. Only the header
        // image and nickname carry across.
        List<RoomInfo_qiuzu.DataBean.ZanInfoBean> zan_info = new ArrayList<>();
        zan_info.addAll(qiuzu_info.getData().getZan_info());
        int size2 = zan_info.size();
        for (int i = 0; i < size2; i++) {
            RoomInfo_hezu.DataBean.ZanInfoBean zan = new RoomInfo_hezu.DataBean.ZanInfoBean();
            zan.setHeader_img(zan_info.get(i).getHeader_img());
            zan.setNickname(zan_info.get(i).getNickname());
            listZan.add(zan);
        }

        // A new adapter is built on every call, so the list is always shown from the freshly
        // cleared listZan.
        zanAdpterHezu = new ZanAdpter_hezu(this, listZan);
        recycleFocus.setAdapter(zanAdpterHezu);
        // The count comes from the server's good field, not listZan.size(). The row visibility
        // below depends only on the list.
        tvFoucsNum.setText(qiuzu_info.getData().getGood() + "人超赞");
        if (listZan.size() == 0) {
            llZan.setVisibility(View.GONE);
            viewZan.setVisibility(View.GONE);
        } else {
            llZan.setVisibility(View.VISIBLE);
            viewZan.setVisibility(View.VISIBLE);
        }

        // 房源详情图片
        videoCover=qiuzu_info.getData().getVideo_cut();
        videoUrl=qiuzu_info.getData().getVideo();
        // The video goes into the banner lists before any image, so when present it occupies index
        // 0.
        if (!TextUtils.isEmpty(videoUrl)) {
            // 视频
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);
            bannerList.add(AppValue.APP_URL+videoCover);
            isHaveVideo=true;
        }else{
            isHaveVideo=false;
        }

        String images = qiuzu_info.getData().getImages();
        if (!TextUtils.isEmpty(images)) {
            // images is also a nested JSON string. It carries both the picture list and the music
            // URL.
            bannerBean = gson.fromJson(images, BannerBean.class);
            musicUrl=bannerBean.getMusic();
            listBanner1 = bannerBean.getImages();
            int size3 = listBanner1.size();
            for (int i = 0; i < size3; i++) {
                TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
                entryBean.setImageUrl(listBanner1.get(i).getImages_url());
                listBanner.add(entryBean);
                bannerList.add(AppValue.APP_URL+listBanner1.get(i).getImages_url());
            }
            // Index 0 is the video cover when a video exists, otherwise the first image.
            if (bannerList.size()!=0){
                shareImageUrl=bannerList.get(0);
            }
        }else{
            // With neither video nor images, one entry is still added to both lists, so the banner
            // always receives at least one item.
            if (TextUtils.isEmpty(videoUrl)){
                TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
                entryBean.setImageUrl("11");
                listBanner.add(entryBean);
                bannerList.add("11");
            }
        }


        // Runs after both the video and image branches so the banner gets the final ordered list.
        banner.update(bannerList);
        shareTitle=qiuzu_info.getData().getNickname()+"求租";
        shareContent=qiuzu_info.getData().getContent();

        //留言列表
        listLYan.addAll(qiuzu_info.getData().getMark_info());
        adpter_hezu.notifyDataSetChanged();
        endid = qiuzu_info.getData().getEndid();
        // The empty state and the "look more" link are exclusive and follow the size of listLYan
        // after the append.
        if ((listLYan.size()) == 0) {
            tvLiuyanNull.setVisibility(View.VISIBLE);
            tvLookMore.setVisibility(View.GONE);
        } else {
            tvLiuyanNull.setVisibility(View.GONE);
            tvLookMore.setVisibility(View.VISIBLE);
        }

        String content = qiuzu_info.getData().getContent();
        // Null or empty content is shown as "无".
        String texts = TextUtils.isEmpty(content) ? "无" : content;
        initExpandTextView(texts);
        talk_id=qiuzu_info.getData().getTalk_id();
        toUid=qiuzu_info.getData().getUid();
        headImage=qiuzu_info.getData().getHeader_img();
        nickName=qiuzu_info.getData().getNickname();
    }



}
