package com.braritec.gdzf.view.httpresult;

/**
 * Why a room failed its check (Api/Member/checkWrongInfo).
 */
public class CheckWrongResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String wrong;

        public String getWrong() {
            return wrong;
        }
    }
}
