package com.braritec.gdzf.view.user.message;

/**
 * Asks to claim the reward of a finished event entry (mid).
 */
public class MessageHuodongFinish {
    String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
