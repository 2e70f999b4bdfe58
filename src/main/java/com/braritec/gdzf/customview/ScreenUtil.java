/*
 * Reads the display width and height in pixels from the context's resources; the private
 * constructor leaves only the static methods.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size in pixels, for sizing dialog windows and views. */
public class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
