/*
 * Holds no state, so only its class type tells an instance apart.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSetLabSuccess {
    public MsgSetLabSuccess() {
    }
}
