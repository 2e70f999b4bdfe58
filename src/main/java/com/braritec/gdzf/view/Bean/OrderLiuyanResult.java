package com.braritec.gdzf.view.Bean;

/**
 * Answer to a booking or message request: only its message is shown.
 */
public class OrderLiuyanResult {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
