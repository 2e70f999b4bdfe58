/*
 * Holds one group string, null until setGroup assigns it, returned unchanged.
 */
package com.braritec.gdzf.view.user.message;

public class MsgUserQuan {
    String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
