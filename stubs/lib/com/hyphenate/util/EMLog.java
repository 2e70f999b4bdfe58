/*
 * Stand-in for the chat SDK (io.hyphenate:hyphenate-chat), whose classes can't run on the JVM under
 * Robolectric: its log, written to Android's log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
