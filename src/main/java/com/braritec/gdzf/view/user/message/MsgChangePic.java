package com.braritec.gdzf.view.user.message;

/**
 * A picture was changed and uploaded: its attachment id and address, and the id of what it belongs to.
 */
public class MsgChangePic {
    private String ac_id = "";
    private String ac_url = "";
    private String id = "";

    public void setAc_id(String ac_id) {
        this.ac_id = ac_id;
    }

    public void setAc_url(String ac_url) {
        this.ac_url = ac_url;
    }

    public void setId(String id) {
        this.id = id;
    }
}
