/*
 * Has no fields; its explicit no-argument constructor does nothing beyond creating it.
 */
package com.braritec.gdzf.view.user.message;

public class MsgEMReadNumRefresh {
    public MsgEMReadNumRefresh() {
    }
}
