/*
 * Holds one matched user rather than a list: data carries identity fields, labels and a nested
 * userinfo with follow counts and attached article files. The nesting runs data, userinfo,
 * articles_attach, filepath, and each level is null when its key is absent. A caller reads the
 * first image as getUserinfo().getArticles_attach().get(0).getFilepath() only after checking each
 * step for null and the list for emptiness.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A matched flatmate found by one-key matching (Api/Social/oneKeyPreg).
 */
public class OneKeyResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String talk_id;
        private String nickname;
        private String header_img;
        private String vip;
        private String sex;
        /**
         * Null when absent and possibly empty, so index into it only after a size check.
         */
        private List<String> labels;
        private UserinfoBean userinfo;

        public String getUid() {
            return uid;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getVip() {
            return vip;
        }

        public String getSex() {
            return sex;
        }

        public List<String> getLabels() {
            return labels;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            /**
             * Counts arrive as text, e.g. "12", and need Integer.parseInt before any comparison or
             * arithmetic.
             */
            private String focus_num;
            private String fans_num;
            private List<ArticlesAttachBean> articles_attach;

            public String getFocus_num() {
                return focus_num;
            }

            public String getFans_num() {
                return fans_num;
            }

            public List<ArticlesAttachBean> getArticles_attach() {
                return articles_attach;
            }

            public static class ArticlesAttachBean {
                private String filepath;

                public String getFilepath() {
                    return filepath;
                }
            }
        }
    }
}
