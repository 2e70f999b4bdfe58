package com.braritec.gdzf.view.user.message;

/**
 * Holds a single flag that defaults to false.
 */
public class MessagePicIsShow {

    boolean b;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
