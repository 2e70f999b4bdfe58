/*
 * Holds one string id, stored as given and null until setId runs.
 */
package com.braritec.gdzf.view.user.message;

public class MsgDeleteAddress {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
