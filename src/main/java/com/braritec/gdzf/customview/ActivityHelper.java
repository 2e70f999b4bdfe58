package com.braritec.gdzf.customview;

import android.app.Activity;

/**
 * Keeps the activity a picture-editor page works for.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
