package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Member/pointList: a page of the user's point records (type "1" in, "2" out).
 */
public class JifenListResult {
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
        private String total_point;
        private List<ResultBean> result;

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public String getTotal_point() {
            return total_point;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One record: type is the source code ("0" sign-in .. "13" interest), num the points,
         * time a Unix time in seconds.
         */
        public static class ResultBean {
            private String type;
            private String num;
            private String time;

            public String getType() {
                return type;
            }

            public String getNum() {
                return num;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
