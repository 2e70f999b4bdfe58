/*
 * Holds one string id, null until setId stores the value passed in.
 */
package com.braritec.gdzf.view.user.message;

public class MsgDoContractFangdong {

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
