/*
 * Stand-in for the unserved Umeng U-Share library (com.umeng.socialize), written from the app's
 * callers. The share and sign-in services (WeChat, QQ) cannot be had here: told how a sign-in / user-info request went.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
