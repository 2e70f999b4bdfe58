/*
 * Holds one sex string, strSex, which stays null until setStrSex assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageSex {

    String strSex;

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }
}
