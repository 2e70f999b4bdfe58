package com.braritec.gdzf.view.user.message;

/**
 * The OK answer of a confirmation dialog: kind names the question, position and id come from its arguments.
 */
public class MessageOkOrNoBack {
    String kind;
    int position;
    String id;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
