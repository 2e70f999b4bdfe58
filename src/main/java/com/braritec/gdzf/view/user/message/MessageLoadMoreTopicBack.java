/*
 * Holds the same int position as MessageLoadMoreTopic; it reads 0 unless setPosition was called.
 */
package com.braritec.gdzf.view.user.message;

public class MessageLoadMoreTopicBack {

    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
