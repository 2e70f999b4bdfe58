package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Task/getWorkList: the clients the user recommended in the broker event.
 */
public class AgentListResult {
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
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One recommendation: the client's name and when it was handed in (Unix time, seconds).
         */
        public static class ResultBean {
            private String name;
            private String time;

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
