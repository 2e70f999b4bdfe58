package com.braritec.gdzf.view.user.message;

/**
 * Asks the landlord's room list to put a room up (up true) or take it down.
 */
public class MessageUpAndDownRoom {
    private boolean up;
    private String id;
    private String room_order;
    private String type;
    private String name;

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoom_order() {
        return room_order;
    }

    public void setRoom_order(String room_order) {
        this.room_order = room_order;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
