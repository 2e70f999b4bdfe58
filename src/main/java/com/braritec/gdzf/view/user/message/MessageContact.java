package com.braritec.gdzf.view.user.message;

/**
 * Asks the bookings screen to show a contact's phone and name.
 */
public class MessageContact {
    private String phone;
    private String name;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
