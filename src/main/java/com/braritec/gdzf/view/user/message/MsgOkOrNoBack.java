package com.braritec.gdzf.view.user.message;

/**
 * The OK answer of a confirmation dialog: kind names the question, position comes from its arguments.
 */
public class MsgOkOrNoBack {
    String kind;
    int position;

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
}
