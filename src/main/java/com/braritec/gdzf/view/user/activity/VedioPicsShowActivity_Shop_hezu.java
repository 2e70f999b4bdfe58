/*
 * Shows a swipeable pager of images and videos passed in as a serialized ImageBean list. onCreate
 * builds one VideoPicShowFragment2_hezu per list entry, tagged with its index, and opens the pager
 * on the page given by the "position" extra. The lifecycle and back-key overrides defer to the
 * shared NiceVideoPlayerManager, so a playing video is released, or handles the back key itself,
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
import com.braritec.gdzf.view.user.fragment.VideoPicShowFragment2_hezu;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 图片和视频滚动显示
 */

public class VedioPicsShowActivity_Shop_hezu extends BaseActivity {


    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    FragmentPagerAdapter adapter;
    List<Fragment> list = new ArrayList<>();
    //返回
    ImageView imageBack;
    //vp
    HackyViewPager vp;

    //被点击的图片的索引
    int position = 0;
    List<ImageBean> listImages = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_pics_show_shop);
        //实例化控件
        imageBack = findViewById(R.id.image_back_video_pic_show);
        //点击返回键
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vp = findViewById(R.id.vp_video_pic_show2);

        //接受意图传递过来的数据
        final Intent intent = getIntent();
        //获取被点击的图片的索引
        position = intent.getIntExtra("position", 0);
        //获取图片列表
        listImages = (List<ImageBean>) intent.getSerializableExtra("images");

        for (int i = 0; i < listImages.size(); i++) {

            VideoPicShowFragment2_hezu videoPicShowFragment = VideoPicShowFragment2_hezu.newInstance(listImages.get(i), i);
            list.add(videoPicShowFragment);

        }
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(adapter);
        //显示被选中的图
        vp.setCurrentItem(position);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen releases whichever video player the manager holds, so playback does
        // not go on in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

    }

    @Override
    public void onBackPressed() {
        // When the manager consumes the back key, the activity stays open; only an unconsumed
        // press closes it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

}
