/*
 * Holds one string id, null by default until setId assigns a value.
 */
package com.braritec.gdzf.view.user.message;

public class MsgDeleteRoom {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
