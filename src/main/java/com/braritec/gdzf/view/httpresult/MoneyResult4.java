/*
 * Holds a paged list whose rows tie an amount to a card: card_num, create_time, money, status,
 * return_num and id. The outer code and the DataBean page, total and result wrapper match the
 * other MoneyResult classes, yet each is its own type, so rows cannot be passed between them.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MoneyResult4 {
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
        /**
         * total is a string and page an int, as in the sibling classes.
         */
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

        public static class ResultBean {
            private String card_num;
            private String create_time;
            private String money;
            /**
             * status is a raw string; the class maps no values to meanings, so any decoding lives
             * with the caller, and an absent key reads as null.
             */
            private String status;
            private String return_num;
            private String id;

            public String getCard_num() {
                return card_num;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }

            public String getStatus() {
                return status;
            }

            public String getReturn_num() {
                return return_num;
            }

            public String getId() {
                return id;
            }
        }
    }
}
