package com.braritec.gdzf.view.user.message;

/**
 * Asks for the phone of the viewing order id, with the order status.
 */
public class MessgaeGetPhone1 {
    String status;
    String id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
