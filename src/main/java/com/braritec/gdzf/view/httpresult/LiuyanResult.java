package com.braritec.gdzf.view.httpresult;

/**
 * The message left with a booking, with the booking's id.
 */
public class LiuyanResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
