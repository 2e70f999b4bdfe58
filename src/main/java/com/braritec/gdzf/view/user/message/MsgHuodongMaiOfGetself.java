/*
 * Holds one type string, stored without checks and null until setType assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MsgHuodongMaiOfGetself {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
