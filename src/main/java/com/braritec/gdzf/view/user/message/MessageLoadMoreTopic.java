/*
 * Holds an int position that stays 0 until setPosition changes it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageLoadMoreTopic {

    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
