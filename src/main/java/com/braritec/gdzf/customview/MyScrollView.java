/*
 * A ScrollView that claims, from its children, any event whose action is ACTION_SCROLL, and
 * otherwise keeps ScrollView's stock touch handling.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    boolean moveFlag = false;

    public MyScrollView(Context context) {
        super(context);

    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getActionMasked();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截滚轮滚动事件
        if (ev.getAction() == MotionEvent.ACTION_SCROLL) {
            // Returning true takes the event away from the child under the pointer and hands it to
            // this ScrollView's own handling.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
