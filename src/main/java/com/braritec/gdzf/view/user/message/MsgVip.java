/*
 * Holds one boolean isOk flag, false until setOk(true) is called on it.
 */
package com.braritec.gdzf.view.user.message;

public class MsgVip {
    boolean isOk;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }
}
