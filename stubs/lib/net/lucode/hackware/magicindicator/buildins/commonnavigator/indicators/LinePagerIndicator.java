// Stand-in for the unserved MagicIndicator library: a line as wide as the current title, sliding to the
// next title as the pager scrolls (left edge eased by the start interpolator, right edge by the end one).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mYOffset;
    private float mLineHeight;
    private List<Integer> mColors = new ArrayList<>();
    private List<Rect> mTitleBounds = new ArrayList<>();
    private int mPosition;
    private float mOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    /** Distance of the line's bottom from the indicator's bottom, in pixels. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /** One colour, or one per tab (cycled), blended while scrolling. */
    public void setColors(Integer... colors) {
        mColors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The library's LinePagerIndicator does nothing in onPageSelected; this stub also moves
        // the line straight onto the selected page, with zero offset, but only while no scroll is
        // under way.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mPosition = position;
            mOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleBounds.isEmpty() || mPosition < 0 || mPosition >= mTitleBounds.size()) {
            return;
        }
        Rect cur = mTitleBounds.get(mPosition);
        Rect next = mPosition + 1 < mTitleBounds.size() ? mTitleBounds.get(mPosition + 1) : cur;
        float left = cur.left + (next.left - cur.left) * mStartInterpolator.getInterpolation(mOffset);
        float right = cur.right + (next.right - cur.right) * mEndInterpolator.getInterpolation(mOffset);
        if (!mColors.isEmpty()) {
            int c1 = mColors.get(Math.abs(mPosition) % mColors.size());
            int c2 = mColors.get(Math.abs(mPosition + 1) % mColors.size());
            mPaint.setColor(ArgbEvaluatorHolder.eval(mOffset, c1, c2));
        }
        float bottom = getHeight() - mYOffset;
        // The library draws a rounded rectangle (setRoundRadius) whose width follows its mode and
        // x offset; this stub always draws a square-cornered bar from one title edge to the other.
        canvas.drawRect(left, bottom - mLineHeight, right, bottom, mPaint);
    }
}
