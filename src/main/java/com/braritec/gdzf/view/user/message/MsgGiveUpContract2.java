/*
 * Holds a single string id, null by default and overwritten by each setId.
 */
package com.braritec.gdzf.view.user.message;

public class MsgGiveUpContract2 {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
