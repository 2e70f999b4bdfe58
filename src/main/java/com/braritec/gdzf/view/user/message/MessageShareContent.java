/*
 * Bundles the four share values as separate strings, each set on its own; nothing requires them to
 * be set together, so any one never set reads as null.
 */
package com.braritec.gdzf.view.user.message;

/**
 * Asks a screen to share a post: its id, title, text and picture.
 */
public class MessageShareContent {
    private String shareId;
    private String shareTitle;
    private String shareContent;
    /**
     * The picture is stored only as its address text; nothing here loads it or checks the URL.
     */
    private String shareImageUrl;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
}
