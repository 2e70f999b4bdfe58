package com.braritec.gdzf.view.httpresult;

/**
 * Reply of the version check: the note, the download link and force ("1" forced, "2" notice, "0" none).
 */
public class CheckUpdateResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String update_note;
        private String app_link;
        private String force;

        public String getUpdate_note() {
            return update_note;
        }

        public String getApp_link() {
            return app_link;
        }

        public String getForce() {
            return force;
        }
    }
}
