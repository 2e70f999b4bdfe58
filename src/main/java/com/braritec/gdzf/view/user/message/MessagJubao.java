package com.braritec.gdzf.view.user.message;

/**
 * A post or comment was reported: kind names the list it came from, type the kind of entry, position its row.
 */
public class MessagJubao {
    private String kind;
    private String type;
    private int position;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
