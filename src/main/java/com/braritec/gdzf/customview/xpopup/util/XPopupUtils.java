/*
 * Reads the display size in pixels from the context's display metrics, not from the size of any
 * one view.
 */
package com.braritec.gdzf.customview.xpopup.util;

import android.content.Context;

/** Window size in pixels, for sizing popups. */
public class XPopupUtils {
    private XPopupUtils() {
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
