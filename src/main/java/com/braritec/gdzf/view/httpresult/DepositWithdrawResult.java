/*
 * Carries a reply's int code and msg; nothing in the class sets them.
 */
package com.braritec.gdzf.view.httpresult;

public class DepositWithdrawResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
