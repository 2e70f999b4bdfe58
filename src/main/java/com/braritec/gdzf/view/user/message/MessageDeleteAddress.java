package com.braritec.gdzf.view.user.message;

/** Posted after a delivery address was deleted (its id), so screens showing addresses reload them. */
public class MessageDeleteAddress {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
