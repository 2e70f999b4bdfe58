package com.braritec.gdzf.view.user.message;

/**
 * Posted after an interaction on a post was sent: its type and count (num).
 */
public class MessageDog2 {
    String num;
    String type;

    public void setNum(String num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }
}
