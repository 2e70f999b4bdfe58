package com.braritec.gdzf.view.user.message;

/**
 * Answer to adding a comment to a roommate post.
 */
public class AddMarkResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
