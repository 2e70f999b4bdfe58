/*
 * Wraps a page of remarks as a code plus a data block holding MarkInfoBean entries, the page
 * number and an endid string. Absent keys read as null or 0.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * A page of remarks on a shared-rent post (Api/Partner/houseMessageList).
 */
public class LiuyanListBean_hezu {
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
        /**
         * Kept as a string; nothing here parses it.
         */
        private String endid;
        private int page;

        public List<MarkInfoBean> getMark_info() {
            return mark_info;
        }

        public String getEndid() {
            return endid;
        }

        public int getPage() {
            return page;
        }
    }
}
