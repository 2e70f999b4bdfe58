package com.braritec.gdzf.view.user.message;

/**
 * Asks the landlord's room list to delete the room with this id.
 */
public class MessageDeleteRoom {
    private String id;

    public String getId() {
        return id;
    }
}
