/*
 * Holds the same single type string as MessageChoosePicOrVedio, under a distinct class.
 */
package com.braritec.gdzf.view.user.message;

public class MessageChoosePicOrVedio3 {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
