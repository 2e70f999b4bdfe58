package com.braritec.gdzf.view.Bean;

/**
 * Reply of Api/Member/identifyBack: the id under which the back of the ID card was kept.
 */
public class IDBeanB {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String log_bid;

        public String getLog_bid() {
            return log_bid;
        }
    }
}
