package com.braritec.gdzf.customview.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;

/** Popup whose content sits at the bottom of the window, centred across it. */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int[] placeContent(int w, int h, int width, int height) {
        return new int[]{Math.max(0, (width - w) / 2), Math.max(0, height - h)};
    }
}
