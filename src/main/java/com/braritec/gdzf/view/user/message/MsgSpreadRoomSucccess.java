/*
 * Carries no state; only its class distinguishes an instance from other objects.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSpreadRoomSucccess {
    public MsgSpreadRoomSucccess() {
    }
}
