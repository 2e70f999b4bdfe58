package com.braritec.gdzf.view.Bean;

/**
 * Reply of an image upload: the upload id (aid) and URL of the stored file.
 */
public class ImagesBean {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String aid;
        private String url;

        public String getAid() {
            return aid;
        }

        public String getUrl() {
            return url;
        }
    }
}
