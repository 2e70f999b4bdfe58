/*
 * Holds the same single-id shape as MessageDeleteHistory, as a separate class.
 */
package com.braritec.gdzf.view.user.message;

public class MessageDeleteHistory_1 {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
