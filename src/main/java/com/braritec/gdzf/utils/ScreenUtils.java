/*
 * Both sizes are read from the context's resources; the status bar height falls back to 24dp when
 * the system dimension is missing.
 */
package com.braritec.gdzf.utils;

import android.content.Context;

/** Screen and status bar sizes in pixels. */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // 24dp is rounded to pixels: at density 3, 72.5 truncates to 72.
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
