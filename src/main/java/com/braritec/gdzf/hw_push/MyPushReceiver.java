/*
 * Receives Huawei HMS push callbacks directly. A non-empty token is stored in AppValue.Hw_token
 * and sent to the Hyphenate chat server. Message and state callbacks only pass to the superclass
 * and log. A push event starts ChatActivity for the user it names, without calling the superclass.
 */
package com.braritec.gdzf.hw_push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.easeui.ui.ChatActivity;

public class MyPushReceiver extends PushReceiver {

    // 接收华为push返回的token
    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        // The log records only whether a token arrived, never the token itself.
        Log.e("====hw_token======>>>", "" + (TextUtils.isEmpty(token) ? "empty" : "received"));
        // A null or empty token is skipped, so any earlier stored Hw_token and server registration
        // are left as they were.
        if (!TextUtils.isEmpty(token)) {
            AppValue.Hw_token = token;
            // Registers the token with the Hyphenate client for HMS push delivery.
            EMClient.getInstance().sendHMSPushTokenToServer(token);
        }
    }

    // 这个主要用于接收huawei push返回的token和自定义部分
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
    }

    // 透传消息接收
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.e("hw_push", "onPushMsg: ");
        return super.onPushMsg(context, msg, bundle);
    }

    /**
     * Token-carrying form of the pass-through callback; it passes to the superclass and logs.
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);

        Log.e("hw_push", "onPushMsg: ");

    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Every Huawei push event opens the chat screen, with the user the push names.
        Intent intent1 = new Intent(context, ChatActivity.class);
        intent1.putExtra("userId", extras.getString("userId"));
        // Needed because a receiver's context is not an Activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent1);
    }

    // push通道状态监测
    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        Log.e("hw_push", "onPushState: ");

    }
}
