/*
 * Holds a single string id, null by default and replaced on each setId.
 */
package com.braritec.gdzf.view.user.message;

public class MsgDeleteHistory {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
