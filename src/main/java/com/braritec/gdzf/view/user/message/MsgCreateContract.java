/*
 * Holds no data; any two instances are interchangeable and differ only from other classes.
 */
package com.braritec.gdzf.view.user.message;

public class MsgCreateContract {
    public MsgCreateContract() {
    }
}
