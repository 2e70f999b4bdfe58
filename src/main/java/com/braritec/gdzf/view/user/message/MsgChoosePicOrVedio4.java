/*
 * Holds the same single type string as MsgChoosePicOrVedio, under a distinct class.
 */
package com.braritec.gdzf.view.user.message;

public class MsgChoosePicOrVedio4 {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
