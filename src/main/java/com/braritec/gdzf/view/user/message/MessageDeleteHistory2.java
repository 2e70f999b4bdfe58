/*
 * Holds the same single id as MessageDeleteHistory, under a distinct class.
 */
package com.braritec.gdzf.view.user.message;

public class MessageDeleteHistory2 {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
