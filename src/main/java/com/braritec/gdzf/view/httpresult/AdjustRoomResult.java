package com.braritec.gdzf.view.httpresult;

/**
 * The answer to changing a certification record (Api/Member/editBaseHouseInfo).
 */
public class AdjustRoomResult {
    private String msg = "";

    public String getMsg() {
        return msg;
    }
}
