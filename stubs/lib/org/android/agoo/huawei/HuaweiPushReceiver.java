/*
 * Stand-in for the unserved Umeng push Huawei channel (org.android.agoo.huawei), written from the
 * app's callers: the Huawei PushReceiver that feeds Umeng push. A message that comes through it is a
 * Umeng push (its JSON names the screen to open); as if its notification were tapped at once, the
 * app's start (launcher) activity is started with the message in its "body" extra, where the app
 * reads it. The push services cannot be had here, so nothing else is done.
 */
package org.android.agoo.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        if (msg == null || msg.length == 0) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return false;
        }
        launch.putExtra("body", new String(msg, StandardCharsets.UTF_8));
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return true;
    }
}
