/*
 * Maps a person's page: an int code, a msg and data holding identity fields, the chat id, an int
 * focus_mark, three counts kept as text and a list of attachments that each hold only a file path.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A person's page: profile, counts and attached pictures.
 */
public class MateInfoResult {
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
        private String id;
        private String nickname;
        private String header_img;
        private String sex;
        private String labels;
        private String talk_id;
        /**
         * focus_mark is a primitive int, so a missing value reads as 0 rather than null.
         */
        private int focus_mark;
        private String focus_num;
        private String fans_num;
        private String articles_num;
        /**
         * getArticles_attach returns this list itself; check it for null, and check each filepath,
         * before loading any picture.
         */
        private List<ArticlesAttachBean> articles_attach;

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

        public String getLabels() {
            return labels;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public int getFocus_mark() {
            return focus_mark;
        }

        public String getFocus_num() {
            return focus_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public String getArticles_num() {
            return articles_num;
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
