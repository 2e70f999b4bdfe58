/*
 * Holds one type string, null until setType assigns it, returned unchanged.
 */
package com.braritec.gdzf.view.user.message;

public class MsgShare {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
