package com.braritec.gdzf.view.user.message;

/**
 * A comment was added to the roommate post with this id; num is how many were added.
 */
public class MessageAddRemark {
    private String id;
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
