package com.braritec.gdzf.view.Bean;

/**
 * Reply of Api/Member/getExchangeInfo: the user's points and the rate (points per yuan) at which
 * the platform buys them back.
 */
public class ExchangInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String point;
        private String pointrate;

        public String getPoint() {
            return point;
        }

        public String getPointrate() {
            return pointrate;
        }
    }
}
