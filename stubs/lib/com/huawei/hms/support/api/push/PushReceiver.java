/*
 * Stand-in for the unserved Huawei HMS push SDK (com.huawei.hms.support.api.push), written from the
 * app's callers: the receiver an app extends to get its push token, pass-through messages,
 * notification events and the channel state. The HMS push service cannot be had here; what a push
 * would deliver comes as a broadcast to the receiver, and onReceive hands it to the hooks by its
 * extras: "token" (the device's token) to onToken, "msg" (the message, bytes or text) to
 * onPushMsg(context, msg, extras) and, when that does not take it, to onPushMsg(context, msg, token),
 * "event" (an Event's name; the other extras go along) to onEvent, "pushState" (boolean) to
 * onPushState. The hooks do nothing by default.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public abstract class PushReceiver extends BroadcastReceiver {

    /** Kinds of notification events. */
    public enum Event {
        /** The user opened (tapped) a notification of the app. */
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String token = extras.getString("token");
        if (extras.containsKey("msg")) {
            Object raw = extras.get("msg");
            byte[] msg = raw instanceof byte[] ? (byte[]) raw : String.valueOf(raw).getBytes(StandardCharsets.UTF_8);
            if (!onPushMsg(context, msg, extras)) {
                onPushMsg(context, msg, token);
            }
        } else if (extras.containsKey("event")) {
            onEvent(context, Event.valueOf(extras.getString("event")), extras);
        } else if (token != null) {
            onToken(context, token);
            onToken(context, token, extras);
        }
        if (extras.containsKey("pushState")) {
            onPushState(context, extras.getBoolean("pushState"));
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
