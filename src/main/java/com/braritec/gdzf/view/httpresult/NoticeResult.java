/*
 * Holds a list of rows, each with a neighbourhood, a money amount, a dead_time and an id, all as
 * text, under code and data. No setters exist, so reflection fills the fields; an absent result
 * key leaves getResult() null.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class NoticeResult {
    private int code;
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

        public static class ResultBean {
            private String neighbourhood;
            /**
             * money and dead_time stay strings, so any sum or date comparison needs parsing by the
             * caller first.
             */
            private String money;
            private String dead_time;
            private String id;

            public String getNeighbourhood() {
                return neighbourhood;
            }

            public String getMoney() {
                return money;
            }

            public String getDead_time() {
                return dead_time;
            }

            public String getId() {
                return id;
            }
        }
    }
}
