package com.braritec.gdzf.view.user.message;

/**
 * The address of the picture uploaded on the choose-picture screen.
 */
public class MessageSavePicUrl {
    private String url = "";

    public void setUrl(String url) {
        this.url = url;
    }
}
