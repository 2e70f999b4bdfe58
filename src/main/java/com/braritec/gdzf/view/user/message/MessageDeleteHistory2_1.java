/*
 * Holds the same single id as MessageDeleteHistory, under another distinct class.
 */
package com.braritec.gdzf.view.user.message;

public class MessageDeleteHistory2_1 {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
