/*
 * Handles Huawei push callbacks through the Agoo Huawei receiver. Each callback lets the
 * superclass handle it first, except pass-through messages, which are logged first, and logs the
 * callback's extras or bundle. A push event also starts ChatActivity in a new task, passing the
 * "userId" string taken from the event extras.
 */
package com.braritec.gdzf.hw_push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.braritec.gdzf.easeui.ui.ChatActivity;

import org.android.agoo.huawei.HuaweiPushReceiver;

public class MyNotifyReceiver extends HuaweiPushReceiver {

    // 接收华为push返回的token
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        Log.e("hw_notify", "onToken: "+extras.toString());
    }

    // 透传消息接收
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.e("hw_notify", "onPushMsg: "+bundle.toString());
        return super.onPushMsg(context, msg, bundle);
    }

    // opens the chat screen for a push event, with the user the push names
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        Intent intent1 = new Intent(context, ChatActivity.class);
        // If the extras have no "userId" entry, getString returns null and ChatActivity gets a
        // null "userId" extra.
        intent1.putExtra("userId", extras.getString("userId"));
        // A receiver's context is not an Activity, so starting an activity from it needs a new
        // task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);

        Log.e("hw_notify", "onEvent: "+extras.toString());

    }

    // push通道状态监测
    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        Log.e("hw_notify", "onPushState: ");
    }
}
