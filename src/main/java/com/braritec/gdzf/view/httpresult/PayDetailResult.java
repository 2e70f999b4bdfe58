/*
 * Holds one payment record in full under code and data: type, money, two trade numbers, creation
 * and back times, status and a remark, all as text. With no setters, values come only from parsing
 * by reflection; a missing key leaves null and a missing code leaves 0.
 */
package com.braritec.gdzf.view.httpresult;

public class PayDetailResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String money;
        private String out_trade_no;
        private String transaction_id;
        private String create_time;
        private String back_time;
        /**
         * status is text; test it with equals on a constant so a null status does not throw.
         */
        private String status;
        private String remark;

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getBack_time() {
            return back_time;
        }

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }
    }
}
