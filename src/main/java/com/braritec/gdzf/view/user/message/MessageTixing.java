/*
 * Holds three strings for a reminder request, set and read through plain accessors. No value is
 * checked, trimmed or formatted here, and each field stays null until its setter runs.
 */
package com.braritec.gdzf.view.user.message;

/**
 * Asks the bookings screen to remind the landlord of a booking.
 */
public class MessageTixing {
    private String id;
    private String version_num;
    private String room_order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getRoom_order() {
        return room_order;
    }

    public void setRoom_order(String room_order) {
        this.room_order = room_order;
    }
}
