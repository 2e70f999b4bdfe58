package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/checkBind for a phone and a third-party kind. type "0": that phone already
 * has this kind bound; "1": no account has the phone yet (register and bind); "2": an account has
 * the phone (bind to it).
 */
public class CheckBindResult {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
