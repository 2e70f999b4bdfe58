package com.braritec.gdzf.view.httpresult;

/** Reply of a patch check: data.app_link is the patch file to fetch. */
public class CheckPatchResult {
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
        private String app_link;

        public String getApp_link() {
            return app_link;
        }
    }
}
