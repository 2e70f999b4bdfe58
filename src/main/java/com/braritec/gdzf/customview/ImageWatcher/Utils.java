package com.braritec.gdzf.customview.ImageWatcher;

import android.content.Context;

/**
 * Screen helpers for the picture viewer.
 */
public class Utils {

    /** The height of the status bar in pixels (0 when the system does not name one). */
    public static int calcStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
