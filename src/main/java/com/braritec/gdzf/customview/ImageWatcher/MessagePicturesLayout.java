/*
 * Lays out up to nine picture thumbnails in a grid of square cells and reports taps on them. The
 * constructor builds nine hidden ImageViews once. set() copies the lists, shows and loads the
 * first thumbnails with Glide, and requests layout. onMeasure then sizes the grid from the
 * thumbnail count, and onLayout places each cell row by row; both use columns() and cellSize(), so
 * they always agree on the grid shape.
 */
package com.braritec.gdzf.customview.ImageWatcher;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a post as a grid of thumbnails, up to nine: one picture shows large, four show in
 * two rows of two, others in rows of three. Tapping a thumbnail hands the Callback the tapped
 * view, all thumbnail views by index and the full-size addresses, so a viewer can open there.
 */
public class MessagePicturesLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Caps the thumbnails shown and the ImageViews built; set() ignores any thumbnails past this
     * count.
     */
    private static final int MAX_DISPLAY_COUNT = 9;

    public interface Callback {
        /**
         * Receives the tapped view, the visible views keyed by index, and the full-size list. Both
         * collections are this layout's own objects, not copies, so a later set() changes what the
         * receiver holds.
         */
        void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList);
    }

    private final List<ImageView> iPictureList = new ArrayList<>();
    /**
     * Visible thumbnails keyed 0 to count-1, cleared and refilled on each set().
     */
    private final SparseArray<ImageView> mVisiblePictureList = new SparseArray<>();
    private final List<Uri> mThumbDataList = new ArrayList<>();
    private final List<Uri> mDataList = new ArrayList<>();
    private final int mSpace;
    private Callback mCallback;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap between cells is 4dp in pixels, truncated; at density 2 this is 8.
        mSpace = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX_DISPLAY_COUNT; i++) {
            ImageView squareImage = new ImageView(context);
            squareImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            squareImage.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // Every view starts hidden; set() decides which ones show.
            squareImage.setVisibility(View.GONE);
            squareImage.setOnClickListener(this);
            addView(squareImage);
            iPictureList.add(squareImage);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Shows these thumbnails; dataList holds the full-size pictures in the same order. */
    public void set(List<Uri> thumbList, List<Uri> dataList) {
        // A null list counts as empty. dataList is never checked against thumbList, so their sizes
        // may differ.
        mThumbDataList.clear();
        mDataList.clear();
        if (thumbList != null) {
            mThumbDataList.addAll(thumbList);
        }
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mVisiblePictureList.clear();
        int count = Math.min(mThumbDataList.size(), MAX_DISPLAY_COUNT);
        for (int i = 0; i < iPictureList.size(); i++) {
            ImageView iPicture = iPictureList.get(i);
            if (i < count) {
                iPicture.setVisibility(View.VISIBLE);
                mVisiblePictureList.put(i, iPicture);
                Glide.with(iPicture).load(mThumbDataList.get(i)).into(iPicture);
            } else {
                iPicture.setVisibility(View.GONE);
                // Drops the old picture from a view that is now hidden.
                iPicture.setImageDrawable(null);
            }
        }
        // Row count and cell size depend on the thumbnail count, so the grid has to be measured
        // again.
        requestLayout();
    }

    private int columns(int count) {
        // Four thumbnails use two columns to make a 2x2 square; a single one takes one cell.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width, int count) {
        if (count == 1) {
            return width * 2 / 3;
        }
        // Every count except one uses the three-column cell size, even the 2x2 case. Width 300
        // with an 8 px gap gives (300-16)/3 = 94.
        return (width - mSpace * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, the screen width is used so that cells still get a size.
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int count = Math.min(mThumbDataList.size(), MAX_DISPLAY_COUNT);
        int height = 0;
        if (count > 0) {
            int cell = cellSize(width, count);
            // Rows are rounded up: 5 thumbnails in 3 columns give (5+2)/3 = 2.
            int rows = (count + columns(count) - 1) / columns(count);
            // Gaps come only between rows; 4 thumbnails with cell 94 and gap 8 give 2*94+8 = 196.
            height = rows * cell + (rows - 1) * mSpace;
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                iPictureList.get(i).measure(cellSpec, cellSpec);
            }
        }
        // An empty list measures as just the vertical padding.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = Math.min(mThumbDataList.size(), MAX_DISPLAY_COUNT);
        if (count == 0) {
            return;
        }
        int cell = cellSize(right - left, count);
        int columns = columns(count);
        for (int i = 0; i < count; i++) {
            // The column is i % columns and the row is i / columns; index 4 in three columns lands
            // at column 1, row 1.
            int l = getPaddingLeft() + (i % columns) * (cell + mSpace);
            int t = getPaddingTop() + (i / columns) * (cell + mSpace);
            iPictureList.get(i).layout(l, t, l + cell, t + cell);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before setCallback are ignored.
        if (mCallback != null) {
            mCallback.onThumbPictureClick((ImageView) v, mVisiblePictureList, mDataList);
        }
    }
}
