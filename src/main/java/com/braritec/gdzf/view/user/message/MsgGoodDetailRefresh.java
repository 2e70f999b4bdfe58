/*
 * Carries no fields, so only its class type distinguishes an instance.
 */
package com.braritec.gdzf.view.user.message;

public class MsgGoodDetailRefresh {
    public MsgGoodDetailRefresh() {
    }
}
