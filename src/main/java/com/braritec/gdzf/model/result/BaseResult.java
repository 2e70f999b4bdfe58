package com.braritec.gdzf.model.result;

/**
 * Reply of the server with only its code (1 = success) and message.
 */
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
