package com.braritec.gdzf.view.httpresult;

/**
 * Answer to collecting a room: mark 1 collected, 0 not.
 */
public class CollectResult {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int mark;

        public int getMark() {
            return mark;
        }
    }
}
