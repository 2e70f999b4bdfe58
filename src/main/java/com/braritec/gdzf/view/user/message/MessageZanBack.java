/*
 * Pairs an id string with a zan flag; the flag stays false and the id null until they are set.
 */
package com.braritec.gdzf.view.user.message;

public class MessageZanBack {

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
