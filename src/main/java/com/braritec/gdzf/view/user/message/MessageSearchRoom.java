/*
 * Holds one search string, str, which stays null until setStr assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageSearchRoom {

    String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
