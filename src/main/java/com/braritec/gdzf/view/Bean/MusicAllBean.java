package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * The background music offered for edited pictures (Api/House/getMusicMark), by category: vlog,
 * dynamic, fresh, happy, cure, success and popular. Each track has an id, a name, an author and
 * its file's path; select marks the chosen track in the list (not sent by the server).
 */
public class MusicAllBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MusicBean> vlog;
        private List<MusicBean> dynamic;
        private List<MusicBean> fresh;
        private List<MusicBean> happy;
        private List<MusicBean> cure;
        private List<MusicBean> success;
        private List<MusicBean> popular;

        public List<MusicBean> getVlog() {
            return vlog;
        }

        public List<MusicBean> getDynamic() {
            return dynamic;
        }

        public List<MusicBean> getFresh() {
            return fresh;
        }

        public List<MusicBean> getHappy() {
            return happy;
        }

        public List<MusicBean> getCure() {
            return cure;
        }

        public List<MusicBean> getSuccess() {
            return success;
        }

        public List<MusicBean> getPopular() {
            return popular;
        }

        public static class MusicBean {
            private String id = "";
            private String name = "";
            private String author = "";
            private String url = "";
            private boolean select;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAuthor() {
                return author;
            }

            public String getUrl() {
                return url;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
