/*
 * Builds both labels in code rather than from a layout: the index at the top centre and the close
 * label at the top start edge, each padded by 12 dp. The index changes only when onPageSelected is
 * called, for example by a pager this layer is registered with.
 */
package com.braritec.gdzf.customview.ImageWatcher;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.ielse.imagewatcher.ImageWatcherHelper;

/**
 * Layer laid over the picture viewer while it is open: a close button at the top left and the
 * number of the picture shown at the top centre, which follows the viewer's page changes.
 */
public class DecorationLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final TextView tvIndex;
    private final TextView tvClose;
    private ImageWatcherHelper iwHelper;

    public DecorationLayout(Context context) {
        this(context, null);
    }

    public DecorationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels for this screen, e.g. 36 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tvIndex = new TextView(context);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setPadding(pad, pad, pad, pad);
        addView(tvIndex, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        tvClose = new TextView(context);
        tvClose.setText("\u2715");
        tvClose.setTextColor(Color.WHITE);
        tvClose.setPadding(pad, pad, pad, pad);
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until attachImageWatcher has been called. After that it is
                // handled as the viewer's back action.
                if (iwHelper != null) {
                    iwHelper.handleBackPressed();
                }
            }
        });
        addView(tvClose, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        // Shows "1" before any page event arrives.
        onPageSelected(0);
    }

    /** The viewer this layer closes. */
    public void attachImageWatcher(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }

    /**
     * Scroll progress and scroll state are ignored, and only the selected page matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages count from 0 and the label counts from 1. No total is shown.
        tvIndex.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
