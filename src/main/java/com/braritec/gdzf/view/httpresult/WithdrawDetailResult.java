/*
 * Holds one withdrawal's details in a DataBean behind a status code; every field is read only
 * after filling and there is no msg.
 */
package com.braritec.gdzf.view.httpresult;

public class WithdrawDetailResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String card_num;
        /**
         * Money and the card number are Strings; parse the amount before any maths.
         */
        private String money;
        private String create_time;
        private String deal_time;
        private String return_num;
        /**
         * A String, so compare it as text.
         */
        private String status;
        private String remark;

        public String getCard_num() {
            return card_num;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDeal_time() {
            return deal_time;
        }

        public String getReturn_num() {
            return return_num;
        }

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }
    }
}
