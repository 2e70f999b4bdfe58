/*
 * Holds one page of posts: code and msg wrap a DataBean whose result list holds one ResultBean per
 * post, with the page number and the next-page key beside it. Only the per-post counters and marks
 * (focus, report, good_mark, good, marks, share) have setters, so a screen can change one post in
 * place, for example after a like, without a new request; every other field is read only. Getters
 * hand back the stored objects themselves, so a list taken from getResult() and edited changes
 * this page too.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A page of the posts of a topic (result); total is the next page's key, empty or "0" when there is none.
 */
public class TopicResult {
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
        private List<ResultBean> result;
        /**
         * The page number as an int, while the next page's key in total is a String; the two are
         * not interchangeable.
         */
        private int page;
        private String total;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public static class ResultBean {
            private String id;
            private String uid;
            private String nickname;
            private String header_img;
            private String sex;
            /**
             * A boolean, read through isVip_mark(); absent means false.
             */
            private boolean vip_mark;
            private String vip_time;
            private String time;
            private String title;
            private String topic_id;
            private String content;
            /**
             * One String, not a list like labels, so any split into single pictures is left to the
             * caller.
             */
            private String images;
            private String video;
            private String video_cut;
            /**
             * The stored list itself; may be null when the reply has no labels.
             */
            private List<String> labels;
            private String address;
            /**
             * Latitude and longitude are Strings; parse both before any distance maths, and expect
             * null or empty values.
             */
            private String latitude;
            private String longitude;
            /**
             * Focus, report and good_mark are ints with setters, so a reader can change one after
             * the user acts; absent means 0.
             */
            private int focus;
            private int report;
            private int good_mark;
            /**
             * Good, marks and share are Strings although they sit with counters; to raise one,
             * parse it, add, and store the text back with its setter.
             */
            private String good;
            private String marks;
            private String share;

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

            public String getVip_time() {
                return vip_time;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getTopic_id() {
                return topic_id;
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

            public List<String> getLabels() {
                return labels;
            }

            public String getAddress() {
                return address;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getFocus() {
                return focus;
            }

            /**
             * Writes only this bean; nothing here sends the change anywhere.
             */
            public void setFocus(int focus) {
                this.focus = focus;
            }

            public int getReport() {
                return report;
            }

            public void setReport(int report) {
                this.report = report;
            }

            public int getGood_mark() {
                return good_mark;
            }

            public void setGood_mark(int good_mark) {
                this.good_mark = good_mark;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            public String getMarks() {
                return marks;
            }

            public void setMarks(String marks) {
                this.marks = marks;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }
        }
    }
}
