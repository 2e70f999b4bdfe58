/*
 * Carries a later batch of a roommate post's comments: only page, endid and the mark_info list,
 * without the post fields found in MateNewContentResult. Every type here exposes getters only, so
 * its private fields are assigned only by reflection, as a JSON mapper does, and are read as
 * received.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A further page of a roommate post's comments (mark_info).
 */
public class MateNewMoreResult {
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
        private int page;
        private String endid;
        /**
         * Can be null if the reply omits it; the getter hands back this same list, so changes made
         * through it change this object.
         */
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

        /**
         * Fields match MateNewContentResult's MarkInfoBean name for name, yet this is a separate
         * type with no setters, so an entry cannot go into that class's list directly; each value
         * must be copied into a new MateNewContentResult entry through its setters.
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
            private int checked;
            private String good;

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

            public String getCtime() {
                return ctime;
            }

            public String getContent() {
                return content;
            }

            public String getCall_name() {
                return call_name;
            }

            public String getCall_img() {
                return call_img;
            }

            public String getNews_id() {
                return news_id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public String getStatus() {
                return status;
            }

            public int getChecked() {
                return checked;
            }

            public String getGood() {
                return good;
            }
        }
    }
}
