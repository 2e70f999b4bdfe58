package com.braritec.gdzf.customview.xpopup.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.braritec.gdzf.customview.xpopup.core.BasePopupView;

/**
 * Popup that drops down from the left edge of the window right under popupInfo.atView (at the
 * top when no view is given), like a menu unfolding below a bar.
 */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int[] placeContent(int w, int h, int width, int height) {
        int y = 0;
        if (popupInfo.atView != null) {
            int[] self = new int[2];
            int[] anchor = new int[2];
            getLocationOnScreen(self);
            popupInfo.atView.getLocationOnScreen(anchor);
            y = anchor[1] - self[1] + popupInfo.atView.getHeight();
        }
        y += popupInfo.offsetY;
        return new int[]{0, Math.max(0, Math.min(y, height - h))};
    }
}
