/*
 * Holds a single string id, stored unchanged and null until setId runs.
 */
package com.braritec.gdzf.view.user.message;

public class MsgDeleteRemark2 {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
