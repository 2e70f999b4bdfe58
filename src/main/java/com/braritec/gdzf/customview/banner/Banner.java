/*
 * Builds its own ViewPager, a dot row and a number label, and keeps the page entries in one list
 * that both the indicator and the pager adapter read. update() refills the list, rebuilds every
 * page and jumps to the first one. Each selected page redraws the indicator and forwards the event
 * to an outside page listener. Auto play runs as a self-rescheduling runnable on the main thread's
 * handler; it stops on detach and restarts on attach, so one startAutoPlay() call keeps it going
 * while the view is shown.
 */
package com.braritec.gdzf.customview.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: one page per entry of the list given to update(), each an ImageView that the
 * ImageLoader fills. With auto play on it moves to the next page every delay time and wraps to
 * the first after the last. A tap on a page tells the OnBannerListener its index. The indicator
 * is chosen by setBannerStyle: 0 none, 1 dots, 2 (or more) a "current/total" number; it sits at
 * the bottom, left (5), centred (6) or right (7) by setIndicatorGravity.
 */
public class Banner extends FrameLayout {
    private static final int STYLE_NONE = 0;
    private static final int STYLE_CIRCLE = 1;
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final TextView number;
    private final List<Object> images = new ArrayList<>();
    /**
     * Main-looper handler, so the page change in nextPage runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int bannerStyle = STYLE_CIRCLE;
    private int indicatorGravity = 6;
    private int delayTime = 2000;
    private boolean autoPlay;

    /**
     * Advances one page and schedules itself again; with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
     * When auto play is off, there are fewer than two pages, or the view is detached, it neither
     * moves nor reschedules, which ends the chain until startAutoPlay() runs again.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (autoPlay && count > 1 && isAttachedToWindow()) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerPagerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setTextSize(12);
        int pad = (int) (6 * density);
        number.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        GradientDrawable numberBg = new GradientDrawable();
        numberBg.setColor(0x66000000);
        numberBg.setCornerRadius(10 * density);
        number.setBackground(numberBg);
        addView(number, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the dots or the number so they follow the page, then passes the event
                // on.
                showIndicator();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        showIndicator();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        showIndicator();
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        showIndicator();
    }

    /** Time between pages in auto play, in milliseconds. */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerListener(OnBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Dropping any pending step first keeps a single chain alive, so repeated calls do not
        // speed up the paging; the first step comes a full delay later.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayTime);
    }

    /** Replaces the pages with these entries (URLs, resource ids... whatever the loader takes). */
    public void update(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps without animation, so the new set starts on its first page.
        viewPager.setCurrentItem(0, false);
        showIndicator();
        // Restarting the timer gives that first page a full delay instead of the time left over
        // from the old set.
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending step stops auto play while off screen; onAttachedToWindow starts it
        // again.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void showIndicator() {
        int count = images.size();
        int current = viewPager.getCurrentItem();
        // The indicator always sits at the bottom; code 5 puts it at the start edge, 7 at the end
        // edge, and any other code, the default 6 among them, in the middle.
        int gravity = Gravity.BOTTOM | (indicatorGravity == GRAVITY_LEFT ? Gravity.START
                : indicatorGravity == GRAVITY_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        // Dots need style 1 and at least two pages; the number needs a style above 1 and at least
        // one page. With no pages, as while the constructor runs, both stay hidden, and style 0
        // stops right after hiding them.
        boolean showDots = bannerStyle == STYLE_CIRCLE && count > 1;
        boolean showNumber = bannerStyle > STYLE_CIRCLE && count > 0;
        dots.setVisibility(showDots ? VISIBLE : GONE);
        number.setVisibility(showNumber ? VISIBLE : GONE);
        if (bannerStyle == STYLE_NONE) {
            return;
        }
        // One params object serves both views; at most one of them is visible at a time, so they
        // never overlap.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(margin, margin, margin, margin);
        if (showDots) {
            dots.setLayoutParams(lp);
            // The dots are rebuilt on every call, one per page, with the current page in white and
            // the others half see-through.
            dots.removeAllViews();
            int size = (int) (7 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
                dot.setBackground(d);
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(size, size);
                dlp.setMargins(size / 2, 0, size / 2, 0);
                dots.addView(dot, dlp);
            }
        }
        if (showNumber) {
            number.setLayoutParams(lp);
            // Pages are counted from 1: current item 1 of 3 pages reads "2/3".
            number.setText((current + 1) + "/" + count);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, which instantiateItem returns and destroyItem
            // removes.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing page counts as gone on a data change, so notifyDataSetChanged() in
            // update() rebuilds all pages from the new list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The loader may supply its own view; without a loader, or when it returns null, a
            // plain ImageView is used, and without a loader it stays empty.
            ImageView imageView = imageLoader == null ? null : imageLoader.createImageView(getContext());
            if (imageView == null) {
                imageView = new ImageView(getContext());
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            // The position is captured per page, so a tap reports that page's index in the list.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
