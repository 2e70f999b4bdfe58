/*
 * Holds only a message text, and msg stays null when it is not filled.
 */
package com.braritec.gdzf.view.httpresult;

public class AdjustResult {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
