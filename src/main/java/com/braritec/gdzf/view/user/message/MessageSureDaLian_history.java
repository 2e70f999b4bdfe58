/*
 * Keeps the six values of a confirmed interaction as independent strings with a getter and setter
 * each; no validation is done, and any field not set stays null.
 */
package com.braritec.gdzf.view.user.message;

/**
 * A confirmed interaction: type, post (newid), parent (pid), the two labels and the count.
 */
public class MessageSureDaLian_history {
    String type;
    String newid;
    /**
     * Post id and parent id are stored side by side; this class does not choose between them.
     */
    String pid;
    String first_label;
    String second_label;
    /**
     * The count is held as a string and is never turned into a number here.
     */
    String nums;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewid() {
        return newid;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFirst_label() {
        return first_label;
    }

    public void setFirst_label(String first_label) {
        this.first_label = first_label;
    }

    public String getSecond_label() {
        return second_label;
    }

    public void setSecond_label(String second_label) {
        this.second_label = second_label;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }
}
