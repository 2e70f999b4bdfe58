/*
 * Shows a short toast of the text, and shows nothing when the context is null.
 */
package com.braritec.gdzf.customview.GifEncodeDecode_hezu.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the GIF converter.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
