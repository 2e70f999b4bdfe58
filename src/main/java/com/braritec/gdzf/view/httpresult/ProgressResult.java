package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Task/checkTaskProgress: the kind of the event (type 1: handed in piece by piece,
 * 2: reached by helpers), how far the user got (percent) and whether it can be handed in
 * (status 1) or not yet (0).
 */
public class ProgressResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int status;
        private int percent;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getPercent() {
            return percent;
        }
    }
}
