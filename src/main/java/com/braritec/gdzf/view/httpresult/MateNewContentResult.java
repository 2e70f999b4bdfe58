/*
 * Holds one reply that carries a roommate post together with its first batch of comments. The
 * outer object keeps a status code and message beside a DataBean. DataBean holds the post's own
 * fields plus the page and endid paging values and the mark_info list of MarkInfoBean entries.
 * Nothing in the outer class or DataBean assigns a field, so those fields get values only by
 * reflection, as a JSON mapper does, and keys absent from the reply stay null, 0 or false.
 * MarkInfoBean is the only type here with setters, so comment entries can be edited after they
 * arrive.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A roommate post with the first page of its comments (mark_info).
 */
public class MateNewContentResult {
    /**
     * Status value from the server; the class does not interpret it, so callers compare it
     * themselves before relying on data.
     */
    private int code;
    private String msg;
    /**
     * Stays null if the reply never fills it, so check it before calling any DataBean getter.
     */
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
        private String time;
        /**
         * focus is an int, while most other post fields, including time and during, are strings
         * that callers must parse themselves.
         */
        private int focus;
        private String city;
        private String content;
        private String images;
        private String video;
        private String video_cut;
        private String during;
        private String label;
        /**
         * page and endid come back with each batch; MateNewMoreResult.DataBean carries the same
         * two fields with the same types, so values taken from one reply can be read the same way
         * from either class.
         */
        private int page;
        private String endid;
        private List<MarkInfoBean> mark_info;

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

        public String getTime() {
            return time;
        }

        public int getFocus() {
            return focus;
        }

        public String getCity() {
            return city;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_cut() {
            return video_cut;
        }

        public String getDuring() {
            return during;
        }

        public String getLabel() {
            return label;
        }

        public int getPage() {
            return page;
        }

        public String getEndid() {
            return endid;
        }

        /**
         * Returns the stored list itself, not a copy, and it can be null when the reply has no
         * entries, so callers should null-check before iterating; changes made through it change
         * this object.
         */
        public List<MarkInfoBean> getMark_info() {
            return mark_info;
        }

        /**
         * Has the same field set as MateNewMoreResult.DataBean.MarkInfoBean, but the two are
         * distinct types, so merging a later batch into this list means building entries here and
         * copying each field across with these setters.
         */
        public static class MarkInfoBean {
            private String id;
            private String uid;
            private String nickname;
            private String header_img;
            private String ctime;
            private String content;
            private String call_name;
            private String call_img;
            private String news_id;
            private String parent_id;
            private String status;
            /**
             * checked is an int here, unlike every other field of the entry, which is a string, so
             * an absent key reads as 0.
             */
            private int checked;
            private String good;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCall_name() {
                return call_name;
            }

            public void setCall_name(String call_name) {
                this.call_name = call_name;
            }

            public String getCall_img() {
                return call_img;
            }

            public void setCall_img(String call_img) {
                this.call_img = call_img;
            }

            public String getNews_id() {
                return news_id;
            }

            public void setNews_id(String news_id) {
                this.news_id = news_id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }
        }
    }
}
