package com.braritec.gdzf.view.Bean;

/**
 * Reply of Api/Member/identifyFace: the id under which the front of the ID card was kept.
 */
public class IDBeanA {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String log_aid;

        public String getLog_aid() {
            return log_aid;
        }
    }
}
