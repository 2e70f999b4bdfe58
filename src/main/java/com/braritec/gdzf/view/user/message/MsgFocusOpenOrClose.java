package com.braritec.gdzf.view.user.message;

/**
 * Follow (type "1") or unfollow (type "2") the user aid; kind names the screen that asked.
 */
public class MsgFocusOpenOrClose {
    private String type;
    private String aid;
    private String kind = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getKind() {
        return kind;
    }
}
