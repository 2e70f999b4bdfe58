package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Member/noticelog: one page of the user's notices, the newest first. page is the page
 * answered, total is sent back as endid with the next page's request.
 */
public class NoteResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private String total;
        private List<ResultBean> result;

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String id;
            private String title;
            /** Seconds since 1970. */
            private String time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
