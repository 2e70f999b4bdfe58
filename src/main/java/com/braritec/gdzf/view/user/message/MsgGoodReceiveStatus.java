/*
 * Holds one confirm_recieve string, null until set; the accessors keep the field's underscored
 * spelling exactly.
 */
package com.braritec.gdzf.view.user.message;

public class MsgGoodReceiveStatus {
    String confirm_recieve;

    public String getConfirm_recieve() {
        return confirm_recieve;
    }

    public void setConfirm_recieve(String confirm_recieve) {
        this.confirm_recieve = confirm_recieve;
    }
}
