/*
 * Carries one string id, which stays null until setId is called.
 */
package com.braritec.gdzf.view.user.message;

public class MessageCancleGuandan {

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
