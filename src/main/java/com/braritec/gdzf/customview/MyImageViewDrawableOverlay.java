/*
 * Draws a list of stickers over an image view and routes touches to them. On a press, findHit
 * picks the sticker under the finger, and the hit kind from getHit fixes touchMode for the whole
 * gesture. Moves beyond the touch slop drag or resize that sticker by the finger's change since
 * the last point. A release without dragging counts as a tap: on the delete handle it calls
 * fireDelete, elsewhere the listener's onClick. Presses that hit no sticker clear the selection
 * and go to the ImageViewTouch handling.
 */
package com.braritec.gdzf.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture editor's sticker layer, laid over the picture: it draws the stickers
 * (MyHighlightView) added to it and lets the user pick one, drag it, resize and turn it by its
 * corner handle, or delete it by its delete handle. Text labels placed over it report their taps
 * through the same listener. A tap on an empty spot goes to the single-tap listener, with the
 * spot kept as the last touch point. The layer itself does not zoom. position is the editor page
 * it belongs to.
 */
public class MyImageViewDrawableOverlay extends ImageViewTouch {

    /**
     * In onFocusChange either argument can be null: null as newFocus when the selection is
     * cleared, null as oldFocus when nothing was selected before.
     */
    public interface OnDrawableEventListener {
        void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus);

        void onDown(MyHighlightView view);

        void onMove(MyHighlightView view);

        void onClick(MyHighlightView view);

        void onClick(LabelView view);
    }

    /**
     * Index 0 is drawn first and the last added is drawn on top; findHit scans from the end so the
     * topmost sticker wins.
     */
    private final List<MyHighlightView> highlightViews = new ArrayList<>();
    private MyHighlightView selected;
    /**
     * The sticker that owns the current gesture: set on a press that hits one and cleared on up or
     * cancel. While it is null, touches go to super.
     */
    private MyHighlightView touched;
    /**
     * Hit kind taken once at the press; later moves act on it even if the finger leaves that
     * handle.
     */
    private int touchMode = MyHighlightView.HIT_NONE;
    private OnDrawableEventListener listener;
    private int position;
    /**
     * Last accepted finger position. Moves apply the difference from it, and the getters expose
     * it, including the spot of a press on empty space.
     */
    private float mLastMotionScrollX;
    private float mLastMotionScrollY;
    /**
     * Start of the gesture, used only for the touch-slop test.
     */
    private float downX;
    private float downY;
    /**
     * Becomes true once the finger passes touchSlop and stays true until the next press; a dragged
     * gesture never counts as a tap.
     */
    private boolean dragged;
    private final int touchSlop;

    public MyImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setDoubleTapEnabled(false);
        setScaleEnabled(false);
        setScrollEnabled(false);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setOnDrawableEventListener(OnDrawableEventListener listener) {
        this.listener = listener;
    }

    public float getmLastMotionScrollX() {
        return mLastMotionScrollX;
    }

    public float getmLastMotionScrollY() {
        return mLastMotionScrollY;
    }

    public void addHighlightView(MyHighlightView view) {
        highlightViews.add(view);
        invalidate();
    }

    /**
     * Clearing selected here does not call onFocusChange.
     */
    public void removeHightlightView(MyHighlightView view) {
        highlightViews.remove(view);
        if (selected == view) {
            selected = null;
        }
        invalidate();
    }

    /** Selects the sticker (or none for null), telling the listener of the change of focus. */
    public void setSelectedHighlightView(MyHighlightView view) {
        MyHighlightView old = selected;
        if (old != null) {
            old.setSelected(false);
        }
        selected = view;
        if (view != null) {
            view.setSelected(true);
        }
        // The listener is told only when the selection really changes; selecting the same sticker
        // again just sets its flag and redraws.
        if (old != view && listener != null) {
            listener.onFocusChange(view, old);
        }
        invalidate();
    }

    /** Tells the listener a text label over this layer was tapped. */
    public void labelClicked(LabelView label) {
        if (listener != null) {
            listener.onClick(label);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stickers are painted after the base image, so they cover it.
        super.onDraw(canvas);
        for (MyHighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded even if nothing is hit, so an empty tap's spot can be read from the
                // getters.
                mLastMotionScrollX = x;
                mLastMotionScrollY = y;
                downX = x;
                downY = y;
                dragged = false;
                touched = findHit(x, y);
                if (touched == null) {
                    setSelectedHighlightView(null);
                    return super.onTouchEvent(event);
                }
                touchMode = touched.getHit(x, y);
                // A press on the delete handle leaves the selection as it was.
                if (touchMode != MyHighlightView.HIT_DELETE) {
                    setSelectedHighlightView(touched);
                }
                if (touchMode == MyHighlightView.HIT_GROW) {
                    // The grow start point has to be set here, because growTo in the moves works
                    // from it.
                    touched.startGrow(x, y);
                }
                if (listener != null) {
                    listener.onDown(touched);
                }
                // Returning true claims the rest of the gesture for this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    return super.onTouchEvent(event);
                }
                // With a slop of 8 px, a finger at (3, 4) from the press is 5 px away, so the move
                // is ignored. Once the slop is passed, even tiny moves apply.
                if (!dragged && Math.hypot(x - downX, y - downY) < touchSlop) {
                    return true;
                }
                dragged = true;
                if (touchMode == MyHighlightView.HIT_MOVE && touched.isMoveable()) {
                    // The first applied move includes the slop distance, because the last point is
                    // still the press point. Example: last (100, 100), now (112, 95) gives
                    // moveBy(12, -5).
                    touched.moveBy(x - mLastMotionScrollX, y - mLastMotionScrollY);
                } else if (touchMode == MyHighlightView.HIT_GROW && touched.isScaleable()) {
                    touched.growTo(x, y);
                }
                // Updated after applying the change so that each move is relative to the one
                // before it.
                mLastMotionScrollX = x;
                mLastMotionScrollY = y;
                if (listener != null) {
                    listener.onMove(touched);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touched == null) {
                    return super.onTouchEvent(event);
                }
                MyHighlightView hv = touched;
                // Cleared before the callbacks so the gesture is closed even if a callback throws.
                touched = null;
                // A cancel or a dragged gesture gives no click and no delete.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragged) {
                    if (touchMode == MyHighlightView.HIT_DELETE) {
                        hv.fireDelete();
                    } else if (listener != null) {
                        listener.onClick(hv);
                    }
                }
                return true;
            default:
                // Other actions, such as a second pointer, are swallowed while a sticker owns the
                // gesture.
                return touched != null || super.onTouchEvent(event);
        }
    }

    /** The sticker under (x, y): the selected one first, then the topmost. */
    private MyHighlightView findHit(float x, float y) {
        // The selected sticker is checked first, so where it overlaps a higher sticker it keeps
        // getting the touch.
        if (selected != null && selected.getHit(x, y) != MyHighlightView.HIT_NONE) {
            return selected;
        }
        for (int i = highlightViews.size() - 1; i >= 0; i--) {
            MyHighlightView hv = highlightViews.get(i);
            if (hv.getHit(x, y) != MyHighlightView.HIT_NONE) {
                return hv;
            }
        }
        return null;
    }
}
