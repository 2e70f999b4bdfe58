package com.braritec.gdzf.view.user.message;

/**
 * A confirmed interaction picked in DaLianDialog2: type, post (newid), parent (pid), the two labels and the count.
 */
public class MessageSureDaLian_focus2 {
    String type;
    String newid;
    String pid;
    String first_label;
    String second_label;
    String nums;

    public void setType(String type) {
        this.type = type;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setFirst_label(String first_label) {
        this.first_label = first_label;
    }

    public void setSecond_label(String second_label) {
        this.second_label = second_label;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }
}
