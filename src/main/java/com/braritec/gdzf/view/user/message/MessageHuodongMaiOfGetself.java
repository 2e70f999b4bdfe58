package com.braritec.gdzf.view.user.message;

/**
 * The way a reward is to be had: type "1" picked up, "2" sent by post.
 */
public class MessageHuodongMaiOfGetself {
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
