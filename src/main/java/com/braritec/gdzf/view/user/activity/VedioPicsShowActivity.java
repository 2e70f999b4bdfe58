/*
 * Shows a swipeable pager of one optional video followed by the images of a BannerBean, with a
 * looping background music track and an animated music button. onCreate reads the intent and
 * builds an entry list, with the video first when a video URL exists and then one entry per image.
 * It turns that list into VideoPicShowFragment_hezu pages and prepares the music once, either at
 * once or on the first page change. The flags isClick, isPrepared, isFirstVisiabl and
 * isPausedByStop are shared by the click handler, the page listener, the OnPreparedListener and
 * the onStart/onStop pair to decide whether music should play.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.user.fragment.VideoPicShowFragment_hezu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 图片滚动显示并带音乐播放   视频播放显示
 */

public class VedioPicsShowActivity extends BaseActivity {


    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    FragmentPagerAdapter adapter;
    List<Fragment> list = new ArrayList<>();
    //返回  和  播放音乐
    ImageView imageBack,imageMusic;
    //vp
    ViewPager vp;
    //音乐名字
    TextView tvMusic;
    LinearLayout llMusic;
    BannerBean bannerBean;
    List<String> listBanner = new ArrayList<>();
    //被点击的图片的索引
    int position = 0;
    /**
     * Pager entries in page order: when a video is present its entry is always at index 0, and the
     * image entries follow it.
     */
    List<TuchongEntity.FeedListBean.EntryBean> listIntent = new ArrayList<>();
    //播放多媒体
    MediaPlayer mediaPlayer = new MediaPlayer();
    //音频播放的动图欻
    AnimationDrawable animationDrawable;
    //音频uri
    String musicUrl = "";
    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    //字符串格式的图片和音频数据
    String strImages = "";
    //图片和视频的url
    String video_cut = "", video_url = "";

