/*
 * Holds one boolean open flag, false until setOpen(true) is called on it.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSoudOpenClose {
    boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
