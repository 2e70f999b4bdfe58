package com.braritec.gdzf.view.Bean;

/**
 * The answer to uploading the pictures of one part of a room (Api/Member/uploadPartPhoto): the
 * id of the stored picture set (aid) and the pictures' paths (url).
 */
public class UpLoadImageResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String aid = "";
        private String url = "";

        public String getAid() {
            return aid;
        }

        public String getUrl() {
            return url;
        }
    }
}
