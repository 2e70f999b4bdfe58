package com.braritec.gdzf.view.user.message;

/**
 * The answer to the VIP note: ok true to go on, false to cancel.
 */
public class MessageVip {
    boolean ok;

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
