/*
 * Holds a list of kinds straight under data, each DataBean with ids, names and a list of ChildBean
 * topics. The select flag is the only writable field, so a screen can mark the chosen kind in the
 * same objects it shows.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * The topic kinds (data), each with its topics (child).
 */
public class TopicsResult {
    private int code;
    private String msg;
    /**
     * A list, not one object as in the other replies; null when absent.
     */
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
        private String tid;
        private String type;
        private String type_name;
        /**
         * Defaults to false; setting it on one kind does not clear it on the others.
         */
        private boolean select;
        private List<ChildBean> child;

        public String getTid() {
            return tid;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
