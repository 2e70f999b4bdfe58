package com.braritec.gdzf.view.httpresult;

/**
 * The answer to deleting a certification record (Api/Member/delBaseHouseInfo).
 */
public class DeleteBidResult {
    private String msg = "";

    public String getMsg() {
        return msg;
    }
}
