package com.braritec.gdzf.view.user.message;

/**
 * The follow state of user uid changed (type 1 followed, 2 no longer).
 */
public class MessageFoucsNotify {
    private String uid;
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
