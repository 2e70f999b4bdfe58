/*
 * Pager title whose text colour blends between the normal and selected colours as the pager
 * scrolls, driven only by the enter and leave percents; the selection callbacks do nothing.
 */
package com.braritec.gdzf.customview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
       // Percent 0 gives mSelectedColor and 1 gives mNormalColor; onEnter runs the same blend in
       // the other direction.
       setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }
}
