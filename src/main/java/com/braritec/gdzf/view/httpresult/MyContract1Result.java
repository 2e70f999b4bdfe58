/*
 * Holds a status code and one page of contracts, as a DataBean with the result list, page and
 * total. Each ResultBean gives contract dates, counts and parties as strings, plus canpay as an
 * int, all read-only.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MyContract1Result {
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
        private int page;
        private String total;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Compared with MyContract2Result's rows this adds canpay, contract_num and owner_name,
         * and lacks address and use_name.
         */
        public static class ResultBean {
            private String neighbourhood;
            private String exist_num;
            private String date_num;
            /**
             * break_time and end_time are strings with no parsing here, so comparing dates needs
             * the caller to parse them in the reply's format.
             */
            private String break_time;
            private String end_time;
            private String status;
            /**
             * canpay is the only int in the row; when the key is absent it reads 0, which cannot
             * be told apart from an explicit 0 in the reply.
             */
            private int canpay;
            private String contract_num;
            private String create_time;
            private String owner_name;
            private String id;

            public String getNeighbourhood() {
                return neighbourhood;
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

            public String getStatus() {
                return status;
            }

            public int getCanpay() {
                return canpay;
            }

            public String getContract_num() {
                return contract_num;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public String getId() {
                return id;
            }
        }
    }
}
