package com.braritec.gdzf.view.user.message;

/**
 * A voice note recorded for a picture being edited: the page (position) and the voice tag
 * (tagPosition) it belongs to, its length in ms (time) and whole seconds (strTime), and the local file.
 */
public class MessageAddVoice {
    private int position;
    private int tagPosition;
    private int time;
    private String strTime = "";
    private String url = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
