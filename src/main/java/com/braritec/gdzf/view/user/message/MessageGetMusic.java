/*
 * Holds one music URL string, which stays null until setMusicUrl assigns it; nothing here
 * validates it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageGetMusic {

    String musicUrl;

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }
}
