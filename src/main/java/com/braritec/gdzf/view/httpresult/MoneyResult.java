/*
 * Holds a reply with a status code and a DataBean of two money amounts, total_money and
 * free_money, both kept as strings, so callers parse them before doing arithmetic.
 */
package com.braritec.gdzf.view.httpresult;

public class MoneyResult {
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

        public String getTotal_money() {
            return total_money;
        }

        public String getFree_money() {
            return free_money;
        }
    }
}
