package com.braritec.gdzf.view.pop.model;

import java.io.Serializable;

/**
 * A newer version to offer in the update dialog: its notes, the link of the package, and whether the
 * update is forced ("1" may be put off, "2" must be taken), as Api/Member/checkUpdate sends them.
 */
public class UpgradeModel implements Serializable {
    private String update_note;
    private String app_link;
    private String force;

    public UpgradeModel(String update_note, String app_link, String force) {
        this.update_note = update_note;
        this.app_link = app_link;
        this.force = force;
    }

    public String getUpdate_note() {
        return update_note;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getForce() {
        return force;
    }
}
