package com.braritec.gdzf.view.httpresult;

/**
 * Answer to liking or unliking a comment.
 */
public class ZanResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
