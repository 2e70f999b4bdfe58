/*
 * Shows an auto-playing image banner for one room label passed in at creation, and opens a
 * full-screen picture viewer when a slide is tapped. newInstance stores the label in the
 * arguments. onCreated reads it back, sets up the banner and registers with EventBus.
 * messageGetBanners then shows the list from a MessageBanners event that matches the label, and
 * rebuilds a combined list of all five categories. On a tap, the listener looks up the tapped URL
 * in that combined list, so the viewer can page across every category starting at the tapped
 * picture.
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

public class RoomTotileFragment extends BaseFragment {
    MyWrapHeighViewPager viewPager;
    Banner banner;
    private ArrayList<Fragment> cards;
    PagerAdapterSelect pagerAdapterSelect;
    /**
     * Images the banner currently shows. This field is replaced by whatever list the matching
     * MessageBanners getter returns, and the click listener indexes it by slide position.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Combined list handed to the picture viewer, in the order getToiletList, getShangpuList,
     * getParloutList, getBedroomList, getBalconyList. It is cleared and refilled in place, so the
     * listener always reads the latest event's content.
     */
    private List<String> bannerList2 = new ArrayList<>();
    /**
     * Room label taken from the arguments. If it is empty, messageGetBanners ignores every event.
     */
    String kind = "";

    /**
     * Factory that stores the label under the key "kind", the same key onCreated reads back from
     * getArguments().
     */
    public static RoomTotileFragment newInstance(String kind) {
        Bundle bundle = new Bundle();
        bundle.putString("kind", kind);
        RoomTotileFragment addfragment = new RoomTotileFragment();
        addfragment.setArguments(bundle);
        return addfragment;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_room_detail);
        banner = (Banner) findViewById(R.id.banner_room_detail);
        // The label is read before the EventBus registration at the end of this method, so it is
        // set before any event can be handled.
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
                // An empty combined list means no event has filled it yet, so a tap does nothing.
                if (bannerList2.size() > 0) {
                    // The start page comes from looking up the tapped URL with indexOf, which
                    // returns the first match, so a URL present twice opens at its first copy.
                    // Example: toilet [a,b], shangpu empty, parlout [c], banner showing [c];
                    // tapping slide 0 finds c at index 2. The cast holds because bannerList2 is
                    // created as an ArrayList.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData((ArrayList<String>) bannerList2)
                            .setPosition(bannerList2.indexOf(bannerList.get(position)))
                            .setDownloadPath("pictureviewer").needDownload(true)
                            .setPlacrHolder(R.mipmap.bg_null)
                            .build();
                    ImagePagerActivity.startActivity(getContext(), config);
                }
            }
        });
        // The check avoids a second register call, which EventBus rejects with an exception if the
        // subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery runs this on the UI thread, so banner.update can touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
  public void  messageGetBanners(MessageBanners message){
        if(TextUtils.isEmpty(kind)){
            return;
        }
        // Only these four labels change the banner. getShangpuList is never shown here, although
        // it still goes into the combined list.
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
        // The combined list is rebuilt even when the label matched no branch, so the viewer always
        // reflects the latest event.
        bannerList2.clear();
        bannerList2.addAll(message.getToiletList());
        bannerList2.addAll(message.getShangpuList());
        bannerList2.addAll(message.getParloutList());
        bannerList2.addAll(message.getBedroomList());
        bannerList2.addAll(message.getBalconyList());
  }

    /**
     * Left empty; immersionBarEnabled below returns false for this fragment.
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
        // banner events.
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
         * Loads the slide URL with Glide into the banner's ImageView. The path must be a String or
         * the cast throws. One placeholder image covers loading, a failed load and a null path,
         * and a 1000 ms cross-fade replaces it once the image arrives.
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
            // A plain ImageView with default settings is all the banner gets for each slide.
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }
}
