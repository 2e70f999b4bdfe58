/*
 * A ViewPager whose swiping is switched by mCanScroll. While it is false, touches are neither
 * intercepted nor handled, so they pass through to the pages' children and pages change only from
 * code.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoneScrollViewPager extends ViewPager {

	// true表示可滑动，false表示不可滑动。
	private boolean mCanScroll;

	public NoneScrollViewPager(Context context) {
		this(context, null);
	}

	public NoneScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * mCanScroll starts false, so swipe paging stays off until this is called with true.
	 */
	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	public boolean isCanScroll() {
		return mCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 只有允许滑动时才拦截触摸事件
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 只有允许滑动时才处理触摸翻页
		return mCanScroll && super.onTouchEvent(ev);
	}

	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {
		// Hover events with action ACTION_SCROLL are reported as unhandled and never reach the
		// children.
		if (event.getAction() == MotionEvent.ACTION_SCROLL) {
			return false;
		} else {
			return super.dispatchHoverEvent(event);
		}
	}

}
