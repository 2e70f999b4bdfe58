/*
 * Shows a full-screen pager over the images passed in the serializable "images" extra, opening at
 * the "position" extra (0 by default). onCreate creates one VideoPicShowFragment2 per ImageBean
 * and gives each its index. It then hands the list to a FragmentPagerAdapter on the
 * HackyViewPager. Video playback belongs to the shared NiceVideoPlayerManager singleton, so this
 * activity releases the player when stopped or destroyed and lets the manager handle the back key
 * first.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.customview.photoviewerlibrary.HackyViewPager;
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter;
import com.braritec.gdzf.view.Bean.ImageBean;
import com.braritec.gdzf.view.user.fragment.VideoPicShowFragment2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VedioPicsShowActivity_Shop extends BaseActivity {

    ImageView imageBack;
    HackyViewPager vp;
    List<Fragment> list = new ArrayList<>();
    int position = 0;
    List<ImageBean> listImages=new ArrayList<>();
    FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_pics_show_shop);
        imageBack = (ImageView) findViewById(R.id.image_back_video_pic_show);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vp = (HackyViewPager) findViewById(R.id.vp_video_pic_show2);
        Intent intent = getIntent();
        // Must be a valid index into the list. setCurrentItem is called after the adapter is set
        // so that the pager can move to it.
        position = intent.getIntExtra("position", 0);
        listImages= (List<ImageBean>) intent.getSerializableExtra("images");
        for (int i = 0; i < listImages.size(); i++) {
            VideoPicShowFragment2 videoPicShowFragment = VideoPicShowFragment2.newInstance(listImages.get(i), i);
            list.add(videoPicShowFragment);
        }
        // All fragments are built up front, so the adapter receives the complete list.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(adapter);
        vp.setCurrentItem(position);
    }
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Releasing in onStop stops the player as soon as the screen is hidden; the call in onDestroy
     * repeats the release on teardown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 释放掉VideoView
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放掉VideoView
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager reports that it handled back, the activity stays open; otherwise the
        // normal back action closes it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
