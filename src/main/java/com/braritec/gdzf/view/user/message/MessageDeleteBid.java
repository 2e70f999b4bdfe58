package com.braritec.gdzf.view.user.message;

/**
 * Asks to delete a certification record (bid) that has no published room.
 */
public class MessageDeleteBid {
    private String bid = "";

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
