/*
 * Holds a single string id that setId overwrites and getId returns unchanged.
 */
package com.braritec.gdzf.view.user.message;

public class MsgDeleteRoomSure {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
