package com.braritec.gdzf.customview.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that zooms: pinch to zoom (1x to 3x), double-tap to switch between 1x and 2x, drag to
 * move a zoomed picture. Taps and long presses still reach the view's click listeners. The zoom is
 * applied to the view itself (scale and translation), so any scale type set on it keeps working;
 * getScale() is the current zoom and each change is told to the OnMatrixChangedListener.
 */
public class PhotoView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnMatrixChangedListener matrixChangeListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScale() > MIN_SCALE ? MIN_SCALE : MID_SCALE);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                float maxX = getWidth() * (getScale() - 1) / 2f;
                float maxY = getHeight() * (getScale() - 1) / 2f;
                setTranslationX(clamp(getTranslationX() - dx, -maxX, maxX));
                setTranslationY(clamp(getTranslationY() - dy, -maxY, maxY));
                notifyMatrixChanged();
                return true;
            }
        });
    }

    /** The current zoom, 1 when the picture is shown whole. */
    public float getScale() {
        return getScaleX();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    /** Zooms about the view's centre, keeping the zoom within 1x..3x. */
    private void zoomTo(float scale) {
        float s = clamp(scale, MIN_SCALE, MAX_SCALE);
        setScaleX(s);
        setScaleY(s);
        if (s == MIN_SCALE) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            float maxX = getWidth() * (s - 1) / 2f;
            float maxY = getHeight() * (s - 1) / 2f;
            setTranslationX(clamp(getTranslationX(), -maxX, maxX));
            setTranslationY(clamp(getTranslationY(), -maxY, maxY));
        }
        notifyMatrixChanged();
    }

    /** The rectangle the picture covers, in this view's own coordinates. */
    private RectF getDisplayRect() {
        float s = getScale();
        float left = getWidth() * (1 - s) / 2f + getTranslationX();
        float top = getHeight() * (1 - s) / 2f + getTranslationY();
        return new RectF(left, top, left + getWidth() * s, top + getHeight() * s);
    }

    private void notifyMatrixChanged() {
        if (matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged(getDisplayRect());
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
