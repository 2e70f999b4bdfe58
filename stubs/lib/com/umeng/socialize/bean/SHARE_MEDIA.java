/*
 * Stand-in for the unserved Umeng U-Share library (com.umeng.socialize), written from the app's
 * callers. The share and sign-in services (WeChat, QQ) cannot be had here: the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ");

    private final String displayName;

    SHARE_MEDIA(String displayName) {
        this.displayName = displayName;
    }

    /** The platform's name as shown to the user. */
    public String getName() {
        return displayName;
    }
}
