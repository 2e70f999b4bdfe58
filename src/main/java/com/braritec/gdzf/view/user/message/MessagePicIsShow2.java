package com.braritec.gdzf.view.user.message;

/**
 * Same shape as MessagePicIsShow; it differs only by class.
 */
public class MessagePicIsShow2 {

    boolean b;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
