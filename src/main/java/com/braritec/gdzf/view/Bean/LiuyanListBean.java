/*
 * Wraps a page of room messages as a status code plus a data block holding the message list, the
 * page number and a total. No field has a setter, and absent keys read as null, 0 or false.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * A page of a room's messages (Api/House/houseMessageList).
 */
public class LiuyanListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;
        /**
         * The total comes as a string while page is an int, so comparing the two needs a parse
         * first.
         */
        private String total;
        private int page;

        public List<ResultBean> getResult() {
            return result;
        }

        public String getTotal() {
            return total;
        }

        public int getPage() {
            return page;
        }

        /**
         * Has the same fields as MessageListBean but is a separate class, with no conversion
         * between the two.
         */
        public static class ResultBean {
            private String id;
            private String uid;
            private String nickname;
            private String header_img;
            private String sex;
            /**
             * False when the key is missing.
             */
            private boolean vip_mark;
            private String content;
            private String time;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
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

            public boolean isVip_mark() {
                return vip_mark;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
