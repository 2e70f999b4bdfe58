/*
 * Reply holder of a code, a message text and a DataBean with getters only. data is null when the
 * reply has none, and tid and type are kept as Strings.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Answer to creating a self-defined topic: its id (tid) and kind.
 */
public class AddTopicResult {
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
        private String tid;
        private String type;

        public String getTid() {
            return tid;
        }

        public String getType() {
            return type;
        }
    }
}
