/*
 * Follows the same paged shape as MoneyResult1, but each row holds out_trade_no, create_time and
 * money instead of a name. page is an int while total is a string, so comparing them to decide
 * whether more pages remain needs total parsed first.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MoneyResult2 {
    private int code;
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
         * All three row fields are strings, money included, so absent keys read as null rather
         * than zero.
         */
        public static class ResultBean {
            private String out_trade_no;
            private String create_time;
            private String money;

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
