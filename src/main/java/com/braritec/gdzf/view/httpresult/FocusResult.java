package com.braritec.gdzf.view.httpresult;

/**
 * Answer to following or unfollowing a person.
 */
public class FocusResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
