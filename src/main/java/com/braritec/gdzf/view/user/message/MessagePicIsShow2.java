/*
 * Holds the same show flag as MessagePicIsShow, under a distinct class.
 */
package com.braritec.gdzf.view.user.message;

public class MessagePicIsShow2 {

    boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
