/*
 * Reply holder of a code and one DataBean with four text fields: deposit type, price, deposit and
 * date_num. All are Strings read through getters only, so any numeric use needs parsing first.
 */
package com.braritec.gdzf.view.httpresult;

public class AdjustGetInfo {
    private int code;
    /**
     * Null when the reply lacks a data object, so callers check it before reading the four fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deposit_type;
        private String price;
        private String deposit;
        private String date_num;

        public String getDeposit_type() {
            return deposit_type;
        }

        public String getPrice() {
            return price;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDate_num() {
            return date_num;
        }
    }
}
