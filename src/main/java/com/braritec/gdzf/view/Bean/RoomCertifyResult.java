package com.braritec.gdzf.view.Bean;

/**
 * The answer to handing in a room for certification (Api/Member/approveHouse).
 */
public class RoomCertifyResult {
    private String msg = "";

    public String getMsg() {
        return msg;
    }
}
