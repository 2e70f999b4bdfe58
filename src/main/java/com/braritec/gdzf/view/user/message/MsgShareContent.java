package com.braritec.gdzf.view.user.message;

/**
 * Asks a screen to share a post: its id, title, text and picture.
 */
public class MsgShareContent {
    private String shareId;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;

    public String getShareId() {
        return shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }
}
