/*
 * Holds one string id, which stays null until setId assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageTopicDeleteBack {

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
