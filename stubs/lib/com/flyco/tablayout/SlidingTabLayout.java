// Stand-in for the unserved FlycoTabLayout library (com.flyco.tablayout): a scrolling row of text tabs
// bound to a ViewPager, with a line under the selected tab. Tapping a tab moves the pager; each change of
// page (tap or swipe) reports onTabSelect, tapping the current tab reports onTabReselect.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#FF6200");

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIndicatorHeight;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    /** The selected tab. */
    private int mCurrentTab;
    /** Where the line is drawn: page mScrollPosition plus mOffset of the way to the next one. */
    private int mScrollPosition;
    private float mOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // Only the scroll view sees attrs here: the tabs get fixed colours, 14sp text, 20dp side
        // padding and a 2dp line, whereas FlycoTabLayout reads its tl_ attributes from attrs for
        // these.
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorHeight = 2 * context.getResources().getDisplayMetrics().density;
        mIndicatorPaint.setColor(INDICATOR_COLOR);
    }

    /**
     * Binds the tabs (one per title) to the pager. If the pager still has no adapter once the caller's
     * code has run, it gets one that shows the given fragments.
     */
    public void setViewPager(final ViewPager vp, String[] titles, final FragmentActivity fa, final ArrayList<Fragment> fragments) {
        if (vp == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(this);
        buildTabs(titles);
        // FlycoTabLayout sets a new fragment adapter on the pager at once on every call. This stub
        // waits one frame and sets one only when the pager still has none, so an adapter the
        // caller sets in the meantime is kept.
        post(new Runnable() {
            @Override
            public void run() {
                if (vp.getAdapter() == null && fa != null && fragments != null) {
                    vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments));
                }
            }
        });
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        selectTab(currentTab);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void buildTabs(String[] titles) {
        mTabs.removeAllViews();
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(pad, 0, pad, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab == index) {
                        if (mListener != null) {
                            mListener.onTabReselect(index);
                        }
                    } else if (mViewPager != null && mViewPager.getCurrentItem() != index) {
                        // onPageSelected selects the tab and reports it.
                        mViewPager.setCurrentItem(index);
                    } else {
                        selectTab(index);
                        if (mListener != null) {
                            mListener.onTabSelect(index);
                        }
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        selectTab(Math.min(current, titles.length - 1));
    }

    private void selectTab(int index) {
        mCurrentTab = index;
        mScrollPosition = index;
        mOffset = 0;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View tab = mTabs.getChildAt(index);
        if (tab != null && getWidth() > 0) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (position == mCurrentTab) {
            return;
        }
        // FlycoTabLayout reports onTabSelect only from a tab tap, but this stub also reports it
        // when a swipe changes the page.
        selectTab(position);
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View cur = mTabs.getChildAt(mScrollPosition);
        if (cur == null) {
            return;
        }
        float left = cur.getLeft();
        float right = cur.getRight();
        View next = mTabs.getChildAt(mScrollPosition + 1);
        if (next != null && mOffset > 0) {
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        float bottom = getHeight();
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    private static class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
