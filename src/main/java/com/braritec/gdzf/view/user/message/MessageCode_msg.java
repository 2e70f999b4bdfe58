/*
 * Holds one message string, strMsg, which stays null until setStrMsg assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageCode_msg {

    String strMsg;

    public String getStrMsg() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }
}
