/*
 * Holds no state; any two instances carry identical information, namely none.
 */
package com.braritec.gdzf.view.user.message;

public class MsgHuodongRefresh {
    public MsgHuodongRefresh() {
    }
}
