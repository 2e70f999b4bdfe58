/*
 * Holds no state, so only its class type tells one instance apart from other objects.
 */
package com.braritec.gdzf.view.user.message;

public class MsgConditionRefresh {
    public MsgConditionRefresh() {
    }
}
