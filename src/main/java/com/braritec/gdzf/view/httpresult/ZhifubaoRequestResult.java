/*
 * Maps a reply whose data holds a single field, total_fee, kept as the String the JSON gives; code
 * reads 0 and the rest null when absent.
 */
package com.braritec.gdzf.view.httpresult;

public class ZhifubaoRequestResult {
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        private String total_fee;

        public String getTotal_fee() {
            return total_fee;
        }
    }
}
