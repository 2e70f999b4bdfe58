/*
 * Holds one page of remarks on the user's posts: data has the mark_info list, an int page and
 * endid kept as text. Each MarkInfoBean gives the remark's author, time and text, the post it
 * belongs to (ContentBean, with hid, news_id and its own media fields) and a list of replies.
 * RepliesBean is the one class with a setter, so reply texts are the only values here that code
 * can change after loading.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply listing the remarks on the user's posts, one page of results.
 */
public class ReplyResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MarkInfoBean> mark_info;
        private int page;
        /**
         * endid is text, not a number, and stands beside page. A caller that pages on it must pass
         * it back as given.
         */
        private String endid;

        public List<MarkInfoBean> getMark_info() {
            return mark_info;
        }

        public int getPage() {
            return page;
        }

        public String getEndid() {
            return endid;
        }

        public static class MarkInfoBean {
            private String nickname;
            /**
             * Each reply carries just a content string. If the key is absent the list stays null,
             * not empty.
             */
            private List<RepliesBean> replies;
            private String header_img;
            private String ctime;
            /**
             * contents, content and c_content are three separate keys: contents is a string,
             * content is a nested object with images, video_cut and its own content, and c_content
             * is another string.
             */
            private String contents;
            private String replies_name;
            private ContentBean content;
            private String hid;
            private String id;
            private String uid;
            private String images;
            private String video_cut;
            private String c_content;
            private String news_id;

            public String getNickname() {
                return nickname;
            }

            public List<RepliesBean> getReplies() {
                return replies;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getCtime() {
                return ctime;
            }

            public String getContents() {
                return contents;
            }

            public String getReplies_name() {
                return replies_name;
            }

            public ContentBean getContent() {
                return content;
            }

            public String getHid() {
                return hid;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getImages() {
                return images;
            }

            public String getVideo_cut() {
                return video_cut;
            }

            public String getC_content() {
                return c_content;
            }

            public String getNews_id() {
                return news_id;
            }

            /**
             * Groups the media and text of the post a remark belongs to, apart from the remark's
             * own images and video_cut on MarkInfoBean.
             */
            public static class ContentBean {
                private String images;
                private String video_cut;
                private String content;

                public String getImages() {
                    return images;
                }

                public String getVideo_cut() {
                    return video_cut;
                }

                public String getContent() {
                    return content;
                }
            }

            public static class RepliesBean {
                private String content;

                public String getContent() {
                    return content;
                }

                /**
                 * Replaces the reply text on this object only. Nothing else in the tree is updated
                 * with it.
                 */
                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
