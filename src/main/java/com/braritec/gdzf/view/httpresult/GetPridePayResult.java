/*
 * Exposes only data: an int number and a money amount kept as text, which callers must parse
 * before doing arithmetic with it.
 */
package com.braritec.gdzf.view.httpresult;

public class GetPridePayResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int number;
        private String money;

        public int getNumber() {
            return number;
        }

        public String getMoney() {
            return money;
        }
    }
}
