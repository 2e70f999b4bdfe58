/*
 * Stand-in for the unserved Umeng U-Share library (com.umeng.socialize), written from the app's
 * callers. The share and sign-in services (WeChat, QQ) cannot be had here: a web page to share: its URL, title, description and thumbnail.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
