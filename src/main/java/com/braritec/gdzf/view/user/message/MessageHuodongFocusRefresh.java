package com.braritec.gdzf.view.user.message;

/**
 * The follow state of user uid changed (type "1" followed, "2" no longer).
 */
public class MessageHuodongFocusRefresh {
    private String uid;
    private String type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