    Gson gson = new Gson();
    //是否点掉了暂停键
    boolean isClick = false;
    //是否是第一次回调
    boolean isFirstVisiabl = true;
    //音频是否已准备好
    boolean isPrepared = false;
    //是否在onStop中暂停了音频
    boolean isPausedByStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_pics_show);
        //实例化控件
        imageBack = findViewById(R.id.image_back_video_pic_show);
        //点击返回键
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMusic = findViewById(R.id.tv_music_sho_pic_video);
        llMusic = findViewById(R.id.ll_music_show_pic_video);
        imageMusic = findViewById(R.id.image_music_show_pic_video);
        vp = findViewById(R.id.vp_video_pic_show);

        //接受意图传递过来的数据
        final Intent intent = getIntent();
        //获取被点击的图片的索引
        position = intent.getIntExtra("position", 0);
        //获取jsonString格式的 图片和视频
        strImages = intent.getStringExtra("strImages");
        video_cut = intent.getStringExtra("video_cut");
        video_url = intent.getStringExtra("video_url");
        if (!TextUtils.isEmpty(video_url)) {
            TuchongEntity.FeedListBean.EntryBean bean = new TuchongEntity.FeedListBean.EntryBean();
            bean.setVideo_url(video_url);
            bean.setVideo_cover(video_cut);
            listIntent.add(bean);
        }
        // The banner data arrives either as JSON in the "strImages" extra or, when that extra is
        // empty or absent, as a serialized "images" extra.
        if (TextUtils.isEmpty(strImages)) {
            bannerBean = (BannerBean) intent.getSerializableExtra("images");

        } else {
            bannerBean = gson.fromJson(strImages, BannerBean.class);

        }
        //图片不为空则把图片数据添加 进listIntent
        if (bannerBean.getImages() != null) {
            // Each image becomes an entry that carries only its image URL, appended after any
            // video entry.
            listBanner1 = bannerBean.getImages();
            int size = listBanner1.size();
            for (int i = 0; i < size; i++) {
                TuchongEntity.FeedListBean.EntryBean bean = new TuchongEntity.FeedListBean.EntryBean();
                bean.setImageUrl(listBanner1.get(i).getImages_url());
                listIntent.add(bean);
            }
        }
        //播放音乐的动图欻
        animationDrawable = (AnimationDrawable) imageMusic.getDrawable();
        //点击暂停播放音乐
        llMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //被点击了
                isClick = true;
                // After stop() a MediaPlayer must be prepared again before start() can be called,
                // so the music is re-prepared asynchronously and isPrepared stays false until
                // onPrepared runs. isClick stays true, so that callback does not restart the
                // music. A click while preparation is still running clears isClick instead, so
                // onPrepared starts playback when it is ready.
                if (mediaPlayer.isPlaying()) {
                    //暂停
                    mediaPlayer.stop();
                    isPrepared = false;
                    mediaPlayer.prepareAsync();
                    //停止动画
                    animationDrawable.stop();
                } else if (isPrepared) {
                    //开始播放音频
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                    //开始动画
                    animationDrawable.start();
                } else {
                    // Still preparing: onPrepared starts playback once ready.
                    isClick = false;
                }
            }
        });
        // Video entries get a fragment with their cover and URL, and image entries get the
        // matching BannerBean image. When a video was prepended, listIntent is one longer than the
        // image list, so the image index shifts by one: with a video and 3 images, page 1 shows
        // image 0 and page 3 shows image 2.
        for (int i = 0; i < listIntent.size(); i++) {
            if (!TextUtils.isEmpty(listIntent.get(i).getVideo_url())) {
                VideoPicShowFragment_hezu videoPicShowFragment = VideoPicShowFragment_hezu.newInstance(null, listIntent.get(i).getVideo_cover(), listIntent.get(i).getVideo_url(), i, 0);
                list.add(videoPicShowFragment);
            }else {
                if (listIntent.size() != bannerBean.getImages().size()){
                    VideoPicShowFragment_hezu fragment= VideoPicShowFragment_hezu.newInstance(bannerBean.getImages().get(i-1),"","",i,0);
                    list.add(fragment);
                }else {
                    VideoPicShowFragment_hezu fragment= VideoPicShowFragment_hezu.newInstance(bannerBean.getImages().get(i),"","",i,0);
                    list.add(fragment);
                }
            }
        }
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(adapter);
        //显示被选中的图
        vp.setCurrentItem(position);
        // The listener is attached after setCurrentItem, so the initial page is not reported here
        // and is handled by the block after the listener instead.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Landing on the video page hides the music bar and sets isClick, so a pending
                // onPrepared will not start music over the video. Music that is already playing is
                // stopped and re-prepared the same way the click handler does it.
                if (position==0){
                    if (!TextUtils.isEmpty(video_url)){
                        //不为空则播放视频
                        isClick=true;
                        //不显示播放音乐
                        llMusic.setVisibility(View.GONE);
                        if (mediaPlayer.isPlaying()){
                            //暂停
                            mediaPlayer.pause();
                            mediaPlayer.stop();
                            isPrepared = false;
                            mediaPlayer.prepareAsync();
                            //停止动画
                            animationDrawable.stop();
                        }
                    }else {
                        if(TextUtils.isEmpty(musicUrl)){
                            llMusic.setVisibility(View.GONE);
                        }else {
                            llMusic.setVisibility(View.VISIBLE);
                        }
                        // isFirstVisiabl limits music preparation to a single run, because
                        // setDataSource is only valid on a player that has not been given a source
                        // yet.
                        if (isFirstVisiabl){
                            isFirstVisiabl=false;
                            prepareMusic();
                        }


                    }
                }else {
                    if (TextUtils.isEmpty(musicUrl)){
                        llMusic.setVisibility(View.GONE);
                    }else {
                        llMusic.setVisibility(View.VISIBLE);

                    }
                    if (isFirstVisiabl){
                        isFirstVisiabl=false;
                        prepareMusic();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初次显示的是第一张图片则播放视频
        if (position == 0) {
            // Starting on the video page leaves the music unprepared; isFirstVisiabl stays true,
            // so the first swipe to an image page prepares it.
            if (!TextUtils.isEmpty(video_url)) {
                llMusic.setVisibility(View.GONE);
            } else {

                llMusic.setVisibility(View.VISIBLE);
                if (isFirstVisiabl){
                    isFirstVisiabl=false;
                    prepareMusic();
                }

            }
        } else {
            // Starting on an image page prepares the music straight away, and clearing
            // isFirstVisiabl stops the page listener from preparing it a second time.
            isFirstVisiabl=false;
            //不显示视频的时候则显示播放音频
            musicUrl = bannerBean.getMusic();
            if (TextUtils.isEmpty(musicUrl)) {
                llMusic.setVisibility(View.GONE);
            } else {
                llMusic.setVisibility(View.VISIBLE);
            }
            //播放音频
            try {
                mediaPlayer.setDataSource(AppValue.APP_URL + musicUrl);
                mediaPlayer.prepareAsync();
                // onPrepared starts the music and its animation on its own only if the music
                // button has not been clicked; otherwise it just records that the player is ready
                // for the next click.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPrepared = true;
                        if (!isClick) {
                            mp.start();
                            animationDrawable.start();
                        }

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        // Only music that was playing is paused and flagged, so onStart resumes exactly that and
        // music the user stopped stays stopped after the app returns from the background.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            animationDrawable.stop();
            isPausedByStop = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isPausedByStop) {
            isPausedByStop = false;
            mediaPlayer.start();
            animationDrawable.start();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared video player is released before the music player, and the player reference is
        // then cleared.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        mediaPlayer.release();
        mediaPlayer=null;
    }

    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    //播放音频
    public void prepareMusic() {
        // Reads the music path from bannerBean, shows the music bar only when that path is
        // non-empty, and prepares playback from AppValue.APP_URL plus the path. Callers run it
        // only while isFirstVisiabl is still true, and they clear the flag first, so it runs at
        // most once.
        musicUrl = bannerBean.getMusic();
        if (TextUtils.isEmpty(musicUrl)) {
            llMusic.setVisibility(View.GONE);
        } else {
            llMusic.setVisibility(View.VISIBLE);
        }
        //播放音频
        try {
            mediaPlayer.setDataSource(AppValue.APP_URL + musicUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    if (!isClick) {
                        mp.start();
                        animationDrawable.start();
                    }

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
