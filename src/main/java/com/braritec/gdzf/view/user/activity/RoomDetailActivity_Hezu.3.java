package com.braritec.gdzf.view.user.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 房源详情
 */

public class RoomDetailActivity_Hezu extends BaseActivity {


    Banner banner;
    ImageView imageVideoPlay;
    TextView tvDistance;//位置距离
    RelativeLayout rlQianyue;
    LinearLayout llHezuHead;//合租类型
    LinearLayout llQiuzuHead;
    TextView tvSelect;
    TextView tvChat;
    LinearLayout llPeitao;
    TextView tvJieshao;
    TextView tvLiuyan;
    TextView tvYusuan;
    LinearLayout llHezu;
    View viewRoomInfo;

    private List<String> bannerList = new ArrayList<>();

    String videoUrl = "";
    String videoCover = "";
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();


    String id = "";
    String cardType = "1";//1 合租 2 求租

    BannerBean bannerBean = new BannerBean();

    String shareId = "";
    boolean isHaveVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail_hezu);
        banner = (Banner) findViewById(R.id.banner_room_detail_hezu);
        if (banner != null) {
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerStyle(0);
            banner.setIndicatorGravity(7);
            // The banner waits 3000 ms between slides.
            banner.setDelayTime(3000);
            banner.startAutoPlay();
        }

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (ClickUtils.isFastClick()) {
                    // "11" in bannerList marks the bundled default picture. With no video and that
                    // marker first, there is nothing to show, so the click is ignored. This
                    // assumes bannerList holds at least one entry.
                    if (TextUtils.isEmpty(videoUrl) && bannerList.get(0).equals("11")){
                        return;
                    }

                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, VedioPicsShowActivity.class);
                    // The cast holds only while listBanner stays a serializable list such as
                    // ArrayList.
                    intent.putExtra("banner",(Serializable) listBanner);
                    intent.putExtra("images",bannerBean);
                    intent.putExtra("video_cut",videoCover);
                    intent.putExtra("video_url",videoUrl);
                    intent.putExtra("position",position);
                    startActivity(intent);
                    //上传友盟
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_pic_click_num");//合租详情轮播点击量
                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // When a video exists it occupies page 0, so the play icon shows only there. Every
                // other page hides it.
                if (i == 0){
                    if (isHaveVideo){
                        imageVideoPlay.setVisibility(View.VISIBLE);
                    }else
                        imageVideoPlay.setVisibility(View.GONE);
                }else
                    imageVideoPlay.setVisibility(View.GONE);
                Log.e("banner", "onPageScrollStateChanged: "+ imageVideoPlay.getVisibility());
            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });

        initBanner();

        intView();//基本布局信息
        //房源配套
        initPeitao();

        //需要判断是合租还是求租
        Intent intent =getIntent();
        id = intent.getStringExtra("id");
        // The type extra may be missing. It then falls back to "1", the shared-rent layout, below.
        cardType = intent.getStringExtra("type");

        // Sharing uses the same id the detail request uses.
        shareId = id;
        if (TextUtils.isEmpty(cardType)){
            cardType = "1";
        }

        // Without an id, neither branch runs. The layout keeps its defaults and no detail request
        // is sent.
        if (!TextUtils.isEmpty(id)){

            if (cardType.equals("1")){

                llHezuHead.setVisibility(View.VISIBLE);
                llQiuzuHead.setVisibility(View.GONE);

                tvDistance.setVisibility(View.VISIBLE);//位置距离
                rlQianyue.setVisibility(View.VISIBLE);
                tvSelect.setVisibility(View.VISIBLE);
                tvChat.setBackgroundResource(R.mipmap.chat_hezu);
                tvChat.setTextColor(getResources().getColor(R.color.base_color_yellow));
                llHezu.setVisibility(View.VISIBLE);
                viewRoomInfo.setVisibility(View.VISIBLE);

                tvJieshao.setText("房屋介绍");
                tvLiuyan.setText("房源评论");
                tvYusuan.setVisibility(View.GONE);

                llPeitao.setVisibility(View.VISIBLE);

                //房屋详情
                postHttpHomeDetail(true,true);

            }
            // This is a separate check from "1". A type other than "1" or "2" matches neither, and
            // no detail request is sent.
            if (cardType.equals("2")){

                llHezuHead.setVisibility(View.GONE);
                llQiuzuHead.setVisibility(View.VISIBLE);

                tvDistance.setVisibility(View.GONE);
                rlQianyue.setVisibility(View.GONE);
                tvSelect.setVisibility(View.GONE);
                tvChat.setBackgroundResource(R.drawable.bg_corner4_orange);
                tvChat.setTextColor(getResources().getColor(R.color.color_fff));
                llHezu.setVisibility(View.GONE);
                viewRoomInfo.setVisibility(View.GONE);

                tvYusuan.setVisibility(View.VISIBLE);
                tvJieshao.setText("求租信息");
                tvLiuyan.setText("求租评论");

                llPeitao.setVisibility(View.GONE);

                //房屋详情
                postHttpQiuzuDetail(true,true);
            }

        }

        //注册eventbus
        EventBus.getDefault().register(this);

        //记录停留时间
        startTime = TimeUtils.getStamp();
        // A JSONException from the report is only printed, so onCreate still finishes.
        try {
            saveReportHouse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static boolean isDestroy(Activity activity) {
        // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1). Older devices rely on null and
        // isFinishing() alone.
        return activity == null || activity.isFinishing() || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed());
    }


    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions
                    options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);


            // The "11" marker loads the local default room image instead of a network request. Any
            // other path is cast to String, so it must be a URL string or the cast throws.
            if (path.equals("11")) {
                //本地显示
                Glide.with(context)
                        .load(R.mipmap.bg_room_default)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(imageView);

            } else {
                //网络显示
                Glide.with(context)
                        .load((String)path)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(imageView);
            }
        }

        @Override
        public ImageView createImageView(Context context) {

            return new ImageView(context);
        }
    }

    String startTime = "";
    String endTime = "";

    @Override
    protected void onStop() {
        super.onStop();
        endTime = TimeUtils.getStamp();
        // startTime is set only in onCreate, so each onStop measures from creation. A later stop
        // includes earlier visible spells. Both stamps must parse as long.
        long start = Long.parseLong(startTime);
        long end = Long.parseLong(endTime);
        long time = end - start;

        // Integer division drops the remainder. For example, a difference of 45500 is reported as
        // "45".
        MobclickAgent.onEvent(this,"room_detail_stay_time",String.valueOf(time/1000));

    }
}
