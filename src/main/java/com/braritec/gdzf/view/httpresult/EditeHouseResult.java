package com.braritec.gdzf.view.httpresult;

/**
 * The answer to changing a published room of a certification record (Api/Member/editHouseNews).
 */
public class EditeHouseResult {
    private String msg = "";

    public String getMsg() {
        return msg;
    }
}
