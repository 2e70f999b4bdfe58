/*
 * Stand-in for the unserved Umeng U-Share library (com.umeng.socialize), written from the app's
 * callers. The share and sign-in services (WeChat, QQ) cannot be had here: a share request. share() (to the platform set by setPlatform) reports
 * onStart then onError, as the platform cannot be reached; open() would show the platform board,
 * which this stand-in does not have, so it reports onCancel (for the first platform of
 * setDisplayList). Reports come on the main thread after the call returns.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform != null ? platform : SHARE_MEDIA.WEIXIN;
        final UMShareListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(target);
                l.onError(target, new Throwable("没有可用的分享服务"));
            }
        });
    }

    public void open() {
        final SHARE_MEDIA first = displayList != null && displayList.length > 0 ? displayList[0]
                : SHARE_MEDIA.WEIXIN;
        final UMShareListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(first);
            }
        });
    }
}
