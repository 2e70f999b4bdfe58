/*
 * Holds one wantLabs string, null until setWantLabs assigns it, stored unchanged.
 */
package com.braritec.gdzf.view.user.message;

public class MsgWantLabs {
    String wantLabs;

    public String getWantLabs() {
        return wantLabs;
    }

    public void setWantLabs(String wantLabs) {
        this.wantLabs = wantLabs;
    }
}
