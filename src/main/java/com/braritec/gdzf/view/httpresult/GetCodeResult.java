package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/sendPasswordCode (the code goes to the account's phone).
 */
public class GetCodeResult {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
