package com.braritec.gdzf.view.httpresult;

/**
 * Reply of a verification code request (regVerify, bindVerify).
 */
public class VertifyCodeResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
