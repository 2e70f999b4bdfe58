/*
 * Stand-in for the unserved Umeng push Huawei channel (org.android.agoo.huawei), written from the
 * app's callers: the Huawei PushReceiver that feeds Umeng push. A message that comes through it is a
 * Umeng push (its JSON names the screen to open); as if its notification were tapped at once, the
 * activity that the app registers for Umeng's vendor-channel pushes (the view of
 * agoo://PACKAGE/thirdpush) is started with the message in its "body" extra, where the app reads it.
 * The push services cannot be had here, so nothing else is done.
 */
package org.android.agoo.huawei;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        if (msg == null || msg.length == 0) {
            return false;
        }
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("agoo://" + context.getPackageName() + "/thirdpush"))
                .setPackage(context.getPackageName());
        ResolveInfo opener = context.getPackageManager().resolveActivity(launch, 0);
        if (opener == null) {
            return false;
        }
        launch.setClassName(context.getPackageName(), opener.activityInfo.name);
        launch.putExtra("body", new String(msg, StandardCharsets.UTF_8));
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return true;
    }
}
