/*
 * Holds one page of room wanted posts. data wraps the result list, a total kept as text and an int
 * page number, and each ResultBean carries one post's id, media, text and the poster's fields.
 * wantBean sits beside DataBean, and no field here refers to it, so it is never reached through
 * getData. There are only getters, so nothing in this class changes a value once it is set.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply listing room wanted posts, one page of results.
 */
public class QiuZuResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;
        /**
         * total is a String while page is an int, so comparing them needs a parse first.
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

        public static class ResultBean {
            private String id;
            /**
             * images and video_cut are single strings, not lists, so any split into several
             * pictures happens where they are read.
             */
            private String images;
            private String video_cut;
            private String house_wanted;
            private String content;
            private String uid;
            private String talk_id;
            private String header_img;
            private String nickname;

            public String getId() {
                return id;
            }

            public String getImages() {
                return images;
            }

            public String getVideo_cut() {
                return video_cut;
            }

            public String getHouse_wanted() {
                return house_wanted;
            }

            public String getContent() {
                return content;
            }

            public String getUid() {
                return uid;
            }

            public String getTalk_id() {
                return talk_id;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }

    /**
     * Stands apart from the reply tree: it has two strings with getters and no setters, and
     * QiuZuResult holds no field of this type.
     */
    public static class wantBean {
        private String wanted_house_rent_lmoney;
        private String wanted_house_rent_hmoney;

        public String getWanted_house_rent_lmoney() {
            return wanted_house_rent_lmoney;
        }

        public String getWanted_house_rent_hmoney() {
            return wanted_house_rent_hmoney;
        }
    }
}
