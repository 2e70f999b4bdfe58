package com.braritec.gdzf.view.user.message;

/**
 * The landlord's answer to a booking: status "1" accept, "0" refuse.
 */
public class MessageLiuYanBack {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
