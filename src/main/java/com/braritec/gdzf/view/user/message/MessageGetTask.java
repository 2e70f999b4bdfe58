package com.braritec.gdzf.view.user.message;

/**
 * Asks the event list to take the event with this id.
 */
public class MessageGetTask {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
