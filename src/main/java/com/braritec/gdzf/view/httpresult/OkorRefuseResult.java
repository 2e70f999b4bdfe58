package com.braritec.gdzf.view.httpresult;

/**
 * Answer to accepting or refusing a booking.
 */
public class OkorRefuseResult {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
