/*
 * Holds one string id, null until setId stores the value it is given.
 */
package com.braritec.gdzf.view.user.message;

public class MsgWithdrawMyDeposit {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
