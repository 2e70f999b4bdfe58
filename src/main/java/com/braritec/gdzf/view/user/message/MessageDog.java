package com.braritec.gdzf.view.user.message;

/**
 * Asks for the dog animation dialog, with the interaction type and count (num).
 */
public class MessageDog {
    String num;
    String type;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
