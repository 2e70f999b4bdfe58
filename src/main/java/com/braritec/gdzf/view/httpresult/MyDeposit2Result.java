/*
 * Holds a status code and one page of deposit records: a DataBean with result, page and total,
 * whose rows give contract_num, money, deposit_status, start_time, end_time and bstatus as
 * strings.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MyDeposit2Result {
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
         * Matches MyDepositResult's rows except that there is no id field, and this DataBean has
         * no ctime; the two classes are separate types and cannot be used in place of each other.
         */
        public static class ResultBean {
            private String contract_num;
            private String money;
            private String deposit_status;
            private String start_time;
            private String end_time;
            /**
             * deposit_status and bstatus are two separate raw status strings; nothing here relates
             * one to the other.
             */
            private String bstatus;

            public String getContract_num() {
                return contract_num;
            }

            public String getMoney() {
                return money;
            }

            public String getDeposit_status() {
                return deposit_status;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getBstatus() {
                return bstatus;
            }
        }
    }
}
