/*
 * Holds one page of appointment rows plus the page number and total, under code and data. Fields
 * have only getters, so parsing the reply fills them. page is an int and becomes 0 when absent,
 * while total is text and stays null.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply listing the user's viewing appointments, one page of results.
 */
public class Order1Result {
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
         * total is text, so a caller parses it before comparing it with the rows loaded so far; an
         * empty or missing value makes Integer.parseInt throw.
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
            private String neighbourhood;
            private String part_type;
            private String area;
            private String floor_num;
            private String price;
            private String address;
            private String deposit_type;
            private String image;
            /**
             * status is text; compare it with equals, since == on strings checks identity, not
             * content, and a parsed value is a new String object.
             */
            private String status;
            /**
             * id is the key a follow-up request about this appointment would carry; it stays null
             * if the row lacks it.
             */
            private String id;

            public String getNeighbourhood() {
                return neighbourhood;
            }

            public String getPart_type() {
                return part_type;
            }

            public String getArea() {
                return area;
            }

            public String getFloor_num() {
                return floor_num;
            }

            public String getPrice() {
                return price;
            }

            public String getAddress() {
                return address;
            }

            public String getDeposit_type() {
                return deposit_type;
            }

            public String getImage() {
                return image;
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
