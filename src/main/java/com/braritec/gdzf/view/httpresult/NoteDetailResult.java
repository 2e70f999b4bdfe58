/*
 * Holds one notice in full, as a code plus title, time and content, filled by reflection since
 * there are no setters.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/moreNoticelog: one notice in full.
 */
public class NoteDetailResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /** Seconds since 1970. */
        private String time;
        private String content;

        public String getTitle() {
            return title;
        }

        /**
         * Returns the raw text; to show a date, a caller parses it and multiplies by 1000, e.g.
         * "1500000000" becomes 1500000000000 milliseconds.
         */
        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
