package com.braritec.gdzf.view.httpresult;

/**
 * Reply of the server with only its code (1 = success) and message.
 */
public class BaseResult {
    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
