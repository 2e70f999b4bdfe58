package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Task/getFocusCode: the user's code for the follow event.
 */
public class GetNumResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
