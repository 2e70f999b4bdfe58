// Stand-in for the unserved RangeSeekBar library (com.jaygoo.widget): a track from 0 to 100 with two
// thumbs. Dragging moves the nearer thumb (never past the other) and reports the range; setProgress
// moves both thumbs and reports the range as not from the user.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws and drags a two-thumb range over a track fixed at 0 to 100. Unlike the library's
 * RangeSeekBar, whose range and look can be set with setRange and its XML attributes, this stub
 * has no setRange and reads no attributes, because the AttributeSet only reaches View. Its sizes
 * and colors are fixed.
 */
public class RangeSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private float mLeftValue = MIN;
    private float mRightValue = MAX;
    private OnRangeChangedListener mListener;
    private boolean mDraggingLeft;
    private boolean mDragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mTrackHeight = 2 * density;
        mTrackPaint.setColor(Color.parseColor("#D7D7D7"));
        mRangePaint.setColor(Color.parseColor("#FF6200"));
        mThumbPaint.setColor(Color.WHITE);
        mThumbEdgePaint.setColor(Color.parseColor("#D7D7D7"));
        mThumbEdgePaint.setStyle(Paint.Style.STROKE);
        mThumbEdgePaint.setStrokeWidth(density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setProgress(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue));
        float right = clamp(Math.max(leftValue, rightValue));
        mLeftValue = left;
        mRightValue = right;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, false);
        }
    }

    private static float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float xOf(float value) {
        return trackLeft() + trackWidth() * (value - MIN) / (MAX - MIN);
    }

    private float valueAt(float x) {
        return clamp(MIN + (x - trackLeft()) / trackWidth() * (MAX - MIN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * mThumbRadius + getPaddingTop() + getPaddingBottom() + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawRect(trackLeft(), cy - mTrackHeight / 2, trackLeft() + trackWidth(), cy + mTrackHeight / 2, mTrackPaint);
        float lx = xOf(mLeftValue);
        float rx = xOf(mRightValue);
        canvas.drawRect(lx, cy - mTrackHeight / 2, rx, cy + mTrackHeight / 2, mRangePaint);
        for (float x : new float[]{lx, rx}) {
            canvas.drawCircle(x, cy, mThumbRadius - 1, mThumbPaint);
            canvas.drawCircle(x, cy, mThumbRadius - 1, mThumbEdgePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(mLeftValue));
                float toRight = Math.abs(x - xOf(mRightValue));
                // Equal distance (thumbs together): take the one that can move toward the touch.
                mDraggingLeft = toLeft < toRight || (toLeft == toRight && x < xOf(mLeftValue));
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDraggingLeft);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this, mDraggingLeft);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (mDraggingLeft) {
            value = Math.min(value, mRightValue);
            if (value == mLeftValue) {
                return;
            }
            mLeftValue = value;
        } else {
            value = Math.max(value, mLeftValue);
            if (value == mRightValue) {
                return;
            }
            mRightValue = value;
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, true);
        }
    }
}
