/*
 * Both operations share static state: highlightViews collects every sticker placed since clear(),
 * and a sticker's delete button takes it out of the overlay and that list before reporting it
 * through the callback. A sticker's starting rectangle is worked out in view pixels, centred and
 * size-capped. It is then mapped through the inverse of the picture's current zoom/pan matrix into
 * the picture's own coordinates before the highlight view is set up with it. A label is laid out
 * by margins, and its own touch listener decides between drag and tap using the system touch slop.
 */
package com.braritec.gdzf.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.LabelView;
import com.braritec.gdzf.customview.MyHighlightView;
import com.braritec.gdzf.customview.MyImageViewDrawableOverlay;
import com.braritec.gdzf.customview.drawable.StickerDrawable;
import com.braritec.gdzf.view.Bean.Addon;
import com.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture editor's stickers and labels. addonList holds the stickers offered, in the order
 * the sticker lists show them; its last entry is the app logo stamped on room pictures.
 * addStickerImage puts a sticker in the middle of the overlay, half the overlay's smaller side
 * at most; addLabelEditable puts a text label over the picture at a point, where it can be dragged
 * and tapped. clear() forgets the stickers put on the previous picture.
 */
public class EffectUtil {

    /**
     * Called from a sticker's delete button with the Addon that sticker was made from.
     */
    public interface StickerCallback {
        void onRemoveSticker(Addon sticker);
    }

    public static final List<Addon> addonList = new ArrayList<>();
    /**
     * Every sticker view placed since the last clear(); a deleted sticker is removed from it.
     */
    private static final List<MyHighlightView> highlightViews = new ArrayList<>();

    static {
        addonList.add(new Addon(R.drawable.media_sticker_heart));
        addonList.add(new Addon(R.drawable.media_sticker_star));
        addonList.add(new Addon(R.drawable.media_sticker_sun));
        addonList.add(new Addon(R.drawable.media_sticker_leaf));
        addonList.add(new Addon(R.drawable.media_sticker_drop));
        addonList.add(new Addon(R.drawable.media_sticker_flower));
        addonList.add(new Addon(R.drawable.logo));
    }

    public static void clear() {
        highlightViews.clear();
    }

    public static MyHighlightView addStickerImage(final ImageViewTouch processImage, Context context, final Addon sticker,
                                                  final StickerCallback callback) {
        // A resource that cannot be decoded as a bitmap gives null; then nothing is added and null
        // is returned, so callers must check.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), sticker.getId());
        if (bitmap == null) {
            return null;
        }
        StickerDrawable drawable = new StickerDrawable(context.getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setMinSize(30, 30);
        final MyImageViewDrawableOverlay overlay = (MyImageViewDrawableOverlay) processImage;
        final MyHighlightView hv = new MyHighlightView(processImage, R.style.AppTheme, drawable);
        hv.setPadding(10);
        hv.setOnDeleteClickListener(new MyHighlightView.OnDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                // Removes the view from the overlay, drops it from the shared list, then reports
                // the sticker; callback must not be null or the tap throws.
                overlay.removeHightlightView(hv);
                highlightViews.remove(hv);
                callback.onRemoveSticker(sticker);
            }
        });
        float w = drawable.getCurrentWidth();
        float h = drawable.getCurrentHeight();
        // The cap is half the view's smaller side, and the aspect ratio is kept. A 400×200 bitmap
        // in a 600×800 view has cap 300, so it scales by 0.75 to 300×150; in a 1080×1440 view it
        // stays as it is. Before layout the view is 0×0, the cap is 0 and no scaling happens.
        float max = Math.min(processImage.getWidth(), processImage.getHeight()) / 2f;
        if (max > 0 && Math.max(w, h) > max) {
            float ratio = max / Math.max(w, h);
            w *= ratio;
            h *= ratio;
        }
        float cx = processImage.getWidth() / 2f;
        float cy = processImage.getHeight() / 2f;
        // Left, top, right and bottom of the sticker in view pixels, centred in the view.
        float[] pts = {cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2};
        Matrix imageMatrix = processImage.getImageViewMatrix();
        Matrix inverse = new Matrix();
        // Mapping the corners through the inverted image matrix turns view pixels into picture
        // coordinates, which setup receives along with the matrix itself.
        imageMatrix.invert(inverse);
        inverse.mapPoints(pts);
        hv.setup(context, imageMatrix, new Rect(0, 0, processImage.getWidth(), processImage.getHeight()),
                new RectF(pts[0], pts[1], pts[2], pts[3]), false);
        overlay.addHighlightView(hv);
        // A newly added sticker becomes the selected one on the overlay.
        overlay.setSelectedHighlightView(hv);
        highlightViews.add(hv);
        return hv;
    }

    /**
     * Adds the label to the container over the overlay with its top-left corner at (left, top).
     * Dragging moves it; a tap is reported to the overlay's listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addLabelEditable(final MyImageViewDrawableOverlay overlay, ViewGroup container,
                                        final LabelView label, int left, int top) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = left;
        lp.topMargin = top;
        container.addView(label, lp);
        // Finger movement shorter than this distance still counts as a tap rather than a drag.
        final int slop = ViewConfiguration.get(label.getContext()).getScaledTouchSlop();
        label.setOnTouchListener(new View.OnTouchListener() {
            // State for one gesture on this label: the down point is used for the slop test, and
            // the last point for moving by increments.
            float downX, downY, lastX, lastY;
            boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the label itself moves while
                        // dragged, which would shift coordinates measured relative to it.
                        downX = lastX = event.getRawX();
                        downY = lastY = event.getRawY();
                        dragged = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Moves are ignored until the finger is a slop's distance from the down
                        // point: with a slop of 24, a move of (10, 10) is about 14.1 and ignored.
                        // Once crossed, dragged stays true, so later small moves still drag.
                        if (!dragged && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < slop) {
                            return true;
                        }
                        dragged = true;
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
                        // The new margins are the current ones plus the movement since the
                        // previous event: a left margin of 100 with the finger going from x 300 to
                        // 340 gives 140.
                        label.updateLocation((int) (p.leftMargin + event.getRawX() - lastX),
                                (int) (p.topMargin + event.getRawY() - lastY));
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Only a gesture that never crossed the slop is a tap; ACTION_CANCEL falls
                        // to the default case and reports nothing.
                        if (!dragged) {
                            overlay.labelClicked(label);
                        }
                        return true;
                    default:
                        // Returning true for every event consumes the whole gesture, so the
                        // label's own onTouchEvent does not run.
                        return true;
                }
            }
        });
    }
}
