package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Task/helpList: a page of the people who helped the user in an event.
 */
public class ZhuliResult {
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
        private int page;
        private String total;
        private List<ResultBean> result;

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One helper: nickname and when they helped (Unix time, seconds).
         */
        public static class ResultBean {
            private String nickname;
            private String time;

            public String getNickname() {
                return nickname;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
