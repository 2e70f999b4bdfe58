package com.braritec.gdzf.view.httpresult;

/**
 * Answer to publishing a post or a report.
 */
public class SpreadResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
