/*
 * Carries just code and msg; a missing code reads 0 and a missing msg reads null.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/changePassword.
 */
public class ChangePswReusult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
