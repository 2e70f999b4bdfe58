package com.braritec.gdzf.view.user.message;

/**
 * Confirms the deletion of the room with this id.
 */
public class MessageDeleteRoomSure {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
