/*
 * Holds the topics returned by a search. Unlike most replies here, data is a list directly, not
 * wrapped in a DataBean with paging. Each DataBean item has an id and a title, both with setters.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Topics whose titles match a search.
 */
public class SearchTopicResult {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        /**
         * The setters let code build or change an item itself, for example when filling a
         * suggestion list.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
