/*
 * Parses the page in three levels: the top carries code, msg and data, and DataBean holds page,
 * endid and the mark_info list. Each MarkInfoBean tells who acted, when and with which type, and
 * nests a ContentBean with t_id, content, images and video_cut. No class here has a setter, so
 * missing keys leave objects and Strings null, page 0 and vip_mark false.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A page of the likes and comments others left on the caller's posts (mark_info); endid is the next page's key.
 */
public class DianzanResult {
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
        private List<MarkInfoBean> mark_info;
        private int page;
        /**
         * endid is a String, so it needs parsing before any arithmetic and is null if absent.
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
            private String uid;
            private String nickname;
            private String header_img;
            private boolean vip_mark;
            private String ctime;
            /**
             * type is a String, so compare it with equals, not ==.
             */
            private String type;
            /**
             * content is an object here, unlike the String content inside ContentBean; the text is
             * getContent().getContent(), after checking that the outer value isn't null.
             */
            private ContentBean content;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public boolean isVip_mark() {
                return vip_mark;
            }

            public String getCtime() {
                return ctime;
            }

            public String getType() {
                return type;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {
                private String t_id;
                private String content;
                private String images;
                private String video_cut;

                public String getT_id() {
                    return t_id;
                }

                public String getContent() {
                    return content;
                }

                public String getImages() {
                    return images;
                }

                public String getVideo_cut() {
                    return video_cut;
                }
            }
        }
    }
}
