/*
 * Carries only the reply's msg text; it has no code field to check for success.
 */
package com.braritec.gdzf.view.httpresult;

public class GetMoneyResult {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
