package com.braritec.gdzf.view.user.message;

/**
 * Tells whether a new version is available.
 */
public class MsgIsUpdate {
    boolean update;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
