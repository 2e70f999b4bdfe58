/*
 * Holds one int position, zero by default and stored by setPosition without checks.
 */
package com.braritec.gdzf.view.user.message;

public class MsgSelectRoomGo {
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
