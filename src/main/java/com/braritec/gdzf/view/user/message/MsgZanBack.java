/*
 * Pairs a boolean isZan flag, false by default, with a string id that stays null until setId.
 */
package com.braritec.gdzf.view.user.message;

public class MsgZanBack {
    boolean isZan;
    String id;

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
