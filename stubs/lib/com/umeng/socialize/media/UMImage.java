/*
 * Stand-in for the unserved Umeng U-Share library (com.umeng.socialize), written from the app's
 * callers. The share and sign-in services (WeChat, QQ) cannot be had here: an image to share (a drawable resource or a URL / file path).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
