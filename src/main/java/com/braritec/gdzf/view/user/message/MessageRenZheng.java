package com.braritec.gdzf.view.user.message;

/**
 * Asks the landlord's room list to certify a room with the given licence.
 */
public class MessageRenZheng {
    private String id;
    private String ac_id;
    private String ac_url;

    public String getId() {
        return id;
    }

    public String getAc_id() {
        return ac_id;
    }

    public String getAc_url() {
        return ac_url;
    }
}
