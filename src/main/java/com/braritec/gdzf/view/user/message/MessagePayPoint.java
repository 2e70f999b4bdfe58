/*
 * Holds one type string, which stays null until setType assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MessagePayPoint {

    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
