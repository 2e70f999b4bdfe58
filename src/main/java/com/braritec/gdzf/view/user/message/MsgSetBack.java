/*
 * Carries no fields; its empty constructor creates an instance conveying only its class.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSetBack {

    public MsgSetBack(){}
}
