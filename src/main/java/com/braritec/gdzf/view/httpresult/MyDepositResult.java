/*
 * Holds a status code and one page of deposit records; compared with MyDeposit2Result it also
 * carries ctime on the DataBean and an id on each row. All fields are read-only and, apart from
 * code and page, are strings.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MyDepositResult {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        /**
         * ctime sits on the page wrapper rather than on each row, so there is one value for the
         * whole reply.
         */
        private String ctime;
        private int page;
        private String total;
        private List<ResultBean> result;

        public String getCtime() {
            return ctime;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String contract_num;
            private String money;
            private String start_time;
            private String end_time;
            private String deposit_status;
            private String bstatus;
            /**
             * id is the only row field missing from MyDeposit2Result's rows.
             */
            private String id;

            public String getContract_num() {
                return contract_num;
            }

            public String getMoney() {
                return money;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getDeposit_status() {
                return deposit_status;
            }

            public String getBstatus() {
                return bstatus;
            }

            public String getId() {
                return id;
            }
        }
    }
}
