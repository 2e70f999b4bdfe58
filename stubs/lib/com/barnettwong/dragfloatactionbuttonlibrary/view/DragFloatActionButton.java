// Stand-in for the unserved DragFloatActionButton library (com.barnettwong.dragfloatactionbuttonlibrary):
// a round floating image button that can be dragged within its parent; on release it moves to the
// nearer side edge. A touch that hardly moves is a click and goes to the OnClickListener.
package com.barnettwong.dragfloatactionbuttonlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class DragFloatActionButton extends ImageView {
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragged;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        if (getBackground() == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#FF6200"));
            setBackground(circle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTranslationX = getTranslationX();
                mStartTranslationY = getTranslationY();
                mDragged = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragged && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragged = true;
                    setPressed(false);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragged) {
                    moveTo(mStartTranslationX + dx, mStartTranslationY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragged) {
                    settleToEdge();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mDragged) {
                    settleToEdge();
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

    /** Keeps the button inside its parent. */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            translationX = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), translationX));
            translationY = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private void settleToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centreX = getLeft() + getTranslationX() + getWidth() / 2f;
        float target = centreX < parent.getWidth() / 2f ? -getLeft() : parent.getWidth() - getRight();
        animate().translationX(target).setDuration(200).start();
    }
}
