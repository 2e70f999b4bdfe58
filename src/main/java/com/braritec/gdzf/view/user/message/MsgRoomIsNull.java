/*
 * Carries no fields, so only its class distinguishes an instance from others.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRoomIsNull {
    public MsgRoomIsNull() {
    }
}
