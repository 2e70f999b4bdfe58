package com.braritec.gdzf.view.user.message;

/**
 * Asks the bookings screen to show the message left with the booking with this id.
 */
public class MessageLookLiuyan {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
