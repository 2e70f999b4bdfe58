package com.braritec.gdzf.view.Bean;

/**
 * A user who follows a room, shown as a head image on the room detail.
 */
public class FocusListBean {
    private String uid;
    private String header_img;

    public String getUid() {
        return uid;
    }

    public String getHeader_img() {
        return header_img;
    }
}
