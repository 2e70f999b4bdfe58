/*
 * Shows an auto-playing image banner for one of five room labels, and opens a full-screen picture
 * viewer when a slide is tapped. newInstance stores the label, and onCreated reads it, configures
 * the banner and registers with EventBus. Each MessageBanners event fills the banner from the list
 * matching the label. The same event rebuilds a combined list in a fixed order and records in
 * bannerOffset where that label's images begin. On a tap, the listener adds bannerOffset to the
 * slide position, so the viewer opens at the same picture inside the combined list.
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

public class RoomVediolFragment extends BaseFragment {
    MyWrapHeighViewPager viewPager;
    Banner banner;
    private ArrayList<Fragment> cards;
    PagerAdapterSelect pagerAdapterSelect;
    /**
     * Images currently on the banner; replaced by the list returned by the getter that matches the
     * label.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Combined viewer list, cleared and refilled in place on every event in the order shangpu,
     * parlout, bedroom, balcony, toilet.
     */
    private List<String> bannerList2 = new ArrayList<>();
    String kind = "";
    /**
     * Index in bannerList2 where the current label's images start. It is 0 for the getShangpuList
     * label and for a label that matches no branch.
     */
    private int bannerOffset = 0;

    /**
     * Factory that stores the label under the key "kind", which onCreated reads back.
     */
    public static RoomVediolFragment newInstance(String kind) {
        Bundle bundle = new Bundle();
        bundle.putString("kind", kind);
        RoomVediolFragment addfragment = new RoomVediolFragment();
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
                // Nothing happens on a tap until an event has filled the combined list.
                if (bannerList2.size() > 0) {
                    // The start page is the slide position plus bannerOffset. Example: with 2
                    // shangpu images and this fragment showing getParloutList, the offset is 2, so
                    // tapping slide 1 opens index 3.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData((ArrayList<String>) bannerList2)
                            .setPosition(bannerOffset + position)
                            .setDownloadPath("pictureviewer").needDownload(true)
                            .setPlacrHolder(R.mipmap.bg_null)
                            .build();
                    ImagePagerActivity.startActivity(getContext(), config);
                }
            }
        });
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery lets the handler update the banner view directly. A label that matches no
     * branch leaves the banner as it was but still rebuilds the list and offset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
  public void  messageGetBanners(MessageBanners message){
        if(TextUtils.isEmpty(kind)){
            return;
        }
        if (kind.equals("商铺")) {
            bannerList = message.getShangpuList();
            banner.update(bannerList);
        } else if (kind.equals("客厅")) {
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
        bannerList2.clear();
        // The offset is reset before the rebuild, so an unmatched label falls back to 0 instead of
        // keeping the previous event's value.
        bannerOffset = 0;
        bannerList2.addAll(message.getShangpuList());
        // Each offset is the combined size just before that label's list is appended, which is
        // exactly its start index. Example: shangpu 2, parlout 3, bedroom 1 gives the
        // getBedroomList label an offset of 5. Moving an addAll line without its check would point
        // the viewer at the wrong picture.
        if (kind.equals("客厅")) bannerOffset = bannerList2.size();
        bannerList2.addAll(message.getParloutList());
        if (kind.equals("卧室")) bannerOffset = bannerList2.size();
        bannerList2.addAll(message.getBedroomList());
        if (kind.equals("阳台")) bannerOffset = bannerList2.size();
        bannerList2.addAll(message.getBalconyList());
        if (kind.equals("厕所")) bannerOffset = bannerList2.size();
        bannerList2.addAll(message.getToiletList());
  }

    /**
     * Left empty; immersionBarEnabled returns false here.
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
        // Undoes the registration made in onCreated, so no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // Sets the title text and hides the action bar style by returning NONE.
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
         * Loads the slide URL with Glide; a non-String path makes the cast throw. Loading, failure
         * and a null path all show the same placeholder, which is replaced by a 500 ms cross-fade.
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
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            // Each slide gets a plain ImageView with default settings.
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }
}
