package com.braritec.gdzf.view.Bean;

/**
 * The answer to publishing something (a room of a certification record, a post, a report): code 1 when it was taken, and the message to show.
 */
public class SpreadResult {
    private int code;
    private String msg = "";

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
