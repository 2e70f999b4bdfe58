package com.braritec.gdzf.view.user.message;

/**
 * Asks to delete the published room (newid) of a certification record.
 */
public class MessageDeleteNewID {
    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
