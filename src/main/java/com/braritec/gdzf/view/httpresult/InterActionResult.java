/*
 * Maps one page of interactions: an int code, then data with an int page, an endid string and the
 * mark_info list. Each entry names who acted (nickname, header_img), when, its type and labels,
 * and the post's media and text, plus a nested list of replies that repeat only the type, labels
 * and nums shape, with no time or author of their own; replies_name is one string on the entry,
 * not one per reply.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Social/prepareInteraction: one page of the slaps ("0") and licks ("1") others gave the
 * user on the posts (newid) of the user, each with the answers given back (replies, by replies_name).
 */
public class InterActionResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        /**
         * endid is kept as text while page is an int, so compare it as a string; parsing it into a
         * number needs a null check first.
         */
        private String endid;
        private List<MarkInfoBean> mark_info;

        public int getPage() {
            return page;
        }

        public String getEndid() {
            return endid;
        }

        public List<MarkInfoBean> getMark_info() {
            return mark_info;
        }

        public static class MarkInfoBean {
            private String id;
            private String newid;
            private String nickname;
            private String header_img;
            /** Seconds since 1970. */
            private String time;
            private String type;
            private String first_label;
            private String second_label;
            /**
             * nums is text like the labels; parse it before arithmetic, e.g. "3" gives 3, and
             * guard against null.
             */
            private String nums;
            /**
             * images is one string, not a list; splitting it into separate paths is left to the
             * reader.
             */
            private String images;
            private String video_cut;
            private String content;
            private String replies_name;
            /**
             * getReplies returns this list itself, which stays null when the reply carried none;
             * loop over it only after a null check.
             */
            private List<RepliesBean> replies;

            public String getId() {
                return id;
            }

            public String getNewid() {
                return newid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public String getFirst_label() {
                return first_label;
            }

            public String getSecond_label() {
                return second_label;
            }

            public String getNums() {
                return nums;
            }

            public String getImages() {
                return images;
            }

            public String getVideo_cut() {
                return video_cut;
            }

            public String getContent() {
                return content;
            }

            public String getReplies_name() {
                return replies_name;
            }

            public List<RepliesBean> getReplies() {
                return replies;
            }

            public static class RepliesBean {
                private String type;
                private String first_label;
                private String second_label;
                private String nums;

                public String getType() {
                    return type;
                }

                public String getFirst_label() {
                    return first_label;
                }

                public String getSecond_label() {
                    return second_label;
                }

                public String getNums() {
                    return nums;
                }
            }
        }
    }
}
