package com.braritec.gdzf.view.httpresult;

/**
 * What an event page asks to share (the JSON its script hands to the app): picture, link,
 * description and title.
 */
public class ShareBean {
    private String image;
    private String url;
    private String desc;
    private String title;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}
