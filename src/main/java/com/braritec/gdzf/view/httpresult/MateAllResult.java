/*
 * Maps one page of roommate posts: an int code, a msg and data with an int page, a total string
 * and the result list. Each post is a flat set of String fields: the author, time, follow state,
 * text, media (images, video, video_cut, during), topics and city, the topic_ group, and the good,
 * marks and bad counts. No field has a setter, so every value stays null until it is filled from
 * outside.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A page of roommate posts (result); total is the next page's key, empty or "0" when there is none.
 */
public class MateAllResult {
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
        private int page;
        /**
         * InterActionResult keeps its page key in endid, while this reply keeps it in total, so
         * code that pages through both must read different fields.
         */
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
            private String time;
            /**
             * focus is text here, while MateInfoResult keeps its follow state as the int
             * focus_mark, so the two need different checks.
             */
            private String focus;
            private String content;
            private String images;
            private String video;
            private String video_cut;
            private String during;
            private String topics;
            private String city;
            private String topic_hid;
            private String topic_image;
            private String topic_string;
            private String topic_price;
            /**
             * good, marks and bad are counts kept as text; no setter exists, so a caller that
             * wants to bump one after an action must parse it, add to it and keep the result
             * outside this bean.
             */
            private String good;
            private String marks;
            private String bad;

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

            public String getTime() {
                return time;
            }

            public String getFocus() {
                return focus;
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

            public String getTopics() {
                return topics;
            }

            public String getCity() {
                return city;
            }

            public String getTopic_hid() {
                return topic_hid;
            }

            public String getTopic_image() {
                return topic_image;
            }

            public String getTopic_string() {
                return topic_string;
            }

            public String getTopic_price() {
                return topic_price;
            }

            public String getGood() {
                return good;
            }

            public String getMarks() {
                return marks;
            }

            public String getBad() {
                return bad;
            }
        }
    }
}
