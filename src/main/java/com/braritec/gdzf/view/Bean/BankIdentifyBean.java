/*
 * Holds a reply carrying a message and a data part whose log_aid is read; it has getters only.
 */
package com.braritec.gdzf.view.Bean;

public class BankIdentifyBean {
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
