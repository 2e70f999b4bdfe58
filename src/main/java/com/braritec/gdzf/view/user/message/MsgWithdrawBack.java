/*
 * Carries no fields, so an instance conveys nothing beyond its class type.
 */
package com.braritec.gdzf.view.user.message;

public class MsgWithdrawBack {
    public MsgWithdrawBack() {
    }
}
