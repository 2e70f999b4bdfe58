/*
 * Holds a status code and one page of contracts in the same wrapper shape as MyContract1Result,
 * though with its own row type. Rows carry neighbourhood, status, counts, dates, address,
 * create_time, use_name and id, all strings behind getters.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MyContract2Result {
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
        /**
         * total comes before page here, unlike the sibling classes; mapping by field name does not
         * depend on declaration order, so this has no effect on which key fills which field.
         */
        private String total;
        private int page;

        public List<ResultBean> getResult() {
            return result;
        }

        public String getTotal() {
            return total;
        }

        public int getPage() {
            return page;
        }

        /**
         * Every row field is a string, status included, so there is no numeric default that could
         * hide a missing value; absent keys read as null.
         */
        public static class ResultBean {
            private String neighbourhood;
            private String status;
            private String exist_num;
            private String date_num;
            private String break_time;
            private String end_time;
            private String address;
            private String create_time;
            private String use_name;
            private String id;

            public String getNeighbourhood() {
                return neighbourhood;
            }

            public String getStatus() {
                return status;
            }

            public String getExist_num() {
                return exist_num;
            }

            public String getDate_num() {
                return date_num;
            }

            public String getBreak_time() {
                return break_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getAddress() {
                return address;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUse_name() {
                return use_name;
            }

            public String getId() {
                return id;
            }
        }
    }
}
