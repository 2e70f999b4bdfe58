/*
 * Holds one musicUrl string, stored unchecked, and null until setMusicUrl assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MsgGetMusic {
    String musicUrl;

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }
}
