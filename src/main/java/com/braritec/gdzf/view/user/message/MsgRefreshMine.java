/*
 * Has no fields; the empty constructor only creates an instance of this class.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRefreshMine {
    public MsgRefreshMine() {

    }
}
