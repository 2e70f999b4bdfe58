/*
 * Holds one room message: the author's uid, nickname, header_img, sex and VIP mark, plus the text
 * and time. Fields are read-only and read as null or false when a key is absent.
 */
package com.braritec.gdzf.view.Bean;

/**
 * One message left on a room, as the room detail lists them.
 */
public class MessageListBean {
    private String id;
    private String uid;
    private String nickname;
    private String header_img;
    private String sex;
    /**
     * Same fields as LiuyanListBean's ResultBean, yet the two types do not convert into each
     * other.
     */
    private boolean vip_mark;
    private String content;
    private String time;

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

    public String getSex() {
        return sex;
    }

    public boolean isVip_mark() {
        return vip_mark;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
