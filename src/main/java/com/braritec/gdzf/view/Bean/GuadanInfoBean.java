/*
 * Holds a reply with a numeric code, a message and one data record. The record holds the placing
 * member's uid, nickname, head image and talk_id, plus the order's point count, unit price and
 * total. It has getters only.
 */
package com.braritec.gdzf.view.Bean;

/**
 * Reply of Api/Member/pointOrderItem: one open point order with the member who placed it.
 */
public class GuadanInfoBean {
    /**
     * code is an int while every data field is a String.
     */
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
        private String uid;
        private String nickname;
        private String header_img;
        private String talk_id;
        /**
         * point_num, point_price and total_price are text; nothing here checks that total_price
         * matches point_num times point_price.
         */
        private String point_num;
        private String point_price;
        private String total_price;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public String getPoint_num() {
            return point_num;
        }

        public String getPoint_price() {
            return point_price;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
