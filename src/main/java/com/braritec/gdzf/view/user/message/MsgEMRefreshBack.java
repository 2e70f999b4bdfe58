/*
 * Holds no state; its class type is all that an instance conveys.
 */
package com.braritec.gdzf.view.user.message;

public class MsgEMRefreshBack {
    public MsgEMRefreshBack() {
    }
}
