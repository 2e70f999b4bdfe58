package com.braritec.gdzf.view.user.adapter;

import android.content.Context;

import com.braritec.gdzf.customview.ColorTransitionPagerTitleView;

/**
 * A pager tab title that shrinks as it loses selection and grows as it gains it, on top of the
 * color change done by its parent class.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.9f;


    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    //进入
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale rises linearly from mMinScale to 1. With 0.9 and enterPercent 0.5 it is 0.9 + 0.1
        // × 0.5 = 0.95.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Scale falls linearly from 1 toward mMinScale. leavePercent 1 gives exactly mMinScale.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}
