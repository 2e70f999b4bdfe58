// Stand-in for the unserved ImageWatcher library (com.github.ielse.imagewatcher): sets up an
// ImageWatcher over the activity's content on first show (with the "other view", e.g. a decoration
// layer, on top of it, shown only while the viewer is open) and passes Back to it.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher imageWatcher;
    private int errorImageRes;
    private ImageWatcher.OnPictureLongPressListener longPressListener;
    private ImageWatcher.OnStateChangedListener stateChangedListener;
    private ImageWatcher.LoadingUIProvider loadingUIProvider;
    private View otherView;
    private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (loader == null) {
            throw new NullPointerException("loader is null");
        }
        return new ImageWatcherHelper(activity, loader);
    }

    /**
     * The status bar height for a translucent status bar; the library uses it as the start of the
     * opening animation. This viewer opens without animation, so the value changes nothing.
     */
    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        if (imageWatcher != null) {
            imageWatcher.setErrorImageRes(errorImageRes);
        }
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        this.longPressListener = listener;
        if (imageWatcher != null) {
            imageWatcher.setOnPictureLongPressListener(listener);
        }
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        this.stateChangedListener = listener;
        if (imageWatcher != null && listener != null) {
            imageWatcher.addOnStateChangedListener(listener);
        }
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider provider) {
        this.loadingUIProvider = provider;
        if (imageWatcher != null) {
            imageWatcher.setLoadingUIProvider(provider);
        }
        return this;
    }

    /** A view laid over the viewer (shown while it is open). */
    public ImageWatcherHelper setOtherView(View view) {
        this.otherView = view;
        return this;
    }

    public ImageWatcherHelper addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            pageListeners.add(listener);
            if (imageWatcher != null) {
                imageWatcher.addOnPageChangeListener(listener);
            }
        }
        return this;
    }

    /**
     * Opens the viewer on the picture of {@code clicked}: its key in imageGroup is its index in
     * urlList (the first picture when it is not in the group).
     */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        int position = 0;
        if (imageGroup != null) {
            int index = imageGroup.indexOfValue(clicked);
            if (index >= 0) {
                position = imageGroup.keyAt(index);
            }
        }
        ensureWatcher();
        if (otherView != null) {
            otherView.setVisibility(View.VISIBLE);
            otherView.bringToFront();
        }
        imageWatcher.show(clicked, urlList, position);
        if (otherView != null) {
            otherView.bringToFront();
        }
    }

    /** Closes the viewer if it is open; true when Back was used up that way. */
    public boolean handleBackPressed() {
        if (imageWatcher == null || !imageWatcher.handleBackPressed()) {
            return false;
        }
        if (otherView != null) {
            otherView.setVisibility(View.GONE);
        }
        return true;
    }

    private void ensureWatcher() {
        if (imageWatcher != null) {
            return;
        }
        imageWatcher = new ImageWatcher(activity);
        imageWatcher.setLoader(loader);
        imageWatcher.setErrorImageRes(errorImageRes);
        imageWatcher.setOnPictureLongPressListener(longPressListener);
        imageWatcher.setLoadingUIProvider(loadingUIProvider);
        if (stateChangedListener != null) {
            imageWatcher.addOnStateChangedListener(stateChangedListener);
        }
        // A tap on the picture closes the viewer without going through the helper: hide the other view too.
        imageWatcher.addOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChangeUpdate(ImageWatcher iw, ImageView clicked, int position, Uri uri, float value, int tag) {
            }

            @Override
            public void onStateChanged(ImageWatcher iw, int position, Uri uri, int tag) {
                if (tag == ImageWatcher.STATE_EXIT_HIDING && otherView != null) {
                    otherView.setVisibility(View.GONE);
                }
            }
        });
        for (ViewPager.OnPageChangeListener l : pageListeners) {
            imageWatcher.addOnPageChangeListener(l);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(imageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (otherView != null) {
            if (otherView.getParent() instanceof ViewGroup) {
                ((ViewGroup) otherView.getParent()).removeView(otherView);
            }
            content.addView(otherView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
