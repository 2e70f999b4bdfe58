/*
 * Stand-in for the unserved Huawei HMS push agent (com.huawei.android.hms.agent), written from the
 * app's callers. The HMS push service cannot be had here: connect and getToken answer, on the main thread, with a failure code,
 * so no token ever arrives.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** The code reported: the HMS service is not available on this device. */
    private static final int NO_HMS_SERVICE = -1005;

    private HMSAgent() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(NO_HMS_SERVICE);
            }
        });
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            if (handler == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(NO_HMS_SERVICE);
                }
            });
        }
    }
}
