/*
 * Holds one page of money records: a status code, then a DataBean with the page number, the total
 * as a string and a result list of ResultBean rows holding name, time and money. All fields are
 * getter-only and are read as the reply gave them.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MoneyResult1 {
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
        /**
         * Can be null on a missing list, and the getter returns it uncopied; check before
         * iterating.
         */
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
            private String name;
            private String time;
            private String money;

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
