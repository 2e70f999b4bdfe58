/*
 * Holds one type string, null until setType stores the value it receives.
 */
package com.braritec.gdzf.view.user.message;

/* 选点 */
public class MsgSelectMap {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
