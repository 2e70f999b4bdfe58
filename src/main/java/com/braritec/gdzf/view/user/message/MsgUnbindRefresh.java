/*
 * Holds one type string, null until setType stores the value passed in.
 */
package com.braritec.gdzf.view.user.message;

public class MsgUnbindRefresh {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
