/*
 * Holds one reply: a status code and message beside a DataBean that nests the topic's header
 * (TopicInfoBean) and a list of DataDetailBean entries that carry only a picture address each.
 * Every member is a getter, so once filled the object is read only.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A topic: its title and author (topic_info), how many took part (total_num) and the latest of them (data_detail).
 */
public class TopicInfoResult {
    /**
     * An int, so a reply without this key reads as 0, the same as a literal 0.
     */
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
        private TopicInfoBean topic_info;
        /**
         * Kept as a String: parse it before comparing or adding, and expect null when the key is
         * absent.
         */
        private String total_num;
        /**
         * Returned as stored, not copied, and null when absent; check before iterating.
         */
        private List<DataDetailBean> data_detail;

        public TopicInfoBean getTopic_info() {
            return topic_info;
        }

        public String getTotal_num() {
            return total_num;
        }

        public List<DataDetailBean> getData_detail() {
            return data_detail;
        }

        public static class TopicInfoBean {
            private String title;
            private String nickname;

            public String getTitle() {
                return title;
            }

            public String getNickname() {
                return nickname;
            }
        }

        public static class DataDetailBean {
            private String header_img;

            public String getHeader_img() {
                return header_img;
            }
        }
    }
}
