package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/uploadSuggestPhoto: the ids and addresses of the uploaded pictures, each
 * joined with commas.
 */
public class UpLoadSuggestPhotoResult {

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
