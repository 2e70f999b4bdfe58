package com.braritec.gdzf.view.Bean;

/**
 * The answer to uploading one room picture (Api/House/uploadHousePhoto): a message to show, and
 * the stored picture's attachment id (aid) and path (url).
 */
public class RoomCardResult {
    private int code;
    private String msg = "";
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
