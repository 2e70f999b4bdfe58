/*
 * Holds one string id, null until setId assigns the value it receives.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRoomLiuyan {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
