/*
 * Holds one url string, stored exactly as given and null until setUrl.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSavePicUrl {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
