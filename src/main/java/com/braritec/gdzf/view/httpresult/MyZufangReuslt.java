/*
 * Holds the parsed reply for the rooms the user rents, as a code plus a data object wrapping a
 * list of room rows. Every field is private with only a getter and there is no constructor, so
 * values come only from reflection while the reply is parsed. A missing key leaves null, or 0 for
 * code.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A page of the rooms the user rents (Api/Member/myRenthouse).
 */
public class MyZufangReuslt {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no result key, so callers check it before iterating; it may also
         * be an empty list.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String newid;
            private String image;
            private String neighbourhood;
            private String house_type;
            private String house_format;
            private String deposit_type;
            /**
             * Price stays text as sent; turning it into a number is left to the caller, and
             * Integer.parseInt or Double.parseDouble throws on empty or null text.
             */
            private String price;
            private String address;

            public String getNewid() {
                return newid;
            }

            public String getImage() {
                return image;
            }

            public String getNeighbourhood() {
                return neighbourhood;
            }

            public String getHouse_type() {
                return house_type;
            }

            public String getHouse_format() {
                return house_format;
            }

            public String getDeposit_type() {
                return deposit_type;
            }

            public String getPrice() {
                return price;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
