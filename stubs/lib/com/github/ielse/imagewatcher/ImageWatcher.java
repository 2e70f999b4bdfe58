// Stand-in for the unserved ImageWatcher library (com.github.ielse.imagewatcher): a full-screen picture
// viewer laid over the activity. It pages through the given pictures (loaded through the app's Loader,
// with the LoadingUIProvider's view while loading and the error image on failure); a tap closes it, a
// long press is reported, and opening/closing is reported to the OnStateChangedListener as
// STATE_ENTER_DISPLAYING (3) and STATE_EXIT_HIDING (4). It opens and closes without animation.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    /** Loads one picture and reports through the callback. */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    /** The view shown over a picture while it loads. */
    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        /** animatedValue runs to 1 while opening and to 0 while closing. */
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    private final ViewPager mPager;
    private final List<Uri> mUris = new ArrayList<>();
    private Loader mLoader;
    private LoadingUIProvider mLoadingUIProvider;
    private OnPictureLongPressListener mLongPressListener;
    private final List<OnStateChangedListener> mStateListeners = new ArrayList<>();
    private int mErrorImageRes;
    private ImageView mClicked;
    private boolean mShowing;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setLoader(Loader loader) {
        mLoader = loader;
    }

    public void setLoadingUIProvider(LoadingUIProvider provider) {
        mLoadingUIProvider = provider;
    }

    public void setErrorImageRes(int errorImageRes) {
        mErrorImageRes = errorImageRes;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        mLongPressListener = listener;
    }

    public void addOnStateChangedListener(OnStateChangedListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPager.addOnPageChangeListener(listener);
    }

    private Uri getDisplayingUri() {
        int position = mPager.getCurrentItem();
        return position < mUris.size() ? mUris.get(position) : null;
    }

    /** Opens on the picture at {@code position}; clicked is the thumbnail it was opened from. */
    public void show(ImageView clicked, List<Uri> uris, int position) {
        // The library animates the picture out of the clicked thumbnail's bounds, but here clicked
        // is only handed on to onStateChangeUpdate.
        mClicked = clicked;
        mUris.clear();
        mUris.addAll(uris);
        mPager.setAdapter(new PicturesAdapter());
        mPager.setCurrentItem(Math.max(0, Math.min(position, mUris.size() - 1)), false);
        mShowing = true;
        setVisibility(VISIBLE);
        bringToFront();
        dispatchState(1f, STATE_ENTER_DISPLAYING);
    }

    /** Closes the viewer; false when it was not open. */
    public boolean handleBackPressed() {
        if (!mShowing) {
            return false;
        }
        mShowing = false;
        setVisibility(GONE);
        dispatchState(0f, STATE_EXIT_HIDING);
        return true;
    }

    /**
     * The library calls onStateChangeUpdate on each frame of its open or close animation, with the
     * value moving between 0 and 1. This stub calls it once, with the end value, just before
     * onStateChanged.
     */
    private void dispatchState(float value, int tag) {
        int position = mPager.getCurrentItem();
        Uri uri = getDisplayingUri();
        for (OnStateChangedListener l : new ArrayList<>(mStateListeners)) {
            l.onStateChangeUpdate(this, mClicked, position, uri, value, tag);
        }
        for (OnStateChangedListener l : new ArrayList<>(mStateListeners)) {
            l.onStateChanged(this, position, uri, tag);
        }
    }

    private class PicturesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Context context = getContext();
            // Each page is a plain FIT_CENTER image with no pinch zoom or drag-to-close, which the
            // library's viewer offers.
            FrameLayout page = new FrameLayout(context);
            final ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final View loading = mLoadingUIProvider != null ? mLoadingUIProvider.initialView(context) : null;
            if (loading != null) {
                page.addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            final Uri uri = mUris.get(position);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPressed();
                }
            });
            image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongPressListener != null) {
                        mLongPressListener.onPictureLongPress(image, uri, position);
                        return true;
                    }
                    return false;
                }
            });
            if (mLoader != null) {
                mLoader.load(context, uri, new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        stopLoading(loading);
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (loading != null && mLoadingUIProvider != null) {
                            mLoadingUIProvider.start(loading);
                        }
                        if (placeholder != null) {
                            image.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        stopLoading(loading);
                        if (mErrorImageRes != 0) {
                            image.setImageResource(mErrorImageRes);
                        } else {
                            image.setImageDrawable(errorDrawable);
                        }
                    }
                });
            }
            container.addView(page);
            return page;
        }

        private void stopLoading(View loading) {
            if (loading != null && mLoadingUIProvider != null) {
                mLoadingUIProvider.stop(loading);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
