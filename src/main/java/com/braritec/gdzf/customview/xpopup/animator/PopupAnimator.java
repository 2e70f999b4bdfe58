package com.braritec.gdzf.customview.xpopup.animator;

import android.view.View;

/**
 * Animation of a popup's content as the popup appears. A popup returns one from
 * getPopupAnimator(); the popup sets the target (its content) before animateShow() runs.
 */
public abstract class PopupAnimator {
    protected View targetView;

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public abstract void animateShow();
}
