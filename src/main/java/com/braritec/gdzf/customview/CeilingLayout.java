package com.braritec.gdzf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child (a header) scrolls away under vertical drags, until the next
 * child (e.g. a tab row) reaches the top and stays there ("ceiling"). Dragging down brings the
 * header back. Scrolling is reported through the View's scroll listeners.
 */
public class CeilingLayout extends LinearLayout {
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public CeilingLayout(Context context) {
        this(context, null);
    }

    public CeilingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** How far the content may scroll: the height of the header (first child). */
    private int maxScroll() {
        return getChildCount() > 1 ? getChildAt(0).getHeight() : 0;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - ev.getY();
                // Up-drags are taken while the header still shows; down-drags while it is hidden.
                if (Math.abs(dy) > touchSlop
                        && ((dy > 0 && getScrollY() < maxScroll()) || (dy < 0 && getScrollY() > 0))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
