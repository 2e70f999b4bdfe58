package com.braritec.gdzf.view.user.message;

/**
 * Posted when a coupon of this group is to be used.
 */
public class MessageUserQuan {
    String group;

    public void setGroup(String group) {
        this.group = group;
    }
}
