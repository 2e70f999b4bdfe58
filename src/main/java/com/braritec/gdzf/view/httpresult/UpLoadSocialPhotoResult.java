package com.braritec.gdzf.view.httpresult;

/**
 * Answer to uploading a picture of a post: its id (aid) and address (url, relative to the server).
 */
public class UpLoadSocialPhotoResult {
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
