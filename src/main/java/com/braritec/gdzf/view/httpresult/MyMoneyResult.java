/*
 * Holds a status code and a DataBean of four money amounts, all kept as strings.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Reply with the user's money: total, free, as tenant and as landlord.
 */
public class MyMoneyResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String total_money;
        private String free_money;
        /**
         * user_money and owner_money are given beside total_money; the class does not check that
         * any sum matches, and callers must parse each string before arithmetic.
         */
        private String user_money;
        private String owner_money;

        public String getTotal_money() {
            return total_money;
        }

        public String getFree_money() {
            return free_money;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getOwner_money() {
            return owner_money;
        }
    }
}
