/*
 * Holds one page of payment rows, each with type, money, creation time, status and id as text,
 * plus the page number and total. Only getters exist, so parsing fills everything by reflection.
 * page falls back to 0 and total to null when their keys are absent, and getResult() is null
 * without a result key.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class PayMoneyResult {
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
        /**
         * total is text; parse it before comparing it with the number of rows already loaded.
         */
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

        public static class ResultBean {
            private String type;
            private String money;
            private String create_time;
            private String status;
            /**
             * id identifies the row; a detailed record for it comes back in the shape of
             * PayDetailResult.
             */
            private String id;

            public String getType() {
                return type;
            }

            public String getMoney() {
                return money;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStatus() {
                return status;
            }

            public String getId() {
                return id;
            }
        }
    }
}
