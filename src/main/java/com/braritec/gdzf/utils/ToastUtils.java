package com.braritec.gdzf.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; a new one replaces the one still showing. */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
