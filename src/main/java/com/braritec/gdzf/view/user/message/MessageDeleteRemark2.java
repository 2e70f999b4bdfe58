/*
 * Holds the same single id as MessageDeleteRemark, under a distinct class.
 */
package com.braritec.gdzf.view.user.message;

public class MessageDeleteRemark2 {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
