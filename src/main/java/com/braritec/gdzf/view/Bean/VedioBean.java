package com.braritec.gdzf.view.Bean;

/**
 * Reply of a video upload: the upload id (aid) and URL.
 */
public class VedioBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String aid;

        public String getUrl() {
            return url;
        }

        public String getAid() {
            return aid;
        }
    }
}
