/*
 * Stand-in for the unserved SmartRefreshLayout library (com.scwang.smartrefresh.layout), written
 * from the app's callers: a ViewGroup that holds its content child(ren) like a FrameLayout. When
 * the content cannot scroll further up, pulling it down past the header height and letting go
 * calls the OnRefreshListener; when it cannot scroll further down, pulling it up past the footer
 * height calls the OnLoadMoreListener. The header/footer stays open until finishRefresh() /
 * finishLoadMore(). The header and footer are a line of text drawn in the revealed space.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    /** Finger travel is damped by this factor. */
    private static final float DRAG_RATE = 0.5f;
    /** How far the header may be pulled, in header heights. */
    private static final float HEADER_MAX_DRAG_RATE = 2.5f;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollDrag = false;
    private boolean enableOverScrollBounce = true;
    private boolean enableNestedScroll = true;
    private boolean pureScrollMode = false;
    private float footerMaxDragRate = 2.0f;

    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int state = IDLE;
    private float offset;
    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density + 0.5f);
        footerHeight = (int) (60 * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Here the header or footer starts closing at once. The library's no-argument
        // finishRefresh() and finishLoadMore() instead wait a short time that depends on how long
        // ago the refresh or load began. They also let the header or footer show its finished
        // state before it closes.
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    /** Whether a load-more is open, waiting for finishLoadMore(). */
    public boolean isLoading() {
        return state == LOADING;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Lets the content be dragged (and bounce back) at its ends even where nothing is triggered. */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // In this stub the flag only chooses whether the return to rest after a pull is animated
        // or is a jump (see animateTo). In the library it turns on the bounce when a fling carries
        // the content to its end, which this stub does not do.
        enableOverScrollBounce = enabled;
        return this;
    }

    /**
     * Kept for the callers; this stand-in takes the pull by intercepting touches (after checking
     * every scrollable view under the finger), not through nested scrolling, so it changes nothing.
     */
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        enableNestedScroll = enabled;
        return this;
    }

    /** Pure scroll mode: the content only stretches and bounces back; no refresh, no load-more. */
    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    // ---- what a pull may do ----

    private boolean refreshAllowed() {
        return !pureScrollMode && enableRefresh && refreshListener != null;
    }

    private boolean loadMoreAllowed() {
        return !pureScrollMode && enableLoadMore && loadMoreListener != null;
    }

    private boolean mayPullDown() {
        return refreshAllowed() || pureScrollMode || enableOverScrollDrag;
    }

    private boolean mayPullUp() {
        return loadMoreAllowed() || pureScrollMode || enableOverScrollDrag;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING || state == LOADING) {
                    return true;
                }
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    float moved = (ev.getY() - dragStartY) * DRAG_RATE;
                    if (state == PULL_DOWN) {
                        setOffset(Math.max(0, Math.min(moved, headerHeight * HEADER_MAX_DRAG_RATE)));
                    } else if (state == PULL_UP) {
                        setOffset(Math.min(0, Math.max(moved, -footerHeight * footerMaxDragRate)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && (state == PULL_DOWN || state == PULL_UP)) {
                    state = IDLE;
                    animateTo(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mayPullDown() && !contentCanScroll(-1)) {
            state = PULL_DOWN;
        } else if (dy < 0 && mayPullUp() && !contentCanScroll(1)) {
            state = PULL_UP;
        } else {
            return;
        }
        cancelAnimation();
        dragging = true;
        dragStartY = ev.getY() - offset / DRAG_RATE;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void release() {
        if (state == PULL_DOWN) {
            if (offset >= headerHeight && refreshAllowed()) {
                state = REFRESHING;
                animateTo(headerHeight);
                refreshListener.onRefresh(this);
                return;
            }
        } else if (state == PULL_UP) {
            if (-offset >= footerHeight && loadMoreAllowed()) {
                state = LOADING;
                animateTo(-footerHeight);
                loadMoreListener.onLoadMore(this);
                return;
            }
        }
        state = IDLE;
        animateTo(0);
    }

    /**
     * Whether the content under the finger (the deepest view that can scroll in that direction,
     * or the content child itself) can still scroll: -1 = towards its top, 1 = towards its end.
     */
    private boolean contentCanScroll(int direction) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && hit(child, downX, downY)) {
                if (child.canScrollVertically(direction)) {
                    return true;
                }
                return descendantCanScroll(child, downX - child.getLeft(),
                        downY - child.getTop(), direction);
            }
        }
        return false;
    }

    private static boolean descendantCanScroll(View view, float x, float y, int direction) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        float gx = x + group.getScrollX();
        float gy = y + group.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && hit(child, gx, gy)) {
                if (child.canScrollVertically(direction)) {
                    return true;
                }
                if (descendantCanScroll(child, gx - child.getLeft(), gy - child.getTop(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hit(View v, float x, float y) {
        return x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom();
    }

    // ---- offset & animation ----

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(float target) {
        cancelAnimation();
        if (offset == target) {
            return;
        }
        if (target == 0 && !enableOverScrollBounce && !pureScrollMode) {
            setOffset(0);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    // ---- header / footer text ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0 || pureScrollMode) {
            return;
        }
        String text;
        float y;
        if (offset > 0) {
            if (state == REFRESHING) {
                text = "正在刷新...";
            } else if (!refreshAllowed()) {
                return;
            } else {
                text = offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新";
            }
            y = offset / 2;
        } else {
            if (state == LOADING) {
                text = "正在加载...";
            } else if (!loadMoreAllowed()) {
                return;
            } else {
                text = -offset >= footerHeight ? "释放立即加载" : "上拉加载更多";
            }
            y = getHeight() + offset / 2;
        }
        canvas.drawText(text, getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    // ---- measure & layout: children stacked like a FrameLayout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at the padding corner, and setOffset moves all of them together.
        // The library instead sorts its children into header, content and footer, with the header
        // above and the footer below the content, and does not accept more than three children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
