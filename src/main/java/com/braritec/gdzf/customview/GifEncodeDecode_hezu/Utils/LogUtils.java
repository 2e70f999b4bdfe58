package com.braritec.gdzf.customview.GifEncodeDecode_hezu.Utils;

import android.util.Log;

/**
 * Error log lines of the GIF converter.
 */
public class LogUtils {
    private static final String TAG = "GifConvert";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
