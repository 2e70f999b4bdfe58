/*
 * Stand-in for the unserved PictureSelector library, old 2.x API (com.luck.picture.lib), written
 * from the app's callers: screen measures in pixels.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system's status bar height, or 25dp when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = res.getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return (int) (25 * res.getDisplayMetrics().density + 0.5f);
    }
}
