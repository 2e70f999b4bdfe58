/*
 * Holds no fields, so every instance is interchangeable with any other.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSetPswSuccess {
    public MsgSetPswSuccess() {
    }
}
