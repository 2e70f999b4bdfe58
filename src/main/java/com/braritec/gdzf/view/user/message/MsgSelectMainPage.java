/*
 * Holds one int position, zero by default, with no range check when set.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSelectMainPage {
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
