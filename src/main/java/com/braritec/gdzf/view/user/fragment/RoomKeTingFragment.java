/*
 * Shows one room's photos in an auto-playing banner, and a tap opens a full-screen viewer over
 * every photo of the listing. newInstance stores a kind string in the arguments. Each
 * MessageBanners event then picks the banner's list by that kind and rebuilds bannerList2, the
 * combined list the viewer opens on. Until an event arrives, bannerList2 stays empty and taps are
 * ignored. The fragment listens on EventBus from onCreated until onDestroy.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.base.actionbar.ActionBar;
import com.braritec.gdzf.customview.MyWrapHeighViewPager;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.view.user.adapter.PagerAdapterSelect;
import com.braritec.gdzf.view.user.message.MessageBanners;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoomKeTingFragment extends BaseFragment {
    MyWrapHeighViewPager viewPager;
    Banner banner;

    PagerAdapterSelect pagerAdapterSelect;
    private ArrayList<Fragment> cards;
    /**
     * Holds the list shown in the banner; an event assigns the event's list object itself here.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Combined photos of all five lists, parlour first; the viewer pages through this list.
     */
    private List<String> bannerList2 = new ArrayList<>();
    /**
     * Taken from the arguments in onCreated and compared against four fixed strings when an event
     * arrives.
     */
    String kind = "";

    /**
     * Puts kind in the arguments, which onCreated reads back.
     */
    public static RoomKeTingFragment newInstance(String kind) {
        Bundle args = new Bundle();
        args.putString("kind", kind);
        RoomKeTingFragment fragment = new RoomKeTingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initImmersionBar() {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_room_detail);
        banner = (Banner) findViewById(R.id.banner_room_detail);
        kind = getArguments().getString("kind");

        if (banner != null) {
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerStyle(2);
            // 指示器相关
            banner.setIndicatorGravity(7);
            // 间隔时间
            banner.setDelayTime(3 * 1000);
            banner.startAutoPlay();
        }
        // The tapped position indexes bannerList, and that URL is then looked up in bannerList2 to
        // set the viewer's start. Example: parlour [p0, p1], shop [s0], bedroom [b0], and a kind
        // that selects the bedroom list. bannerList2 is [p0, p1, s0, b0], so a tap on position 0
        // finds b0 at index 3. A URL found twice opens at its first place.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerList2.size() > 0) {
                    // The cast to ArrayList holds, since bannerList2 is created as an ArrayList
                    // and never reassigned.
                    PictureConfig picBuilder = new PictureConfig.Builder().setListData((ArrayList<String>) bannerList2)
                            .setPosition(bannerList2.indexOf(bannerList.get(position)))
                            .setDownloadPath("pictureviewer")
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.bg_null)
                            .build();
                    ImagePagerActivity.startActivity(getContext(), picBuilder);
                }
            }
        });
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. With a null or empty kind nothing happens, not even the
     * rebuild of bannerList2. An unmatched kind keeps the banner unchanged but still rebuilds the
     * combined list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageGetBanners(MessageBanners message) {
        if (TextUtils.isEmpty(kind))
            return;
        if (kind.equals("客厅")) {
            bannerList = message.getParloutList();
            banner.update(bannerList);
        } else if (kind.equals("卧室")) {
            bannerList = message.getBedroomList();
            banner.update(bannerList);
        } else if (kind.equals("阳台")) {
            bannerList = message.getBalconyList();
            banner.update(bannerList);
        } else if (kind.equals("厕所")) {
            bannerList = message.getToiletList();
            banner.update(bannerList);
        }
        // The viewer opens bannerList2 where the clicked banner image stands in it, and
        // parlour images come first here. The list is cleared first, so each event replaces it
        // with all five lists.
        bannerList2.clear();
        bannerList2.addAll(message.getParloutList());
        bannerList2.addAll(message.getShangpuList());
        bannerList2.addAll(message.getBedroomList());
        bannerList2.addAll(message.getBalconyList());
        bannerList2.addAll(message.getToiletList());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        setTitle("CoinPlay");
        return ActionBarStyle.NONE;
    }

    @NotNull
    @Override
    public ActionBar setActionBar(@NotNull ActionBarStyle style) {
        return super.setActionBar(style);
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Loads each banner path, cast to String, with Glide and a 1000 ms cross-fade.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            // No RequestOptions are applied here, so no placeholder, error or fallback image is
            // set.
            Glide.with(context).load((String) path).transition(new DrawableTransitionOptions().crossFade(1000)).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

}
