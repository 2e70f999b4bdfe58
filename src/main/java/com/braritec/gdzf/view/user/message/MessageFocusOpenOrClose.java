package com.braritec.gdzf.view.user.message;

/**
 * Asks to follow (type "1") or unfollow (type "2") the user aid; kind tells which list posted it.
 */
public class MessageFocusOpenOrClose {
    String kind;
    String type;
    String aid;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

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
}
