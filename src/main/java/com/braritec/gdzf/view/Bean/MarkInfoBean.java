/*
 * Holds one remark's author, text and like state. Only good and checked have setters, so these two
 * can change after the remark has been read.
 */
package com.braritec.gdzf.view.Bean;

/**
 * One remark on a shared-rent post; checked is 1 when the viewer liked it, good the like count.
 */
public class MarkInfoBean {
    private String id;
    private String uid;
    private String nickname;
    private String header_img;
    /**
     * False when the key is absent.
     */
    private boolean vip_mark;
    private String content;
    private String call_name;
    private String ctime;
    /**
     * The bean does no arithmetic. Setting checked from 0 to 1 leaves good at, say, "3" until
     * setGood("4") is called, so callers must keep the two in step.
     */
    private String good;
    private int checked;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader_img() {
        return header_img;
    }

    public boolean isVip_mark() {
        return vip_mark;
    }

    public String getContent() {
        return content;
    }

    public String getCall_name() {
        return call_name;
    }

    public String getCtime() {
        return ctime;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
