package com.braritec.gdzf.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Contains methods of new API that will only work on SDK 16 (4.1)
 * and higher. If these methods are called on a lower
 * version, it will throw an exception on runtime.
 *
 */
@TargetApi(16)
class SDK16 {
    /**
     * Callers must check the SDK level first; below 16 this call throws at runtime.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
