package com.braritec.gdzf.view.user.message;

/**
 * Asks the bookings screen for the phone number of the booking with this id.
 */
public class MessageGetPhone {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
