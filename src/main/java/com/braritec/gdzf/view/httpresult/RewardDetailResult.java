/*
 * Holds one claimed reward: the reward text, phone, a type code, a time and an address, all as
 * strings. Only code and data have getters.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Task/rewardMoreinfo: one claimed reward; type "1" picked up, "2" sent by post to
 * address.
 */
public class RewardDetailResult {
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
        private String reward;
        private String phone;
        /**
         * type is a String, so it must be compared as text, for example "1".equals(type), not as a
         * number.
         */
        private String type;
        private String time;
        private String address;

        public String getReward() {
            return reward;
        }

        public String getPhone() {
            return phone;
        }

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }
    }
}
