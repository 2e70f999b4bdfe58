/*
 * Holds one code string, strCode, which stays null until setStrCode assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageJifenCodeBack {

    String strCode;

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }
}
