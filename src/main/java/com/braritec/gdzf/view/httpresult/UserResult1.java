/*
 * Holds one person's profile in a DataBean behind code and msg; every field is read only once
 * filled.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A person's page: profile, counts and the viewer's follow mark.
 */
public class UserResult1 {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nickname;
        private String header_img;
        private String sex;
        /**
         * The stored list; null when absent.
         */
        private List<String> labels;
        private String talk_id;
        /**
         * Talk and focus marks are ints, absent as 0, while the counts below are Strings.
         */
        private int talk_mark;
        private int focus_mark;
        /**
         * Counts kept as Strings; parse them before adding up or comparing.
         */
        private String focus_num;
        private String fans_num;
        /**
         * Absent means false; read through isVip_mark().
         */
        private boolean vip_mark;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getSex() {
            return sex;
        }

        public List<String> getLabels() {
            return labels;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public int getTalk_mark() {
            return talk_mark;
        }

        public int getFocus_mark() {
            return focus_mark;
        }

        public String getFocus_num() {
            return focus_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public boolean isVip_mark() {
            return vip_mark;
        }
    }
}
