package com.braritec.gdzf.view.user.message;

/**
 * Carries an uploaded property-card picture: its upload id (ac_id), URL (ac_url) and the room id.
 */
public class MsgRoomCard {
    String ac_id;
    String ac_url;
    String id;

    public String getAc_id() {
        return ac_id;
    }

    public void setAc_id(String ac_id) {
        this.ac_id = ac_id;
    }

    public String getAc_url() {
        return ac_url;
    }

    public void setAc_url(String ac_url) {
        this.ac_url = ac_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
