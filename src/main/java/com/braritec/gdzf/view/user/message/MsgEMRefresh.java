/*
 * Carries no data, so every instance of it is interchangeable with another.
 */
package com.braritec.gdzf.view.user.message;

public class MsgEMRefresh {
    public MsgEMRefresh() {
    }
}
