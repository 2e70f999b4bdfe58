/*
 * Starts an update check on a new CheckUpdateTask in one of two modes: a dialog check or a
 * notification check. A null context only logs an error and starts no task. Each call builds and
 * executes a fresh task.
 */
package com.braritec.gdzf.utils.update;

import android.content.Context;
import android.util.Log;

public class UpdateChecker {
    public static void checkForDialog(Context context) {
        if (context != null) {
            // The dialog path passes true as the task's third argument, while the notification
            // path passes false.
            CheckUpdateTask task = new CheckUpdateTask(context, CheckUpdateTask.TYPE_DIALOG, true);
            task.execute();
        } else {
            Log.e("UpdateChecker", "The arg context is null");
        }
    }
    public static void checkForNotification(Context context) {
        if (context != null) {
            CheckUpdateTask task = new CheckUpdateTask(context, CheckUpdateTask.TYPE_NOTIFICATION, false);
            task.execute();
        } else {
            Log.e("UpdateChecker", "The arg context is null");
        }
    }
}
