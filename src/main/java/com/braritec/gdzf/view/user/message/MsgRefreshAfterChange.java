/*
 * Carries no fields; its empty constructor creates an instance that conveys only its class.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRefreshAfterChange {

    public MsgRefreshAfterChange(){}
}
