package com.braritec.gdzf.view.httpresult;

/**
 * The answer to deleting the published room of a certification record (Api/Member/deleteNew).
 */
public class DeleteNewId {
    private String msg = "";

    public String getMsg() {
        return msg;
    }
}
