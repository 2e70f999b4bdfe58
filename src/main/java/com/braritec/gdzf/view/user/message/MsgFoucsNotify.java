package com.braritec.gdzf.view.user.message;

/**
 * The follow state of user uid changed (type 1 followed, 2 no longer).
 */
public class MsgFoucsNotify {
    private String uid;
    private int type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
