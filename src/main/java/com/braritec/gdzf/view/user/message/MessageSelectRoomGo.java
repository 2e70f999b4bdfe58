/*
 * Holds an int position, which defaults to 0 until setPosition changes it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageSelectRoomGo {

    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
