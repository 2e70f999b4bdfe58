/*
 * Shows an auto-playing image banner for one room label, and opens a full-screen picture viewer on
 * tap. onCreated reads the label stored by newInstance, configures the banner and registers with
 * EventBus. Each MessageBanners event shows the list matching the label. The same event computes
 * bannerOffset as the total size of the lists placed before that list, then rebuilds the combined
 * list in the order balcony, shangpu, parlout, bedroom, toilet. On a tap, the listener adds the
 * offset to the slide position to choose the viewer's start page, so the sums in the branches must
 * follow the rebuild order.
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
import com.bumptech.glide.request.RequestOptions;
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

public class RoomYangTaiFragment extends BaseFragment {
    MyWrapHeighViewPager viewPager;
    Banner banner;
    private ArrayList<Fragment> cards;
    PagerAdapterSelect pagerAdapterSelect;
    /**
     * Images currently on the banner, taken from whatever list the matching getter returns.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Combined viewer list; the same ArrayList instance is cleared and refilled, so the click
     * listener reads the latest content.
     */
    private List<String> bannerList2 = new ArrayList<>();
    /**
     * Start index of the shown list inside bannerList2. Only a matching branch sets it, so an
     * unknown label keeps the value from the previous event.
     */
    private int bannerOffset = 0;
    String kind = "";

    /**
     * Factory that stores the label under the key "kind", which onCreated reads back.
     */
    public static RoomYangTaiFragment newInstance(String kind) {
        Bundle bundle = new Bundle();
        bundle.putString("kind", kind);
        RoomYangTaiFragment addfragment = new RoomYangTaiFragment();
        addfragment.setArguments(bundle);
        return addfragment;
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
            banner.setIndicatorGravity(7);
            banner.setDelayTime(3000);
            banner.startAutoPlay();
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A tap does nothing until an event has filled the combined list.
                if (bannerList2.size() > 0) {
                    // The viewer starts at the slide position plus bannerOffset. The cast holds
                    // because bannerList2 is created as an ArrayList.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData((ArrayList<String>) bannerList2)
                            .setPosition(position + bannerOffset)
                            .setDownloadPath("pictureviewer").needDownload(true)
                            .setPlacrHolder(R.mipmap.bg_null)
                            .build();
                    ImagePagerActivity.startActivity(getContext(), config);
                }
            }
        });
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery runs this on the UI thread, where the banner can be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
  public void  messageGetBanners(MessageBanners message){
        if(TextUtils.isEmpty(kind)){
            return;
        }
        // An exact label match is required. An unknown label leaves the banner unchanged but the
        // viewer list is still rebuilt.
        if (kind.equals("客厅")) {
            // Balcony and shangpu images come before the parlout images in bannerList2. Example: 2
            // balcony and 1 shangpu image give an offset of 3, so tapping slide 0 opens index 3.
            bannerOffset = message.getBalconyList().size() + message.getShangpuList().size();
            bannerList = message.getParloutList();
            banner.update(bannerList);
        } else if (kind.equals("卧室")) {
            bannerOffset = message.getBalconyList().size() + message.getShangpuList().size()
                    + message.getParloutList().size();
            bannerList = message.getBedroomList();
            banner.update(bannerList);
        } else if (kind.equals("阳台")) {
            // The balcony list is appended first, so its images start at index 0.
            bannerOffset = 0;
            bannerList = message.getBalconyList();
            banner.update(bannerList);
        } else if (kind.equals("厕所")) {
            // Sum of the four lists appended before the toilet images. For example, sizes 2, 1, 3
            // and 4 give an offset of 10.
            bannerOffset = message.getBalconyList().size() + message.getShangpuList().size()
                    + message.getParloutList().size() + message.getBedroomList().size();
            bannerList = message.getToiletList();
            banner.update(bannerList);
        }
        // This append order defines the offsets computed above. Changing it without changing those
        // sums would open the viewer on the wrong picture.
        bannerList2.clear();
        bannerList2.addAll(message.getBalconyList());
        bannerList2.addAll(message.getShangpuList());
        bannerList2.addAll(message.getParloutList());
        bannerList2.addAll(message.getBedroomList());
        bannerList2.addAll(message.getToiletList());
  }

    /**
     * Left empty; immersionBarEnabled returns false for this fragment.
     */
    @Override
    public void initImmersionBar() {
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onLazyBeforeView() {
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
        // Pairs with the register call in onCreated, so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // Sets the title text, then returns NONE as the action bar style.
        setTitle("CoinPlay");
        return ActionBarStyle.NONE;
    }

    @NotNull
    @Override
    public ActionBar setActionBar(@NotNull ActionBarStyle actionBarStyle) {
        return super.setActionBar(actionBarStyle);
    }

    // 自定义设置Banner图片加载类
    public class GlideImageLoader extends ImageLoader {
        /**
         * Loads the slide URL with Glide; the path must be a String or the cast throws. One
         * placeholder covers loading, failure and a null path, and a 1000 ms cross-fade replaces
         * it.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            Glide.with(context)
                    .load((String) path)
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(1000))
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            // Each slide uses a plain ImageView with default settings.
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }
}
