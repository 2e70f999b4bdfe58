/*
 * Holds a show flag that stays false until setShow sets it.
 */
package com.braritec.gdzf.view.user.message;

public class MessagePicIsShow {

    boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
