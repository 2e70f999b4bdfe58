/*
 * Holds only the reply's int code and msg, read through getters; there are no setters.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/changeNickname.
 */
public class ChangeNickResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
