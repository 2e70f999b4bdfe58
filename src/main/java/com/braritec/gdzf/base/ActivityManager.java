/*
 * A single shared instance whose AppExit reaches the system activity service through the running
 * application, so callers need no Context of their own.
 */
package com.braritec.gdzf.base;

import android.content.Context;

import com.braritec.gdzf.MyApp;

/** Leaves the app: closes every screen of it, in all its tasks. */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void AppExit() {
        // Null until MyApp.onCreate has run; the exit then does nothing.
        Context context = MyApp.getApp();
        if (context == null) {
            return;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        for (android.app.ActivityManager.AppTask task : am.getAppTasks()) {
            // Finishes every screen of the task and removes the task from the recents list.
            task.finishAndRemoveTask();
        }
    }
}
